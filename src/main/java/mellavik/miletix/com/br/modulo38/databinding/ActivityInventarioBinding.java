/*
 * Keeps typed references to the views of the activity_inventario layout: a BottomNavigationView, a
 * PcViewPager and a FrameLayout under a CoordinatorLayout root. inflate builds the tree, and bind
 * checks that all three children exist. bind then either returns a filled instance or throws a
 * NullPointerException that names the first missing id.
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

public final class ActivityInventarioBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavMenu;

  /**
   * Typed as PcViewPager, so the view with id content must be of that class, or the assignment in
   * bind fails with ClassCastException.
   */
  @NonNull
  public final PcViewPager content;

  @NonNull
  public final FrameLayout frameContent;

  private ActivityInventarioBinding(@NonNull CoordinatorLayout rootView,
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
  public static ActivityInventarioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInventarioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that root is the CoordinatorLayout itself; a true attachToParent
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_inventario, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInventarioBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run bottomNavMenu, then content, then frameContent. If content and frameContent are
    // both absent, the message names content.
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

      // Casts the root to CoordinatorLayout; a different root type throws ClassCastException.
      return new ActivityInventarioBinding((CoordinatorLayout) rootView, bottomNavMenu, content,
          frameContent);
    }
    // Reached only through a break, with id still set to the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
