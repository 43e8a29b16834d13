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
 * A view binding for {@link R.layout#embalagem_adapter embalagem_adapter}. You
 * will want to call {@link #getRoot()} when using the binding to get a reference
 * to the root view of the layout.
 *
 * <p>This avoids boilerplate like {@code findViewById} and improves
 * type-safety when accessing the Views.
 *
 * @see ViewBinding
 */
public final class EmbalagemAdapterBinding implements ViewBinding {
  /**
   * The root view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView txtTipoEmbalagem;

  @NonNull
  public final AppCompatTextView txtUnidade;

  private EmbalagemAdapterBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView txtTipoEmbalagem,
      @NonNull AppCompatTextView txtUnidade) {
    this.rootView = rootView;
    this.txtTipoEmbalagem = txtTipoEmbalagem;
    this.txtUnidade = txtUnidade;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmbalagemAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind gets the root itself; attachToParent true with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.embalagem_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmbalagemAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmbalagemAdapterBinding bind(@NonNull View rootView) {
    // Leaving the block means the view with this id is missing.
    int id;
    missingId: {
      // Lookups search the whole subtree under rootView and run in this order, so when several
      // views are absent only the first one is reported.
      id = R.id.txtTipoEmbalagem;
      AppCompatTextView txtTipoEmbalagem = ViewBindings.findChildViewById(rootView, id);
      if (txtTipoEmbalagem == null) {
        break missingId;
      }

      id = R.id.txtUnidade;
      AppCompatTextView txtUnidade = ViewBindings.findChildViewById(rootView, id);
      if (txtUnidade == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new EmbalagemAdapterBinding((LinearLayout) rootView, txtTipoEmbalagem,
          txtUnidade);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
