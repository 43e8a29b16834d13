/*
 * Binds the activity_dados_logisticos layout to typed fields. The inflate methods build the view
 * tree and pass its root to bind, which finds each required child by id and hands them all to the
 * private constructor. The first view not found stops binding with a NullPointerException naming
 * that id, so every field of a returned binding is non-null. The root must be a LinearLayout, and
 * it serves both as getRoot and as activityDadosLogisticosLinearLayout.
 */
package mellavik.miletix.com.br.modulo38.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;

import mellavik.miletix.com.br.modulo38.R;

/**
 * Fields are final and assigned once in the constructor, so a binding keeps pointing at the views
 * found when bind ran, even if the tree changes later.
 */
public final class ActivityDadosLogisticosBinding implements ViewBinding {
  /**
   * The same instance as activityDadosLogisticosLinearLayout, because bind passes the cast root
   * for both.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The layout must declare this class or a subclass at that id; otherwise the assignment in bind
   * fails with ClassCastException.
   */
  @NonNull
  public final FloatingActionButton activityDadosLogisticosBotaoAdicionarEmbalagem;

  /**
   * Declared as a LinearLayout rather than a button; this class attaches no click listener to it
   * or to the other botao layouts.
   */
  @NonNull
  public final LinearLayout activityDadosLogisticosBotaoDadosLogisticos;

  @NonNull
  public final LinearLayout activityDadosLogisticosBotaoEmbalagens;

  @NonNull
  public final LinearLayout activityDadosLogisticosBotaoUnidMaster;

  @NonNull
  public final LinearLayout activityDadosLogisticosBotaoUnidVenda;

  /**
   * Editable input. The binding only keeps the reference, and reading or parsing its text is left
   * to callers.
   */
  @NonNull
  public final TextInputEditText activityDadosLogisticosCamada;

  /**
   * Product card texts: bind stores these views without setting any text on them.
   */
  @NonNull
  public final TextView activityDadosLogisticosCardProdutoCodigo;

  @NonNull
  public final TextView activityDadosLogisticosCardProdutoCodigoBarras;

  @NonNull
  public final TextView activityDadosLogisticosCardProdutoDescricao;

  /**
   * The box and unit barcode inputs are separate views, and both must exist for bind to succeed.
   */
  @NonNull
  public final TextInputEditText activityDadosLogisticosCodigoBarraCaixa;

  @NonNull
  public final TextInputEditText activityDadosLogisticosCodigoBarraUnidade;

  @NonNull
  public final TextInputEditText activityDadosLogisticosLastro;

  /**
   * Never a distinct child: bind fills it with the root view itself.
   */
  @NonNull
  public final LinearLayout activityDadosLogisticosLinearLayout;

  /**
   * This class sets neither an adapter nor a layout manager on the list.
   */
  @NonNull
  public final RecyclerView activityDadosLogisticosListaEmbalagens;

  @NonNull
  public final TextView activityDadosLogisticosNomeEmbalagem;

  @NonNull
  public final TextView activityDadosLogisticosQtUnitVendaEmbMaster;

  /**
   * Found among the root's descendants, so the scroll view sits inside the root LinearLayout
   * rather than being the root.
   */
  @NonNull
  public final NestedScrollView activityDadosLogisticosScroll;

  @NonNull
  public final TextView activityDadosLogisticosTituloDadosLogisticos;

  @NonNull
  public final TextView activityDadosLogisticosTituloEmbalagens;

  @NonNull
  public final TextView activityDadosLogisticosTituloUnidadeMaster;

  @NonNull
  public final TextView activityDadosLogisticosTituloUnidadeVenda;

  @NonNull
  public final TextView activityDadosLogisticosTotalEmbalagens;

  @NonNull
  public final TextInputEditText activityDadosLogisticosTotalPaletes;

  /**
   * First of six master-unit inputs; the venda group further down holds the same six measures in
   * the same order.
   */
  @NonNull
  public final TextInputEditText activityDadosLogisticosUnidMasterAltura;

