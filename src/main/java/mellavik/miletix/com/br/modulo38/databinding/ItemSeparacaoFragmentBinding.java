/*
 * Holds typed references to the thirty-one named views of the item_separacao_fragment layout under
 * a FrameLayout root. These cover buttons, two edit fields, a floating action button, a card, an
 * image view, nested LinearLayouts, text views and a TextInputLayout. inflate creates the tree and
 * passes it to bind. bind resolves every id in a fixed sequence and calls the private constructor
 * only when all of them are found. After construction the binding keeps nothing but the view
 * references, so whatever the screen shows lives in the views themselves.
 */
package mellavik.miletix.com.br.modulo38.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import mellavik.miletix.com.br.modulo38.R;

public final class ItemSeparacaoFragmentBinding implements ViewBinding {
  /**
   * Typed as FrameLayout because bind casts the inflated root to that class; getRoot hands back
   * this same instance.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton btnFalta;

  @NonNull
  public final AppCompatButton btnMultiplicar;

  @NonNull
  public final CardView cardSeparacao;

  @NonNull
  public final AppCompatEditText edtBarcode;

  @NonNull
  public final AppCompatEditText edtMultiplicador;

  @NonNull
  public final FloatingActionButton fabBarcode;

  @NonNull
  public final AppCompatImageView iconQtSeparar;

  @NonNull
  public final LinearLayout layoutBarcode;

  @NonNull
  public final LinearLayout layoutCodigoFabricaSeparacao;

  @NonNull
  public final LinearLayout layoutInputs;

  @NonNull
  public final LinearLayout layoutInvisible;

  @NonNull
  public final LinearLayout layoutMarca;

  @NonNull
  public final LinearLayout layoutMultiplicador;

  @NonNull
  public final LinearLayout layoutProdutoAcabado;

  @NonNull
  public final LinearLayout layoutQtAseparar;

  @NonNull
  public final AppCompatTextView lblMultiplicador;

  @NonNull
  public final AppCompatTextView lblMultiplicadorValue;

  /**
   * Declared as a LinearLayout, unlike the AppCompatTextView fields around it, so it has no
   * setText; any text has to go on views inside it.
   */
  @NonNull
  public final LinearLayout lblProduto;

  @NonNull
  public final AppCompatTextView txtApto;

  @NonNull
  public final AppCompatTextView txtCodigoFabricaSeparacao;

  @NonNull
  public final AppCompatTextView txtDescricaoProduto;

  @NonNull
  public final AppCompatTextView txtEmbalagem;

  @NonNull
  public final AppCompatTextView txtFornecedor;

  @NonNull
  public final AppCompatTextView txtMarca;

  @NonNull
  public final AppCompatTextView txtModulo;

  /**
   * A TextInputLayout, unlike the other txt fields, which are text views; its inner edit field,
   * when present, is reached through getEditText().
   */
  @NonNull
  public final TextInputLayout txtMultiplicador;

  @NonNull
  public final AppCompatTextView txtNumero;

  @NonNull
  public final AppCompatTextView txtProdutoAcabado;

  /**
   * This field and txtQtdSeparar are plain android.widget.TextView rather than AppCompatTextView,
   * so only the framework TextView API is available through them without a cast.
   */
  @NonNull
  public final TextView txtQtdSeparada;

  @NonNull
  public final TextView txtQtdSeparar;

  @NonNull
  public final AppCompatTextView txtRua;

