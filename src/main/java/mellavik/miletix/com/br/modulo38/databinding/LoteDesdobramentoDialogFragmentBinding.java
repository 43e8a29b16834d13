package mellavik.miletix.com.br.modulo38.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mellavik.miletix.com.br.modulo38.R;

public final class LoteDesdobramentoDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnConfirmar;

  @NonNull
  public final AppCompatTextView lblProduto;

  @NonNull
  public final RecyclerView listLotes;

  @NonNull
  public final AppCompatTextView txtQtdLoteSelecionado;

  @NonNull
  public final AppCompatTextView txtQtdLotes;

  private LoteDesdobramentoDialogFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnConfirmar, @NonNull AppCompatTextView lblProduto,
      @NonNull RecyclerView listLotes, @NonNull AppCompatTextView txtQtdLoteSelecionado,
      @NonNull AppCompatTextView txtQtdLotes) {
    this.rootView = rootView;
    this.btnConfirmar = btnConfirmar;
    this.lblProduto = lblProduto;
    this.listLotes = listLotes;
    this.txtQtdLoteSelecionado = txtQtdLoteSelecionado;
    this.txtQtdLotes = txtQtdLotes;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoteDesdobramentoDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root gets no layout parameters from a container and is not
    // attached to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoteDesdobramentoDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView afterwards keeps attaching under this method's
    // control. A caller that sets attachToParent must therefore supply a non-null parent.
    View root = inflater.inflate(R.layout.lote_desdobramento_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoteDesdobramentoDialogFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as a single exit for every failed lookup. Adding a view means adding
    // an id assignment, a lookup and a break check before the return, in the same pattern.
    missingId: {
      id = R.id.btnConfirmar;
      Button btnConfirmar = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmar == null) {
        break missingId;
      }

      id = R.id.lblProduto;
      AppCompatTextView lblProduto = ViewBindings.findChildViewById(rootView, id);
      if (lblProduto == null) {
        break missingId;
      }

      id = R.id.listLotes;
      RecyclerView listLotes = ViewBindings.findChildViewById(rootView, id);
      if (listLotes == null) {
        break missingId;
      }

      id = R.id.txtQtdLoteSelecionado;
      // findChildViewById is generic, so the found view is cast to the declared type at this
      // assignment. A view of another class under this id would throw ClassCastException here
      // rather than at later use.
      AppCompatTextView txtQtdLoteSelecionado = ViewBindings.findChildViewById(rootView, id);
      if (txtQtdLoteSelecionado == null) {
        break missingId;
      }

      id = R.id.txtQtdLotes;
      AppCompatTextView txtQtdLotes = ViewBindings.findChildViewById(rootView, id);
      if (txtQtdLotes == null) {
        break missingId;
      }

      return new LoteDesdobramentoDialogFragmentBinding((RelativeLayout) rootView, btnConfirmar,
          lblProduto, listLotes, txtQtdLoteSelecionado, txtQtdLotes);
    }
    // id still holds the value of the lookup that failed, for example R.id.txtQtdLotes when only
    // that last view is absent, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
