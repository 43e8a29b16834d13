/*
 * Gives typed access to the conferencia_activity layout: a RelativeLayout root holding a
 * BottomNavigationView, a PcViewPager and a cardConferenciaEnderecoStageView subtree whose six
 * children are bound by CardEnderecoViewBinding. bind looks the three children up by ID in order
 * and hands the card root to CardEnderecoViewBinding.bind. It builds the instance only when all of
 * these succeed, and a missing ID ends in a NullPointerException naming it.
 */
package mellavik.miletix.com.br.modulo38.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.miletix.mellavik.modulo38.mobile.ui.components.PcViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import mellavik.miletix.com.br.modulo38.R;

/**
 * A view binding for {@link R.layout#conferencia_activity conferencia_activity}. You
 * will want to call {@link #getRoot()} when using the binding to get a reference
 * to the root view of the layout.
 *
 * <p>This avoids boilerplate like {@code findViewById} and improves
 * type-safety when accessing the Views.
 *
 * @see ViewBinding
 */
public final class ConferenciaActivityBinding implements ViewBinding {
  /**
   * The root view.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavMenu;

  @NonNull
  public final CardEnderecoViewBinding cardConferenciaEnderecoStageView;

  @NonNull
  public final PcViewPager content;

  /**
   * Called only from bind, so the nested card binding is always fully bound.
   */
  private ConferenciaActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull BottomNavigationView bottomNavMenu,
      @NonNull CardEnderecoViewBinding cardConferenciaEnderecoStageView,
      @NonNull PcViewPager content) {
    this.rootView = rootView;
    this.bottomNavMenu = bottomNavMenu;
    this.cardConferenciaEnderecoStageView = cardConferenciaEnderecoStageView;
    this.content = content;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConferenciaActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConferenciaActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.conferencia_activity, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConferenciaActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottomNavMenu;
      BottomNavigationView bottomNavMenu = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavMenu == null) {
        break missingId;
      }

      id = R.id.cardConferenciaEnderecoStageView;
      View cardConferenciaEnderecoStageView = ViewBindings.findChildViewById(rootView, id);
      if (cardConferenciaEnderecoStageView == null) {
        break missingId;
      }
      // Runs before content is looked up, so a card missing one of its own children throws with
      // that child's ID even if content is also absent. The card root must also be a LinearLayout
      // for the cast inside that bind.
      CardEnderecoViewBinding binding_cardConferenciaEnderecoStageView = CardEnderecoViewBinding.bind(cardConferenciaEnderecoStageView);

      id = R.id.content;
      PcViewPager content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // The root passed to bind must be a RelativeLayout, or this cast throws ClassCastException.
      return new ConferenciaActivityBinding((RelativeLayout) rootView, bottomNavMenu, binding_cardConferenciaEnderecoStageView, content);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
