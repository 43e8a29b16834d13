/*
 * Binds the selecionar_atividade_activity layout and exposes its two CardView children, cardCarga
 * and cardPedido, under a CoordinatorLayout root. inflate builds the tree and passes its root to
 * bind. bind resolves cardCarga and then cardPedido, and throws, naming the first one that is
 * absent.
 */
package mellavik.miletix.com.br.modulo38.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mellavik.miletix.com.br.modulo38.R;

public final class SelecionarAtividadeActivityBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CardView cardCarga;

  @NonNull
  public final CardView cardPedido;

  /**
   * Private; bind is the only caller, and it calls this only after both cards are found.
   */
  private SelecionarAtividadeActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CardView cardCarga, @NonNull CardView cardPedido) {
    this.rootView = rootView;
    this.cardCarga = cardCarga;
    this.cardPedido = cardPedido;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelecionarAtividadeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelecionarAtividadeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root and not parent; attaching,
    // when asked, happens on the next lines and needs parent to be non-null.
    View root = inflater.inflate(R.layout.selecionar_atividade_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelecionarAtividadeActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception names the missing view.
    int id;
    // Example: if cardCarga is found but cardPedido is not, id equals R.id.cardPedido at the
    // break, and the exception names it.
    missingId: {
      id = R.id.cardCarga;
      CardView cardCarga = ViewBindings.findChildViewById(rootView, id);
      if (cardCarga == null) {
        break missingId;
      }

      id = R.id.cardPedido;
      CardView cardPedido = ViewBindings.findChildViewById(rootView, id);
      if (cardPedido == null) {
        break missingId;
      }

      return new SelecionarAtividadeActivityBinding((CoordinatorLayout) rootView, cardCarga,
          cardPedido);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
