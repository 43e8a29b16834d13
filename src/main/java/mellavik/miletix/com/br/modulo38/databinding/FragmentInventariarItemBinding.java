/*
 * Binds the fragment_inventariar_item layout, whose root is a ScrollView, to twenty typed view
 * fields. Either inflate overload builds the tree from that layout and hands the root to bind.
 * bind looks up each required id in turn, covering platform widgets, AppCompat, Material,
 * CardView, a loading-button library view and a project MaskedEditText. Only when every lookup
 * succeeds does bind call the private constructor; otherwise it throws with the name of the first
 * id that was absent.
 */
package mellavik.miletix.com.br.modulo38.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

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

public final class FragmentInventariarItemBinding implements ViewBinding {
  /**
   * The ScrollView root returned by getRoot; it is the same view passed to bind, only cast.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * This and the other nineteen public fields are final and non-null once built, because bind
   * calls the constructor only after every lookup returned a view.
   */
  @NonNull
  public final CircularProgressButton btnConfirmar;

  @NonNull
  public final LinearLayout campoDescricaoProdutoInventario;

  @NonNull
  public final LinearLayout cardHeader;

  /**
   * cardHeader above is typed as a LinearLayout and this field as a CardView; the classes in the
   * layout must match these field types, or bind fails with a cast error rather than a missing-id
   * error.
   */
  @NonNull
  public final CardView cardInventario;

  @NonNull
  public final AppCompatEditText edtBarcode;

  @NonNull
  public final AppCompatEditText edtLote;

  @NonNull
  public final AppCompatEditText edtQtd;

  /**
   * The layout must hold this project's MaskedEditText class at edtValidadeLote, not a plain
   * EditText, for the assignment in bind to succeed.
   */
  @NonNull
  public final MaskedEditText edtValidadeLote;

  @NonNull
  public final FloatingActionButton fabBarcode;

  @NonNull
  public final TextView fragmentInventariarItemNumeroContagem;

  @NonNull
  public final AppCompatTextView inventarioFornecedorDados;

  @NonNull
  public final LinearLayout layoutDataValidade;

  @NonNull
  public final LinearLayout layoutDetalhesItem;

  @NonNull
  public final LinearLayout layoutFornecedorInventario;

  @NonNull
  public final LinearLayout layoutInvisible;

  @NonNull
  public final LinearLayout layoutLote;

  @NonNull
  public final LinearLayout layoutQtd;

  @NonNull
  public final AppCompatTextView txtDescricao;

  @NonNull
  public final AppCompatTextView txtEmbalagem;

  @NonNull
  public final AppCompatTextView txtFatorConversao;

  /**
   * Private, so only bind calls it, after checking each argument; the parameters arrive in the
   * same order that bind looks them up.
   */
  private FragmentInventariarItemBinding(@NonNull ScrollView rootView,
      @NonNull CircularProgressButton btnConfirmar,
      @NonNull LinearLayout campoDescricaoProdutoInventario, @NonNull LinearLayout cardHeader,
      @NonNull CardView cardInventario, @NonNull AppCompatEditText edtBarcode,
      @NonNull AppCompatEditText edtLote, @NonNull AppCompatEditText edtQtd,
      @NonNull MaskedEditText edtValidadeLote, @NonNull FloatingActionButton fabBarcode,
      @NonNull TextView fragmentInventariarItemNumeroContagem,
      @NonNull AppCompatTextView inventarioFornecedorDados,
      @NonNull LinearLayout layoutDataValidade, @NonNull LinearLayout layoutDetalhesItem,
      @NonNull LinearLayout layoutFornecedorInventario, @NonNull LinearLayout layoutInvisible,
      @NonNull LinearLayout layoutLote, @NonNull LinearLayout layoutQtd,
      @NonNull AppCompatTextView txtDescricao, @NonNull AppCompatTextView txtEmbalagem,
      @NonNull AppCompatTextView txtFatorConversao) {
    this.rootView = rootView;
    this.btnConfirmar = btnConfirmar;
    this.campoDescricaoProdutoInventario = campoDescricaoProdutoInventario;
    this.cardHeader = cardHeader;
    this.cardInventario = cardInventario;
    this.edtBarcode = edtBarcode;
    this.edtLote = edtLote;
    this.edtQtd = edtQtd;
    this.edtValidadeLote = edtValidadeLote;
    this.fabBarcode = fabBarcode;
    this.fragmentInventariarItemNumeroContagem = fragmentInventariarItemNumeroContagem;
    this.inventarioFornecedorDados = inventarioFornecedorDados;
    this.layoutDataValidade = layoutDataValidade;
    this.layoutDetalhesItem = layoutDetalhesItem;
    this.layoutFornecedorInventario = layoutFornecedorInventario;
    this.layoutInvisible = layoutInvisible;
    this.layoutLote = layoutLote;
    this.layoutQtd = layoutQtd;
    this.txtDescricao = txtDescricao;
    this.txtEmbalagem = txtEmbalagem;
    this.txtFatorConversao = txtFatorConversao;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a parent and is not attached anywhere.
   */
  @NonNull
  public static FragmentInventariarItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInventariarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes the root's layout params here; attaching happens on the next
    // lines.
    View root = inflater.inflate(R.layout.fragment_inventariar_item, parent, false);
    // Calling with attachToParent true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Returns the binding for the inflated root, not for the parent, even when the root was
    // attached.
    return bind(root);
  }

