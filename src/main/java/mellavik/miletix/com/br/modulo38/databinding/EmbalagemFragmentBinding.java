/*
 * Wraps an inflated embalagem_fragment view tree and holds typed references to eight views found
 * under its RelativeLayout root, so callers need no repeated id lookups. Either inflate overload
 * builds the tree and hands its root to bind. bind resolves every id in a fixed order and either
 * returns a fully populated instance or throws. The fields are final and set only by the private
 * constructor, so an instance keeps the same views for its whole life.
 */
package mellavik.miletix.com.br.modulo38.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton;

import mellavik.miletix.com.br.modulo38.R;

/**
 * A view binding for {@link R.layout#embalagem_fragment embalagem_fragment}. You
 * will want to call {@link #getRoot()} when using the binding to get a reference
 * to the root view of the layout.
 *
 * <p>This avoids boilerplate like {@code findViewById} and improves
 * type-safety when accessing the Views.
 *
 * @see ViewBinding
 */
public final class EmbalagemFragmentBinding implements ViewBinding {
  /**
   * The root view.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as CircularProgressButton from an external loading-button library, so the view with
   * the btnFechar id must be that class or a subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final CircularProgressButton btnFechar;

  @NonNull
  public final LinearLayout layoutTotal;

  @NonNull
  public final LinearLayout layoutTotalNoPedido;

  @NonNull
  public final RecyclerView listEmbalagens;

  @NonNull
  public final ScrollView scrollItem;

  /**
   * Typed as LinearLayout, so whatever view carries the txtExpedicao id must be a LinearLayout for
   * bind to succeed.
   */
  @NonNull
  public final LinearLayout txtExpedicao;

  @NonNull
  public final AppCompatTextView txtTotal;

  @NonNull
  public final AppCompatTextView txtTotalNoPedido;

  private EmbalagemFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull CircularProgressButton btnFechar,
      @NonNull LinearLayout layoutTotal,
      @NonNull LinearLayout layoutTotalNoPedido,
      @NonNull RecyclerView listEmbalagens,
      @NonNull ScrollView scrollItem,
      @NonNull LinearLayout txtExpedicao,
      @NonNull AppCompatTextView txtTotal, @NonNull AppCompatTextView txtTotalNoPedido) {
    // Only bind calls this constructor, after checking that each argument is non-null, which is
    // what lets every field carry @NonNull.
    this.rootView = rootView;
    this.btnFechar = btnFechar;
    this.layoutTotal = layoutTotal;
    this.layoutTotalNoPedido = layoutTotalNoPedido;
    this.listEmbalagens = listEmbalagens;
    this.scrollItem = scrollItem;
    this.txtExpedicao = txtExpedicao;
    this.txtTotal = txtTotal;
    this.txtTotalNoPedido = txtTotalNoPedido;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmbalagemFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given, so the parent still supplies
    // layout parameters while the inflater returns the layout root that bind needs; attaching is
    // done separately by addView, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.embalagem_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmbalagemFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout parameters from a container until something adds
    // it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmbalagemFragmentBinding bind(@NonNull View rootView) {
    // Leaving the block means the view with this id is missing.
    int id;
    // Each step stores its id before the lookup, so a break leaves id naming the first view not
    // found; views are searched in this order and later ones are not tried.
    missingId: {
      id = R.id.btnFechar;
      CircularProgressButton btnFechar = ViewBindings.findChildViewById(rootView, id);
      if (btnFechar == null) {
        break missingId;
      }

      id = R.id.layoutTotal;
      LinearLayout layoutTotal = ViewBindings.findChildViewById(rootView, id);
      if (layoutTotal == null) {
        break missingId;
      }

      id = R.id.layoutTotalNoPedido;
      LinearLayout layoutTotalNoPedido = ViewBindings.findChildViewById(rootView, id);
      if (layoutTotalNoPedido == null) {
        break missingId;
      }

      id = R.id.listEmbalagens;
      RecyclerView listEmbalagens = ViewBindings.findChildViewById(rootView, id);
      if (listEmbalagens == null) {
        break missingId;
      }

      id = R.id.scrollItem;
      ScrollView scrollItem = ViewBindings.findChildViewById(rootView, id);
      if (scrollItem == null) {
        break missingId;
      }

      id = R.id.txtExpedicao;
      LinearLayout txtExpedicao = ViewBindings.findChildViewById(rootView, id);
      if (txtExpedicao == null) {
        break missingId;
      }

      id = R.id.txtTotal;
      AppCompatTextView txtTotal = ViewBindings.findChildViewById(rootView, id);
      if (txtTotal == null) {
        break missingId;
      }

      id = R.id.txtTotalNoPedido;
      AppCompatTextView txtTotalNoPedido = ViewBindings.findChildViewById(rootView, id);
      if (txtTotalNoPedido == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a RelativeLayout throws
      // ClassCastException here.
      return new EmbalagemFragmentBinding((RelativeLayout) rootView, btnFechar,
          layoutTotal, layoutTotalNoPedido, listEmbalagens, scrollItem, txtExpedicao, txtTotal,
          txtTotalNoPedido);
    }
    // getResourceName turns the int id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
