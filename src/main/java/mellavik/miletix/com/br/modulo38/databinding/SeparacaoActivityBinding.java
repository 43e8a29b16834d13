/*
 * Binds the separacao_activity layout: a RelativeLayout root with a BottomNavigationView, a
 * PcViewPager and an included card exposed through its own CardEnderecoViewBinding. bind checks
 * the ids in the order bottomNavMenu, cardSeparacaoEnderecoStageView, content. It wraps the card's
 * view in its nested binding before moving on to content. The holder is built only when every
 * lookup succeeds; otherwise the missing id is named in a NullPointerException.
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

public final class SeparacaoActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavMenu;

  /**
   * Holds a binding object rather than a View, so callers reach the card's inner views through
   * that binding's fields; this class keeps no separate reference to the card's view.
   */
  @NonNull
  public final CardEnderecoViewBinding cardSeparacaoEnderecoStageView;

  @NonNull
  public final PcViewPager content;

  private SeparacaoActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull BottomNavigationView bottomNavMenu,
      @NonNull CardEnderecoViewBinding cardSeparacaoEnderecoStageView,
      @NonNull PcViewPager content) {
    this.rootView = rootView;
    this.bottomNavMenu = bottomNavMenu;
    this.cardSeparacaoEnderecoStageView = cardSeparacaoEnderecoStageView;
    this.content = content;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SeparacaoActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeparacaoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.separacao_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeparacaoActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception names the missing view.
    int id;
    missingId: {
      id = R.id.bottomNavMenu;
      BottomNavigationView bottomNavMenu = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavMenu == null) {
        break missingId;
      }

      id = R.id.cardSeparacaoEnderecoStageView;
      // Looked up as a plain View because only the nested binding uses it; its concrete type is
      // left to CardEnderecoViewBinding.bind.
      View cardSeparacaoEnderecoStageView = ViewBindings.findChildViewById(rootView, id);
      if (cardSeparacaoEnderecoStageView == null) {
        break missingId;
      }
      // The nested bind runs before content is looked up, and nothing here catches its exceptions,
      // so a failure inside the card comes out of that call and not through the missingId message.
      CardEnderecoViewBinding binding_cardSeparacaoEnderecoStageView = CardEnderecoViewBinding.bind(cardSeparacaoEnderecoStageView);

      id = R.id.content;
      PcViewPager content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      return new SeparacaoActivityBinding((RelativeLayout) rootView, bottomNavMenu,
          binding_cardSeparacaoEnderecoStageView, content);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
