/*
 * Binds the views of the itens_recebidos_fragment layout to typed fields. Both inflate overloads
 * end in bind, and so does a caller who already has an inflated root. bind looks up btnReconferir,
 * listItens and txtMensagem in that order and builds an instance only when all three are found.
 * The instance holds those references and the root RelativeLayout, and no other state.
 */
package mellavik.miletix.com.br.modulo38.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton;

import mellavik.miletix.com.br.modulo38.R;

public final class ItensRecebidosFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircularProgressButton btnReconferir;

  @NonNull
  public final RecyclerView listItens;

  @NonNull
  public final AppCompatTextView txtMensagem;

  private ItensRecebidosFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull CircularProgressButton btnReconferir, @NonNull RecyclerView listItens,
      @NonNull AppCompatTextView txtMensagem) {
    this.rootView = rootView;
    this.btnReconferir = btnReconferir;
    this.listItens = listItens;
    this.txtMensagem = txtMensagem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItensRecebidosFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItensRecebidosFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout parameters.
    // Attaching happens by hand below, which means attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.itens_recebidos_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItensRecebidosFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so when a break leaves this block, id names the
    // first view that was not found.
    missingId: {
      id = R.id.btnReconferir;
      CircularProgressButton btnReconferir = ViewBindings.findChildViewById(rootView, id);
      if (btnReconferir == null) {
        break missingId;
      }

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

      return new ItensRecebidosFragmentBinding((RelativeLayout) rootView, btnReconferir, listItens,
          txtMensagem);
    }
    // Example: if btnReconferir is found but listItens is not, id is R.id.listItens here and the
    // exception message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
