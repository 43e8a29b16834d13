/*
 * Keeps typed references to the views of the activity_inventarios_disponiveis layout: a
 * LinearLayout root holding a LinearLayout, a RecyclerView and an AppCompatSpinner. bind requires
 * all three views. It returns an instance when each is found, and otherwise throws a
 * NullPointerException with the resource name of the first one missing.
 */
package mellavik.miletix.com.br.modulo38.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mellavik.miletix.com.br.modulo38.R;

public final class ActivityInventariosDisponiveisBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final RecyclerView listInventarios;

  @NonNull
  public final AppCompatSpinner spnFiliais;

  /**
   * Called only from bind, once layoutContent, listInventarios and spnFiliais have all been found.
   */
  private ActivityInventariosDisponiveisBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutContent, @NonNull RecyclerView listInventarios,
      @NonNull AppCompatSpinner spnFiliais) {
    this.rootView = rootView;
    this.layoutContent = layoutContent;
    this.listInventarios = listInventarios;
    this.spnFiliais = spnFiliais;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInventariosDisponiveisBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form that uses no parent and attaches nothing; the caller places getRoot()
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInventariosDisponiveisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here on purpose, so inflate returns the layout root rather than parent. A
    // true attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_inventarios_disponiveis, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInventariosDisponiveisBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before every lookup, so after a break it identifies the view that was absent.
    // The code after the block turns that id into the message.
    missingId: {
      id = R.id.layoutContent;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.listInventarios;
      RecyclerView listInventarios = ViewBindings.findChildViewById(rootView, id);
      if (listInventarios == null) {
        break missingId;
      }

      id = R.id.spnFiliais;
      AppCompatSpinner spnFiliais = ViewBindings.findChildViewById(rootView, id);
      if (spnFiliais == null) {
        break missingId;
      }

      return new ActivityInventariosDisponiveisBinding((LinearLayout) rootView, layoutContent,
          listInventarios, spnFiliais);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
