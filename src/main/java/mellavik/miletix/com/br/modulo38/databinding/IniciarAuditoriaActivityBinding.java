/*
 * Wraps the iniciar_auditoria_activity layout. inflate builds the view tree, and bind looks up six
 * required child views by id and passes them to the private constructor. The resulting object
 * exposes those views as final fields, with the root LinearLayout returned by getRoot. Callers
 * either inflate a fresh tree or bind one that already exists, and both paths end in bind, so the
 * same checks apply. Nothing changes after construction. A layout missing any of the six ids fails
 * in bind with an exception instead of producing a partly filled binding.
 */
package mellavik.miletix.com.br.modulo38.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton;

import mellavik.miletix.com.br.modulo38.R;

public final class IniciarAuditoriaActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircularProgressButton botaoIniciarAuditoria;

  @NonNull
  public final TextView carregamentosDisponiveis;

  @NonNull
  public final AppCompatSpinner codigosVeiculoInformado;

  @NonNull
  public final RecyclerView listaCarregamentosVeiculo;

  @NonNull
  public final EditText placaDoVeiculo;

  @NonNull
  public final View viewLinha;

  private IniciarAuditoriaActivityBinding(@NonNull LinearLayout rootView,
      @NonNull CircularProgressButton botaoIniciarAuditoria,
      @NonNull TextView carregamentosDisponiveis,
      @NonNull AppCompatSpinner codigosVeiculoInformado,
      @NonNull RecyclerView listaCarregamentosVeiculo,
      @NonNull EditText placaDoVeiculo,
      @NonNull View viewLinha) {
    this.rootView = rootView;
    this.botaoIniciarAuditoria = botaoIniciarAuditoria;
    this.carregamentosDisponiveis = carregamentosDisponiveis;
    this.codigosVeiculoInformado = codigosVeiculoInformado;
    this.listaCarregamentosVeiculo = listaCarregamentosVeiculo;
    this.placaDoVeiculo = placaDoVeiculo;
    this.viewLinha = viewLinha;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IniciarAuditoriaActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach set to false so the parent's layout params still apply to the root, then
   * adds the root itself when asked. A true attachToParent therefore needs a non-null parent for
   * the addView call.
   */
  @NonNull
  public static IniciarAuditoriaActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.iniciar_auditoria_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IniciarAuditoriaActivityBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, it still holds the id of the
    // lookup that returned null, which the error message then names.
    int id;
    missingId: {
      id = R.id.botao_iniciar_auditoria;
      CircularProgressButton botaoIniciarAuditoria = ViewBindings.findChildViewById(rootView, id);
      if (botaoIniciarAuditoria == null) {
        break missingId;
      }

      // The lookups run in field order and the first null ends the block. For example, if both
      // carregamentos_disponiveis and view_linha are absent, only carregamentos_disponiveis is
      // reported, because the lookup for view_linha never runs.
      id = R.id.carregamentos_disponiveis;
      TextView carregamentosDisponiveis = ViewBindings.findChildViewById(rootView, id);
      if (carregamentosDisponiveis == null) {
        break missingId;
      }

      id = R.id.codigos_veiculo_informado;
      AppCompatSpinner codigosVeiculoInformado = ViewBindings.findChildViewById(rootView, id);
      if (codigosVeiculoInformado == null) {
        break missingId;
      }

      id = R.id.lista_carregamentos_veiculo;
      RecyclerView listaCarregamentosVeiculo = ViewBindings.findChildViewById(rootView, id);
      if (listaCarregamentosVeiculo == null) {
        break missingId;
      }

      id = R.id.placa_do_veiculo;
      EditText placaDoVeiculo = ViewBindings.findChildViewById(rootView, id);
      if (placaDoVeiculo == null) {
        break missingId;
      }

      id = R.id.view_linha;
      View viewLinha = ViewBindings.findChildViewById(rootView, id);
      if (viewLinha == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here rather than the missing-view error.
      return new IniciarAuditoriaActivityBinding((LinearLayout) rootView, botaoIniciarAuditoria,
          carregamentosDisponiveis, codigosVeiculoInformado, listaCarregamentosVeiculo, placaDoVeiculo,
          viewLinha);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
