/*
 * Binds the embalagem_venda_adapter layout: it takes a LinearLayout root and exposes four text
 * views found under it by id. inflate creates the tree and delegates to bind, which succeeds only
 * when all four ids resolve, so a returned binding never holds a null view.
 */
package mellavik.miletix.com.br.modulo38.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mellavik.miletix.com.br.modulo38.R;

/**
 * A view binding for {@link R.layout#embalagem_venda_adapter embalagem_venda_adapter}. You
 * will want to call {@link #getRoot()} when using the binding to get a reference
 * to the root view of the layout.
 *
 * <p>This avoids boilerplate like {@code findViewById} and improves
 * type-safety when accessing the Views.
 *
 * @see ViewBinding
 */
public final class EmbalagemVendaAdapterBinding implements ViewBinding {
  /**
   * The root view.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The four text fields are assigned once in the constructor, so a binding stays tied to the
   * views of the single root it was built from.
   */
  @NonNull
  public final AppCompatTextView txtConteudo;

  @NonNull
  public final AppCompatTextView txtEmbalagem;

  @NonNull
  public final AppCompatTextView txtQuantidade;

  @NonNull
  public final AppCompatTextView txtTotal;

  private EmbalagemVendaAdapterBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView txtConteudo, @NonNull AppCompatTextView txtEmbalagem,
      @NonNull AppCompatTextView txtQuantidade, @NonNull AppCompatTextView txtTotal) {
    this.rootView = rootView;
    this.txtConteudo = txtConteudo;
    this.txtEmbalagem = txtEmbalagem;
    this.txtQuantidade = txtQuantidade;
    this.txtTotal = txtTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmbalagemVendaAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root itself, which bind needs; with
    // attachToParent true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.embalagem_venda_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmbalagemVendaAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmbalagemVendaAdapterBinding bind(@NonNull View rootView) {
    // Leaving the block means the view with this id is missing.
    int id;
    // The labeled block is the single exit for failures: any null lookup breaks out with id still
    // holding the failing id, while the success path returns from inside the block.
    missingId: {
      id = R.id.txtConteudo;
      AppCompatTextView txtConteudo = ViewBindings.findChildViewById(rootView, id);
      if (txtConteudo == null) {
        break missingId;
      }

      id = R.id.txtEmbalagem;
      AppCompatTextView txtEmbalagem = ViewBindings.findChildViewById(rootView, id);
      if (txtEmbalagem == null) {
        break missingId;
      }

      id = R.id.txtQuantidade;
      AppCompatTextView txtQuantidade = ViewBindings.findChildViewById(rootView, id);
      if (txtQuantidade == null) {
        break missingId;
      }

      id = R.id.txtTotal;
      AppCompatTextView txtTotal = ViewBindings.findChildViewById(rootView, id);
      if (txtTotal == null) {
        break missingId;
      }

      // The root is cast, not searched, so the layout's top-level view must be a LinearLayout or
      // this throws ClassCastException.
      return new EmbalagemVendaAdapterBinding((LinearLayout) rootView, txtConteudo,
          txtEmbalagem, txtQuantidade, txtTotal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
