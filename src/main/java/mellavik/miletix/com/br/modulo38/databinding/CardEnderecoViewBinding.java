/*
 * Gives typed access to the children of the card_endereco_view layout: a LinearLayout root with
 * one AppCompatButton and five TextViews. Either inflate overload inflates the layout and passes
 * the root to bind. bind finds each child by ID and only then calls the private constructor, so a
 * returned binding always has all six references set. Callers read the public final fields and use
 * getRoot to place the card.
 */
package mellavik.miletix.com.br.modulo38.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mellavik.miletix.com.br.modulo38.R;

public final class CardEnderecoViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnSelecionarEnderecoStage;

  @NonNull
  public final TextView txtCabecalhoEnderecoStage;

  @NonNull
  public final TextView txtEnderecoStageViewApto;

  @NonNull
  public final TextView txtEnderecoStageViewModulo;

  @NonNull
  public final TextView txtEnderecoStageViewNumero;

  @NonNull
  public final TextView txtEnderecoStageViewRua;

  private CardEnderecoViewBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnSelecionarEnderecoStage,
      @NonNull TextView txtCabecalhoEnderecoStage, @NonNull TextView txtEnderecoStageViewApto,
      @NonNull TextView txtEnderecoStageViewModulo, @NonNull TextView txtEnderecoStageViewNumero,
      @NonNull TextView txtEnderecoStageViewRua) {
    this.rootView = rootView;
    this.btnSelecionarEnderecoStage = btnSelecionarEnderecoStage;
    this.txtCabecalhoEnderecoStage = txtCabecalhoEnderecoStage;
    this.txtEnderecoStageViewApto = txtEnderecoStageViewApto;
    this.txtEnderecoStageViewModulo = txtEnderecoStageViewModulo;
    this.txtEnderecoStageViewNumero = txtEnderecoStageViewNumero;
    this.txtEnderecoStageViewRua = txtEnderecoStageViewRua;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardEnderecoViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardEnderecoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here, and attaching is left to the next
    // step. So attachToParent true with a null parent throws NullPointerException from addView.
    View root = inflater.inflate(R.layout.card_endereco_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardEnderecoViewBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so a break leaves it holding the first missing view. The
    // lookups run in this fixed order: if the button and txtCabecalhoEnderecoStage are found but
    // txtEnderecoStageViewApto is not, the exception names the Apto ID even when later views are
    // missing too.
    missingId: {
      id = R.id.btnSelecionarEnderecoStage;
      AppCompatButton btnSelecionarEnderecoStage = ViewBindings.findChildViewById(rootView, id);
      if (btnSelecionarEnderecoStage == null) {
        break missingId;
      }

      id = R.id.txtCabecalhoEnderecoStage;
      TextView txtCabecalhoEnderecoStage = ViewBindings.findChildViewById(rootView, id);
      if (txtCabecalhoEnderecoStage == null) {
        break missingId;
      }

      id = R.id.txtEnderecoStageViewApto;
      TextView txtEnderecoStageViewApto = ViewBindings.findChildViewById(rootView, id);
      if (txtEnderecoStageViewApto == null) {
        break missingId;
      }

      id = R.id.txtEnderecoStageViewModulo;
      TextView txtEnderecoStageViewModulo = ViewBindings.findChildViewById(rootView, id);
      if (txtEnderecoStageViewModulo == null) {
        break missingId;
      }

      id = R.id.txtEnderecoStageViewNumero;
      TextView txtEnderecoStageViewNumero = ViewBindings.findChildViewById(rootView, id);
      if (txtEnderecoStageViewNumero == null) {
        break missingId;
      }

      id = R.id.txtEnderecoStageViewRua;
      TextView txtEnderecoStageViewRua = ViewBindings.findChildViewById(rootView, id);
      if (txtEnderecoStageViewRua == null) {
        break missingId;
      }

      // The cast requires the bound root to be a LinearLayout; any other class throws
      // ClassCastException here, after all six children were found.
      return new CardEnderecoViewBinding((LinearLayout) rootView, btnSelecionarEnderecoStage,
          txtCabecalhoEnderecoStage, txtEnderecoStageViewApto, txtEnderecoStageViewModulo,
          txtEnderecoStageViewNumero, txtEnderecoStageViewRua);
    }
    // Reached only via break; getResourceName turns the numeric id into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
