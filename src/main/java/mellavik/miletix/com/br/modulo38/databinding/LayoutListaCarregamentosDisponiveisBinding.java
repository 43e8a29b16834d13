/*
 * Binds the layout_lista_carregamentos_disponiveis layout, a LinearLayout root containing a
 * CardView, a CheckBox and two text views, to typed fields. Both inflate methods lead into bind,
 * which finds the four children in a fixed order and constructs the instance only when all are
 * present. Resource IDs written with underscores appear as camelCase fields, so
 * checkbox_item_carregamento becomes checkboxItemCarregamento.
 */
package mellavik.miletix.com.br.modulo38.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mellavik.miletix.com.br.modulo38.R;

public final class LayoutListaCarregamentosDisponiveisBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView bgCard;

  @NonNull
  public final CheckBox checkboxItemCarregamento;

  @NonNull
  public final AppCompatTextView txtCodigoCarregamento;

  @NonNull
  public final AppCompatTextView txtDataSaida;

  private LayoutListaCarregamentosDisponiveisBinding(@NonNull LinearLayout rootView,
      @NonNull CardView bgCard, @NonNull CheckBox checkboxItemCarregamento,
      @NonNull AppCompatTextView txtCodigoCarregamento, @NonNull AppCompatTextView txtDataSaida) {
    this.rootView = rootView;
    this.bgCard = bgCard;
    this.checkboxItemCarregamento = checkboxItemCarregamento;
    this.txtCodigoCarregamento = txtCodigoCarregamento;
    this.txtDataSaida = txtDataSaida;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutListaCarregamentosDisponiveisBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutListaCarregamentosDisponiveisBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached even when a parent is given. Attaching afterwards keeps the
    // root, not the parent, as the view handed to bind.
    View root = inflater.inflate(R.layout.layout_lista_carregamentos_disponiveis, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutListaCarregamentosDisponiveisBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order bgCard, checkbox_item_carregamento, txt_codigo_carregamento,
    // txt_data_saida. The first null stops the chain, with id left on that view.
    missingId: {
      id = R.id.bgCard;
      CardView bgCard = ViewBindings.findChildViewById(rootView, id);
      if (bgCard == null) {
        break missingId;
      }

      id = R.id.checkbox_item_carregamento;
      CheckBox checkboxItemCarregamento = ViewBindings.findChildViewById(rootView, id);
      if (checkboxItemCarregamento == null) {
        break missingId;
      }

      id = R.id.txt_codigo_carregamento;
      AppCompatTextView txtCodigoCarregamento = ViewBindings.findChildViewById(rootView, id);
      if (txtCodigoCarregamento == null) {
        break missingId;
      }

      id = R.id.txt_data_saida;
      AppCompatTextView txtDataSaida = ViewBindings.findChildViewById(rootView, id);
      if (txtDataSaida == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new LayoutListaCarregamentosDisponiveisBinding((LinearLayout) rootView, bgCard,
          checkboxItemCarregamento, txtCodigoCarregamento, txtDataSaida);
    }
    // The message uses the resource name, so a missing checkbox is reported as
    // mellavik.miletix.com.br.modulo38:id/checkbox_item_carregamento, in the underscore form
    // rather than as the field name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
