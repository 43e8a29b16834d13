/*
 * Binds the receber_item_fragment layout, whose root is a ScrollView, to twenty-two typed view
 * fields. The inflate methods create the view tree and pass it to bind. bind looks up each id in
 * the order the fields are declared and passes all of them with the root to the private
 * constructor. The first missing view stops the sequence and raises an exception that names it, so
 * a binding is either complete or never created. The field types come from several sources,
 * including an AppCompat widget set, a CardView, a Material FloatingActionButton, a
 * CircularProgressButton and a MaskedEditText from the project's own util.mask package.
 */
package mellavik.miletix.com.br.modulo38.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.miletix.mellavik.modulo38.mobile.util.mask.MaskedEditText;
import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import mellavik.miletix.com.br.modulo38.R;

public final class ReceberItemFragmentBinding implements ViewBinding {
  /**
   * A ScrollView, unlike the RelativeLayout roots used elsewhere; getRoot returns it with that
   * type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CircularProgressButton btnConfirmar;

  @NonNull
  public final CardView cardRecebimento;

  @NonNull
  public final AppCompatEditText edtAvaria;

  @NonNull
  public final AppCompatEditText edtBarcode;

  /**
   * Typed as MaskedEditText, so the view under edtDataValidade must be that class or a subclass
   * for bind to succeed.
   */
  @NonNull
  public final MaskedEditText edtDataValidade;

  @NonNull
  public final AppCompatEditText edtLote;

  @NonNull
  public final AppCompatEditText edtQtd;

  @NonNull
  public final FloatingActionButton fabBarcode;

  @NonNull
  public final LinearLayout layoutCodigoFabrica;

  @NonNull
  public final LinearLayout layoutDataValidade;

  /**
   * Bound from the id layout_fornecedor_recebimento; the field name is the camel-case form of that
   * snake-case id.
   */
  @NonNull
  public final LinearLayout layoutFornecedorRecebimento;

  @NonNull
  public final LinearLayout layoutInvisible;

  @NonNull
  public final LinearLayout layoutLote;

  /**
   * Bound from the id recebimento_fornecedor_dados, again renamed to camel case for the field.
   */
  @NonNull
  public final AppCompatTextView recebimentoFornecedorDados;

  @NonNull
  public final AppCompatTextView txtApto;

  @NonNull
  public final AppCompatTextView txtCodigoFabrica;

  @NonNull
  public final AppCompatTextView txtDescricao;

  @NonNull
  public final AppCompatTextView txtEmbalagem;

  @NonNull
  public final AppCompatTextView txtFatorConversao;

  @NonNull
  public final AppCompatTextView txtModulo;

  @NonNull
  public final AppCompatTextView txtNumero;

  @NonNull
  public final AppCompatTextView txtRua;

