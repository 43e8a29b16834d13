/*
 * Gives typed access to the dados_carga_activity layout: a RelativeLayout root with one
 * CircularProgressButton and twelve TextViews. The TextViews pair up by suffix as lbl and txt
 * views for Destino, NumeroCarga, PesoTotal, Placa, QtdItens and Veiculo. Either inflate overload
 * inflates the layout and passes the root to bind, which checks the thirteen IDs one by one and
 * calls the private constructor only once every lookup has succeeded. Callers then read the public
 * final fields directly.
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

public final class DadosCargaActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * findChildViewById is generic, so the assignment in bind casts to this type. A view with this
   * ID of another class throws ClassCastException there rather than reaching the null check.
   */
  @NonNull
  public final CircularProgressButton btnIniciar;

  @NonNull
  public final TextView lblDestino;

  @NonNull
  public final TextView lblNumeroCarga;

  @NonNull
  public final TextView lblPesoTotal;

  @NonNull
  public final TextView lblPlaca;

  @NonNull
  public final TextView lblQtdItens;

  @NonNull
  public final TextView lblVeiculo;

  @NonNull
  public final TextView txtDestino;

  @NonNull
  public final TextView txtNumeroCarga;

  @NonNull
  public final TextView txtPesoTotal;

  @NonNull
  public final TextView txtPlaca;

  @NonNull
  public final TextView txtQtdItens;

  @NonNull
  public final TextView txtVeiculo;

  /**
   * Only bind calls this, passing thirteen references it has checked for null.
   */
  private DadosCargaActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull CircularProgressButton btnIniciar, @NonNull TextView lblDestino,
      @NonNull TextView lblNumeroCarga, @NonNull TextView lblPesoTotal, @NonNull TextView lblPlaca,
      @NonNull TextView lblQtdItens, @NonNull TextView lblVeiculo, @NonNull TextView txtDestino,
      @NonNull TextView txtNumeroCarga, @NonNull TextView txtPesoTotal, @NonNull TextView txtPlaca,
      @NonNull TextView txtQtdItens, @NonNull TextView txtVeiculo) {
    this.rootView = rootView;
    this.btnIniciar = btnIniciar;
    this.lblDestino = lblDestino;
    this.lblNumeroCarga = lblNumeroCarga;
    this.lblPesoTotal = lblPesoTotal;
    this.lblPlaca = lblPlaca;
    this.lblQtdItens = lblQtdItens;
    this.lblVeiculo = lblVeiculo;
    this.txtDestino = txtDestino;
    this.txtNumeroCarga = txtNumeroCarga;
    this.txtPesoTotal = txtPesoTotal;
    this.txtPlaca = txtPlaca;
    this.txtQtdItens = txtQtdItens;
    this.txtVeiculo = txtVeiculo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DadosCargaActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root stays detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DadosCargaActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView separately means a true attachToParent
    // with a null parent fails with NullPointerException at addView.
    View root = inflater.inflate(R.layout.dados_carga_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DadosCargaActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each id assignment comes before its search, so a break leaves id on the first view not found
    // in this order. The six lbl views are searched before any txt view: with lblPlaca and
    // txtVeiculo both missing, the message names lblPlaca and txtVeiculo is never searched.
    missingId: {
      id = R.id.btnIniciar;
      CircularProgressButton btnIniciar = ViewBindings.findChildViewById(rootView, id);
      if (btnIniciar == null) {
        break missingId;
      }

      id = R.id.lblDestino;
      TextView lblDestino = ViewBindings.findChildViewById(rootView, id);
      if (lblDestino == null) {
        break missingId;
      }

      id = R.id.lblNumeroCarga;
      TextView lblNumeroCarga = ViewBindings.findChildViewById(rootView, id);
      if (lblNumeroCarga == null) {
        break missingId;
      }

      id = R.id.lblPesoTotal;
      TextView lblPesoTotal = ViewBindings.findChildViewById(rootView, id);
      if (lblPesoTotal == null) {
        break missingId;
      }

      id = R.id.lblPlaca;
      TextView lblPlaca = ViewBindings.findChildViewById(rootView, id);
      if (lblPlaca == null) {
        break missingId;
      }

      id = R.id.lblQtdItens;
      TextView lblQtdItens = ViewBindings.findChildViewById(rootView, id);
      if (lblQtdItens == null) {
        break missingId;
      }

      id = R.id.lblVeiculo;
      TextView lblVeiculo = ViewBindings.findChildViewById(rootView, id);
      if (lblVeiculo == null) {
        break missingId;
      }

      id = R.id.txtDestino;
      TextView txtDestino = ViewBindings.findChildViewById(rootView, id);
      if (txtDestino == null) {
        break missingId;
      }

      id = R.id.txtNumeroCarga;
      TextView txtNumeroCarga = ViewBindings.findChildViewById(rootView, id);
      if (txtNumeroCarga == null) {
        break missingId;
      }

      id = R.id.txtPesoTotal;
      TextView txtPesoTotal = ViewBindings.findChildViewById(rootView, id);
      if (txtPesoTotal == null) {
        break missingId;
      }

      id = R.id.txtPlaca;
      TextView txtPlaca = ViewBindings.findChildViewById(rootView, id);
      if (txtPlaca == null) {
        break missingId;
      }

      id = R.id.txtQtdItens;
      TextView txtQtdItens = ViewBindings.findChildViewById(rootView, id);
      if (txtQtdItens == null) {
        break missingId;
      }

      id = R.id.txtVeiculo;
      TextView txtVeiculo = ViewBindings.findChildViewById(rootView, id);
      if (txtVeiculo == null) {
        break missingId;
      }

      // Requires the root given to bind to be a RelativeLayout; otherwise this throws
      // ClassCastException.
      return new DadosCargaActivityBinding((RelativeLayout) rootView, btnIniciar, lblDestino,
          lblNumeroCarga, lblPesoTotal, lblPlaca, lblQtdItens, lblVeiculo, txtDestino,
          txtNumeroCarga, txtPesoTotal, txtPlaca, txtQtdItens, txtVeiculo);
    }
    // Only reached by break; the resource name of id makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
