/*
 * Gives typed, non-null access to nine views of the itens_conferir_fragment layout under a
 * CoordinatorLayout root. These are a RecyclerView, a ProgressBar, a FloatingActionButton, two
 * AppCompatEditText fields, an AppCompatButton, a LinearLayout and two AppCompatTextViews. Every
 * instance is created through bind: the inflate overloads build the tree and delegate to it, and
 * bind checks the nine ids one by one before calling the private constructor. Six ids are shared
 * with ItemSeparacaoFragmentBinding and two with ItensConferidosFragmentBinding, because they read
 * the same R.id constants.
 */
package mellavik.miletix.com.br.modulo38.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import mellavik.miletix.com.br.modulo38.R;

/**
 * A view binding for {@link R.layout#itens_conferir_fragment itens_conferir_fragment}. You
 * will want to call {@link #getRoot()} when using the binding to get a reference
 * to the root view of the layout.
 *
 * <p>This avoids boilerplate like {@code findViewById} and improves
 * type-safety when accessing the Views.
 *
 * @see ViewBinding
 */
public final class ItensConferirFragmentBinding implements ViewBinding {
  /**
   * The root view.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatButton btnMultiplicar;

  @NonNull
  public final AppCompatEditText edtBarcode;

  @NonNull
  public final AppCompatEditText edtMultiplicador;

  @NonNull
  public final FloatingActionButton fabBarcode;

  @NonNull
  public final LinearLayout layoutMultiplicador;

  @NonNull
  public final AppCompatTextView lblMultiplicadorValue;

  @NonNull
  public final RecyclerView listItens;

  /**
   * A framework ProgressBar, held for the binding's whole life like the other fields; any change
   * to its visibility goes through ordinary View calls on this reference.
   */
  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final AppCompatTextView txtMensagem;

  /**
   * Parameter order follows the field order. edtBarcode and edtMultiplicador share a type, as do
   * lblMultiplicadorValue and txtMensagem, so swapping either pair in bind's call would still
   * compile.
   */
  private ItensConferirFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatButton btnMultiplicar,
      @NonNull AppCompatEditText edtBarcode,
      @NonNull AppCompatEditText edtMultiplicador,
      @NonNull FloatingActionButton fabBarcode,
      @NonNull LinearLayout layoutMultiplicador,
      @NonNull AppCompatTextView lblMultiplicadorValue,
      @NonNull RecyclerView listItens,
      @NonNull ProgressBar progressbar,
      @NonNull AppCompatTextView txtMensagem) {
    this.rootView = rootView;
    this.btnMultiplicar = btnMultiplicar;
    this.edtBarcode = edtBarcode;
    this.edtMultiplicador = edtMultiplicador;
    this.fabBarcode = fabBarcode;
    this.layoutMultiplicador = layoutMultiplicador;
    this.lblMultiplicadorValue = lblMultiplicadorValue;
    this.listItens = listItens;
    this.progressbar = progressbar;
    this.txtMensagem = txtMensagem;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent and no attaching; the caller is responsible for placing the returned root
   * in a hierarchy.
   */
  @NonNull
  public static ItensConferirFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes attach false to the inflater even when attachToParent is true, so the return value is
   * the layout root rather than parent, which is what bind expects. A true flag requires a
   * non-null parent for the addView call.
   */
  @NonNull
  public static ItensConferirFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.itens_conferir_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order. With progressbar and txtMensagem both missing, for example, the
   * block breaks at progressbar, and the exception names only that id because later lookups never
   * run.
   */
  @NonNull
  public static ItensConferirFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnMultiplicar;
      AppCompatButton btnMultiplicar = ViewBindings.findChildViewById(rootView, id);
      if (btnMultiplicar == null) {
        break missingId;
      }

      id = R.id.edtBarcode;
      AppCompatEditText edtBarcode = ViewBindings.findChildViewById(rootView, id);
      if (edtBarcode == null) {
        break missingId;
      }

      id = R.id.edtMultiplicador;
      AppCompatEditText edtMultiplicador = ViewBindings.findChildViewById(rootView, id);
      if (edtMultiplicador == null) {
        break missingId;
      }

      id = R.id.fabBarcode;
      FloatingActionButton fabBarcode = ViewBindings.findChildViewById(rootView, id);
      if (fabBarcode == null) {
        break missingId;
      }

      id = R.id.layoutMultiplicador;
      LinearLayout layoutMultiplicador = ViewBindings.findChildViewById(rootView, id);
      if (layoutMultiplicador == null) {
        break missingId;
      }

      id = R.id.lblMultiplicadorValue;
      AppCompatTextView lblMultiplicadorValue = ViewBindings.findChildViewById(rootView, id);
      if (lblMultiplicadorValue == null) {
        break missingId;
      }

      id = R.id.listItens;
      RecyclerView listItens = ViewBindings.findChildViewById(rootView, id);
      if (listItens == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.txtMensagem;
      AppCompatTextView txtMensagem = ViewBindings.findChildViewById(rootView, id);
      if (txtMensagem == null) {
        break missingId;
      }

      // The root cast expects a CoordinatorLayout; another root type ends in ClassCastException
      // instead of a missing-view error.
      return new ItensConferirFragmentBinding((CoordinatorLayout) rootView, btnMultiplicar, edtBarcode, edtMultiplicador, fabBarcode, layoutMultiplicador, lblMultiplicadorValue, listItens, progressbar, txtMensagem);
    }
    // Reached only after a break, with id still holding the id whose lookup returned null;
    // getResourceName turns it into the readable name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
