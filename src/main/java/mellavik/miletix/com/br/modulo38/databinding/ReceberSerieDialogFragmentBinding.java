/*
 * Inflates or wraps the receber_serie_dialog_fragment layout and keeps typed references to six of
 * its views under a RelativeLayout root. Both inflate overloads end in bind. bind resolves each id
 * in a fixed order and then either builds the immutable holder or throws, naming the first id it
 * could not find.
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

public final class ReceberSerieDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnConfirmar;

  @NonNull
  public final AppCompatEditText edtSerie;

  @NonNull
  public final RecyclerView listSeries;

  @NonNull
  public final AppCompatTextView txtProduto;

  @NonNull
  public final AppCompatTextView txtQtdInformada;

  @NonNull
  public final AppCompatTextView txtQtdRestante;

  /**
   * Private, so bind is the only caller, and bind reaches this only after every argument has
   * passed its null check.
   */
  private ReceberSerieDialogFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnConfirmar, @NonNull AppCompatEditText edtSerie,
      @NonNull RecyclerView listSeries, @NonNull AppCompatTextView txtProduto,
      @NonNull AppCompatTextView txtQtdInformada, @NonNull AppCompatTextView txtQtdRestante) {
    this.rootView = rootView;
    this.btnConfirmar = btnConfirmar;
    this.edtSerie = edtSerie;
    this.listSeries = listSeries;
    this.txtProduto = txtProduto;
    this.txtQtdInformada = txtQtdInformada;
    this.txtQtdRestante = txtQtdRestante;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReceberSerieDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReceberSerieDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because with true LayoutInflater would return parent
    // instead of the layout's root, and bind needs the root; passing parent still lets the root
    // take its layout params from it.
    View root = inflater.inflate(R.layout.receber_serie_dialog_fragment, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReceberSerieDialogFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception names the missing view.
    int id;
    // Any failed lookup breaks out of this block, skipping the constructor and falling through to
    // the throw; reaching the return means all six views were found.
    missingId: {
      // The order matters: if both edtSerie and txtProduto were missing, edtSerie is checked
      // first, so id holds R.id.edtSerie at the break and the message names only that view.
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

      id = R.id.listSeries;
      RecyclerView listSeries = ViewBindings.findChildViewById(rootView, id);
      if (listSeries == null) {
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

      // The cast assumes the layout's root is a RelativeLayout; any other root type throws
      // ClassCastException here instead of the missing-view error.
      return new ReceberSerieDialogFragmentBinding((RelativeLayout) rootView, btnConfirmar,
          edtSerie, listSeries, txtProduto, txtQtdInformada, txtQtdRestante);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
