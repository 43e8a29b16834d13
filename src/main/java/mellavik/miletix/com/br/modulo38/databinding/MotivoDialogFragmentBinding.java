/*
 * Binds the motivo_dialog_fragment layout to btnConfirmar and listMotivos under a RelativeLayout
 * root. Both inflate variants end in bind, which resolves the two views in that order. bind
 * returns a holder only when both exist and otherwise throws naming the missing id.
 */
package mellavik.miletix.com.br.modulo38.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mellavik.miletix.com.br.modulo38.R;

public final class MotivoDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A plain Button, which bind obtains through a generic lookup that casts to this type.
   */
  @NonNull
  public final Button btnConfirmar;

  @NonNull
  public final RecyclerView listMotivos;

  private MotivoDialogFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnConfirmar, @NonNull RecyclerView listMotivos) {
    this.rootView = rootView;
    this.btnConfirmar = btnConfirmar;
    this.listMotivos = listMotivos;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MotivoDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the layout detached, with no parent supplying layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MotivoDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; that step is the addView below, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.motivo_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MotivoDialogFragmentBinding bind(@NonNull View rootView) {
    int id;
    // If btnConfirmar is absent the block exits before listMotivos is ever searched for.
    missingId: {
      id = R.id.btnConfirmar;
      Button btnConfirmar = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmar == null) {
        break missingId;
      }

      id = R.id.listMotivos;
      RecyclerView listMotivos = ViewBindings.findChildViewById(rootView, id);
      if (listMotivos == null) {
        break missingId;
      }

      // The constructor runs only after both lookups returned non-null, so neither field can be
      // null afterwards.
      return new MotivoDialogFragmentBinding((RelativeLayout) rootView, btnConfirmar, listMotivos);
    }
    // The message carries the resource name of the last id tried, which is the one whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