  @NonNull
  public final TextInputEditText activityDadosLogisticosUnidMasterComprimento;

  @NonNull
  public final TextInputEditText activityDadosLogisticosUnidMasterLargura;

  @NonNull
  public final TextInputEditText activityDadosLogisticosUnidMasterPesoBruto;

  @NonNull
  public final TextInputEditText activityDadosLogisticosUnidMasterPesoLiquido;

  @NonNull
  public final TextInputEditText activityDadosLogisticosUnidMasterVolume;

  @NonNull
  public final TextInputEditText activityDadosLogisticosUnidVendaAltura;

  @NonNull
  public final TextInputEditText activityDadosLogisticosUnidVendaComprimento;

  @NonNull
  public final TextInputEditText activityDadosLogisticosUnidVendaLargura;

  @NonNull
  public final TextInputEditText activityDadosLogisticosUnidVendaPesoBruto;

  @NonNull
  public final TextInputEditText activityDadosLogisticosUnidVendaPesoLiquido;

  @NonNull
  public final TextInputEditText activityDadosLogisticosUnidVendaVolume;

  @NonNull
  public final TextView activityDadosLogisticosUnidade;

  @NonNull
  public final TextView activityDadosLogisticosUnidadeMaster;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null.
   */
  private ActivityDadosLogisticosBinding(@NonNull LinearLayout rootView,
      @NonNull FloatingActionButton activityDadosLogisticosBotaoAdicionarEmbalagem,
      @NonNull LinearLayout activityDadosLogisticosBotaoDadosLogisticos,
      @NonNull LinearLayout activityDadosLogisticosBotaoEmbalagens,
      @NonNull LinearLayout activityDadosLogisticosBotaoUnidMaster,
      @NonNull LinearLayout activityDadosLogisticosBotaoUnidVenda,
      @NonNull TextInputEditText activityDadosLogisticosCamada,
      @NonNull TextView activityDadosLogisticosCardProdutoCodigo,
      @NonNull TextView activityDadosLogisticosCardProdutoCodigoBarras,
      @NonNull TextView activityDadosLogisticosCardProdutoDescricao,
      @NonNull TextInputEditText activityDadosLogisticosCodigoBarraCaixa,
      @NonNull TextInputEditText activityDadosLogisticosCodigoBarraUnidade,
      @NonNull TextInputEditText activityDadosLogisticosLastro,
      @NonNull LinearLayout activityDadosLogisticosLinearLayout,
      @NonNull RecyclerView activityDadosLogisticosListaEmbalagens,
      @NonNull TextView activityDadosLogisticosNomeEmbalagem,
      @NonNull TextView activityDadosLogisticosQtUnitVendaEmbMaster,
      @NonNull NestedScrollView activityDadosLogisticosScroll,
      @NonNull TextView activityDadosLogisticosTituloDadosLogisticos,
      @NonNull TextView activityDadosLogisticosTituloEmbalagens,
      @NonNull TextView activityDadosLogisticosTituloUnidadeMaster,
      @NonNull TextView activityDadosLogisticosTituloUnidadeVenda,
      @NonNull TextView activityDadosLogisticosTotalEmbalagens,
      @NonNull TextInputEditText activityDadosLogisticosTotalPaletes,
      @NonNull TextInputEditText activityDadosLogisticosUnidMasterAltura,
      @NonNull TextInputEditText activityDadosLogisticosUnidMasterComprimento,
      @NonNull TextInputEditText activityDadosLogisticosUnidMasterLargura,
      @NonNull TextInputEditText activityDadosLogisticosUnidMasterPesoBruto,
      @NonNull TextInputEditText activityDadosLogisticosUnidMasterPesoLiquido,
      @NonNull TextInputEditText activityDadosLogisticosUnidMasterVolume,
      @NonNull TextInputEditText activityDadosLogisticosUnidVendaAltura,
      @NonNull TextInputEditText activityDadosLogisticosUnidVendaComprimento,
      @NonNull TextInputEditText activityDadosLogisticosUnidVendaLargura,
      @NonNull TextInputEditText activityDadosLogisticosUnidVendaPesoBruto,
      @NonNull TextInputEditText activityDadosLogisticosUnidVendaPesoLiquido,
      @NonNull TextInputEditText activityDadosLogisticosUnidVendaVolume,
      @NonNull TextView activityDadosLogisticosUnidade,
      @NonNull TextView activityDadosLogisticosUnidadeMaster) {
    // Plain assignments with no checks; the null guarantee comes entirely from bind.
    this.rootView = rootView;
    this.activityDadosLogisticosBotaoAdicionarEmbalagem = activityDadosLogisticosBotaoAdicionarEmbalagem;
    this.activityDadosLogisticosBotaoDadosLogisticos = activityDadosLogisticosBotaoDadosLogisticos;
    this.activityDadosLogisticosBotaoEmbalagens = activityDadosLogisticosBotaoEmbalagens;
    this.activityDadosLogisticosBotaoUnidMaster = activityDadosLogisticosBotaoUnidMaster;
    this.activityDadosLogisticosBotaoUnidVenda = activityDadosLogisticosBotaoUnidVenda;
    this.activityDadosLogisticosCamada = activityDadosLogisticosCamada;
    this.activityDadosLogisticosCardProdutoCodigo = activityDadosLogisticosCardProdutoCodigo;
    this.activityDadosLogisticosCardProdutoCodigoBarras = activityDadosLogisticosCardProdutoCodigoBarras;
    this.activityDadosLogisticosCardProdutoDescricao = activityDadosLogisticosCardProdutoDescricao;
    this.activityDadosLogisticosCodigoBarraCaixa = activityDadosLogisticosCodigoBarraCaixa;
    this.activityDadosLogisticosCodigoBarraUnidade = activityDadosLogisticosCodigoBarraUnidade;
    this.activityDadosLogisticosLastro = activityDadosLogisticosLastro;
    this.activityDadosLogisticosLinearLayout = activityDadosLogisticosLinearLayout;
    this.activityDadosLogisticosListaEmbalagens = activityDadosLogisticosListaEmbalagens;
    this.activityDadosLogisticosNomeEmbalagem = activityDadosLogisticosNomeEmbalagem;
    this.activityDadosLogisticosQtUnitVendaEmbMaster = activityDadosLogisticosQtUnitVendaEmbMaster;
    this.activityDadosLogisticosScroll = activityDadosLogisticosScroll;
    this.activityDadosLogisticosTituloDadosLogisticos = activityDadosLogisticosTituloDadosLogisticos;
    this.activityDadosLogisticosTituloEmbalagens = activityDadosLogisticosTituloEmbalagens;
    this.activityDadosLogisticosTituloUnidadeMaster = activityDadosLogisticosTituloUnidadeMaster;
    this.activityDadosLogisticosTituloUnidadeVenda = activityDadosLogisticosTituloUnidadeVenda;
    this.activityDadosLogisticosTotalEmbalagens = activityDadosLogisticosTotalEmbalagens;
    this.activityDadosLogisticosTotalPaletes = activityDadosLogisticosTotalPaletes;
    this.activityDadosLogisticosUnidMasterAltura = activityDadosLogisticosUnidMasterAltura;
    this.activityDadosLogisticosUnidMasterComprimento = activityDadosLogisticosUnidMasterComprimento;
    this.activityDadosLogisticosUnidMasterLargura = activityDadosLogisticosUnidMasterLargura;
    this.activityDadosLogisticosUnidMasterPesoBruto = activityDadosLogisticosUnidMasterPesoBruto;
    this.activityDadosLogisticosUnidMasterPesoLiquido = activityDadosLogisticosUnidMasterPesoLiquido;
    this.activityDadosLogisticosUnidMasterVolume = activityDadosLogisticosUnidMasterVolume;
    this.activityDadosLogisticosUnidVendaAltura = activityDadosLogisticosUnidVendaAltura;
    this.activityDadosLogisticosUnidVendaComprimento = activityDadosLogisticosUnidVendaComprimento;
    this.activityDadosLogisticosUnidVendaLargura = activityDadosLogisticosUnidVendaLargura;
    this.activityDadosLogisticosUnidVendaPesoBruto = activityDadosLogisticosUnidVendaPesoBruto;
    this.activityDadosLogisticosUnidVendaPesoLiquido = activityDadosLogisticosUnidVendaPesoLiquido;
    this.activityDadosLogisticosUnidVendaVolume = activityDadosLogisticosUnidVendaVolume;
    this.activityDadosLogisticosUnidade = activityDadosLogisticosUnidade;
    this.activityDadosLogisticosUnidadeMaster = activityDadosLogisticosUnidadeMaster;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the view given to bind, not a copy, so passing it to setContentView shows exactly
    // the views these fields refer to.
    return rootView;
  }

