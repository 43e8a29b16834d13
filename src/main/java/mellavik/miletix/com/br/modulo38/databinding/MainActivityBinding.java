/*
 * Binds the main_activity layout to imgLogo, progressbar, txtAndamento and txtVersao beneath a
 * RelativeLayout root. Either inflate method leads to bind, which checks those four ids in order.
 * bind creates the holder only when every one is present and otherwise throws with the name of the
 * first missing id. The fields are final, so each binding stays tied to the view tree it was built
 * from.
 */
package mellavik.miletix.com.br.modulo38.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mellavik.miletix.com.br.modulo38.R;

public final class MainActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView imgLogo;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final AppCompatTextView txtAndamento;

  /**
   * Typed as a plain TextView while txtAndamento is an AppCompatTextView, so the view under
   * txtVersao only needs to be a TextView.
   */
  @NonNull
  public final TextView txtVersao;

  private MainActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView imgLogo, @NonNull ProgressBar progressbar,
      @NonNull AppCompatTextView txtAndamento, @NonNull TextView txtVersao) {
    this.rootView = rootView;
    this.imgLogo = imgLogo;
    this.progressbar = progressbar;
    this.txtAndamento = txtAndamento;
    this.txtVersao = txtVersao;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same RelativeLayout instance that bind received, now typed as RelativeLayout.
    return rootView;
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root is created detached and without
    // parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, so the root is never attached during inflation; the
    // check below attaches it only when asked and then needs a non-null parent.
    View root = inflater.inflate(R.layout.main_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id left on that view's id, so imgLogo is reported first when
    // several are missing.
    missingId: {
      id = R.id.imgLogo;
      AppCompatImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.txtAndamento;
      AppCompatTextView txtAndamento = ViewBindings.findChildViewById(rootView, id);
      if (txtAndamento == null) {
        break missingId;
      }

      id = R.id.txtVersao;
      // The generic lookup casts to the assigned type, so a non-TextView under txtVersao throws
      // ClassCastException here.
      TextView txtVersao = ViewBindings.findChildViewById(rootView, id);
      if (txtVersao == null) {
        break missingId;
      }

      return new MainActivityBinding((RelativeLayout) rootView, imgLogo, progressbar,
          txtAndamento, txtVersao);
    }
    // Example: with imgLogo and progressbar present but txtAndamento absent, id equals
    // R.id.txtAndamento and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
