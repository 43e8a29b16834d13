/*
 * Binds the selecionar_pendencia_fragment layout: a close button, a header, a RecyclerView and a
 * TextView looked up as text_empty_message, all under a RelativeLayout root. inflate builds the
 * tree and hands it to bind, which looks up the four ids in a fixed order. bind builds the holder
 * only when all four are found; otherwise it throws NullPointerException naming the first id that
 * is absent.
 */
package mellavik.miletix.com.br.modulo38.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mellavik.miletix.com.br.modulo38.R;

public final class SelecionarPendenciaFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnFechar;

  @NonNull
  public final LinearLayout layoutHeader;

  @NonNull
  public final RecyclerView listItens;

  @NonNull
  public final TextView textEmptyMessage;

  /**
   * Only bind calls this, after its four null checks, so every public field is non-null for the
   * holder's whole lifetime.
   */
  private SelecionarPendenciaFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnFechar, @NonNull LinearLayout layoutHeader,
      @NonNull RecyclerView listItens, @NonNull TextView textEmptyMessage) {
    this.rootView = rootView;
    this.btnFechar = btnFechar;
    this.layoutHeader = layoutHeader;
    this.listItens = listItens;
    this.textEmptyMessage = textEmptyMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelecionarPendenciaFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelecionarPendenciaFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value as the layout root that bind
    // expects; with attachToParent true, a null parent would fail at addView.
    View root = inflater.inflate(R.layout.selecionar_pendencia_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelecionarPendenciaFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception names the missing view.
    int id;
    // Lookups run btnFechar, layoutHeader, listItens, text_empty_message; for example, if both
    // listItens and text_empty_message are missing, only listItens is reported.
    missingId: {
      id = R.id.btnFechar;
      Button btnFechar = ViewBindings.findChildViewById(rootView, id);
      if (btnFechar == null) {
        break missingId;
      }

      id = R.id.layoutHeader;
      LinearLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.listItens;
      RecyclerView listItens = ViewBindings.findChildViewById(rootView, id);
      if (listItens == null) {
        break missingId;
      }

      // This id is snake_case, unlike the other three, while its field is the camelCase
      // textEmptyMessage.
      id = R.id.text_empty_message;
      TextView textEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (textEmptyMessage == null) {
        break missingId;
      }

      return new SelecionarPendenciaFragmentBinding((RelativeLayout) rootView, btnFechar,
          layoutHeader, listItens, textEmptyMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
