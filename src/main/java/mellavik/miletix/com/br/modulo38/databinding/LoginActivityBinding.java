/*
 * Binds the login_activity layout to typed fields. The layout is a RelativeLayout root with a
 * BottomNavigationView, a CircularProgressButton, two TextInputLayouts, two TextInputEditTexts, an
 * ImageView, a LinearLayout and two TextViews. Both inflate methods hand the inflated root to
 * bind, which looks up the ten required children one after another and stops at the first that is
 * absent. Only a fully bound instance is ever built, so callers can use every field without null
 * checks.
 */
package mellavik.miletix.com.br.modulo38.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import mellavik.miletix.com.br.modulo38.R;

public final class LoginActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNav;

  @NonNull
  public final CircularProgressButton btnEntrar;

  @NonNull
  public final TextInputEditText edtSenha;

  @NonNull
  public final TextInputEditText edtUsuario;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextInputLayout textInputSenha;

  @NonNull
  public final TextInputLayout textInputUsuario;

  @NonNull
  public final TextView txtMensagem;

  @NonNull
  public final TextView txtVersao;

  /**
   * Takes every view found by bind. The constructor itself performs no checks and relies on bind
   * having rejected null lookups.
   */
  private LoginActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull BottomNavigationView bottomNav, @NonNull CircularProgressButton btnEntrar,
      @NonNull TextInputEditText edtSenha, @NonNull TextInputEditText edtUsuario,
      @NonNull ImageView imgLogo, @NonNull LinearLayout linearLayout,
      @NonNull TextInputLayout textInputSenha, @NonNull TextInputLayout textInputUsuario,
      @NonNull TextView txtMensagem, @NonNull TextView txtVersao) {
    this.rootView = rootView;
    this.bottomNav = bottomNav;
    this.btnEntrar = btnEntrar;
    this.edtSenha = edtSenha;
    this.edtUsuario = edtUsuario;
    this.imgLogo = imgLogo;
    this.linearLayout = linearLayout;
    this.textInputSenha = textInputSenha;
    this.textInputUsuario = textInputUsuario;
    this.txtMensagem = txtMensagem;
    this.txtVersao = txtVersao;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attaching, so the root comes back detached and
    // without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached. Attaching is done separately so that bind gets the
    // inflated root rather than the parent. Requesting attachment with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.login_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginActivityBinding bind(@NonNull View rootView) {
    int id;
    // Ten lookups run in the order of the fields, and id is updated before each one. If edtSenha
    // is missing, the break leaves id at R.id.edtSenha, and the later views are never searched.
    missingId: {
      id = R.id.bottomNav;
      BottomNavigationView bottomNav = ViewBindings.findChildViewById(rootView, id);
      if (bottomNav == null) {
        break missingId;
      }

      id = R.id.btnEntrar;
      CircularProgressButton btnEntrar = ViewBindings.findChildViewById(rootView, id);
      if (btnEntrar == null) {
        break missingId;
      }

      // The search covers every descendant of rootView. A view nested inside another, such as an
      // edit text inside a TextInputLayout, is still found by its own ID.
      id = R.id.edtSenha;
      TextInputEditText edtSenha = ViewBindings.findChildViewById(rootView, id);
      if (edtSenha == null) {
        break missingId;
      }

      id = R.id.edtUsuario;
      TextInputEditText edtUsuario = ViewBindings.findChildViewById(rootView, id);
      if (edtUsuario == null) {
        break missingId;
      }

      id = R.id.imgLogo;
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.textInputSenha;
      TextInputLayout textInputSenha = ViewBindings.findChildViewById(rootView, id);
      if (textInputSenha == null) {
        break missingId;
      }

      id = R.id.textInputUsuario;
      TextInputLayout textInputUsuario = ViewBindings.findChildViewById(rootView, id);
      if (textInputUsuario == null) {
        break missingId;
      }

      id = R.id.txtMensagem;
      TextView txtMensagem = ViewBindings.findChildViewById(rootView, id);
      if (txtMensagem == null) {
        break missingId;
      }

      id = R.id.txtVersao;
      TextView txtVersao = ViewBindings.findChildViewById(rootView, id);
      if (txtVersao == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a RelativeLayout, even
      // after all ten views were found.
      return new LoginActivityBinding((RelativeLayout) rootView, bottomNav, btnEntrar, edtSenha,
          edtUsuario, imgLogo, linearLayout, textInputSenha, textInputUsuario, txtMensagem,
          txtVersao);
    }
    // Resolves the stored ID to its full resource name for the message, for example
    // mellavik.miletix.com.br.modulo38:id/txtVersao when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
