/*
 * Keeps typed references to the confirm button and the RecyclerView of the
 * recebimento_recebidos_fragment layout, whose root is a RelativeLayout. The confirm button is a
 * CircularProgressButton from the loading button library, not a plain Button. inflate builds the
 * view tree and hands it to bind, which must find both ids before it creates a holder.
 */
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

import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton;

import mellavik.miletix.com.br.modulo38.R;

public final class RecebimentoRecebidosFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircularProgressButton btnConfirmar;

  @NonNull
  public final RecyclerView listRecebidas;

  private RecebimentoRecebidosFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull CircularProgressButton btnConfirmar, @NonNull RecyclerView listRecebidas) {
    this.rootView = rootView;
    this.btnConfirmar = btnConfirmar;
    this.listRecebidas = listRecebidas;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecebimentoRecebidosFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the caller is responsible for placing the returned root
    // in a view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecebimentoRecebidosFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recebimento_recebidos_fragment, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecebimentoRecebidosFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception names the missing view.
    int id;
    missingId: {
      // btnConfirmar is looked up first, so if both views are missing the error names btnConfirmar
      // only.
      id = R.id.btnConfirmar;
      CircularProgressButton btnConfirmar = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmar == null) {
        break missingId;
      }

      id = R.id.listRecebidas;
      RecyclerView listRecebidas = ViewBindings.findChildViewById(rootView, id);
      if (listRecebidas == null) {
        break missingId;
      }

      return new RecebimentoRecebidosFragmentBinding((RelativeLayout) rootView, btnConfirmar,
          listRecebidas);
    }
    // The message uses the resource name of whichever id was assigned last before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
