/*
 * Binds the impressao_etiqueta_dialog layout, rooted at a RelativeLayout, to four controls: a
 * CircularProgressButton from the loading-button library, a Button, an EditText and an
 * AppCompatSpinner. Inflate builds the tree and hands its root to bind. bind looks up each id in
 * turn and returns the binding only if all four are found; otherwise it throws with the first
 * missing id's name.
 */
package mellavik.miletix.com.br.modulo38.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton;

import mellavik.miletix.com.br.modulo38.R;

public final class ImpressaoEtiquetaDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Uses the same R.id.btnConfirmar as FragmentInventariarItemBinding; lookups are scoped to the
   * given root, so the two layouts do not clash.
   */
  @NonNull
  public final CircularProgressButton btnConfirmar;

  @NonNull
  public final Button btnFechar;

  @NonNull
  public final EditText edtQtd;

  @NonNull
  public final AppCompatSpinner spnImpressoras;

  private ImpressaoEtiquetaDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull CircularProgressButton btnConfirmar, @NonNull Button btnFechar,
      @NonNull EditText edtQtd, @NonNull AppCompatSpinner spnImpressoras) {
    this.rootView = rootView;
    this.btnConfirmar = btnConfirmar;
    this.btnFechar = btnFechar;
    this.edtQtd = edtQtd;
    this.spnImpressoras = spnImpressoras;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImpressaoEtiquetaDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImpressaoEtiquetaDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached; a non-null parent only shapes layout params, and the addView below
    // needs parent non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.impressao_etiqueta_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImpressaoEtiquetaDialogBinding bind(@NonNull View rootView) {
    // A view that is not found breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.btnConfirmar;
      CircularProgressButton btnConfirmar = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmar == null) {
        break missingId;
      }

      id = R.id.btnFechar;
      Button btnFechar = ViewBindings.findChildViewById(rootView, id);
      if (btnFechar == null) {
        break missingId;
      }

      id = R.id.edtQtd;
      // Typed as a plain EditText, so any EditText subclass in the layout at this id passes the
      // cast.
      EditText edtQtd = ViewBindings.findChildViewById(rootView, id);
      if (edtQtd == null) {
        break missingId;
      }

      id = R.id.spnImpressoras;
      AppCompatSpinner spnImpressoras = ViewBindings.findChildViewById(rootView, id);
      if (spnImpressoras == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new ImpressaoEtiquetaDialogBinding((RelativeLayout) rootView, btnConfirmar, btnFechar,
          edtQtd, spnImpressoras);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