  @NonNull
  public static ActivityDadosLogisticosBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters are not resolved against a container, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDadosLogisticosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout root instead of the parent,
    // which is what bind needs. Attaching is then done by hand below.
    View root = inflater.inflate(R.layout.activity_dados_logisticos, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which therefore needs a non-null parent; with
      // null, this call throws NullPointerException.
      parent.addView(root);
    }
    // bind runs its lookups on the freshly inflated tree, so a layout lacking a view fails here,
    // inside inflate.
    return bind(root);
  }

  @NonNull
  public static ActivityDadosLogisticosBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break the error message can name the
    // missing view.
    int id;
    // Labeled block: each failed lookup breaks out to the throw after it, and only the path where
    // every lookup succeeds returns from inside.
    missingId: {
      id = R.id.activity_dados_logisticos_botao_adicionar_embalagem;
      // findChildViewById searches the children of rootView and their descendants but never
      // matches rootView itself, and it returns null for a root that is not a ViewGroup.
      FloatingActionButton activityDadosLogisticosBotaoAdicionarEmbalagem = ViewBindings.findChildViewById(rootView, id);
      if (activityDadosLogisticosBotaoAdicionarEmbalagem == null) {
        break missingId;
      }

      // Lookups run in field order and stop at the first absent view, so when several ids are
      // missing only the first is reported.
      id = R.id.activity_dados_logisticos_botao_dados_logisticos;
      LinearLayout activityDadosLogisticosBotaoDadosLogisticos = ViewBindings.findChildViewById(rootView, id);
      if (activityDadosLogisticosBotaoDadosLogisticos == null) {
        break missingId;
      }

      id = R.id.activity_dados_logisticos_botao_embalagens;
      LinearLayout activityDadosLogisticosBotaoEmbalagens = ViewBindings.findChildViewById(rootView, id);
      if (activityDadosLogisticosBotaoEmbalagens == null) {
        break missingId;
      }

      id = R.id.activity_dados_logisticos_botao_unid_master;
      LinearLayout activityDadosLogisticosBotaoUnidMaster = ViewBindings.findChildViewById(rootView, id);
      if (activityDadosLogisticosBotaoUnidMaster == null) {
        break missingId;
      }

      id = R.id.activity_dados_logisticos_botao_unid_venda;
      LinearLayout activityDadosLogisticosBotaoUnidVenda = ViewBindings.findChildViewById(rootView, id);
      if (activityDadosLogisticosBotaoUnidVenda == null) {
        break missingId;
      }

      id = R.id.activity_dados_logisticos_camada;
      // An id that exists but sits on a view of another class does not return null. It fails with
      // ClassCastException instead of the missing-view error.
      TextInputEditText activityDadosLogisticosCamada = ViewBindings.findChildViewById(rootView, id);
      if (activityDadosLogisticosCamada == null) {
        break missingId;
      }

      id = R.id.activity_dados_logisticos_card_produto_codigo;
      TextView activityDadosLogisticosCardProdutoCodigo = ViewBindings.findChildViewById(rootView, id);
      if (activityDadosLogisticosCardProdutoCodigo == null) {
        break missingId;
      }

      id = R.id.activity_dados_logisticos_card_produto_codigo_barras;
      TextView activityDadosLogisticosCardProdutoCodigoBarras = ViewBindings.findChildViewById(rootView, id);
      if (activityDadosLogisticosCardProdutoCodigoBarras == null) {
        break missingId;
      }

      id = R.id.activity_dados_logisticos_card_produto_descricao;
      TextView activityDadosLogisticosCardProdutoDescricao = ViewBindings.findChildViewById(rootView, id);
      if (activityDadosLogisticosCardProdutoDescricao == null) {
        break missingId;
      }

      id = R.id.activity_dados_logisticos_codigo_barra_caixa;
      TextInputEditText activityDadosLogisticosCodigoBarraCaixa = ViewBindings.findChildViewById(rootView, id);
      if (activityDadosLogisticosCodigoBarraCaixa == null) {
        break missingId;
      }

      id = R.id.activity_dados_logisticos_codigo_barra_unidade;
      TextInputEditText activityDadosLogisticosCodigoBarraUnidade = ViewBindings.findChildViewById(rootView, id);
      if (activityDadosLogisticosCodigoBarraUnidade == null) {
        break missingId;
      }

      id = R.id.activity_dados_logisticos_lastro;
      TextInputEditText activityDadosLogisticosLastro = ViewBindings.findChildViewById(rootView, id);
      if (activityDadosLogisticosLastro == null) {
        break missingId;
      }

      // The root's own entry is taken by a cast, because findChildViewById would not find the root
      // among its children. A root of another class throws ClassCastException here.
      LinearLayout activityDadosLogisticosLinearLayout = (LinearLayout) rootView;

      id = R.id.activity_dados_logisticos_lista_embalagens;
      // RecyclerView and NestedScrollView come from androidx, so the layout must use those classes
      // or subclasses for the casts to hold.
      RecyclerView activityDadosLogisticosListaEmbalagens = ViewBindings.findChildViewById(rootView, id);
      if (activityDadosLogisticosListaEmbalagens == null) {
        break missingId;
      }

      id = R.id.activity_dados_logisticos_nome_embalagem;
      TextView activityDadosLogisticosNomeEmbalagem = ViewBindings.findChildViewById(rootView, id);
      if (activityDadosLogisticosNomeEmbalagem == null) {
        break missingId;
      }

      id = R.id.activity_dados_logisticos_qt_unit_venda_emb_master;
      TextView activityDadosLogisticosQtUnitVendaEmbMaster = ViewBindings.findChildViewById(rootView, id);
      if (activityDadosLogisticosQtUnitVendaEmbMaster == null) {
        break missingId;
      }

      id = R.id.activity_dados_logisticos_scroll;
      NestedScrollView activityDadosLogisticosScroll = ViewBindings.findChildViewById(rootView, id);
      if (activityDadosLogisticosScroll == null) {
        break missingId;
      }

      id = R.id.activity_dados_logisticos_titulo_dados_logisticos;
      TextView activityDadosLogisticosTituloDadosLogisticos = ViewBindings.findChildViewById(rootView, id);
      if (activityDadosLogisticosTituloDadosLogisticos == null) {
        break missingId;
      }

      id = R.id.activity_dados_logisticos_titulo_embalagens;
      TextView activityDadosLogisticosTituloEmbalagens = ViewBindings.findChildViewById(rootView, id);
      if (activityDadosLogisticosTituloEmbalagens == null) {
        break missingId;
      }

      id = R.id.activity_dados_logisticos_titulo_unidade_master;
      TextView activityDadosLogisticosTituloUnidadeMaster = ViewBindings.findChildViewById(rootView, id);
      if (activityDadosLogisticosTituloUnidadeMaster == null) {
        break missingId;
      }

      id = R.id.activity_dados_logisticos_titulo_unidade_venda;
      TextView activityDadosLogisticosTituloUnidadeVenda = ViewBindings.findChildViewById(rootView, id);
      if (activityDadosLogisticosTituloUnidadeVenda == null) {
        break missingId;
      }

      id = R.id.activity_dados_logisticos_total_embalagens;
      TextView activityDadosLogisticosTotalEmbalagens = ViewBindings.findChildViewById(rootView, id);
      if (activityDadosLogisticosTotalEmbalagens == null) {
        break missingId;
      }

      id = R.id.activity_dados_logisticos_total_paletes;
      // Adding a view to this binding takes a field, a constructor parameter with its assignment,
      // a lookup in this block and an argument in the call below.
      TextInputEditText activityDadosLogisticosTotalPaletes = ViewBindings.findChildViewById(rootView, id);
      if (activityDadosLogisticosTotalPaletes == null) {
        break missingId;
      }

      id = R.id.activity_dados_logisticos_unid_master_altura;
      TextInputEditText activityDadosLogisticosUnidMasterAltura = ViewBindings.findChildViewById(rootView, id);
      if (activityDadosLogisticosUnidMasterAltura == null) {
        break missingId;
      }

      id = R.id.activity_dados_logisticos_unid_master_comprimento;
      TextInputEditText activityDadosLogisticosUnidMasterComprimento = ViewBindings.findChildViewById(rootView, id);
      if (activityDadosLogisticosUnidMasterComprimento == null) {
        break missingId;
      }

      id = R.id.activity_dados_logisticos_unid_master_largura;
      TextInputEditText activityDadosLogisticosUnidMasterLargura = ViewBindings.findChildViewById(rootView, id);
      if (activityDadosLogisticosUnidMasterLargura == null) {
        break missingId;
      }

      id = R.id.activity_dados_logisticos_unid_master_peso_bruto;
      TextInputEditText activityDadosLogisticosUnidMasterPesoBruto = ViewBindings.findChildViewById(rootView, id);
      if (activityDadosLogisticosUnidMasterPesoBruto == null) {
        break missingId;
      }

      id = R.id.activity_dados_logisticos_unid_master_peso_liquido;
      TextInputEditText activityDadosLogisticosUnidMasterPesoLiquido = ViewBindings.findChildViewById(rootView, id);
      if (activityDadosLogisticosUnidMasterPesoLiquido == null) {
        break missingId;
      }

      id = R.id.activity_dados_logisticos_unid_master_volume;
      TextInputEditText activityDadosLogisticosUnidMasterVolume = ViewBindings.findChildViewById(rootView, id);
      if (activityDadosLogisticosUnidMasterVolume == null) {
        break missingId;
      }

      id = R.id.activity_dados_logisticos_unid_venda_altura;
      TextInputEditText activityDadosLogisticosUnidVendaAltura = ViewBindings.findChildViewById(rootView, id);
      if (activityDadosLogisticosUnidVendaAltura == null) {
        break missingId;
      }

      id = R.id.activity_dados_logisticos_unid_venda_comprimento;
      TextInputEditText activityDadosLogisticosUnidVendaComprimento = ViewBindings.findChildViewById(rootView, id);
      if (activityDadosLogisticosUnidVendaComprimento == null) {
        break missingId;
      }

      id = R.id.activity_dados_logisticos_unid_venda_largura;
      TextInputEditText activityDadosLogisticosUnidVendaLargura = ViewBindings.findChildViewById(rootView, id);
      if (activityDadosLogisticosUnidVendaLargura == null) {
        break missingId;
      }

      id = R.id.activity_dados_logisticos_unid_venda_peso_bruto;
      TextInputEditText activityDadosLogisticosUnidVendaPesoBruto = ViewBindings.findChildViewById(rootView, id);
      if (activityDadosLogisticosUnidVendaPesoBruto == null) {
        break missingId;
      }

      id = R.id.activity_dados_logisticos_unid_venda_peso_liquido;
      TextInputEditText activityDadosLogisticosUnidVendaPesoLiquido = ViewBindings.findChildViewById(rootView, id);
      if (activityDadosLogisticosUnidVendaPesoLiquido == null) {
        break missingId;
      }

      id = R.id.activity_dados_logisticos_unid_venda_volume;
      TextInputEditText activityDadosLogisticosUnidVendaVolume = ViewBindings.findChildViewById(rootView, id);
      if (activityDadosLogisticosUnidVendaVolume == null) {
        break missingId;
      }

      id = R.id.activity_dados_logisticos_unidade;
      TextView activityDadosLogisticosUnidade = ViewBindings.findChildViewById(rootView, id);
      if (activityDadosLogisticosUnidade == null) {
        break missingId;
      }

      // Last lookup; past it, every local holds a non-null view.
      id = R.id.activity_dados_logisticos_unidade_master;
      TextView activityDadosLogisticosUnidadeMaster = ViewBindings.findChildViewById(rootView, id);
      if (activityDadosLogisticosUnidadeMaster == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The arguments must follow the constructor's
      // parameter order exactly, because many share a type, such as the seventeen
      // TextInputEditText inputs. A swap would compile and bind the wrong views without any error.
      return new ActivityDadosLogisticosBinding((LinearLayout) rootView,
          activityDadosLogisticosBotaoAdicionarEmbalagem, activityDadosLogisticosBotaoDadosLogisticos,
          activityDadosLogisticosBotaoEmbalagens, activityDadosLogisticosBotaoUnidMaster,
          activityDadosLogisticosBotaoUnidVenda, activityDadosLogisticosCamada,
          activityDadosLogisticosCardProdutoCodigo, activityDadosLogisticosCardProdutoCodigoBarras,
          activityDadosLogisticosCardProdutoDescricao, activityDadosLogisticosCodigoBarraCaixa,
          activityDadosLogisticosCodigoBarraUnidade, activityDadosLogisticosLastro,
          activityDadosLogisticosLinearLayout, activityDadosLogisticosListaEmbalagens,
          activityDadosLogisticosNomeEmbalagem, activityDadosLogisticosQtUnitVendaEmbMaster,
          activityDadosLogisticosScroll, activityDadosLogisticosTituloDadosLogisticos,
          activityDadosLogisticosTituloEmbalagens, activityDadosLogisticosTituloUnidadeMaster,
          activityDadosLogisticosTituloUnidadeVenda, activityDadosLogisticosTotalEmbalagens,
          activityDadosLogisticosTotalPaletes, activityDadosLogisticosUnidMasterAltura,
          activityDadosLogisticosUnidMasterComprimento, activityDadosLogisticosUnidMasterLargura,
          activityDadosLogisticosUnidMasterPesoBruto, activityDadosLogisticosUnidMasterPesoLiquido,
          activityDadosLogisticosUnidMasterVolume, activityDadosLogisticosUnidVendaAltura,
          activityDadosLogisticosUnidVendaComprimento, activityDadosLogisticosUnidVendaLargura,
          activityDadosLogisticosUnidVendaPesoBruto, activityDadosLogisticosUnidVendaPesoLiquido,
          activityDadosLogisticosUnidVendaVolume, activityDadosLogisticosUnidade,
          activityDadosLogisticosUnidadeMaster);
    }
    // getResourceName turns the id into its full package:type/entry name for the message. It can
    // itself throw Resources.NotFoundException for an unknown id.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces at bind time rather than later as a null field, and it points at the
    // layout id that does not match.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
