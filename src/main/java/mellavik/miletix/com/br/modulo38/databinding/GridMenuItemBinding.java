/*
 * Binds the grid_menu_item layout, rooted at a LinearLayout, to four child views: two TextViews,
 * an ImageView and a RelativeLayout. Inflate builds the tree and passes the root to bind, which
 * checks the ids in field order and either builds the binding or throws, naming the first id it
 * could not find.
 */
package mellavik.miletix.com.br.modulo38.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mellavik.miletix.com.br.modulo38.R;

public final class GridMenuItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView descricao;

  @NonNull
  public final ImageView icone;

  /**
   * Both layoutNotificacao and notificacao must exist in the layout even where a caller never uses
   * them, since bind fails if either is absent.
   */
  @NonNull
  public final RelativeLayout layoutNotificacao;

  @NonNull
  public final TextView notificacao;

  private GridMenuItemBinding(@NonNull LinearLayout rootView, @NonNull TextView descricao,
      @NonNull ImageView icone, @NonNull RelativeLayout layoutNotificacao,
      @NonNull TextView notificacao) {
    this.rootView = rootView;
    this.descricao = descricao;
    this.icone = icone;
    this.layoutNotificacao = layoutNotificacao;
    this.notificacao = notificacao;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached; when attachToParent is true the root is added below, which needs parent
    // to be non-null.
    View root = inflater.inflate(R.layout.grid_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridMenuItemBinding bind(@NonNull View rootView) {
    // A view that is not found breaks out with its id for the error below.
    int id;
    // Order is descricao, icone, layout_notificacao, notificacao. If icone and notificacao were
    // both absent, id holds R.id.icone at the break and that name is reported.
    missingId: {
      id = R.id.descricao;
      TextView descricao = ViewBindings.findChildViewById(rootView, id);
      if (descricao == null) {
        break missingId;
      }

      id = R.id.icone;
      ImageView icone = ViewBindings.findChildViewById(rootView, id);
      if (icone == null) {
        break missingId;
      }

      id = R.id.layout_notificacao;
      RelativeLayout layoutNotificacao = ViewBindings.findChildViewById(rootView, id);
      if (layoutNotificacao == null) {
        break missingId;
      }

      id = R.id.notificacao;
      TextView notificacao = ViewBindings.findChildViewById(rootView, id);
      if (notificacao == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new GridMenuItemBinding((LinearLayout) rootView, descricao, icone, layoutNotificacao,
          notificacao);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
