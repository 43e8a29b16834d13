/*
 * Wraps the recebimento_result layout, which exposes no child views by id, so the holder keeps
 * only its RelativeLayout root.
 */
package mellavik.miletix.com.br.modulo38.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import mellavik.miletix.com.br.modulo38.R;

public final class RecebimentoResultBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private RecebimentoResultBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecebimentoResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecebimentoResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the layout root rather than parent.
    View root = inflater.inflate(R.layout.recebimento_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecebimentoResultBinding bind(@NonNull View rootView) {
    // With no ids to look up, the only check is on the root itself: a null rootView throws
    // NullPointerException naming the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires the layout root to be a RelativeLayout; any other type throws
    // ClassCastException.
    return new RecebimentoResultBinding((RelativeLayout) rootView);
  }
}
