/*
 * Binds the fragment_exibir_itens_auditados layout to typed view references: an inflate overload
 * builds the view tree and passes its root to bind, which finds the single RecyclerView by id and
 * wraps it together with the CoordinatorLayout root.
 */
package mellavik.miletix.com.br.modulo38.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mellavik.miletix.com.br.modulo38.R;

public final class FragmentExibirItensAuditadosBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView auditoriaItensAuditados;

  private FragmentExibirItensAuditadosBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView auditoriaItensAuditados) {
    this.rootView = rootView;
    this.auditoriaItensAuditados = auditoriaItensAuditados;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExibirItensAuditadosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExibirItensAuditadosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets a given parent supply layout params only; adding is
    // done below, so a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_exibir_itens_auditados, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExibirItensAuditadosBinding bind(@NonNull View rootView) {
    // A view that is not found breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.auditoria_itens_auditados;
      RecyclerView auditoriaItensAuditados = ViewBindings.findChildViewById(rootView, id);
      if (auditoriaItensAuditados == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout, or this cast throws ClassCastException.
      return new FragmentExibirItensAuditadosBinding((CoordinatorLayout) rootView,
          auditoriaItensAuditados);
    }
    // getResourceName yields package:type/name text, so the message names the absent view, for
    // example ending in id/auditoria_itens_auditados.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
