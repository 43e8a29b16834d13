/*
 * Inflates the serie_dialog_fragment layout and binds its RelativeLayout root to a Button, an
 * AppCompatEditText, three AppCompatTextViews and a RecyclerView. It also exposes the root a
 * second time as serieDialogFramgment. Both inflate overloads end in bind, which resolves the
 * children in a fixed order and throws a NullPointerException naming the first id it cannot find.
 * The binding is built only when all six lookups succeed.
 */
package mellavik.miletix.com.br.modulo38.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mellavik.miletix.com.br.modulo38.R;

public final class SerieDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnConfirmar;

  @NonNull
  public final AppCompatEditText edtSerie;

  @NonNull
  public final AppCompatTextView lblProduto;

  @NonNull
  public final RecyclerView listSeries;

  /**
   * This field holds the same object as rootView, because bind fills it by casting the root rather
   * than searching for it; it is the root under its own id.
   */
  @NonNull
  public final RelativeLayout serieDialogFramgment;

  @NonNull
  public final AppCompatTextView txtQtdInformada;

  @NonNull
  public final AppCompatTextView txtQtdRestante;

  /**
   * The constructor is private and called only from bind, so every public field is non-null, and
   * serieDialogFramgment is identical to the private rootView.
   */
  private SerieDialogFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnConfirmar, @NonNull AppCompatEditText edtSerie,
      @NonNull AppCompatTextView lblProduto, @NonNull RecyclerView listSeries,
      @NonNull RelativeLayout serieDialogFramgment,
      @NonNull AppCompatTextView txtQtdInformada, @NonNull AppCompatTextView txtQtdRestante) {
    this.rootView = rootView;
    this.btnConfirmar = btnConfirmar;
    this.edtSerie = edtSerie;
    this.lblProduto = lblProduto;
    this.listSeries = listSeries;
    this.serieDialogFramgment = serieDialogFramgment;
    this.txtQtdInformada = txtQtdInformada;
    this.txtQtdRestante = txtQtdRestante;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SerieDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SerieDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater compute layout params for the RelativeLayout root
    // without attaching it. attachToParent then adds it explicitly, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.serie_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SerieDialogFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The lookups run in this order: btnConfirmar, edtSerie, lblProduto, listSeries,
    // txtQtdInformada, txtQtdRestante. id is set before each one so that a break leaves it naming
    // the view that was absent.
    missingId: {
      id = R.id.btnConfirmar;
      Button btnConfirmar = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmar == null) {
        break missingId;
      }

      id = R.id.edtSerie;
      AppCompatEditText edtSerie = ViewBindings.findChildViewById(rootView, id);
      if (edtSerie == null) {
        break missingId;
      }

      id = R.id.lblProduto;
      AppCompatTextView lblProduto = ViewBindings.findChildViewById(rootView, id);
      if (lblProduto == null) {
        break missingId;
      }

      id = R.id.listSeries;
      RecyclerView listSeries = ViewBindings.findChildViewById(rootView, id);
      if (listSeries == null) {
        break missingId;
      }

      // No lookup is done for the root's own id; the root is cast directly. This step cannot break
      // out and does not change id, so a later failure still reports its own id.
      RelativeLayout serieDialogFramgment = (RelativeLayout) rootView;

      id = R.id.txtQtdInformada;
      AppCompatTextView txtQtdInformada = ViewBindings.findChildViewById(rootView, id);
      if (txtQtdInformada == null) {
        break missingId;
      }

      id = R.id.txtQtdRestante;
      AppCompatTextView txtQtdRestante = ViewBindings.findChildViewById(rootView, id);
      if (txtQtdRestante == null) {
        break missingId;
      }

      // The root is passed twice, once as the rootView behind getRoot and once as
      // serieDialogFramgment. A root that is not a RelativeLayout fails these casts with
      // ClassCastException.
      return new SerieDialogFragmentBinding((RelativeLayout) rootView, btnConfirmar, edtSerie,
          lblProduto, listSeries, serieDialogFramgment, txtQtdInformada, txtQtdRestante);
    }
    // Builds the exception message from the full resource name of the id that broke out of the
    // block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
