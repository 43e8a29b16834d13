/*
 * Binds the eight views of the lote_padrao_dialog_fragment layout, under a RelativeLayout root, to
 * public final fields. Callers reach bind through one of the two inflate methods, or call it
 * directly on a view they already hold. bind walks btnConfirmar, edtLote, listLote, progressbar,
 * txtProduto, txtQtdInformada, txtQtdRestante and txtQtde in that order. It hands them all to the
 * private constructor, or throws as soon as one id has no matching view. Nothing is cached between
 * calls, so each call to bind or inflate yields a separate holder.
 */
package mellavik.miletix.com.br.modulo38.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mellavik.miletix.com.br.modulo38.R;

/**
 * Instances can only be made by bind, which guarantees every field below is non-null.
 */
public final class LotePadraoDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnConfirmar;

  /**
   * Declared as AppCompatEditText, unlike txtProduto, txtQtdInformada and txtQtdRestante, which
   * are text views. txtQtde is the other editable field.
   */
  @NonNull
  public final AppCompatEditText edtLote;

  @NonNull
  public final RecyclerView listLote;

  /**
   * Held as a plain ProgressBar; the lookup for progressbar casts to that type.
   */
  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final AppCompatTextView txtProduto;

  @NonNull
  public final AppCompatTextView txtQtdInformada;

  @NonNull
  public final AppCompatTextView txtQtdRestante;

  @NonNull
  public final AppCompatEditText txtQtde;

  private LotePadraoDialogFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnConfirmar, @NonNull AppCompatEditText edtLote,
      @NonNull RecyclerView listLote, @NonNull ProgressBar progressbar,
      @NonNull AppCompatTextView txtProduto, @NonNull AppCompatTextView txtQtdInformada,
      @NonNull AppCompatTextView txtQtdRestante, @NonNull AppCompatEditText txtQtde) {
    this.rootView = rootView;
    this.btnConfirmar = btnConfirmar;
    this.edtLote = edtLote;
    this.listLote = listLote;
    this.progressbar = progressbar;
    this.txtProduto = txtProduto;
    this.txtQtdInformada = txtQtdInformada;
    this.txtQtdRestante = txtQtdRestante;
    this.txtQtde = txtQtde;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LotePadraoDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so attachToParent false is the only combination that cannot
    // fail at addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LotePadraoDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets the parent's layout parameters apply to the root before any
    // addView, which happens only in the branch below.
    View root = inflater.inflate(R.layout.lote_padrao_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LotePadraoDialogFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Eight lookups share this block. Each sets id first, so the code after the block sees the id
    // of whichever lookup broke out.
    missingId: {
      id = R.id.btnConfirmar;
      Button btnConfirmar = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmar == null) {
        break missingId;
      }

      id = R.id.edtLote;
      AppCompatEditText edtLote = ViewBindings.findChildViewById(rootView, id);
      if (edtLote == null) {
        break missingId;
      }

      id = R.id.listLote;
      RecyclerView listLote = ViewBindings.findChildViewById(rootView, id);
      if (listLote == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.txtProduto;
      AppCompatTextView txtProduto = ViewBindings.findChildViewById(rootView, id);
      if (txtProduto == null) {
        break missingId;
      }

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

      id = R.id.txtQtde;
      // The last lookup. Only if it succeeds does control reach the return; a null here still
      // breaks out with id set to R.id.txtQtde.
      AppCompatEditText txtQtde = ViewBindings.findChildViewById(rootView, id);
      if (txtQtde == null) {
        break missingId;
      }

      return new LotePadraoDialogFragmentBinding((RelativeLayout) rootView, btnConfirmar, edtLote,
          listLote, progressbar, txtProduto, txtQtdInformada, txtQtdRestante, txtQtde);
    }
    // getResourceName turns the numeric id into its resource name for the message, and the error
    // is raised as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
