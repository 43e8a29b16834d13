/*
 * Inflates the separacao_pedido_endereco_stage_activity layout and binds its CoordinatorLayout
 * root to eleven typed children: a CircularProgressButton, six LinearLayouts, a NestedScrollView
 * and four AppCompatSpinner views. Both inflate overloads delegate to bind, which resolves the
 * children one by one in a fixed order and builds the binding only when all eleven are present.
 * Otherwise it throws a NullPointerException naming the first id it could not find. Callers use
 * the public final fields directly and obtain the root through getRoot.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton;

import mellavik.miletix.com.br.modulo38.R;

public final class SeparacaoPedidoEnderecoStageActivityBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CircularProgressButton btnIniciar;

  @NonNull
  public final LinearLayout layoutApto;

  @NonNull
  public final LinearLayout layoutModulo;

  @NonNull
  public final LinearLayout layoutNumero;

  @NonNull
  public final LinearLayout layoutRua;

  @NonNull
  public final LinearLayout layoutScroll;

  @NonNull
  public final LinearLayout layoutSpace;

  /**
   * The field takes the camel-cased form of the resource id
   * separacao_pedido_endereco_stage_ssscroll; renaming that id in the layout changes both this
   * field name and the lookup in bind.
   */
  @NonNull
  public final NestedScrollView separacaoPedidoEnderecoStageSsscroll;

  @NonNull
  public final AppCompatSpinner spnAptos;

  @NonNull
  public final AppCompatSpinner spnModulos;

  @NonNull
  public final AppCompatSpinner spnNumeros;

  @NonNull
  public final AppCompatSpinner spnRuas;

  private SeparacaoPedidoEnderecoStageActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CircularProgressButton btnIniciar, @NonNull LinearLayout layoutApto,
      @NonNull LinearLayout layoutModulo, @NonNull LinearLayout layoutNumero,
      @NonNull LinearLayout layoutRua, @NonNull LinearLayout layoutScroll,
      @NonNull LinearLayout layoutSpace,
      @NonNull NestedScrollView separacaoPedidoEnderecoStageSsscroll,
      @NonNull AppCompatSpinner spnAptos, @NonNull AppCompatSpinner spnModulos,
      @NonNull AppCompatSpinner spnNumeros, @NonNull AppCompatSpinner spnRuas) {
    this.rootView = rootView;
    this.btnIniciar = btnIniciar;
    this.layoutApto = layoutApto;
    this.layoutModulo = layoutModulo;
    this.layoutNumero = layoutNumero;
    this.layoutRua = layoutRua;
    this.layoutScroll = layoutScroll;
    this.layoutSpace = layoutSpace;
    this.separacaoPedidoEnderecoStageSsscroll = separacaoPedidoEnderecoStageSsscroll;
    this.spnAptos = spnAptos;
    this.spnModulos = spnModulos;
    this.spnNumeros = spnNumeros;
    this.spnRuas = spnRuas;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SeparacaoPedidoEnderecoStageActivityBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the root's layout params come only from
    // the layout itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeparacaoPedidoEnderecoStageActivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false so the inflater returns the layout's own root rather than the
    // parent; when requested, attachment happens through addView instead. In that case the parent
    // must not be null.
    View root = inflater.inflate(R.layout.separacao_pedido_endereco_stage_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeparacaoPedidoEnderecoStageActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The lookups run in declaration order: btnIniciar, then the six LinearLayouts, the scroll
    // view, and finally the four spinners. id is overwritten before each lookup so it names
    // whichever one breaks out. If both layoutRua and spnRuas were missing, the error would name
    // layoutRua, since it is checked fifth and spnRuas last.
    missingId: {
      id = R.id.btnIniciar;
      CircularProgressButton btnIniciar = ViewBindings.findChildViewById(rootView, id);
      if (btnIniciar == null) {
        break missingId;
      }

      id = R.id.layoutApto;
      LinearLayout layoutApto = ViewBindings.findChildViewById(rootView, id);
      if (layoutApto == null) {
        break missingId;
      }

      id = R.id.layoutModulo;
      LinearLayout layoutModulo = ViewBindings.findChildViewById(rootView, id);
      if (layoutModulo == null) {
        break missingId;
      }

      id = R.id.layoutNumero;
      LinearLayout layoutNumero = ViewBindings.findChildViewById(rootView, id);
      if (layoutNumero == null) {
        break missingId;
      }

      id = R.id.layoutRua;
      LinearLayout layoutRua = ViewBindings.findChildViewById(rootView, id);
      if (layoutRua == null) {
        break missingId;
      }

      id = R.id.layoutScroll;
      LinearLayout layoutScroll = ViewBindings.findChildViewById(rootView, id);
      if (layoutScroll == null) {
        break missingId;
      }

      id = R.id.layoutSpace;
      LinearLayout layoutSpace = ViewBindings.findChildViewById(rootView, id);
      if (layoutSpace == null) {
        break missingId;
      }

      // Unlike the other ids, this one is snake_case in the layout, which is why the resource
      // constant and the field name differ in form.
      id = R.id.separacao_pedido_endereco_stage_ssscroll;
      NestedScrollView separacaoPedidoEnderecoStageSsscroll =
          ViewBindings.findChildViewById(rootView, id);
      if (separacaoPedidoEnderecoStageSsscroll == null) {
        break missingId;
      }

      id = R.id.spnAptos;
      AppCompatSpinner spnAptos = ViewBindings.findChildViewById(rootView, id);
      if (spnAptos == null) {
        break missingId;
      }

      id = R.id.spnModulos;
      AppCompatSpinner spnModulos = ViewBindings.findChildViewById(rootView, id);
      if (spnModulos == null) {
        break missingId;
      }

      id = R.id.spnNumeros;
      AppCompatSpinner spnNumeros = ViewBindings.findChildViewById(rootView, id);
      if (spnNumeros == null) {
        break missingId;
      }

      id = R.id.spnRuas;
      AppCompatSpinner spnRuas = ViewBindings.findChildViewById(rootView, id);
      if (spnRuas == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout for this cast to pass; a layout whose root type
      // changes makes bind throw ClassCastException here rather than the missing-view exception.
      return new SeparacaoPedidoEnderecoStageActivityBinding((CoordinatorLayout) rootView,
          btnIniciar, layoutApto, layoutModulo, layoutNumero, layoutRua, layoutScroll, layoutSpace,
          separacaoPedidoEnderecoStageSsscroll, spnAptos, spnModulos, spnNumeros, spnRuas);
    }
    // Resolves the stored int id to its full resource name for the message. This only runs after a
    // break, so id is always one of the eleven constants assigned above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