  @NonNull
  public static FragmentInventariarItemBinding bind(@NonNull View rootView) {
    // A view that is not found breaks out with its id for the error below.
    int id;
    // Lookups run one by one in constructor-parameter order and stop at the first absent view. If
    // both edtLote and txtDescricao were absent, id would hold R.id.edtLote when the break
    // happens, and only that name is reported.
    missingId: {
      id = R.id.btnConfirmar;
      // findChildViewById is generic, so its result is cast to the declared type on assignment; a
      // view of another class here throws ClassCastException instead of reaching the missing-id
      // error.
      CircularProgressButton btnConfirmar = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmar == null) {
        break missingId;
      }

      id = R.id.campo_descricao_produto_inventario;
      LinearLayout campoDescricaoProdutoInventario = ViewBindings.findChildViewById(rootView, id);
      if (campoDescricaoProdutoInventario == null) {
        break missingId;
      }

      id = R.id.cardHeader;
      LinearLayout cardHeader = ViewBindings.findChildViewById(rootView, id);
      if (cardHeader == null) {
        break missingId;
      }

      id = R.id.cardInventario;
      CardView cardInventario = ViewBindings.findChildViewById(rootView, id);
      if (cardInventario == null) {
        break missingId;
      }

      id = R.id.edtBarcode;
      AppCompatEditText edtBarcode = ViewBindings.findChildViewById(rootView, id);
      if (edtBarcode == null) {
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

      id = R.id.edtValidadeLote;
      MaskedEditText edtValidadeLote = ViewBindings.findChildViewById(rootView, id);
      if (edtValidadeLote == null) {
        break missingId;
      }

      id = R.id.fabBarcode;
      FloatingActionButton fabBarcode = ViewBindings.findChildViewById(rootView, id);
      if (fabBarcode == null) {
        break missingId;
      }

      id = R.id.fragment_inventariar_item_numero_contagem;
      TextView fragmentInventariarItemNumeroContagem = ViewBindings.findChildViewById(rootView, id);
      if (fragmentInventariarItemNumeroContagem == null) {
        break missingId;
      }

      id = R.id.inventario_fornecedor_dados;
      AppCompatTextView inventarioFornecedorDados = ViewBindings.findChildViewById(rootView, id);
      if (inventarioFornecedorDados == null) {
        break missingId;
      }

      id = R.id.layoutDataValidade;
      LinearLayout layoutDataValidade = ViewBindings.findChildViewById(rootView, id);
      if (layoutDataValidade == null) {
        break missingId;
      }

      id = R.id.layout_detalhes_item;
      LinearLayout layoutDetalhesItem = ViewBindings.findChildViewById(rootView, id);
      if (layoutDetalhesItem == null) {
        break missingId;
      }

      id = R.id.layout_fornecedor_inventario;
      LinearLayout layoutFornecedorInventario = ViewBindings.findChildViewById(rootView, id);
      if (layoutFornecedorInventario == null) {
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

      id = R.id.layoutQtd;
      LinearLayout layoutQtd = ViewBindings.findChildViewById(rootView, id);
      if (layoutQtd == null) {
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

      // The root must be a ScrollView, matching getRoot's return type; any other root class throws
      // ClassCastException here.
      return new FragmentInventariarItemBinding((ScrollView) rootView, btnConfirmar,
          campoDescricaoProdutoInventario, cardHeader, cardInventario, edtBarcode, edtLote, edtQtd,
          edtValidadeLote, fabBarcode, fragmentInventariarItemNumeroContagem,
          inventarioFornecedorDados, layoutDataValidade, layoutDetalhesItem,
          layoutFornecedorInventario, layoutInvisible, layoutLote, layoutQtd, txtDescricao,
          txtEmbalagem, txtFatorConversao);
    }
    // Reached only through a break, so id holds the first id that was not found; getResourceName
    // turns it into package:id/name text.
    String missingId = rootView.getResources().getResourceName(id);
    // The error is a NullPointerException carrying the resource name, for example ending in
    // id/edtLote. A layout missing any of the twenty views therefore fails at bind time rather
    // than when a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
