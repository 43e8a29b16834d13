/*
 * Gives typed access to btnFechar and listLotes in the lote_induzido_dialog layout, whose root
 * must be a RelativeLayout. Inflating through either inflate method or calling bind on an existing
 * view yields one immutable holder, or an exception naming the first absent id.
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

public final class LoteInduzidoDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnFechar;

  @NonNull
  public final RecyclerView listLotes;

  private LoteInduzidoDialogBinding(@NonNull RelativeLayout rootView, @NonNull Button btnFechar,
      @NonNull RecyclerView listLotes) {
    this.rootView = rootView;
    this.btnFechar = btnFechar;
    this.listLotes = listLotes;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoteInduzidoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching, the usual choice for content passed
    // to a dialog.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoteInduzidoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater; the branch below adds it to parent only when
    // asked.
    View root = inflater.inflate(R.layout.lote_induzido_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoteInduzidoDialogBinding bind(@NonNull View rootView) {
    int id;
    // btnFechar is checked before listLotes, so if both are missing the message names btnFechar.
    missingId: {
      id = R.id.btnFechar;
      Button btnFechar = ViewBindings.findChildViewById(rootView, id);
      if (btnFechar == null) {
        break missingId;
      }

      id = R.id.listLotes;
      RecyclerView listLotes = ViewBindings.findChildViewById(rootView, id);
      if (listLotes == null) {
        break missingId;
      }

      // The cast relies on the layout's root being a RelativeLayout and fails with
      // ClassCastException otherwise.
      return new LoteInduzidoDialogBinding((RelativeLayout) rootView, btnFechar, listLotes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
