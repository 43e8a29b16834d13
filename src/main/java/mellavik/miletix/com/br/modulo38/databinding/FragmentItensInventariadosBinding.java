/*
 * Binds the fragment_itens_inventariados layout: inflate builds it, and bind finds a RecyclerView
 * and an AppCompatTextView under its CoordinatorLayout root, returning the three as one object or
 * throwing on the first view not found.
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

public final class FragmentItensInventariadosBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView listItens;

  @NonNull
  public final AppCompatTextView txtMensagem;

  /**
   * Private, so instances come only from bind, with both views already found.
   */
  private FragmentItensInventariadosBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView listItens, @NonNull AppCompatTextView txtMensagem) {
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
  public static FragmentItensInventariadosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentItensInventariadosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes the root's layout params here; attaching is left to the
    // next lines, which need a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_itens_inventariados, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentItensInventariadosBinding bind(@NonNull View rootView) {
    // A view that is not found breaks out with its id for the error below.
    int id;
    // listItens is checked before txtMensagem, so if both are absent the error names listItens.
    missingId: {
      id = R.id.listItens;
      RecyclerView listItens = ViewBindings.findChildViewById(rootView, id);
      if (listItens == null) {
        break missingId;
      }

      id = R.id.txtMensagem;
      // A view with this id that is not an AppCompatTextView fails the generic cast here with
      // ClassCastException, not with the missing-id error.
      AppCompatTextView txtMensagem = ViewBindings.findChildViewById(rootView, id);
      if (txtMensagem == null) {
        break missingId;
      }

      return new FragmentItensInventariadosBinding((CoordinatorLayout) rootView, listItens,
          txtMensagem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
