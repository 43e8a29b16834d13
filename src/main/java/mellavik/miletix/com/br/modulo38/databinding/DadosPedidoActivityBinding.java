/*
 * Gives typed access to the dados_pedido_activity layout: a RelativeLayout root with sixteen
 * children. These are one CircularProgressButton, seven lbl TextViews, seven txt TextViews with
 * the same suffixes (Cliente, FilialRetira, NumeroPedido, ObservacaoPedido, Origem, PesoTotal,
 * QtdItens) and viewLinha. Either inflate overload inflates the layout and passes the root to
 * bind, which looks each child up by ID in a fixed order and builds the instance only when none is
 * missing. A missing child ends binding with a NullPointerException naming its resource.
 */
package mellavik.miletix.com.br.modulo38.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton;

import mellavik.miletix.com.br.modulo38.R;

public final class DadosPedidoActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The lookup in bind casts to CircularProgressButton, so a view with this ID of any other class
   * throws ClassCastException instead of the missing-view exception.
   */
  @NonNull
  public final CircularProgressButton btnIniciar;

  @NonNull
  public final TextView lblCliente;

  @NonNull
  public final TextView lblFilialRetira;

  @NonNull
  public final TextView lblNumeroPedido;

  @NonNull
  public final TextView lblObservacaoPedido;

  @NonNull
  public final TextView lblOrigem;

  @NonNull
  public final TextView lblPesoTotal;

  @NonNull
  public final TextView lblQtdItens;

  @NonNull
  public final TextView txtCliente;

  @NonNull
  public final TextView txtFilialRetira;

  @NonNull
  public final TextView txtNumeroPedido;

  @NonNull
  public final TextView txtObservacaoPedido;

  @NonNull
  public final TextView txtOrigem;

  @NonNull
  public final TextView txtPesoTotal;

  @NonNull
  public final TextView txtQtdItens;

  /**
   * Held as a plain View, so any view class with this ID binds. It is the only child here with no
   * narrower type that could fail a cast.
   */
  @NonNull
  public final View viewLinha;

  /**
   * Private and called only from bind, after all sixteen lookups have returned non-null.
   */
  private DadosPedidoActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull CircularProgressButton btnIniciar, @NonNull TextView lblCliente,
      @NonNull TextView lblFilialRetira, @NonNull TextView lblNumeroPedido,
      @NonNull TextView lblObservacaoPedido, @NonNull TextView lblOrigem,
      @NonNull TextView lblPesoTotal, @NonNull TextView lblQtdItens, @NonNull TextView txtCliente,
      @NonNull TextView txtFilialRetira, @NonNull TextView txtNumeroPedido,
      @NonNull TextView txtObservacaoPedido, @NonNull TextView txtOrigem,
      @NonNull TextView txtPesoTotal, @NonNull TextView txtQtdItens, @NonNull View viewLinha) {
    this.rootView = rootView;
    this.btnIniciar = btnIniciar;
    this.lblCliente = lblCliente;
    this.lblFilialRetira = lblFilialRetira;
    this.lblNumeroPedido = lblNumeroPedido;
    this.lblObservacaoPedido = lblObservacaoPedido;
    this.lblOrigem = lblOrigem;
    this.lblPesoTotal = lblPesoTotal;
    this.lblQtdItens = lblQtdItens;
    this.txtCliente = txtCliente;
    this.txtFilialRetira = txtFilialRetira;
    this.txtNumeroPedido = txtNumeroPedido;
    this.txtObservacaoPedido = txtObservacaoPedido;
    this.txtOrigem = txtOrigem;
    this.txtPesoTotal = txtPesoTotal;
    this.txtQtdItens = txtQtdItens;
    this.viewLinha = viewLinha;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DadosPedidoActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DadosPedidoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the addView step below, so the parent still supplies layout params.
    // attachToParent true with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.dados_pedido_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DadosPedidoActivityBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each search means a break leaves it on the first missing child in this
    // order. With btnIniciar and the seven lbl views found, a missing txtCliente is reported as
    // the ninth lookup even if viewLinha, searched sixteenth, is also missing.
    missingId: {
      id = R.id.btnIniciar;
      CircularProgressButton btnIniciar = ViewBindings.findChildViewById(rootView, id);
      if (btnIniciar == null) {
        break missingId;
      }

      id = R.id.lblCliente;
      TextView lblCliente = ViewBindings.findChildViewById(rootView, id);
      if (lblCliente == null) {
        break missingId;
      }

      id = R.id.lblFilialRetira;
      TextView lblFilialRetira = ViewBindings.findChildViewById(rootView, id);
      if (lblFilialRetira == null) {
        break missingId;
      }

      id = R.id.lblNumeroPedido;
      TextView lblNumeroPedido = ViewBindings.findChildViewById(rootView, id);
      if (lblNumeroPedido == null) {
        break missingId;
      }

      id = R.id.lblObservacaoPedido;
      TextView lblObservacaoPedido = ViewBindings.findChildViewById(rootView, id);
      if (lblObservacaoPedido == null) {
        break missingId;
      }

      id = R.id.lblOrigem;
      TextView lblOrigem = ViewBindings.findChildViewById(rootView, id);
      if (lblOrigem == null) {
        break missingId;
      }

      id = R.id.lblPesoTotal;
      TextView lblPesoTotal = ViewBindings.findChildViewById(rootView, id);
      if (lblPesoTotal == null) {
        break missingId;
      }

      id = R.id.lblQtdItens;
      TextView lblQtdItens = ViewBindings.findChildViewById(rootView, id);
      if (lblQtdItens == null) {
        break missingId;
      }

      id = R.id.txtCliente;
      TextView txtCliente = ViewBindings.findChildViewById(rootView, id);
      if (txtCliente == null) {
        break missingId;
      }

      id = R.id.txtFilialRetira;
      TextView txtFilialRetira = ViewBindings.findChildViewById(rootView, id);
      if (txtFilialRetira == null) {
        break missingId;
      }

      id = R.id.txtNumeroPedido;
      TextView txtNumeroPedido = ViewBindings.findChildViewById(rootView, id);
      if (txtNumeroPedido == null) {
        break missingId;
      }

      id = R.id.txtObservacaoPedido;
      TextView txtObservacaoPedido = ViewBindings.findChildViewById(rootView, id);
      if (txtObservacaoPedido == null) {
        break missingId;
      }

      id = R.id.txtOrigem;
      TextView txtOrigem = ViewBindings.findChildViewById(rootView, id);
      if (txtOrigem == null) {
        break missingId;
      }

      id = R.id.txtPesoTotal;
      TextView txtPesoTotal = ViewBindings.findChildViewById(rootView, id);
      if (txtPesoTotal == null) {
        break missingId;
      }

      id = R.id.txtQtdItens;
      TextView txtQtdItens = ViewBindings.findChildViewById(rootView, id);
      if (txtQtdItens == null) {
        break missingId;
      }

      id = R.id.viewLinha;
      View viewLinha = ViewBindings.findChildViewById(rootView, id);
      if (viewLinha == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; any other class throws ClassCastException here.
      return new DadosPedidoActivityBinding((RelativeLayout) rootView, btnIniciar, lblCliente,
          lblFilialRetira, lblNumeroPedido, lblObservacaoPedido, lblOrigem, lblPesoTotal,
          lblQtdItens, txtCliente, txtFilialRetira, txtNumeroPedido, txtObservacaoPedido, txtOrigem,
          txtPesoTotal, txtQtdItens, viewLinha);
    }
    // Reached only by break; getResourceName converts id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
