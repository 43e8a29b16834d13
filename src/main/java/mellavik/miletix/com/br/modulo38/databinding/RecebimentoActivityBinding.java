/*
 * Binds the recebimento_activity layout, whose CoordinatorLayout root holds a
 * BottomNavigationView, a PcViewPager and a FrameLayout. Callers either inflate the layout through
 * one of the two inflate overloads or pass an existing root to bind. Both routes check the three
 * ids in order and throw, naming the first one that is absent.
 */
package mellavik.miletix.com.br.modulo38.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.miletix.mellavik.modulo38.mobile.ui.components.PcViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import mellavik.miletix.com.br.modulo38.R;

public final class RecebimentoActivityBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavMenu;

  @NonNull
  public final PcViewPager content;

  @NonNull
  public final FrameLayout frameContent;

  /**
   * Reached only from bind after all three lookups succeed, so none of the public fields can be
   * null.
   */
  private RecebimentoActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull BottomNavigationView bottomNavMenu, @NonNull PcViewPager content,
      @NonNull FrameLayout frameContent) {
    this.rootView = rootView;
    this.bottomNavMenu = bottomNavMenu;
    this.content = content;
    this.frameContent = frameContent;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecebimentoActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecebimentoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, so the returned view is the layout root that
    // bind casts; parent still supplies the layout params, and a true attachToParent needs parent
    // non-null.
    View root = inflater.inflate(R.layout.recebimento_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecebimentoActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception names the missing view.
    int id;
    // A break here carries the current id out to the throw; the only successful exit is the return
    // at the end of the block.
    missingId: {
      id = R.id.bottomNavMenu;
      BottomNavigationView bottomNavMenu = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavMenu == null) {
        break missingId;
      }

      id = R.id.content;
      PcViewPager content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.frameContent;
      FrameLayout frameContent = ViewBindings.findChildViewById(rootView, id);
      if (frameContent == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout; otherwise the cast throws ClassCastException after
      // all lookups have passed.
      return new RecebimentoActivityBinding((CoordinatorLayout) rootView, bottomNavMenu, content,
          frameContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
