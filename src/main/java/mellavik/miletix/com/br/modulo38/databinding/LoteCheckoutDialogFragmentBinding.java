/*
 * Binds the lote_checkout_dialog_fragment layout, a RelativeLayout root holding the Button
 * btnConfirmar and the edit text edtLote, to typed fields. The inflate methods route the inflated
 * root through bind, which finds both children and only then calls the private constructor.
 */
package mellavik.miletix.com.br.modulo38.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mellavik.miletix.com.br.modulo38.R;

public final class LoteCheckoutDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnConfirmar;

  @NonNull
  public final AppCompatEditText edtLote;

  private LoteCheckoutDialogFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnConfirmar, @NonNull AppCompatEditText edtLote) {
    this.rootView = rootView;
    this.btnConfirmar = btnConfirmar;
    this.edtLote = edtLote;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoteCheckoutDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoteCheckoutDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind sees the layout's root. The parent, if given, only supplies
    // layout params until addView attaches the root on request.
    View root = inflater.inflate(R.layout.lote_checkout_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoteCheckoutDialogFragmentBinding bind(@NonNull View rootView) {
    int id;
    // btnConfirmar is checked before edtLote; the first null breaks here, with id naming the
    // missing view.
    missingId: {
      id = R.id.btnConfirmar;
      Button btnConfirmar = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmar == null) {
        break missingId;
      }

      id = R.id.edtLote;
      AppCompatEditText edtLote = ViewBindings.findChildViewById(rootView, id);
      if (edtLote == null) {
        break missingId;
      }

      return new LoteCheckoutDialogFragmentBinding((RelativeLayout) rootView, btnConfirmar,
          edtLote);
    }
    // getResourceName renders the ID in readable form, for example
    // mellavik.miletix.com.br.modulo38:id/edtLote, for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
