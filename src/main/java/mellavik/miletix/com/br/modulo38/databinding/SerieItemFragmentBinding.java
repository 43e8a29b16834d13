/*
 * Inflates the serie_item_fragment layout and binds its LinearLayout root to a CardView, an
 * ImageView and an AppCompatTextView. It also exposes the root a second time as itemSerie. Both
 * inflate overloads route through bind, which checks the three children in order and throws a
 * NullPointerException naming the first absent one.
 */
package mellavik.miletix.com.br.modulo38.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mellavik.miletix.com.br.modulo38.R;

public final class SerieItemFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView bgCard;

  @NonNull
  public final ImageView iconAction;

  /**
   * This field is the same object as rootView: bind takes it by casting the root rather than by a
   * child lookup.
   */
  @NonNull
  public final LinearLayout itemSerie;

  @NonNull
  public final AppCompatTextView txtNumero;

  /**
   * The constructor is private and its only caller is bind, so the four public fields are non-null
   * and itemSerie equals the root.
   */
  private SerieItemFragmentBinding(@NonNull LinearLayout rootView, @NonNull CardView bgCard,
      @NonNull ImageView iconAction, @NonNull LinearLayout itemSerie,
      @NonNull AppCompatTextView txtNumero) {
    this.rootView = rootView;
    this.bgCard = bgCard;
    this.iconAction = iconAction;
    this.itemSerie = itemSerie;
    this.txtNumero = txtNumero;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SerieItemFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SerieItemFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params; the root is attached below
    // only if attachToParent is true, which requires the parent to be non-null.
    View root = inflater.inflate(R.layout.serie_item_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SerieItemFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Checks run in this order: bgCard, iconAction, then txtNumero. With bgCard present and
    // iconAction missing, id is left at R.id.iconAction and txtNumero is never searched.
    missingId: {
      id = R.id.bgCard;
      CardView bgCard = ViewBindings.findChildViewById(rootView, id);
      if (bgCard == null) {
        break missingId;
      }

      id = R.id.iconAction;
      ImageView iconAction = ViewBindings.findChildViewById(rootView, id);
      if (iconAction == null) {
        break missingId;
      }

      // Taking the root by cast means this step cannot fail with a missing-view error, and it
      // leaves id unchanged for the txtNumero check that follows.
      LinearLayout itemSerie = (LinearLayout) rootView;

      id = R.id.txtNumero;
      AppCompatTextView txtNumero = ViewBindings.findChildViewById(rootView, id);
      if (txtNumero == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes the cast on the line above throw
      // ClassCastException before this constructor is reached.
      return new SerieItemFragmentBinding((LinearLayout) rootView, bgCard, iconAction, itemSerie,
          txtNumero);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
