/*
 * Main menu shown after login. On creation it binds the layout, builds its services and starts two
 * independent asynchronous loads. The user load titles the action bar, fills the grid with the
 * logistics services the user may access and, for separation or conference, fetches branches to
 * put pending-task counts on those items. The version load merges the app's own version into the
 * server's service versions and warns when updates are due. A grid tap validates access and the
 * exact-alarm permission before opening the item's activity. Back press and the logout menu item
 * share one confirmation that ends the session and returns to login.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.menu;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.Filial;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.Operacao;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.informacoes.InformacaoColetor;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.logistica.ServicoLogistica;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.permissoes.PermissaoConferencia;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.permissoes.PermissaoSeparacao;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.usuario.Usuario;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.AuthenticationService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.coletor.ColetorService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.conferencia.PermissaoConferenciaService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.informacao.InformacaoServiceImpl;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.pendencias.PendenciasService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.separacao.PermissaoSeparacaoService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.usuario.UsuarioService;
import br.com.miletix.mellavik.modulo38.mobile.rest.Callback;
import br.com.miletix.mellavik.modulo38.mobile.ui.ActionBarActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.login.LoginActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.sobre.SobreActivity;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;
import br.com.miletix.mellavik.modulo38.mobile.util.AppUtils;
import br.com.miletix.mellavik.modulo38.mobile.util.NetUtils;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Call;
import retrofit2.Response;

import mellavik.miletix.com.br.modulo38.R;
import mellavik.miletix.com.br.modulo38.databinding.MenuActivityBinding;

public class MenuActivity extends ActionBarActivity {
    /**
     * Null until the user response arrives; clicks read it, which is only possible after the grid
     * gets its adapter in that same callback.
     */
    private Usuario usuario;
    private GridMenuAdapter adapter;

    private UsuarioService usuarioService;
    private AuthenticationService authService;
    private ColetorService coletorService;
    private PermissaoSeparacaoService permissaoSeparacaoService;
    private PermissaoConferenciaService permissaoConferenciaService;
    private PendenciasService pendenciasService;
    private InformacaoServiceImpl informacaoService;

    private InformacaoColetor informacoes;
    /**
     * Replaced by the branches response only when that response is non-empty.
     */
    private List<Filial> filiais = new ArrayList<>();
    /**
     * Starts false and becomes true once a separation or conference pending check runs with at
     * least one branch; it is then sent as the NOTIFICACAO_PENDENCIAS extra.
     */
    private boolean visualizarPendencias;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binding happens before any load so that gridMenu exists when the user callback calls
        // initMenu.
        vincularTela();

        usuarioService = new UsuarioService();
        authService = new AuthenticationService();
        coletorService = new ColetorService();
        this.title("");
        permissaoSeparacaoService = new PermissaoSeparacaoService();
        permissaoConferenciaService = new PermissaoConferenciaService();
        pendenciasService = new PendenciasService();
        // pendenciasService and both permission services are assigned before this call because the
        // user callback chain reads them.
        loadInformacoes();
        // informacaoService and informacoes must be set before loadVersoes, since its callback
        // writes the merged versions into informacoes.
        informacaoService = new InformacaoServiceImpl();
        informacoes = new InformacaoColetor();
        loadVersoes();
    }

    MenuActivityBinding binding;

    private void vincularTela() {
        criarVinculoBinding();
        vincularCamposTela();
        ActivityUtils.autoBindViews(this, binding);
    }

    private void criarVinculoBinding() {
        // Inflates the generated binding and makes its root the screen content.
        binding = MenuActivityBinding.inflate(this.getLayoutInflater());
        setContentView(binding.getRoot());
    }

    GridView gridMenu;
    private void vincularCamposTela() {
        gridMenu = binding.gridMenu;
    }

    private void limparVinculoBinding() {
        this.gridMenu = null;
        ActivityUtils.clearBinding(binding);
    }

    @Override
    protected int getContentView() {
        return R.layout.menu_activity;
    }

    private void loadInformacoes() {
        usuarioService.buscarUsuario(callback());
    }

    /**
     * Only successful responses are handled. The user is stored before the menu is built because
     * click validation and the pending checks rely on it. Any exception raised while reading the
     * accessible services or building the menu is logged, and its message is shown in an alert
     * that carries logoutHandler.
     */
    private Callback<Usuario> callback() {
        return new Callback<Usuario>(this) {
            @Override
            public void onResponseSucces(Call<Usuario> call, Response<Usuario> response) throws Exception {
                if (response.isSuccessful()) {
                    try {
                        MenuActivity.this.usuario = response.body();
                        List<ServicoLogistica> servicosLogisticaComAcesso = MenuActivity.this.usuario.getServicosLogisticaComAcesso();

                        loadActionbar(MenuActivity.this.usuario.getNome());
                        initMenu(servicosLogisticaComAcesso);
                    } catch (Exception e) {
                        Log.e("Usuario sem permissao", e.getMessage(), e);
                        ActivityUtils.alertDialog(e.getMessage(), logoutHandler, MenuActivity.this);
                    }
                }
            }

            // Hook of the shared Callback: a not-found reply shows the service-not-found text with
            // the same logout handler.
            @Override
            public void naoEncontradoResponse() {
                ActivityUtils.alertDialog(MenuActivity.this.getString(R.string.servico_nao_encontrado), logoutHandler, MenuActivity.this);
            }
        };
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Super is not called, so Back never closes the menu directly; it always asks for
        // confirmation wired to logoutHandler.
        ActivityUtils.confirmDialog(R.string.sair, getString(R.string.sair_mensagem), logoutHandler, this);
    }

    /**
     * Any exception from starting the logout is reported in a notice dialog instead of propagating
     * out of the dialog click.
     */
    private DialogInterface.OnClickListener logoutHandler = (dialog, which) -> {
        try {
            logout();
        }catch (Exception e){
            ActivityUtils.avisoDialog(e.getMessage(),this);
        }
    };

    @Override
    protected void menuClick(android.view.MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_sobre) {
            this.openSobre();
        } else if (id == R.id.deslogar) {
            // Logging out from the menu reuses the Back confirmation, so both paths behave the
            // same.
            this.onBackPressed();
        }
    }

    private void openSobre() {
        ActivityUtils.changeActivity(this, SobreActivity.class);
    }

    void onItemClickGridMenu(AdapterView<?> parent, final View view, final int position, final long id) {
        clickGridItem(parent, view, position);
    }

    /**
     * Core access is validated before the tapped item's own service. The first failing check
     * throws, its message is shown as a notice, and no navigation happens.
     */
    void clickGridItem(AdapterView<?> parent, final View view, final int position) {
        MenuItem item = (MenuItem) parent.getAdapter().getItem(position);

        try {
            coletorService.validarAplicacao(usuario, ServicoLogistica.LOGISTICA_CORE);
            validarServico(item);
            changeActivity(view, item);
        } catch (Exception e) {
            Log.e("Erro de compatibilidade", e.getMessage(), e);
            ActivityUtils.avisoDialog(e.getMessage(), this);
        }
    }

    /**
     * Items without a target activity only show a snackbar with their description.
     */
    private void changeActivity(View view, MenuItem item) {
        if (item.getActivity() != null) {
            validarPendenciaExpedicao(item);
        } else {
            ActivityUtils.snackbar(view, "Funcionalidade em desenvolvimento: " + item.getDescricao());
        }
    }

    /**
     * With the exact-alarm permission missing, only the warning dialog appears; its OK button
     * opens the system request, and the second check still fails, so the item does not open. The
     * user has to tap again after granting. Separation and conference share one activity shape but
     * receive different OPERACAO values, plus the pending-notification flag.
     */
    private void validarPendenciaExpedicao(MenuItem item) {
        if (!possuiPermissaoMensageria()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.aviso)
                    .setMessage(R.string.sem_permissao_mensageria)
                    .setPositiveButton("OK", (dialog, which) -> solicitarPermissaoAndroid())
                    .show();
        }

        if (possuiPermissaoMensageria()) {
            if (item.getServico().equals(ServicoLogistica.SEPARACAO)) {
                Intent intent = new Intent(this, item.getActivity());
                intent.putExtra("OPERACAO", Operacao.SEPARACAO);
                intent.putExtra("NOTIFICACAO_PENDENCIAS", visualizarPendencias);
                ActivityUtils.changeActivity(this, intent);

            } else if (item.getServico().equals(ServicoLogistica.CONFERENCIA)) {
                Intent intent = new Intent(this, item.getActivity());
                intent.putExtra("OPERACAO", Operacao.CONFERENCIA);
                intent.putExtra("NOTIFICACAO_PENDENCIAS", visualizarPendencias);
                ActivityUtils.changeActivity(this, intent);

            } else {
                ActivityUtils.changeActivity(this, item.getActivity());
            }
        }
    }

    private void validarServico(MenuItem item) {
        // A fresh ColetorService replaces the field before each item check.
        coletorService = new ColetorService();
        coletorService.validarAplicacao(usuario, item.getServico());
    }

    private void loadActionbar(final String nome) {
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // A blank or null name falls back to the app name; the subtitle always shows the formatted
        // app version.
        String titulo = StringUtils.isBlank(nome) ? getString(R.string.app_name) : nome;
        getSupportActionBar().setTitle(titulo);
        getSupportActionBar().setSubtitle(AppUtils.getVersao(AppUtils.getVersionName()));
    }

    private void initMenu(final List<ServicoLogistica> servicos) {
        // The adapter must be set before the pending lookup, because updateMenuItem walks this
        // adapter to place the counts.
        adapter = new GridMenuAdapter(this, servicos);
        gridMenu.setAdapter(adapter);
        validarNotificacoesPendencias(servicos);
    }

    private void validarNotificacoesPendencias(List<ServicoLogistica> servicos) {
        // Branches are requested only when the user has separation or conference; otherwise no
        // counts are shown and the flag stays false.
        boolean separacao = servicos.contains(ServicoLogistica.SEPARACAO);
        boolean conferencia = servicos.contains(ServicoLogistica.CONFERENCIA);

        if (separacao || conferencia) {
            pendenciasService.buscarFiliais(filiaisCallback(servicos));
        }
    }

    private Callback<List<Filial>> filiaisCallback(List<ServicoLogistica> servicos) {
        return new Callback<List<Filial>>(this) {

            @Override
            public void onResponseSucces(Call<List<Filial>> call, Response<List<Filial>> response) throws Exception {
                // Null or empty bodies leave filiais and the flag untouched, so no badges appear.
                if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                    filiais = response.body();
                    validarNotificacaoSeparacao(filiais, servicos);
                    validarNotificacaoConferencia(filiais, servicos);
                }
            }
        };
    }

    /**
     * Collects branch codes and asks for the separation count synchronously with the one
     * separation permission. For example, branches with codes "01" and "02" and a result of 3 put
     * "3" on the separation item. A null or zero result leaves the item unchanged.
     */
    private void validarNotificacaoSeparacao(List<Filial> filiais, List<ServicoLogistica> servicos) {
        if (servicos.contains(ServicoLogistica.SEPARACAO) && filiais != null && !filiais.isEmpty()) {
            visualizarPendencias = true;
            List<String> codigos = Stream.of(filiais)
                    .map(Filial::getCodigo)
                    .collect(Collectors.toList());

            Map<String, Object> permissoes = permissoesSeparacao();
            Integer pendencias = pendenciasService.qtPendencias(codigos, Operacao.SEPARACAO, permissoes);

            if (pendencias != null && pendencias > 0)
                updateMenuItem(ServicoLogistica.SEPARACAO, pendencias);
        }
    }

    /**
     * The key is the permission constant's string form, and the value is whether the user holds
     * it.
     */
    private Map<String, Object> permissoesSeparacao() {
        Map<String, Object> permissoes = new HashMap<>();
        boolean separarPesoVariavel = permissaoSeparacaoService.hasPermissao(PermissaoSeparacao.MANIPULAR_PRODUTOS_PESOVARIAVEL);

        permissoes.put(PermissaoSeparacao.MANIPULAR_PRODUTOS_PESOVARIAVEL.toString(), separarPesoVariavel);

        return permissoes;
    }

    /**
     * Same steps as the separation check, but with the conference operation and the three-entry
     * permission map.
     */
    private void validarNotificacaoConferencia(List<Filial> filiais, List<ServicoLogistica> servicos) throws Exception {
        if (servicos.contains(ServicoLogistica.CONFERENCIA) && filiais != null && !filiais.isEmpty()) {
            visualizarPendencias = true;
            List<String> codigos = Stream.of(filiais)
                    .map(Filial::getCodigo)
                    .collect(Collectors.toList());

            Map<String, Object> permissoes = permissoesConferencia();
            Integer pendencias = pendenciasService.qtPendencias(codigos, Operacao.CONFERENCIA, permissoes);

            if (pendencias != null && pendencias > 0)
                this.updateMenuItem(ServicoLogistica.CONFERENCIA, pendencias);
        }
    }

    /**
     * Besides the two conference permissions, it also sends the variable-weight separation
     * permission, giving three keys in all.
     */
    private Map<String, Object> permissoesConferencia() throws Exception {
        Map<String, Object> permissoes = new HashMap<>();
        boolean separarPesoVariavel = permissaoSeparacaoService.hasPermissao(PermissaoSeparacao.MANIPULAR_PRODUTOS_PESOVARIAVEL);
        boolean conferirBloqueado = permissaoConferenciaService.hasPermissao(PermissaoConferencia.CONFERIR_PEDIDO_BLOQUEADO_PENDENTE);
        boolean conferirAposSeparacao = permissaoConferenciaService.hasPermissao(PermissaoConferencia.CONFERIR_APOS_FINALIZAR_SEPARACAO);

        permissoes.put(PermissaoSeparacao.MANIPULAR_PRODUTOS_PESOVARIAVEL.toString(), separarPesoVariavel);
        permissoes.put(PermissaoConferencia.CONFERIR_PEDIDO_BLOQUEADO_PENDENTE.toString(), conferirBloqueado);
        permissoes.put(PermissaoConferencia.CONFERIR_APOS_FINALIZAR_SEPARACAO.toString(), conferirAposSeparacao);

        return permissoes;
    }

    /**
     * Every adapter item whose service has the same rotina as the given one gets the count as
     * text. Setting the adapter again makes the grid rebuild its cells with the new badges.
     */
    private void updateMenuItem(ServicoLogistica logistica, int qtPendencias) {
        for (int i = 0; i < this.adapter.getCount(); i++) {
            MenuItem item = (MenuItem) this.adapter.getItem(i);

            if (item.getServico().getRotina() == logistica.getRotina())
                item.setQtPendencias(String.valueOf(qtPendencias));
        }

        gridMenu.setAdapter(this.adapter);
    }

    private void logout() {
        // Cookies are cleared and login opened only on a successful logout reply.
        authService.logout(new Callback<Void>(this) {
            @Override
            public void onResponseSucces(Call<Void> call, Response<Void> response) {
                NetUtils.setCookies(new HashSet<>());
                ActivityUtils.changeActivity(MenuActivity.this, LoginActivity.class);
            }
        });
    }

    private void loadVersoes() {
        informacaoService.buscar(callbackVersoes());
    }

    private Callback<Map<String, String>> callbackVersoes() {
        return new Callback<Map<String, String>>(this) {

            @Override
            public void onResponseSucces(Call<Map<String, String>> call, Response<Map<String, String>> response) throws Exception {
                if (response.isSuccessful()) {
                    // The app's own version is added to the server map under a fixed key before it
                    // is stored, so the update check sees it with the service versions.
                    Map<String, String> informacoesServicosMap = response.body();
                    informacoesServicosMap.put("Mellavik RF Mobile", AppUtils.getVersao(AppUtils.getVersionName()));
                    informacoes.setInformacoes(informacoesServicosMap);
                    validarVersoes();
                }
            }

        };
    }

    private void validarVersoes() {
        List<String> atualizacoes = informacoes.validarVersoesServicos();
        if (!atualizacoes.isEmpty()) {
            // Service names are joined with comma and space; for example, ["A", "B"] gives "A, B"
            // inside the warning text.
            String servicos = String.join(", ", atualizacoes);

            ActivityUtils.alertDialog("Existem atualizações importantes a serem realizadas dos serviços: " + servicos + ". " +
                    "Acesse a rotina 801 do WTA e realize a atualização.", this);
        }
    }

    // A partir do Android 12 o agendamento de alarmes exatos depende de permissão do usuário
    private boolean possuiPermissaoMensageria() {
        // On versions below Android 12 no grant is needed, so the method returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            if (alarmManager.canScheduleExactAlarms()) {
                return true;

            } else {
                return false;
            }
        }
        return true;
    }

    private void solicitarPermissaoAndroid() {
        // The system settings request opens only when exact alarms are still not allowed; its
        // outcome is not awaited here, and the next tap re-checks the permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            if (!alarmManager.canScheduleExactAlarms()) {
                Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
                startActivity(intent);
            }
        }
    }
}