  /**
   * Private, so bind is the only way to build an instance, and every one of the twenty-two
   * arguments has already passed a null check there.
   */
  private ReceberItemFragmentBinding(@NonNull ScrollView rootView,
      @NonNull CircularProgressButton btnConfirmar, @NonNull CardView cardRecebimento,
      @NonNull AppCompatEditText edtAvaria, @NonNull AppCompatEditText edtBarcode,
      @NonNull MaskedEditText edtDataValidade, @NonNull AppCompatEditText edtLote,
      @NonNull AppCompatEditText edtQtd, @NonNull FloatingActionButton fabBarcode,
      @NonNull LinearLayout layoutCodigoFabrica, @NonNull LinearLayout layoutDataValidade,
      @NonNull LinearLayout layoutFornecedorRecebimento, @NonNull LinearLayout layoutInvisible,
      @NonNull LinearLayout layoutLote, @NonNull AppCompatTextView recebimentoFornecedorDados,
      @NonNull AppCompatTextView txtApto, @NonNull AppCompatTextView txtCodigoFabrica,
      @NonNull AppCompatTextView txtDescricao, @NonNull AppCompatTextView txtEmbalagem,
      @NonNull AppCompatTextView txtFatorConversao, @NonNull AppCompatTextView txtModulo,
      @NonNull AppCompatTextView txtNumero, @NonNull AppCompatTextView txtRua) {
    this.rootView = rootView;
    this.btnConfirmar = btnConfirmar;
    this.cardRecebimento = cardRecebimento;
    this.edtAvaria = edtAvaria;
    this.edtBarcode = edtBarcode;
    this.edtDataValidade = edtDataValidade;
    this.edtLote = edtLote;
    this.edtQtd = edtQtd;
    this.fabBarcode = fabBarcode;
    this.layoutCodigoFabrica = layoutCodigoFabrica;
    this.layoutDataValidade = layoutDataValidade;
    this.layoutFornecedorRecebimento = layoutFornecedorRecebimento;
    this.layoutInvisible = layoutInvisible;
    this.layoutLote = layoutLote;
    this.recebimentoFornecedorDados = recebimentoFornecedorDados;
    this.txtApto = txtApto;
    this.txtCodigoFabrica = txtCodigoFabrica;
    this.txtDescricao = txtDescricao;
    this.txtEmbalagem = txtEmbalagem;
    this.txtFatorConversao = txtFatorConversao;
    this.txtModulo = txtModulo;
    this.txtNumero = txtNumero;
    this.txtRua = txtRua;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ReceberItemFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience path with a null parent and no attaching. The result is a detached ScrollView
    // that the caller can add to a container or return from a fragment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReceberItemFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is always detached here. A caller passing attachToParent true must also pass a
    // non-null parent, because addView is called on it directly.
    View root = inflater.inflate(R.layout.receber_item_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReceberItemFragmentBinding bind(@NonNull View rootView) {
    int id;
    // All twenty-two lookups share one exit. id is overwritten before each search, so the code
    // after this block reports whichever id failed first.
    missingId: {
      id = R.id.btnConfirmar;
      CircularProgressButton btnConfirmar = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmar == null) {
        break missingId;
      }

      id = R.id.cardRecebimento;
      // The CardView is looked up by id like any other view, regardless of where it sits in the
      // tree beneath the ScrollView.
      CardView cardRecebimento = ViewBindings.findChildViewById(rootView, id);
      if (cardRecebimento == null) {
        break missingId;
      }

      id = R.id.edtAvaria;
      AppCompatEditText edtAvaria = ViewBindings.findChildViewById(rootView, id);
      if (edtAvaria == null) {
        break missingId;
      }

      id = R.id.edtBarcode;
      AppCompatEditText edtBarcode = ViewBindings.findChildViewById(rootView, id);
      if (edtBarcode == null) {
        break missingId;
      }

      id = R.id.edtDataValidade;
      // A view under edtDataValidade that is not a MaskedEditText throws ClassCastException at
      // this assignment, before any later field is looked up.
      MaskedEditText edtDataValidade = ViewBindings.findChildViewById(rootView, id);
      if (edtDataValidade == null) {
        break missingId;
      }

      id = R.id.edtLote;
      AppCompatEditText edtLote = ViewBindings.findChildViewById(rootView, id);
      if (edtLote == null) {
        break missingId;
      }

      id = R.id.edtQtd;
      AppCompatEditText edtQtd = ViewBindings.findChildViewById(rootView, id);
      if (edtQtd == null) {
        break missingId;
      }

      id = R.id.fabBarcode;
      // FloatingActionButton is a Material Components class, so this lookup needs that view class
      // in the layout under fabBarcode.
      FloatingActionButton fabBarcode = ViewBindings.findChildViewById(rootView, id);
      if (fabBarcode == null) {
        break missingId;
      }

      id = R.id.layoutCodigoFabrica;
      LinearLayout layoutCodigoFabrica = ViewBindings.findChildViewById(rootView, id);
      if (layoutCodigoFabrica == null) {
        break missingId;
      }

      id = R.id.layoutDataValidade;
      LinearLayout layoutDataValidade = ViewBindings.findChildViewById(rootView, id);
      if (layoutDataValidade == null) {
        break missingId;
      }

      // The id uses snake case while neighbouring ids such as layoutDataValidade use camel case.
      // The value passed to findChildViewById must match the layout's own id exactly.
      id = R.id.layout_fornecedor_recebimento;
      LinearLayout layoutFornecedorRecebimento = ViewBindings.findChildViewById(rootView, id);
      if (layoutFornecedorRecebimento == null) {
        break missingId;
      }

      id = R.id.layoutInvisible;
      LinearLayout layoutInvisible = ViewBindings.findChildViewById(rootView, id);
      if (layoutInvisible == null) {
        break missingId;
      }

      id = R.id.layoutLote;
      LinearLayout layoutLote = ViewBindings.findChildViewById(rootView, id);
      if (layoutLote == null) {
        break missingId;
      }

      // A second snake-case id. Renaming it in the layout would change the R.id constant
      // referenced here.
      id = R.id.recebimento_fornecedor_dados;
      AppCompatTextView recebimentoFornecedorDados = ViewBindings.findChildViewById(rootView, id);
      if (recebimentoFornecedorDados == null) {
        break missingId;
      }

      id = R.id.txtApto;
      AppCompatTextView txtApto = ViewBindings.findChildViewById(rootView, id);
      if (txtApto == null) {
        break missingId;
      }

      id = R.id.txtCodigoFabrica;
      AppCompatTextView txtCodigoFabrica = ViewBindings.findChildViewById(rootView, id);
      if (txtCodigoFabrica == null) {
        break missingId;
      }

      id = R.id.txtDescricao;
      AppCompatTextView txtDescricao = ViewBindings.findChildViewById(rootView, id);
      if (txtDescricao == null) {
        break missingId;
      }

      id = R.id.txtEmbalagem;
      AppCompatTextView txtEmbalagem = ViewBindings.findChildViewById(rootView, id);
      if (txtEmbalagem == null) {
        break missingId;
      }

      id = R.id.txtFatorConversao;
      AppCompatTextView txtFatorConversao = ViewBindings.findChildViewById(rootView, id);
      if (txtFatorConversao == null) {
        break missingId;
      }

      id = R.id.txtModulo;
      AppCompatTextView txtModulo = ViewBindings.findChildViewById(rootView, id);
      if (txtModulo == null) {
        break missingId;
      }

      id = R.id.txtNumero;
      AppCompatTextView txtNumero = ViewBindings.findChildViewById(rootView, id);
      if (txtNumero == null) {
        break missingId;
      }

      // The final lookup. Only if txtRua is found does control reach the constructor call below.
      id = R.id.txtRua;
      AppCompatTextView txtRua = ViewBindings.findChildViewById(rootView, id);
      if (txtRua == null) {
        break missingId;
      }

      // Argument order must follow the constructor's parameter list exactly. Several neighbours
      // share a type, such as the five AppCompatEditText and the nine AppCompatTextView values, so
      // a swap would compile and silently bind the wrong view to a field.
      return new ReceberItemFragmentBinding((ScrollView) rootView, btnConfirmar, cardRecebimento,
          edtAvaria, edtBarcode, edtDataValidade, edtLote, edtQtd, fabBarcode, layoutCodigoFabrica,
          layoutDataValidade, layoutFornecedorRecebimento, layoutInvisible, layoutLote,
          recebimentoFornecedorDados, txtApto, txtCodigoFabrica, txtDescricao, txtEmbalagem,
          txtFatorConversao, txtModulo, txtNumero, txtRua);
    }
    // Example: if every view up to layoutLote is found but recebimento_fornecedor_dados is not, id
    // holds R.id.recebimento_fornecedor_dados and the message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
