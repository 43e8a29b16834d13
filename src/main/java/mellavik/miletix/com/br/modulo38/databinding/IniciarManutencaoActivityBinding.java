/*
 * Binds the iniciar_manutencao_activity layout to two typed views, a CircularProgressButton and an
 * AppCompatEditText, under a LinearLayout root. Both inflate overloads end in bind, which resolves
 * the two ids in a fixed order. It then either builds the binding or throws, naming the first id
 * it could not find.
 */
package mellavik.miletix.com.br.modulo38.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton;

import mellavik.miletix.com.br.modulo38.R;

public final class IniciarManutencaoActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircularProgressButton manutencaoAuditoriaIniciar;

  @NonNull
  public final AppCompatEditText manutencaoAuditoriaNumero;

  private IniciarManutencaoActivityBinding(@NonNull LinearLayout rootView,
      @NonNull CircularProgressButton manutencaoAuditoriaIniciar,
      @NonNull AppCompatEditText manutencaoAuditoriaNumero) {
    this.rootView = rootView;
    this.manutencaoAuditoriaIniciar = manutencaoAuditoriaIniciar;
    this.manutencaoAuditoriaNumero = manutencaoAuditoriaNumero;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IniciarManutencaoActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the returned root has no parent and no layout params
    // from one until the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IniciarManutencaoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.iniciar_manutencao_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order inside the missingId block. If both ids are absent, the break
   * happens at manutencao_auditoria_iniciar and that is the name reported, because id is not
   * reassigned after the break.
   */
  @NonNull
  public static IniciarManutencaoActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.manutencao_auditoria_iniciar;
      CircularProgressButton manutencaoAuditoriaIniciar = ViewBindings.findChildViewById(rootView, id);
      if (manutencaoAuditoriaIniciar == null) {
        break missingId;
      }

      id = R.id.manutencao_auditoria_numero;
      AppCompatEditText manutencaoAuditoriaNumero = ViewBindings.findChildViewById(rootView, id);
      if (manutencaoAuditoriaNumero == null) {
        break missingId;
      }

      return new IniciarManutencaoActivityBinding((LinearLayout) rootView,
          manutencaoAuditoriaIniciar, manutencaoAuditoriaNumero);
    }
    // getResourceName turns the numeric id into its full package:type/entry resource name, so the
    // message shows a readable id instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
