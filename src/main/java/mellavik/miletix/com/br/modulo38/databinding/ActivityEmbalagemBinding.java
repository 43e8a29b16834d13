/*
 * Keeps typed references to the views of the activity_embalagem layout: four TextViews, two
 * Buttons, four TextInputEditText fields, one AppCompatTextView and a LinearLayout named dados,
 * all under a LinearLayout root. Every one of the twelve child views is required. bind returns an
 * instance only when all are found, and otherwise throws naming the first missing id. Both inflate
 * overloads go through bind, so an instance from either path has every field non-null.
 */
package mellavik.miletix.com.br.modulo38.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import mellavik.miletix.com.br.modulo38.R;

public final class ActivityEmbalagemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView activityDadosLogisticosTituloDadosLogisticos;

  @NonNull
  public final Button activityEmbalagemBotaoCancelar;

  @NonNull
  public final Button activityEmbalagemBotaoConfirmar;

  @NonNull
  public final TextInputEditText activityEmbalagemCodigoBarras;

  @NonNull
  public final TextView activityEmbalagemCodigoBarrasProduto;

  @NonNull
  public final TextView activityEmbalagemCodigoProduto;

  @NonNull
  public final TextView activityEmbalagemFilial;

  @NonNull
  public final TextInputEditText activityEmbalagemNome;

  @NonNull
  public final AppCompatTextView activityEmbalagemProduto;

  @NonNull
  public final TextInputEditText activityEmbalagemQuantidade;

  @NonNull
  public final TextInputEditText activityEmbalagemUnidade;

  @NonNull
  public final LinearLayout dados;

  /**
   * Only bind calls this, after confirming that each of the twelve views exists.
   */
  private ActivityEmbalagemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView activityDadosLogisticosTituloDadosLogisticos,
      @NonNull Button activityEmbalagemBotaoCancelar, @NonNull Button activityEmbalagemBotaoConfirmar,
      @NonNull TextInputEditText activityEmbalagemCodigoBarras,
      @NonNull TextView activityEmbalagemCodigoBarrasProduto,
      @NonNull TextView activityEmbalagemCodigoProduto, @NonNull TextView activityEmbalagemFilial,
      @NonNull TextInputEditText activityEmbalagemNome,
      @NonNull AppCompatTextView activityEmbalagemProduto,
      @NonNull TextInputEditText activityEmbalagemQuantidade,
      @NonNull TextInputEditText activityEmbalagemUnidade, @NonNull LinearLayout dados) {
    this.rootView = rootView;
    this.activityDadosLogisticosTituloDadosLogisticos = activityDadosLogisticosTituloDadosLogisticos;
    this.activityEmbalagemBotaoCancelar = activityEmbalagemBotaoCancelar;
    this.activityEmbalagemBotaoConfirmar = activityEmbalagemBotaoConfirmar;
    this.activityEmbalagemCodigoBarras = activityEmbalagemCodigoBarras;
    this.activityEmbalagemCodigoBarrasProduto = activityEmbalagemCodigoBarrasProduto;
    this.activityEmbalagemCodigoProduto = activityEmbalagemCodigoProduto;
    this.activityEmbalagemFilial = activityEmbalagemFilial;
    this.activityEmbalagemNome = activityEmbalagemNome;
    this.activityEmbalagemProduto = activityEmbalagemProduto;
    this.activityEmbalagemQuantidade = activityEmbalagemQuantidade;
    this.activityEmbalagemUnidade = activityEmbalagemUnidade;
    this.dados = dados;
  }

  /**
   * Returns the LinearLayout passed to the constructor; this is the view to add to a window or
   * parent to show the layout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmbalagemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEmbalagemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflating detached, so root is the layout's LinearLayout
    // rather than parent and bind can cast it. parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_embalagem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEmbalagemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes id before its lookup, so a break leaves id naming the view that failed.
    // Lookups go in field order and stop at the first gap.
    missingId: {
      id = R.id.activity_dados_logisticos_titulo_dados_logisticos;
      // findChildViewById returns whatever type the assignment asks for. A view with the right id
      // but an incompatible class therefore fails here with ClassCastException, not with the
      // missing-id message.
      TextView activityDadosLogisticosTituloDadosLogisticos = ViewBindings.findChildViewById(rootView, id);
      if (activityDadosLogisticosTituloDadosLogisticos == null) {
        break missingId;
      }

      id = R.id.activity_embalagem_botao_cancelar;
      Button activityEmbalagemBotaoCancelar = ViewBindings.findChildViewById(rootView, id);
      if (activityEmbalagemBotaoCancelar == null) {
        break missingId;
      }

      id = R.id.activity_embalagem_botao_confirmar;
      Button activityEmbalagemBotaoConfirmar = ViewBindings.findChildViewById(rootView, id);
      if (activityEmbalagemBotaoConfirmar == null) {
        break missingId;
      }

      id = R.id.activity_embalagem_codigo_barras;
      TextInputEditText activityEmbalagemCodigoBarras = ViewBindings.findChildViewById(rootView, id);
      if (activityEmbalagemCodigoBarras == null) {
        break missingId;
      }

      id = R.id.activity_embalagem_codigo_barras_produto;
      TextView activityEmbalagemCodigoBarrasProduto = ViewBindings.findChildViewById(rootView, id);
      if (activityEmbalagemCodigoBarrasProduto == null) {
        break missingId;
      }

      id = R.id.activity_embalagem_codigo_produto;
      TextView activityEmbalagemCodigoProduto = ViewBindings.findChildViewById(rootView, id);
      if (activityEmbalagemCodigoProduto == null) {
        break missingId;
      }

      id = R.id.activity_embalagem_filial;
      TextView activityEmbalagemFilial = ViewBindings.findChildViewById(rootView, id);
      if (activityEmbalagemFilial == null) {
        break missingId;
      }

      id = R.id.activity_embalagem_nome;
      TextInputEditText activityEmbalagemNome = ViewBindings.findChildViewById(rootView, id);
      if (activityEmbalagemNome == null) {
        break missingId;
      }

      id = R.id.activity_embalagem_produto;
      AppCompatTextView activityEmbalagemProduto = ViewBindings.findChildViewById(rootView, id);
      if (activityEmbalagemProduto == null) {
        break missingId;
      }

      id = R.id.activity_embalagem_quantidade;
      TextInputEditText activityEmbalagemQuantidade = ViewBindings.findChildViewById(rootView, id);
      if (activityEmbalagemQuantidade == null) {
        break missingId;
      }

      id = R.id.activity_embalagem_unidade;
      TextInputEditText activityEmbalagemUnidade = ViewBindings.findChildViewById(rootView, id);
      if (activityEmbalagemUnidade == null) {
        break missingId;
      }

      // This is the last required check; passing it means all twelve views were found.
      id = R.id.dados;
      LinearLayout dados = ViewBindings.findChildViewById(rootView, id);
      if (dados == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout, matching the return type of getRoot();
      // any other root type throws ClassCastException.
      return new ActivityEmbalagemBinding((LinearLayout) rootView,
          activityDadosLogisticosTituloDadosLogisticos, activityEmbalagemBotaoCancelar,
          activityEmbalagemBotaoConfirmar, activityEmbalagemCodigoBarras,
          activityEmbalagemCodigoBarrasProduto, activityEmbalagemCodigoProduto,
          activityEmbalagemFilial, activityEmbalagemNome, activityEmbalagemProduto,
          activityEmbalagemQuantidade, activityEmbalagemUnidade, dados);
    }
    // Runs only after a break. For example, if activity_embalagem_nome is missing while the views
    // before it exist, id holds that id and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
