/*
 * Binds the views of the itens_recebimento_fragment layout to typed fields. Each inflate method
 * inflates that layout and passes its root to bind. bind finds six required child views by ID and
 * hands them to the private constructor. The fields are final, so they hold the views found when
 * bind ran, and no later lookups occur.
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

public final class ItensRecebimentoFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircularProgressButton btnFechar;

  @NonNull
  public final LinearLayout layoutTotal;

  @NonNull
  public final RecyclerView listItens;

  @NonNull
  public final ScrollView scrollItem;

  @NonNull
  public final LinearLayout txtExpedicao;

  @NonNull
  public final AppCompatTextView txtMensagem;

  /**
   * Private, so bind is the only way to get an instance, and every field is known to be non-null
   * once the object exists.
   */
  private ItensRecebimentoFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull CircularProgressButton btnFechar, @NonNull LinearLayout layoutTotal,
      @NonNull RecyclerView listItens, @NonNull ScrollView scrollItem,
      @NonNull LinearLayout txtExpedicao, @NonNull AppCompatTextView txtMensagem) {
    this.rootView = rootView;
    this.btnFechar = btnFechar;
    this.layoutTotal = layoutTotal;
    this.listItens = listItens;
    this.scrollItem = scrollItem;
    this.txtExpedicao = txtExpedicao;
    this.txtMensagem = txtMensagem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItensRecebimentoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItensRecebimentoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, and attaching is done by hand below, so bind receives the
    // layout's own root instead of the parent. The parent still supplies layout params for the
    // root. Passing attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.itens_recebimento_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItensRecebimentoFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, and a null result breaks out of this labeled block, leaving id
    // on the view that was not found. Lookups follow the order shown, so if btnFechar and
    // listItens are both absent, the error names btnFechar.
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

      id = R.id.listItens;
      RecyclerView listItens = ViewBindings.findChildViewById(rootView, id);
      if (listItens == null) {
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

      id = R.id.txtMensagem;
      AppCompatTextView txtMensagem = ViewBindings.findChildViewById(rootView, id);
      if (txtMensagem == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the bound tree's root is not a RelativeLayout.
      return new ItensRecebimentoFragmentBinding((RelativeLayout) rootView, btnFechar, layoutTotal,
          listItens, scrollItem, txtExpedicao, txtMensagem);
    }
    // Reached only by a break. getResourceName gives the full name for the message, for example
    // mellavik.miletix.com.br.modulo38:id/txtMensagem.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
