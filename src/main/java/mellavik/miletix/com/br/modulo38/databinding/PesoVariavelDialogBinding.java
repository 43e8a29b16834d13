/*
 * Binds btnConfirmar and edtQtd of the peso_variavel_dialog layout under a RelativeLayout root.
 * Both inflate methods delegate to bind, which returns a holder only when both views are present
 * and otherwise throws with the name of the missing id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mellavik.miletix.com.br.modulo38.R;

public final class PesoVariavelDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnConfirmar;

  /**
   * A plain EditText, so any EditText subclass under this id also satisfies the lookup in bind.
   */
  @NonNull
  public final EditText edtQtd;

  private PesoVariavelDialogBinding(@NonNull RelativeLayout rootView, @NonNull Button btnConfirmar,
      @NonNull EditText edtQtd) {
    this.rootView = rootView;
    this.btnConfirmar = btnConfirmar;
    this.edtQtd = edtQtd;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PesoVariavelDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root comes back standalone.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PesoVariavelDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes layout parameters here; adding to it happens in the
    // branch below.
    View root = inflater.inflate(R.layout.peso_variavel_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PesoVariavelDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order, with btnConfirmar first, and the first null ends the block.
      id = R.id.btnConfirmar;
      Button btnConfirmar = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmar == null) {
        break missingId;
      }

      id = R.id.edtQtd;
      EditText edtQtd = ViewBindings.findChildViewById(rootView, id);
      if (edtQtd == null) {
        break missingId;
      }

      // Casts the root to RelativeLayout, which throws ClassCastException for any other root type.
      return new PesoVariavelDialogBinding((RelativeLayout) rootView, btnConfirmar, edtQtd);
    }
    // id is R.id.edtQtd here when only that view is missing, and its resource name completes the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
