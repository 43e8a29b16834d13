/*
 * Holds typed references for the fragment_auditoria_conferencia layout: a LinearLayout root and
 * nine views beneath it. These are two AppCompatEditText inputs, a button, three text views, a
 * Material FloatingActionButton, a nested LinearLayout and a RecyclerView. The single-argument
 * inflate forwards to the three-argument one, which inflates the layout and passes the root to
 * bind. bind resolves the nine ids one by one and builds the instance only when all are found. A
 * missing id ends in a NullPointerException naming it, so code holding a binding can use every
 * field without null checks.
 */
package mellavik.miletix.com.br.modulo38.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import mellavik.miletix.com.br.modulo38.R;

/**
 * A view binding for {@link R.layout#fragment_auditoria_conferencia fragment_auditoria_conferencia}. You
 * will want to call {@link #getRoot()} when using the binding to get a reference
 * to the root view of the layout.
 *
 * <p>This avoids boilerplate like {@code findViewById} and improves
 * type-safety when accessing the Views.
 *
 * @see ViewBinding
 */
public final class FragmentAuditoriaConferenciaBinding implements ViewBinding {
  /**
   * The root view.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Field names are the camel-case form of the underscore ids that bind looks up; for example,
   * auditoria_conferencia_barcode becomes auditoriaConferenciaBarcode.
   */
  @NonNull
  public final AppCompatEditText auditoriaConferenciaBarcode;

  @NonNull
  public final AppCompatButton auditoriaConferenciaMultiplicadorBotao;

  @NonNull
  public final AppCompatEditText auditoriaConferenciaMultiplicadorEdittext;

  @NonNull
  public final AppCompatTextView auditoriaConferenciaMultiplicadorTextview;

  /**
   * Declared as a plain TextView, unlike the AppCompatTextView fields, so only TextView methods
   * are reachable through it without a cast.
   */
  @NonNull
  public final TextView auditoriaConferenciaPlacaTextview;

  /**
   * Typed as the Material FloatingActionButton, so the view with the fabBarcode id must be that
   * class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final FloatingActionButton fabBarcode;

  @NonNull
  public final LinearLayout layoutMultiplicador;

  @NonNull
  public final RecyclerView listItens;

  @NonNull
  public final AppCompatTextView txtMensagem;

  /**
   * Private, so instances come only from bind, which has already checked each argument against
   * null.
   */
  private FragmentAuditoriaConferenciaBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatEditText auditoriaConferenciaBarcode,
      @NonNull AppCompatButton auditoriaConferenciaMultiplicadorBotao,
      @NonNull AppCompatEditText auditoriaConferenciaMultiplicadorEdittext,
      @NonNull AppCompatTextView auditoriaConferenciaMultiplicadorTextview,
      @NonNull TextView auditoriaConferenciaPlacaTextview,
      @NonNull FloatingActionButton fabBarcode,
      @NonNull LinearLayout layoutMultiplicador,
      @NonNull RecyclerView listItens,
      @NonNull AppCompatTextView txtMensagem) {
    this.rootView = rootView;
    this.auditoriaConferenciaBarcode = auditoriaConferenciaBarcode;
    this.auditoriaConferenciaMultiplicadorBotao = auditoriaConferenciaMultiplicadorBotao;
    this.auditoriaConferenciaMultiplicadorEdittext = auditoriaConferenciaMultiplicadorEdittext;
    this.auditoriaConferenciaMultiplicadorTextview = auditoriaConferenciaMultiplicadorTextview;
    this.auditoriaConferenciaPlacaTextview = auditoriaConferenciaPlacaTextview;
    this.fabBarcode = fabBarcode;
    this.layoutMultiplicador = layoutMultiplicador;
    this.listItens = listItens;
    this.txtMensagem = txtMensagem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Forwards with a null parent and no attaching, so the inflated root receives no layout
   * parameters from a container.
   */
  @NonNull
  public static FragmentAuditoriaConferenciaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuditoriaConferenciaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root, which bind expects;
    // attaching, when requested, is done afterwards by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_auditoria_conferencia, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuditoriaConferenciaBinding bind(@NonNull View rootView) {
    // Leaving the block means the view with this id is missing.
    int id;
    // Lookups run in field order and stop at the first null, so when several views are missing,
    // only the earliest one in this sequence is reported.
    missingId: {
      id = R.id.auditoria_conferencia_barcode;
      // findChildViewById returns a type inferred from the variable, so a view of the wrong class
      // fails with ClassCastException at this assignment rather than later, when it is used.
      AppCompatEditText auditoriaConferenciaBarcode = ViewBindings.findChildViewById(rootView, id);
      if (auditoriaConferenciaBarcode == null) {
        break missingId;
      }

      id = R.id.auditoria_conferencia_multiplicador_botao;
      AppCompatButton auditoriaConferenciaMultiplicadorBotao = ViewBindings.findChildViewById(rootView, id);
      if (auditoriaConferenciaMultiplicadorBotao == null) {
        break missingId;
      }

      id = R.id.auditoria_conferencia_multiplicador_edittext;
      AppCompatEditText auditoriaConferenciaMultiplicadorEdittext = ViewBindings.findChildViewById(rootView, id);
      if (auditoriaConferenciaMultiplicadorEdittext == null) {
        break missingId;
      }

      id = R.id.auditoria_conferencia_multiplicador_textview;
      AppCompatTextView auditoriaConferenciaMultiplicadorTextview = ViewBindings.findChildViewById(rootView, id);
      if (auditoriaConferenciaMultiplicadorTextview == null) {
        break missingId;
      }

      id = R.id.auditoria_conferencia_placa_textview;
      TextView auditoriaConferenciaPlacaTextview = ViewBindings.findChildViewById(rootView, id);
      if (auditoriaConferenciaPlacaTextview == null) {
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

      id = R.id.listItens;
      RecyclerView listItens = ViewBindings.findChildViewById(rootView, id);
      if (listItens == null) {
        break missingId;
      }

      id = R.id.txtMensagem;
      AppCompatTextView txtMensagem = ViewBindings.findChildViewById(rootView, id);
      if (txtMensagem == null) {
        break missingId;
      }

      // The root is cast to LinearLayout without a lookup, so a different root class throws
      // ClassCastException instead of the missing-view exception.
      return new FragmentAuditoriaConferenciaBinding((LinearLayout) rootView,
          auditoriaConferenciaBarcode, auditoriaConferenciaMultiplicadorBotao,
          auditoriaConferenciaMultiplicadorEdittext, auditoriaConferenciaMultiplicadorTextview,
          auditoriaConferenciaPlacaTextview, fabBarcode, layoutMultiplicador, listItens,
          txtMensagem);
    }
    // Reached only through a break, with id set to the failing lookup; getResourceName expands it
    // to the package-qualified name, so the message shows which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
