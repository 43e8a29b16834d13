/*
 * Inflates the separacao_carga_rua_activity layout and holds typed references to its
 * CoordinatorLayout root, a CircularProgressButton, a LinearLayout and two AppCompatSpinner views.
 * Both inflate overloads end in bind, which looks up each child by id and either returns a binding
 * with every field set or throws. Callers then reach the views through the public final fields and
 * the root through getRoot.
 */
package mellavik.miletix.com.br.modulo38.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton;

import mellavik.miletix.com.br.modulo38.R;

public final class SeparacaoCargaRuaActivityBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CircularProgressButton btnIniciar;

  @NonNull
  public final LinearLayout layoutModulo;

  @NonNull
  public final AppCompatSpinner spnModulos;

  @NonNull
  public final AppCompatSpinner spnRuas;

  /**
   * The constructor is private and is called only from bind after every lookup has succeeded, so
   * no field of a built instance is null.
   */
  private SeparacaoCargaRuaActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CircularProgressButton btnIniciar, @NonNull LinearLayout layoutModulo,
      @NonNull AppCompatSpinner spnModulos, @NonNull AppCompatSpinner spnRuas) {
    this.rootView = rootView;
    this.btnIniciar = btnIniciar;
    this.layoutModulo = layoutModulo;
    this.spnModulos = spnModulos;
    this.spnRuas = spnRuas;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SeparacaoCargaRuaActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeparacaoCargaRuaActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater only so it can build layout params for the root;
    // attachment is left to the explicit addView below. The parent must be non-null whenever
    // attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.separacao_carga_rua_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeparacaoCargaRuaActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step assigns id before its lookup, so a break leaves id naming the view that failed.
    // For example, if btnIniciar is found and layoutModulo is absent, id ends as R.id.layoutModulo
    // and the spinner lookups are skipped.
    missingId: {
      id = R.id.btnIniciar;
      CircularProgressButton btnIniciar = ViewBindings.findChildViewById(rootView, id);
      if (btnIniciar == null) {
        break missingId;
      }

      id = R.id.layoutModulo;
      LinearLayout layoutModulo = ViewBindings.findChildViewById(rootView, id);
      if (layoutModulo == null) {
        break missingId;
      }

      id = R.id.spnModulos;
      AppCompatSpinner spnModulos = ViewBindings.findChildViewById(rootView, id);
      if (spnModulos == null) {
        break missingId;
      }

      id = R.id.spnRuas;
      AppCompatSpinner spnRuas = ViewBindings.findChildViewById(rootView, id);
      if (spnRuas == null) {
        break missingId;
      }

      // The cast requires the root of the passed view to be a CoordinatorLayout; any other root
      // type fails here with ClassCastException, even after all four lookups succeed.
      return new SeparacaoCargaRuaActivityBinding((CoordinatorLayout) rootView, btnIniciar,
          layoutModulo, spnModulos, spnRuas);
    }
    // getResourceName turns the int id into its full package:id/entry name so the exception
    // message names the missing view. Only the first missing view in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
