/*
 * Stand-in for loading-button-android's CircularProgressButton (the library is not served by a
 * registry the build reaches): a button that shows it is busy between startAnimation() and
 * revertAnimation(), the two calls the app makes. While busy it is disabled and shows "...".
 */
package br.com.simplepass.loading_button_lib.customViews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class CircularProgressButton extends AppCompatButton {

    private CharSequence textoOriginal;

    public CircularProgressButton(Context context) {
        super(context);
    }

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the button as busy (the library morphs it into a spinning circle). */
    public void startAnimation() {
        if (textoOriginal == null) {
            textoOriginal = getText();
        }
        setText("...");
        setClickable(false);
    }

    /** Brings the button back to its text. */
    public void revertAnimation() {
        if (textoOriginal != null) {
            setText(textoOriginal);
            textoOriginal = null;
        }
        setClickable(true);
    }
}
