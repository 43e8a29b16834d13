/*
 * Binds the iniciar_atividade_activity layout, rooted at a CoordinatorLayout, to a
 * CircularProgressButton, a LinearLayout, an AppCompatSpinner and an AppCompatEditText. Inflate
 * builds the view tree, optionally adds it to a parent, and hands the root to bind. bind checks
 * the four ids in order and returns the binding only when each one resolves; otherwise it throws,
 * naming the first that did not.
 */
package mellavik.miletix.com.br.modulo38.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton;

import mellavik.miletix.com.br.modulo38.R;

public final class IniciarAtividadeActivityBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CircularProgressButton btnIniciar;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final AppCompatSpinner spnFiliais;

  /**
   * The layout must place an AppCompatEditText or a subclass at txtNumero, otherwise the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatEditText txtNumero;

  private IniciarAtividadeActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CircularProgressButton btnIniciar, @NonNull LinearLayout layoutContent,
      @NonNull AppCompatSpinner spnFiliais, @NonNull AppCompatEditText txtNumero) {
    this.rootView = rootView;
    this.btnIniciar = btnIniciar;
    this.layoutContent = layoutContent;
    this.spnFiliais = spnFiliais;
    this.txtNumero = txtNumero;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IniciarAtividadeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root keeps no parent-derived layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IniciarAtividadeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached; addView below runs only when attachToParent is true, and then needs
    // parent non-null.
    View root = inflater.inflate(R.layout.iniciar_atividade_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IniciarAtividadeActivityBinding bind(@NonNull View rootView) {
    // A view that is not found breaks out with its id for the error below.
    int id;
    // Checks run btnIniciar, layoutContent, spnFiliais, txtNumero. With spnFiliais and txtNumero
    // both absent, id holds R.id.spnFiliais at the break, so the message ends in id/spnFiliais.
    missingId: {
      id = R.id.btnIniciar;
      CircularProgressButton btnIniciar = ViewBindings.findChildViewById(rootView, id);
      if (btnIniciar == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.spnFiliais;
      AppCompatSpinner spnFiliais = ViewBindings.findChildViewById(rootView, id);
      if (spnFiliais == null) {
        break missingId;
      }

      id = R.id.txtNumero;
      AppCompatEditText txtNumero = ViewBindings.findChildViewById(rootView, id);
      if (txtNumero == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout to pass this cast; the binding then holds no state
      // beyond these five references.
      return new IniciarAtividadeActivityBinding((CoordinatorLayout) rootView, btnIniciar,
          layoutContent, spnFiliais, txtNumero);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
