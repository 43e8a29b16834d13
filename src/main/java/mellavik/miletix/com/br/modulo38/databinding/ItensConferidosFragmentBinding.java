/*
 * Binds the itens_conferidos_fragment layout, exposing its RecyclerView and AppCompatTextView
 * under a CoordinatorLayout root. Both inflate overloads produce a view tree and pass it to bind.
 * bind checks the two ids in order and either constructs the binding or throws a
 * NullPointerException naming the first missing id.
 */
package mellavik.miletix.com.br.modulo38.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mellavik.miletix.com.br.modulo38.R;

/**
 * A view binding for {@link R.layout#itens_conferidos_fragment itens_conferidos_fragment}. You
 * will want to call {@link #getRoot()} when using the binding to get a reference
 * to the root view of the layout.
 *
 * <p>This avoids boilerplate like {@code findViewById} and improves
 * type-safety when accessing the Views.
 *
 * @see ViewBinding
 */
public final class ItensConferidosFragmentBinding implements ViewBinding {
  /**
   * The root view.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * R.id.listItens and R.id.txtMensagem are the same constants that ItensConferirFragmentBinding
   * looks up. Each bind searches only under its own root, so two bindings over different trees do
   * not pick up each other's views.
   */
  @NonNull
  public final RecyclerView listItens;

  @NonNull
  public final AppCompatTextView txtMensagem;

  private ItensConferidosFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView listItens,
      @NonNull AppCompatTextView txtMensagem) {
    this.rootView = rootView;
    this.listItens = listItens;
    this.txtMensagem = txtMensagem;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItensConferidosFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItensConferidosFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the returned view is the layout's own root, which bind needs;
    // attaching, if asked for, happens through addView.
    View root = inflater.inflate(R.layout.itens_conferidos_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItensConferidosFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If both views are absent, the block breaks here and the exception names listItens only,
      // since the txtMensagem lookup never runs.
      id = R.id.listItens;
      RecyclerView listItens = ViewBindings.findChildViewById(rootView, id);
      if (listItens == null) {
        break missingId;
      }

      id = R.id.txtMensagem;
      AppCompatTextView txtMensagem = ViewBindings.findChildViewById(rootView, id);
      if (txtMensagem == null) {
        break missingId;
      }

      // The cast requires a CoordinatorLayout root; with a different root, ClassCastException is
      // thrown here instead of the missing-view NullPointerException.
      return new ItensConferidosFragmentBinding((CoordinatorLayout) rootView, listItens, txtMensagem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
