/*
 * Keeps typed references to the views of the activity_dados_recebimento layout: a
 * CircularProgressButton plus pairs of lbl and txt text views under a RelativeLayout root. inflate
 * builds the tree and hands its root to bind, which looks up each child by id in field order.
 * Fifteen lookups must succeed, or bind throws a NullPointerException naming the first missing id.
 * The two views lblPlaca and txtPlaca are accepted when absent and are stored as null.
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

public final class ActivityDadosRecebimentoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircularProgressButton btnIniciar;

  @NonNull
  public final TextView lblNumeroRecebimento;

  @NonNull
  public final TextView lblOperacao;

  @NonNull
  public final TextView lblPesoTotal;

  /**
   * May be null, since bind does not require this view; callers must check it before touching it.
   */
  @Nullable
  public final TextView lblPlaca;

  @NonNull
  public final TextView lblQtdItens;

  @NonNull
  public final TextView lblTipoRecebimento;

  @NonNull
  public final TextView lblTransportadora;

  @NonNull
  public final TextView lblVolumeTotal;

  @NonNull
  public final TextView txtNumeroRecebimento;

  @NonNull
  public final TextView txtOperacao;

  @NonNull
  public final TextView txtPesoTotal;

  /**
   * Nullable for the same reason as lblPlaca. The two are looked up independently, so one can be
   * present while the other is null.
   */
  @Nullable
  public final TextView txtPlaca;

  @NonNull
  public final TextView txtQtdeItens;

  @NonNull
  public final TextView txtTipoRecebimento;

  @NonNull
  public final TextView txtTransportadora;

  @NonNull
  public final TextView txtVolumeTotal;

  /**
   * Receives views that bind has already checked; only lblPlaca and txtPlaca may arrive as null.
   */
  private ActivityDadosRecebimentoBinding(@NonNull RelativeLayout rootView,
      @NonNull CircularProgressButton btnIniciar, @NonNull TextView lblNumeroRecebimento,
      @NonNull TextView lblOperacao, @NonNull TextView lblPesoTotal, @Nullable TextView lblPlaca,
      @NonNull TextView lblQtdItens, @NonNull TextView lblTipoRecebimento,
      @NonNull TextView lblTransportadora, @NonNull TextView lblVolumeTotal,
      @NonNull TextView txtNumeroRecebimento, @NonNull TextView txtOperacao,
      @NonNull TextView txtPesoTotal, @Nullable TextView txtPlaca, @NonNull TextView txtQtdeItens,
      @NonNull TextView txtTipoRecebimento, @NonNull TextView txtTransportadora,
      @NonNull TextView txtVolumeTotal) {
    this.rootView = rootView;
    this.btnIniciar = btnIniciar;
    this.lblNumeroRecebimento = lblNumeroRecebimento;
    this.lblOperacao = lblOperacao;
    this.lblPesoTotal = lblPesoTotal;
    this.lblPlaca = lblPlaca;
    this.lblQtdItens = lblQtdItens;
    this.lblTipoRecebimento = lblTipoRecebimento;
    this.lblTransportadora = lblTransportadora;
    this.lblVolumeTotal = lblVolumeTotal;
    this.txtNumeroRecebimento = txtNumeroRecebimento;
    this.txtOperacao = txtOperacao;
    this.txtPesoTotal = txtPesoTotal;
    this.txtPlaca = txtPlaca;
    this.txtQtdeItens = txtQtdeItens;
    this.txtTipoRecebimento = txtTipoRecebimento;
    this.txtTransportadora = txtTransportadora;
    this.txtVolumeTotal = txtVolumeTotal;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDadosRecebimentoBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDadosRecebimentoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false in every case, since attaching there would make inflate
    // return parent rather than the layout root that bind expects. When attachToParent is true,
    // parent must not be null, because addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_dados_recebimento, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDadosRecebimentoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The label lets each failed check jump straight past the constructor call to the throw below,
    // with id still holding the id of the view that was not found. Checks run in field order, so
    // if both txtOperacao and txtVolumeTotal are absent, the message names txtOperacao.
    missingId: {
      id = R.id.btnIniciar;
      CircularProgressButton btnIniciar = ViewBindings.findChildViewById(rootView, id);
      if (btnIniciar == null) {
        break missingId;
      }

      id = R.id.lblNumeroRecebimento;
      TextView lblNumeroRecebimento = ViewBindings.findChildViewById(rootView, id);
      if (lblNumeroRecebimento == null) {
        break missingId;
      }

      id = R.id.lblOperacao;
      TextView lblOperacao = ViewBindings.findChildViewById(rootView, id);
      if (lblOperacao == null) {
        break missingId;
      }

      id = R.id.lblPesoTotal;
      TextView lblPesoTotal = ViewBindings.findChildViewById(rootView, id);
      if (lblPesoTotal == null) {
        break missingId;
      }

      // Optional view: not present in every layout variant
      id = R.id.lblPlaca;
      // No null check follows, so a missing view continues into the constructor as null instead of
      // breaking out.
      TextView lblPlaca = ViewBindings.findChildViewById(rootView, id);

      id = R.id.lblQtdItens;
      TextView lblQtdItens = ViewBindings.findChildViewById(rootView, id);
      if (lblQtdItens == null) {
        break missingId;
      }

      id = R.id.lblTipoRecebimento;
      TextView lblTipoRecebimento = ViewBindings.findChildViewById(rootView, id);
      if (lblTipoRecebimento == null) {
        break missingId;
      }

      id = R.id.lblTransportadora;
      TextView lblTransportadora = ViewBindings.findChildViewById(rootView, id);
      if (lblTransportadora == null) {
        break missingId;
      }

      id = R.id.lblVolumeTotal;
      TextView lblVolumeTotal = ViewBindings.findChildViewById(rootView, id);
      if (lblVolumeTotal == null) {
        break missingId;
      }

      id = R.id.txtNumeroRecebimento;
      TextView txtNumeroRecebimento = ViewBindings.findChildViewById(rootView, id);
      if (txtNumeroRecebimento == null) {
        break missingId;
      }

      id = R.id.txtOperacao;
      TextView txtOperacao = ViewBindings.findChildViewById(rootView, id);
      if (txtOperacao == null) {
        break missingId;
      }

      id = R.id.txtPesoTotal;
      TextView txtPesoTotal = ViewBindings.findChildViewById(rootView, id);
      if (txtPesoTotal == null) {
        break missingId;
      }

      // Optional view: not present in every layout variant
      id = R.id.txtPlaca;
      // Kept even when null, like lblPlaca. id is reassigned at the next lookup, so this id never
      // reaches the error message.
      TextView txtPlaca = ViewBindings.findChildViewById(rootView, id);

      id = R.id.txtQtdeItens;
      TextView txtQtdeItens = ViewBindings.findChildViewById(rootView, id);
      if (txtQtdeItens == null) {
        break missingId;
      }

      id = R.id.txtTipoRecebimento;
      TextView txtTipoRecebimento = ViewBindings.findChildViewById(rootView, id);
      if (txtTipoRecebimento == null) {
        break missingId;
      }

      id = R.id.txtTransportadora;
      TextView txtTransportadora = ViewBindings.findChildViewById(rootView, id);
      if (txtTransportadora == null) {
        break missingId;
      }

      id = R.id.txtVolumeTotal;
      TextView txtVolumeTotal = ViewBindings.findChildViewById(rootView, id);
      if (txtVolumeTotal == null) {
        break missingId;
      }

      // Reached only when all fifteen required views were found. The cast throws
      // ClassCastException if the root is not a RelativeLayout.
      return new ActivityDadosRecebimentoBinding((RelativeLayout) rootView, btnIniciar,
          lblNumeroRecebimento, lblOperacao, lblPesoTotal, lblPlaca, lblQtdItens,
          lblTipoRecebimento, lblTransportadora, lblVolumeTotal, txtNumeroRecebimento, txtOperacao,
          txtPesoTotal, txtPlaca, txtQtdeItens, txtTipoRecebimento, txtTransportadora,
          txtVolumeTotal);
    }
    // getResourceName turns the integer id into its full resource name, so the exception message
    // can be read.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