  /**
   * Parameter order mirrors the field order. Many parameters share the AppCompatTextView or
   * LinearLayout type, so swapping two of them in bind's call would still compile but would put
   * the views in the wrong fields.
   */
  private ItemSeparacaoFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton btnFalta, @NonNull AppCompatButton btnMultiplicar,
      @NonNull CardView cardSeparacao, @NonNull AppCompatEditText edtBarcode,
      @NonNull AppCompatEditText edtMultiplicador, @NonNull FloatingActionButton fabBarcode,
      @NonNull AppCompatImageView iconQtSeparar, @NonNull LinearLayout layoutBarcode,
      @NonNull LinearLayout layoutCodigoFabricaSeparacao, @NonNull LinearLayout layoutInputs,
      @NonNull LinearLayout layoutInvisible, @NonNull LinearLayout layoutMarca,
      @NonNull LinearLayout layoutMultiplicador, @NonNull LinearLayout layoutProdutoAcabado,
      @NonNull LinearLayout layoutQtAseparar, @NonNull AppCompatTextView lblMultiplicador,
      @NonNull AppCompatTextView lblMultiplicadorValue, @NonNull LinearLayout lblProduto,
      @NonNull AppCompatTextView txtApto, @NonNull AppCompatTextView txtCodigoFabricaSeparacao,
      @NonNull AppCompatTextView txtDescricaoProduto, @NonNull AppCompatTextView txtEmbalagem,
      @NonNull AppCompatTextView txtFornecedor, @NonNull AppCompatTextView txtMarca,
      @NonNull AppCompatTextView txtModulo, @NonNull TextInputLayout txtMultiplicador,
      @NonNull AppCompatTextView txtNumero, @NonNull AppCompatTextView txtProdutoAcabado,
      @NonNull TextView txtQtdSeparada, @NonNull TextView txtQtdSeparar,
      @NonNull AppCompatTextView txtRua) {
    this.rootView = rootView;
    this.btnFalta = btnFalta;
    this.btnMultiplicar = btnMultiplicar;
    this.cardSeparacao = cardSeparacao;
    this.edtBarcode = edtBarcode;
    this.edtMultiplicador = edtMultiplicador;
    this.fabBarcode = fabBarcode;
    this.iconQtSeparar = iconQtSeparar;
    this.layoutBarcode = layoutBarcode;
    this.layoutCodigoFabricaSeparacao = layoutCodigoFabricaSeparacao;
    this.layoutInputs = layoutInputs;
    this.layoutInvisible = layoutInvisible;
    this.layoutMarca = layoutMarca;
    this.layoutMultiplicador = layoutMultiplicador;
    this.layoutProdutoAcabado = layoutProdutoAcabado;
    this.layoutQtAseparar = layoutQtAseparar;
    this.lblMultiplicador = lblMultiplicador;
    this.lblMultiplicadorValue = lblMultiplicadorValue;
    this.lblProduto = lblProduto;
    this.txtApto = txtApto;
    this.txtCodigoFabricaSeparacao = txtCodigoFabricaSeparacao;
    this.txtDescricaoProduto = txtDescricaoProduto;
    this.txtEmbalagem = txtEmbalagem;
    this.txtFornecedor = txtFornecedor;
    this.txtMarca = txtMarca;
    this.txtModulo = txtModulo;
    this.txtMultiplicador = txtMultiplicador;
    this.txtNumero = txtNumero;
    this.txtProdutoAcabado = txtProdutoAcabado;
    this.txtQtdSeparada = txtQtdSeparada;
    this.txtQtdSeparar = txtQtdSeparar;
    this.txtRua = txtRua;
  }

  /**
   * Returns the FrameLayout passed to the constructor; the covariant return type spares callers a
   * cast from View.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with a null parent and no attaching; the returned root stays detached until the
   * caller adds it.
   */
  @NonNull
  public static ItemSeparacaoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is called with attach false even when attachToParent is true, and the root is
   * added later with addView. This way the inflater returns the layout's own root rather than the
   * parent, and bind receives that root.
   */
  @NonNull
  public static ItemSeparacaoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_separacao_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any inflated tree whose root is a FrameLayout and whose descendants carry all
   * thirty-one ids. Each lookup runs in the order written, and the first null leaves the block at
   * once, so later ids are never looked up.
   */
  @NonNull
  public static ItemSeparacaoFragmentBinding bind(@NonNull View rootView) {
    // Kept outside the block so it survives the break and still identifies the lookup that failed.
    int id;
    missingId: {
      // For example, if a layout lacked both btnFalta and txtRua, the block would break here with
      // id set to R.id.btnFalta, and only that name would appear in the exception.
      id = R.id.btnFalta;
      AppCompatButton btnFalta = ViewBindings.findChildViewById(rootView, id);
      if (btnFalta == null) {
        break missingId;
      }

      id = R.id.btnMultiplicar;
      AppCompatButton btnMultiplicar = ViewBindings.findChildViewById(rootView, id);
      if (btnMultiplicar == null) {
        break missingId;
      }

      id = R.id.cardSeparacao;
      CardView cardSeparacao = ViewBindings.findChildViewById(rootView, id);
      if (cardSeparacao == null) {
        break missingId;
      }

      id = R.id.edtBarcode;
      AppCompatEditText edtBarcode = ViewBindings.findChildViewById(rootView, id);
      if (edtBarcode == null) {
        break missingId;
      }

      id = R.id.edtMultiplicador;
      AppCompatEditText edtMultiplicador = ViewBindings.findChildViewById(rootView, id);
      if (edtMultiplicador == null) {
        break missingId;
      }

      id = R.id.fabBarcode;
      FloatingActionButton fabBarcode = ViewBindings.findChildViewById(rootView, id);
      if (fabBarcode == null) {
        break missingId;
      }

      // The ids mix camelCase and snake_case, while every field uses camelCase: icon_qt_separar
      // maps to iconQtSeparar, and layout_qt_aseparar maps to layoutQtAseparar.
      id = R.id.icon_qt_separar;
      AppCompatImageView iconQtSeparar = ViewBindings.findChildViewById(rootView, id);
      if (iconQtSeparar == null) {
        break missingId;
      }

      id = R.id.layoutBarcode;
      LinearLayout layoutBarcode = ViewBindings.findChildViewById(rootView, id);
      if (layoutBarcode == null) {
        break missingId;
      }

      id = R.id.layoutCodigoFabricaSeparacao;
      LinearLayout layoutCodigoFabricaSeparacao = ViewBindings.findChildViewById(rootView, id);
      if (layoutCodigoFabricaSeparacao == null) {
        break missingId;
      }

      id = R.id.layoutInputs;
      LinearLayout layoutInputs = ViewBindings.findChildViewById(rootView, id);
      if (layoutInputs == null) {
        break missingId;
      }

      id = R.id.layoutInvisible;
      LinearLayout layoutInvisible = ViewBindings.findChildViewById(rootView, id);
      if (layoutInvisible == null) {
        break missingId;
      }

      id = R.id.layoutMarca;
      LinearLayout layoutMarca = ViewBindings.findChildViewById(rootView, id);
      if (layoutMarca == null) {
        break missingId;
      }

      id = R.id.layoutMultiplicador;
      LinearLayout layoutMultiplicador = ViewBindings.findChildViewById(rootView, id);
      if (layoutMultiplicador == null) {
        break missingId;
      }

      id = R.id.layoutProdutoAcabado;
      LinearLayout layoutProdutoAcabado = ViewBindings.findChildViewById(rootView, id);
      if (layoutProdutoAcabado == null) {
        break missingId;
      }

      id = R.id.layout_qt_aseparar;
      LinearLayout layoutQtAseparar = ViewBindings.findChildViewById(rootView, id);
      if (layoutQtAseparar == null) {
        break missingId;
      }

      id = R.id.lblMultiplicador;
      AppCompatTextView lblMultiplicador = ViewBindings.findChildViewById(rootView, id);
      if (lblMultiplicador == null) {
        break missingId;
      }

      id = R.id.lblMultiplicadorValue;
      AppCompatTextView lblMultiplicadorValue = ViewBindings.findChildViewById(rootView, id);
      if (lblMultiplicadorValue == null) {
        break missingId;
      }

      // findChildViewById is generic, so the result is cast at this assignment. If the layout put
      // some other view type under this id, a ClassCastException would be thrown here instead of
      // the null check breaking out.
      id = R.id.lblProduto;
      LinearLayout lblProduto = ViewBindings.findChildViewById(rootView, id);
      if (lblProduto == null) {
        break missingId;
      }

      id = R.id.txtApto;
      AppCompatTextView txtApto = ViewBindings.findChildViewById(rootView, id);
      if (txtApto == null) {
        break missingId;
      }

      id = R.id.txtCodigoFabricaSeparacao;
      AppCompatTextView txtCodigoFabricaSeparacao = ViewBindings.findChildViewById(rootView, id);
      if (txtCodigoFabricaSeparacao == null) {
        break missingId;
      }

      id = R.id.txtDescricaoProduto;
      AppCompatTextView txtDescricaoProduto = ViewBindings.findChildViewById(rootView, id);
      if (txtDescricaoProduto == null) {
        break missingId;
      }

      id = R.id.txtEmbalagem;
      AppCompatTextView txtEmbalagem = ViewBindings.findChildViewById(rootView, id);
      if (txtEmbalagem == null) {
        break missingId;
      }

      id = R.id.txtFornecedor;
      AppCompatTextView txtFornecedor = ViewBindings.findChildViewById(rootView, id);
      if (txtFornecedor == null) {
        break missingId;
      }

      id = R.id.txtMarca;
      AppCompatTextView txtMarca = ViewBindings.findChildViewById(rootView, id);
      if (txtMarca == null) {
        break missingId;
      }

      id = R.id.txtModulo;
      AppCompatTextView txtModulo = ViewBindings.findChildViewById(rootView, id);
      if (txtModulo == null) {
        break missingId;
      }

      id = R.id.txtMultiplicador;
      TextInputLayout txtMultiplicador = ViewBindings.findChildViewById(rootView, id);
      if (txtMultiplicador == null) {
        break missingId;
      }

      id = R.id.txtNumero;
      AppCompatTextView txtNumero = ViewBindings.findChildViewById(rootView, id);
      if (txtNumero == null) {
        break missingId;
      }

      id = R.id.txtProdutoAcabado;
      AppCompatTextView txtProdutoAcabado = ViewBindings.findChildViewById(rootView, id);
      if (txtProdutoAcabado == null) {
        break missingId;
      }

      id = R.id.txtQtdSeparada;
      TextView txtQtdSeparada = ViewBindings.findChildViewById(rootView, id);
      if (txtQtdSeparada == null) {
        break missingId;
      }

      id = R.id.txtQtdSeparar;
      TextView txtQtdSeparar = ViewBindings.findChildViewById(rootView, id);
      if (txtQtdSeparar == null) {
        break missingId;
      }

      // Last of the thirty-one lookups; reaching the return below means every required view was
      // found.
      id = R.id.txtRua;
      AppCompatTextView txtRua = ViewBindings.findChildViewById(rootView, id);
      if (txtRua == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter order exactly, and the cast to
      // FrameLayout throws ClassCastException if the layout root is another type.
      return new ItemSeparacaoFragmentBinding((FrameLayout) rootView, btnFalta, btnMultiplicar,
          cardSeparacao, edtBarcode, edtMultiplicador, fabBarcode, iconQtSeparar, layoutBarcode,
          layoutCodigoFabricaSeparacao, layoutInputs, layoutInvisible, layoutMarca,
          layoutMultiplicador, layoutProdutoAcabado, layoutQtAseparar, lblMultiplicador,
          lblMultiplicadorValue, lblProduto, txtApto, txtCodigoFabricaSeparacao,
          txtDescricaoProduto, txtEmbalagem, txtFornecedor, txtMarca, txtModulo, txtMultiplicador,
          txtNumero, txtProdutoAcabado, txtQtdSeparada, txtQtdSeparar, txtRua);
    }
    // Reached only by a break, with id holding the first missing view. getResourceName turns that
    // id into its full name, so the message ends with something like package:id/txtRua.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
