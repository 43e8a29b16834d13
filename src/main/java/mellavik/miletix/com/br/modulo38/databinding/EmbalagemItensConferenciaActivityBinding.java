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

/**
 * A view binding for {@link R.layout#embalagem_itens_conferencia_activity embalagem_itens_conferencia_activity}. You
 * will want to call {@link #getRoot()} when using the binding to get a reference
 * to the root view of the layout.
 *
 * <p>This avoids boilerplate like {@code findViewById} and improves
 * type-safety when accessing the Views.
 *
 * @see ViewBinding
 */
public final class EmbalagemItensConferenciaActivityBinding implements ViewBinding {
  /**
   * The root view.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnFechar;

  @NonNull
  public final RecyclerView listItemConferencia;

  private EmbalagemItensConferenciaActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnFechar, @NonNull RecyclerView listItemConferencia) {
    this.rootView = rootView;
    this.btnFechar = btnFechar;
    this.listItemConferencia = listItemConferencia;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmbalagemItensConferenciaActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflate so bind gets the root; attaching with a null parent throws at addView.
    View root = inflater.inflate(R.layout.embalagem_itens_conferencia_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmbalagemItensConferenciaActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root's layout_* attributes produce no layout params here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmbalagemItensConferenciaActivityBinding bind(@NonNull View rootView) {
    // Leaving the block means the view with this id is missing.
    int id;
    // Both views are required; the first one not found decides the reported id.
    missingId: {
      id = R.id.btnFechar;
      Button btnFechar = ViewBindings.findChildViewById(rootView, id);
      if (btnFechar == null) {
        break missingId;
      }

      id = R.id.listItemConferencia;
      RecyclerView listItemConferencia = ViewBindings.findChildViewById(rootView, id);
      if (listItemConferencia == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a RelativeLayout.
      return new EmbalagemItensConferenciaActivityBinding((RelativeLayout) rootView,
          btnFechar, listItemConferencia);
    }
    // Only runs after a failed lookup, so id is always the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
