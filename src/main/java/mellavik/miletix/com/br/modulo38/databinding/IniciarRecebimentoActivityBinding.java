/*
 * Gives typed access to the iniciar_recebimento_activity layout: a LinearLayout root holding a
 * nested LinearLayout, a RecyclerView, an AppCompatSpinner and an AppCompatTextView. inflate
 * builds the tree and delegates to bind. bind checks all four ids before the constructor runs, so
 * a constructed binding never holds a null view.
 */
package mellavik.miletix.com.br.modulo38.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mellavik.miletix.com.br.modulo38.R;

public final class IniciarRecebimentoActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A second LinearLayout, separate from the root; getRoot returns the outer one, not this field.
   */
  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final RecyclerView listRecebimentos;

  @NonNull
  public final AppCompatSpinner spnFiliais;

  @NonNull
  public final AppCompatTextView txtMensagem;

  private IniciarRecebimentoActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutContent, @NonNull RecyclerView listRecebimentos,
      @NonNull AppCompatSpinner spnFiliais, @NonNull AppCompatTextView txtMensagem) {
    this.rootView = rootView;
    this.layoutContent = layoutContent;
    this.listRecebimentos = listRecebimentos;
    this.spnFiliais = spnFiliais;
    this.txtMensagem = txtMensagem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IniciarRecebimentoActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is told not to attach, so it returns the layout's own root rather than parent,
   * which is the view bind has to receive. Attaching, when requested, is done afterwards with
   * addView.
   */
  @NonNull
  public static IniciarRecebimentoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.iniciar_recebimento_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IniciarRecebimentoActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // ViewBindings.findChildViewById skips rootView itself and searches beneath it, so an id
      // placed on the root element would not satisfy this check.
      id = R.id.layoutContent;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.listRecebimentos;
      RecyclerView listRecebimentos = ViewBindings.findChildViewById(rootView, id);
      if (listRecebimentos == null) {
        break missingId;
      }

      id = R.id.spnFiliais;
      AppCompatSpinner spnFiliais = ViewBindings.findChildViewById(rootView, id);
      if (spnFiliais == null) {
        break missingId;
      }

      id = R.id.txtMensagem;
      AppCompatTextView txtMensagem = ViewBindings.findChildViewById(rootView, id);
      if (txtMensagem == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; a different root type throws ClassCastException
      // here instead of the missing-view NullPointerException.
      return new IniciarRecebimentoActivityBinding((LinearLayout) rootView, layoutContent,
          listRecebimentos, spnFiliais, txtMensagem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
