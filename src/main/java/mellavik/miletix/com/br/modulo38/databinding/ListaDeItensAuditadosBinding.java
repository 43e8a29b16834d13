/*
 * Binds the lista_de_itens_auditados layout, a LinearLayout root with a CardView, two further
 * LinearLayouts and three text views, to typed fields. The inflate methods create the view tree
 * and pass its root to bind. bind checks all six children in the order declared and builds the
 * instance only when each is found. The fields are final and set once, so they keep the views
 * found at bind time.
 */
package mellavik.miletix.com.br.modulo38.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mellavik.miletix.com.br.modulo38.R;

public final class ListaDeItensAuditadosBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView bgCard;

  @NonNull
  public final LinearLayout layoutHeader;

  @NonNull
  public final LinearLayout layoutInvisible;

  @NonNull
  public final AppCompatTextView txtConferido;

  @NonNull
  public final AppCompatTextView txtEmbalagem;

  @NonNull
  public final AppCompatTextView txtProduto;

  private ListaDeItensAuditadosBinding(@NonNull LinearLayout rootView, @NonNull CardView bgCard,
      @NonNull LinearLayout layoutHeader, @NonNull LinearLayout layoutInvisible,
      @NonNull AppCompatTextView txtConferido, @NonNull AppCompatTextView txtEmbalagem,
      @NonNull AppCompatTextView txtProduto) {
    this.rootView = rootView;
    this.bgCard = bgCard;
    this.layoutHeader = layoutHeader;
    this.layoutInvisible = layoutInvisible;
    this.txtConferido = txtConferido;
    this.txtEmbalagem = txtEmbalagem;
    this.txtProduto = txtProduto;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListaDeItensAuditadosBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attaching, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListaDeItensAuditadosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root receive layout params from that parent
    // while leaving it unattached. addView below attaches only on request and fails with
    // NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.lista_de_itens_auditados, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListaDeItensAuditadosBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before the search. If txtEmbalagem is the first absent view, id holds
    // R.id.txtEmbalagem on leaving the block, and the error names it.
    missingId: {
      id = R.id.bgCard;
      CardView bgCard = ViewBindings.findChildViewById(rootView, id);
      if (bgCard == null) {
        break missingId;
      }

      id = R.id.layoutHeader;
      LinearLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.layoutInvisible;
      LinearLayout layoutInvisible = ViewBindings.findChildViewById(rootView, id);
      if (layoutInvisible == null) {
        break missingId;
      }

      id = R.id.txtConferido;
      AppCompatTextView txtConferido = ViewBindings.findChildViewById(rootView, id);
      if (txtConferido == null) {
        break missingId;
      }

      id = R.id.txtEmbalagem;
      AppCompatTextView txtEmbalagem = ViewBindings.findChildViewById(rootView, id);
      if (txtEmbalagem == null) {
        break missingId;
      }

      id = R.id.txtProduto;
      AppCompatTextView txtProduto = ViewBindings.findChildViewById(rootView, id);
      if (txtProduto == null) {
        break missingId;
      }

      return new ListaDeItensAuditadosBinding((LinearLayout) rootView, bgCard, layoutHeader,
          layoutInvisible, txtConferido, txtEmbalagem, txtProduto);
    }
    // Only reached through a break out of the block. getResourceName turns the stored int into a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
