package mellavik.miletix.com.br.modulo38.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mellavik.miletix.com.br.modulo38.R;

/**
 * A view binding for {@link R.layout#embalador_activity embalador_activity}. You
 * will want to call {@link #getRoot()} when using the binding to get a reference
 * to the root view of the layout.
 *
 * <p>This avoids boilerplate like {@code findViewById} and improves
 * type-safety when accessing the Views.
 *
 * @see ViewBinding
 */
public final class EmbaladorActivityBinding implements ViewBinding {
  /**
   * The root view.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView listEmbaladores;

  private EmbaladorActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView listEmbaladores) {
    this.rootView = rootView;
    this.listEmbaladores = listEmbaladores;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmbaladorActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmbaladorActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.embalador_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmbaladorActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.listEmbaladores;
      RecyclerView listEmbaladores = ViewBindings.findChildViewById(rootView, id);
      if (listEmbaladores == null) {
        break missingId;
      }

      return new EmbaladorActivityBinding((RelativeLayout) rootView, listEmbaladores);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
