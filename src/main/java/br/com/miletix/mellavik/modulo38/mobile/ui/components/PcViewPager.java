/*
 * ViewPager that ignores every user touch and swipe, so pages change only when code sets the
 * current item. Both constructors swap the pager's internal scroller, by reflection, for
 * PcScroller. That scroller runs every page change with a decelerating curve over a fixed 350 ms.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class PcViewPager extends ViewPager {

    public PcViewPager(Context context) {
        super(context);
        setScroller();
    }

    public PcViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScroller();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false means the pager never takes touch events away from its child views.
        return false; //anula evento de giro
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The pager itself consumes no touches, so dragging between pages is impossible.
        return false; //anula evento de toque
    }

    /**
     * Seta uma instância customizada de Scroller no ViewPager.
     */
    private void setScroller() {
        try {
            Class<?> viewPager = ViewPager.class;
            // Looks up ViewPager's private mScroller field. If the lookup or assignment fails, the
            // error is only logged and the default scroller stays in use.
            Field scroller = viewPager.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new PcScroller(getContext()));
        } catch (Exception e) {
            Log.e("PCVIEWPAGER", e.getMessage(), e);
        }
    }

    public static class PcScroller extends Scroller {

        public PcScroller(Context context) {
            super(context, new DecelerateInterpolator());
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The requested duration is discarded; every scroll, short or long, lasts 350 ms.
            super.startScroll(startX, startY, dx, dy, 350);
        }
    }
}
