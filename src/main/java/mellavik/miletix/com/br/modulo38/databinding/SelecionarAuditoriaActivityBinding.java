/*
 * Binds the selecionar_auditoria_activity layout, a LinearLayout root holding two CardView
 * children looked up by the snake_case ids card_manutencao and card_nova_auditoria. Both inflate
 * overloads end in bind. bind returns a holder only when both cards are present; otherwise it
 * throws, naming the missing id.
 */
package mellavik.miletix.com.br.modulo38.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mellavik.miletix.com.br.modulo38.R;

public final class SelecionarAuditoriaActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardManutencao;

  @NonNull
  public final CardView cardNovaAuditoria;

  private SelecionarAuditoriaActivityBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cardManutencao, @NonNull CardView cardNovaAuditoria) {
    this.rootView = rootView;
    this.cardManutencao = cardManutencao;
    this.cardNovaAuditoria = cardNovaAuditoria;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelecionarAuditoriaActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is returned unattached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelecionarAuditoriaActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.selecionar_auditoria_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelecionarAuditoriaActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception names the missing view.
    int id;
    missingId: {
      // The layout ids are snake_case while the fields are camelCase; renaming an id in the layout
      // means changing these R.id references to match.
      id = R.id.card_manutencao;
      CardView cardManutencao = ViewBindings.findChildViewById(rootView, id);
      if (cardManutencao == null) {
        break missingId;
      }

      id = R.id.card_nova_auditoria;
      CardView cardNovaAuditoria = ViewBindings.findChildViewById(rootView, id);
      if (cardNovaAuditoria == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, unlike the RelativeLayout and CoordinatorLayout roots of
      // the neighbouring bindings; any other root type fails here with ClassCastException.
      return new SelecionarAuditoriaActivityBinding((LinearLayout) rootView, cardManutencao,
          cardNovaAuditoria);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
