package mellavik.miletix.com.br.modulo38.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mellavik.miletix.com.br.modulo38.R;

/**
 * A view binding for {@link R.layout#embalador_item embalador_item}. You
 * will want to call {@link #getRoot()} when using the binding to get a reference
 * to the root view of the layout.
 *
 * <p>This avoids boilerplate like {@code findViewById} and improves
 * type-safety when accessing the Views.
 *
 * @see ViewBinding
 */
public final class EmbaladorItemBinding implements ViewBinding {
  /**
   * The root view.
   */
  @NonNull
  private final CardView rootView;

  /**
   * Same object as getRoot(), so changing one changes the other.
   */
  @NonNull
  public final CardView bgCard;

  @NonNull
  public final AppCompatTextView txtMatricula;

  @NonNull
  public final AppCompatTextView txtNome;

  private EmbaladorItemBinding(@NonNull CardView rootView,
      @NonNull CardView bgCard, @NonNull AppCompatTextView txtMatricula,
      @NonNull AppCompatTextView txtNome) {
    this.rootView = rootView;
    this.bgCard = bgCard;
    this.txtMatricula = txtMatricula;
    this.txtNome = txtNome;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static EmbaladorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built; attaching is done
    // separately because inflate with true returns the parent, not the root bind needs. A true
    // flag with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.embalador_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmbaladorItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from its layout_* attributes until it is
    // added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmbaladorItemBinding bind(@NonNull View rootView) {
    // The root card itself serves as bgCard; leaving the block means the view with this id is missing.
    int id;
    missingId: {
      CardView bgCard = (CardView) rootView;

      id = R.id.txtMatricula;
      AppCompatTextView txtMatricula = ViewBindings.findChildViewById(rootView, id);
      if (txtMatricula == null) {
        break missingId;
      }

      id = R.id.txtNome;
      AppCompatTextView txtNome = ViewBindings.findChildViewById(rootView, id);
      if (txtNome == null) {
        break missingId;
      }

      return new EmbaladorItemBinding((CardView) rootView, bgCard, txtMatricula,
          txtNome);
    }
    // Reached only after a failed lookup; id still holds the first missing id in check order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
