/*
 * Signs the user in to the configured server and lets them set the server address, either on a
 * settings screen or by scanning a QR code. onCreate binds the views, replaces the stored cookies
 * with an empty set, hides the action bar, sets up bottom navigation and the version label, and
 * starts AuthenticationService when server_url is set. While that preference is empty, onResume
 * shows a configuration dialog. A login locks the fields, animates the button and calls
 * AuthenticationService.logar with a callback; postLogin restores the button and fields
 * afterwards.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import br.com.miletix.mellavik.modulo38.mobile.domain.service.AuthenticationService;
import br.com.miletix.mellavik.modulo38.mobile.ui.AbstractActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.BarcodeScannerActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.configuracao.ConfiguracaoActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.menu.MenuActivity;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;
import br.com.miletix.mellavik.modulo38.mobile.util.AppUtils;
import br.com.miletix.mellavik.modulo38.mobile.util.NetUtils;
import br.com.miletix.mellavik.modulo38.mobile.util.ResponseUtils;
import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.HashSet;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

import retrofit2.Call;
import retrofit2.Response;

import mellavik.miletix.com.br.modulo38.R;
import mellavik.miletix.com.br.modulo38.databinding.LoginActivityBinding;

public class LoginActivity extends AbstractActivity {

    public static final String TAG_AUTENTICACAO ="AUTENTICACAO";
    /**
     * Used as the message of Validate's exception, which onResume logs and shows in the
     * configuration dialog.
     */
    private static final String ERRO_MSG = "Endereço do servidor não encontrado, por favor atualize as configurações do aplicativo";

    LoginActivityBinding binding;
    TextInputEditText edtUsuario;
    TextInputEditText edtSenha;
    TextView txtMensagem;
    CircularProgressButton btnEntrar;
    BottomNavigationView bottomNav;
    TextView txtVersao;
    private AuthenticationService service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vincularTela();
        // Puts an empty cookie set in NetUtils before any login request is made from this screen.
        NetUtils.setCookies(new HashSet<>());
        ActivityUtils.hideActionBar(this);
        // Must run after vincularTela, because it uses bottomNav and txtVersao, which that call
        // assigns.
        loadView();
        startService();
    }

    private void vincularTela() {
        criarVinculoBinding();
        vincularCamposTela();
        ActivityUtils.autoBindViews(this, binding);
    }

    private void criarVinculoBinding() {
        binding = LoginActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    private void vincularCamposTela() {
        edtUsuario = binding.edtUsuario;
        edtSenha = binding.edtSenha;
        txtMensagem = binding.txtMensagem;
        btnEntrar = binding.btnEntrar;
        bottomNav = binding.bottomNav;
        txtVersao = binding.txtVersao;
    }

    private void limparVinculoBinding() {
        edtUsuario = null;
        edtSenha = null;
        txtMensagem = null;
        btnEntrar = null;
        bottomNav = null;
        txtVersao = null;
        ActivityUtils.clearBinding(binding);
    }
    
    @Override
    protected int getContentView() {
        return R.layout.login_activity;
    }

    private void startService(){
        try {
            // Validate.isTrue throws when server_url is missing or empty; the catch below then
            // does nothing, so the service starts only when a URL is stored.
            Validate.isTrue(!PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("server_url", "").equals(""), ERRO_MSG);
            startService(new Intent(getBaseContext(), AuthenticationService.class));
        }catch (Exception ignored){}
    }

    /**
     * The positive button opens the QR scanner, whose result comes back in onActivityResult; the
     * negative button opens ConfiguracaoActivity.
     */
    public void criarDialogoConfiguracao(String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.titulo_configuracao);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.iniciar_configuracao_qr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                BarcodeScannerActivity.initQRCode(LoginActivity.this);
            }
        });
        builder.setNegativeButton(R.string.iniciar_configuracao_manual, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActivityUtils.changeActivity(LoginActivity.this, ConfiguracaoActivity.class);
            }
        });
        AlertDialog alerta = builder.create();
        alerta.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Checked on every return to the foreground, e.g. after ConfiguracaoActivity, so the
            // dialog comes back until a non-empty URL is saved.
            Validate.isTrue(!PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("server_url", "").equals(""), ERRO_MSG);
            service = new AuthenticationService();
        } catch (Exception e) {
            Log.e("Authentication", e.getMessage(), e);
            criarDialogoConfiguracao(e.getMessage());
        }
    }

    void exibeMensagens(Exception e){
        // An IllegalArgumentException whose message contains "Illegal URL" shows the localized
        // invalid-server-URL text; any other exception shows its own message.
        if (e.getMessage().contains("Illegal URL") && e instanceof IllegalArgumentException) {
            ActivityUtils.alertDialog(getString(R.string.url_do_servidor_invalida), this);
        } else ActivityUtils.alertDialog(e.getMessage(), this);
    }

    boolean onEditorActionEdtSenha(int actionId,KeyEvent event){
       return edtSenhaListener(actionId);
    }

    boolean edtSenhaListener(int actionId) {
        // IME_ACTION_GO comes from the keyboard's Go key and IME_NULL from an Enter key. Returning
        // true marks every action as handled, even ones that don't start a login.
        if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_NULL) {
            logar();
        }
        return true;
    }

    void onClickBtnEntrar(){
        logar();
    }

    /**
     * If anything throws before the request is sent, such as Validate on a null field text,
     * postLogin undoes preLogin, an error is played and the message goes into txtMensagem. Once
     * the request is issued, the callback's postResponse calls postLogin instead.
     */
    void logar() {
        try {
            preLogin();
            service = new AuthenticationService();
            service.logar(getUsuario(), getSenha(), callback());
        } catch (Exception ex) {
            postLogin();
            ActivityUtils.playError(this);
            txtMensagem.setText(ex.getMessage());
            Log.e(TAG_AUTENTICACAO, ex.getMessage(), ex);
        }
    }

    /**
     * Success opens MenuActivity. The unauthenticated and error handlers both put
     * ResponseUtils.errorMessage(response) into txtMensagem, and postResponse restores the button
     * and fields.
     */
    private br.com.miletix.mellavik.modulo38.mobile.rest.Callback<Void> callback(){
        return new br.com.miletix.mellavik.modulo38.mobile.rest.Callback<Void>(this) {
            @Override
            public void onResponseSucces(Call<Void> call, Response<Void> response) {
                ActivityUtils.changeActivity(LoginActivity.this,MenuActivity.class);
            }
            @Override
            public void naoAutenticadoResponse(Response<Void> response){
                ActivityUtils.playError(LoginActivity.this);
                txtMensagem.setText(ResponseUtils.errorMessage(response));
            }
            @Override
            public void postResponse() {
                postLogin();
            }
            @Override
            public void onResponseError(Call<Void> call, Response<Void> response) {
                ActivityUtils.playError(LoginActivity.this);
                txtMensagem.setText(ResponseUtils.errorMessage(response));
            }
        };
    }

    private void loadView(){
        // Returning true for every item shows it as selected, even when its id matches neither
        // case.
        bottomNav.setOnNavigationItemSelectedListener(item -> {
            switch(item.getItemId()){
                case R.id.configuracao:
                    ActivityUtils.changeActivity(LoginActivity.this, ConfiguracaoActivity.class);
                    break;
                case R.id.configuracao_qr:
                    BarcodeScannerActivity.initQRCode(LoginActivity.this);
                    break;
            }
            return true;
        });
        txtVersao.setText(AppUtils.version());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // parseActivityResult returns null for results that don't belong to the scanner, so those
        // go straight to super.
        IntentResult leituraQRCode = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (leituraQRCode != null) {
            if (StringUtils.isNotBlank(leituraQRCode.getContents())) {
                try {
                    // Spaces are removed, then the text is split on ";": "a b;c" becomes "ab;c",
                    // giving URL "ab" and flag "c". Text with fewer than two parts throws
                    // ArrayIndexOutOfBoundsException, and the catch shows the invalid QR code
                    // toast.
                    String partesQrCode[] = leituraQRCode.getContents().replaceAll(" ", "").split(";");
                    String value1 = partesQrCode[0];
                    String value2 = partesQrCode[1];
                    NetUtils.setServerUrl(value1);
                    NetUtils.setHasSSL(value2);
                    Log.d("LoginActivity", "configuração via QR Code:  url_servidor = " + NetUtils.serverUrl() + " UsaConexaoSeguraWta:" + value2);
                    Toast.makeText(this, "Configuração atualizada - " + NetUtils.serverUrl(), Toast.LENGTH_LONG).show();
                    // This toast appears only when the flag is on, so the ternary inside always
                    // gives the secure-connection text.
                    if (NetUtils.hasSSL()) {
                        Toast.makeText(this, NetUtils.hasSSL() ? "Utiliza conexão segura" : "", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(this, "QR Code inválido! Leia o código da rotina 3812 WTA", Toast.LENGTH_LONG).show();
                    Log.d("LoginActivity", "ERRO na configuração via QR Code:  informação lida = " + leituraQRCode.getContents());
                }
            }
        }
        // super gets every result, scanned ones included.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    private String getUsuario() {
        // Only a null Editable fails here; an empty field passes and gives an empty string.
        Validate.notNull(edtUsuario.getText(), "Informe o Usuário");
        return edtUsuario.getText().toString();
    }

    private String getSenha() {
        Validate.notNull(edtSenha.getText(), "informe a Senha");
        return edtSenha.getText().toString();
    }

    /**
     * Does nothing once edtUsuario is null, as after limparVinculoBinding; edtSenha is assumed to
     * be set or cleared together with it.
     */
    private void desabilitarCampos(){
        if (edtUsuario != null) {
            edtUsuario.setEnabled(false);
            edtSenha.setEnabled(false);
        }
    }

    private void habilitarCampos(){
        if (edtUsuario != null) {
            edtUsuario.setEnabled(true);
            edtSenha.setEnabled(true);
        }
    }

    /**
     * Clears the message left by any earlier attempt and starts the button animation, which
     * postLogin reverses.
     */
    private void preLogin() throws InterruptedException {
        desabilitarCampos();
        txtMensagem.setText("");
        btnEntrar.startAnimation();
    }

    private void postLogin() {
        // The null check lets postLogin run even after the views have been cleared.
        if (btnEntrar != null)
            btnEntrar.revertAnimation();
        habilitarCampos();
    }
}
