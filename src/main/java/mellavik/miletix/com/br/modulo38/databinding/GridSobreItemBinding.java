/*
 * Binds the grid_sobre_item layout, a LinearLayout root holding three AppCompatTextViews, to typed
 * fields. Inflate builds the tree and passes its root to bind, which finds each text view by id in
 * turn and builds the binding only when all three are present.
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

public final class GridSobreItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView txtFuncionalidade;

  @NonNull
  public final AppCompatTextView txtServico;

  @NonNull
  public final AppCompatTextView txtVersao;

  /**
   * Private; each argument is a view bind has already found, so the fields are never null after
   * construction.
   */
  private GridSobreItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView txtFuncionalidade, @NonNull AppCompatTextView txtServico,
      @NonNull AppCompatTextView txtVersao) {
    this.rootView = rootView;
    this.txtFuncionalidade = txtFuncionalidade;
    this.txtServico = txtServico;
    this.txtVersao = txtVersao;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridSobreItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridSobreItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached, so the parent only shapes layout params; the root is added to the
    // parent below when asked, which needs parent non-null.
    View root = inflater.inflate(R.layout.grid_sobre_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridSobreItemBinding bind(@NonNull View rootView) {
    // A view that is not found breaks out with its id for the error below.
    int id;
    // The first absent id among txtFuncionalidade, txtServico and txtVersao is the one left in id
    // when the block is exited, so with only txtVersao missing the error names txtVersao.
    missingId: {
      id = R.id.txtFuncionalidade;
      AppCompatTextView txtFuncionalidade = ViewBindings.findChildViewById(rootView, id);
      if (txtFuncionalidade == null) {
        break missingId;
      }

      id = R.id.txtServico;
      AppCompatTextView txtServico = ViewBindings.findChildViewById(rootView, id);
      if (txtServico == null) {
        break missingId;
      }

      id = R.id.txtVersao;
      AppCompatTextView txtVersao = ViewBindings.findChildViewById(rootView, id);
      if (txtVersao == null) {
        break missingId;
      }

      return new GridSobreItemBinding((LinearLayout) rootView, txtFuncionalidade, txtServico,
          txtVersao);
    }
    // getResourceName gives package:id/name text, which the next line appends to the fixed
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
