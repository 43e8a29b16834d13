/*
 * Inflates the separacao_separar_fragment layout and binds its LinearLayout root to a RecyclerView
 * and an AppCompatTextView. Both inflate overloads funnel into bind, which checks that both
 * children exist before building the binding and otherwise throws a NullPointerException naming
 * the absent id.
 */
package mellavik.miletix.com.br.modulo38.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mellavik.miletix.com.br.modulo38.R;

public final class SeparacaoSepararFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView separacaoSepararLista;

  @NonNull
  public final AppCompatTextView separacaoSepararMensagem;

  /**
   * The constructor is private and is reached only through bind, so both public fields are
   * non-null in every instance.
   */
  private SeparacaoSepararFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView separacaoSepararLista,
      @NonNull AppCompatTextView separacaoSepararMensagem) {
    this.rootView = rootView;
    this.separacaoSepararLista = separacaoSepararLista;
    this.separacaoSepararMensagem = separacaoSepararMensagem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SeparacaoSepararFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeparacaoSepararFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params here; the root is added to it below only
    // when attachToParent is true, in which case the parent must be non-null.
    View root = inflater.inflate(R.layout.separacao_separar_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeparacaoSepararFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The list is looked up before the message view. If both are missing, the error therefore
    // names separacao_separar_lista, because the block exits at the first null.
    missingId: {
      id = R.id.separacao_separar_lista;
      RecyclerView separacaoSepararLista = ViewBindings.findChildViewById(rootView, id);
      if (separacaoSepararLista == null) {
        break missingId;
      }

      id = R.id.separacao_separar_mensagem;
      AppCompatTextView separacaoSepararMensagem = ViewBindings.findChildViewById(rootView, id);
      if (separacaoSepararMensagem == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout; otherwise this line throws
      // ClassCastException after both lookups succeed.
      return new SeparacaoSepararFragmentBinding((LinearLayout) rootView, separacaoSepararLista,
          separacaoSepararMensagem);
    }
    // The int id is converted to its package:id/entry name so the message identifies which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
