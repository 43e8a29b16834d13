/*
 * Street picker for a carga-rua load. carga.modulos() becomes a sorted module spinner. Choosing a
 * module fills a sorted street spinner, which stays disabled until then. The start button opens
 * SeparacaoCargaActivity with the chosen MODULO and RUA plus CARGA and FILIAL. The cancel and
 * finish menu actions call SeparacaoCargaService and end in a dialog that returns to
 * IniciarSeparacaoCargaActivity. The activity stays registered on EventBus from onCreate until
 * onDestroy, where the view-binding references are also cleared.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.carga;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSpinner;

import br.com.miletix.mellavik.modulo38.mobile.common.events.CorteEvent;
import br.com.miletix.mellavik.modulo38.mobile.common.events.MotivoEvent;
import br.com.miletix.mellavik.modulo38.mobile.common.events.PostCorteEvent;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.separacao.SeparacaoCarga;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.mensageria.MessageLogistica;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.motivos.Motivo;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.motivos.TipoMotivo;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.separacao.SeparacaoCargaService;
import br.com.miletix.mellavik.modulo38.mobile.rest.Callback;
import br.com.miletix.mellavik.modulo38.mobile.ui.ActionBarActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.motivo.MotivoDialogFragment;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;
import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

import mellavik.miletix.com.br.modulo38.R;
import mellavik.miletix.com.br.modulo38.databinding.SeparacaoCargaRuaActivityBinding;

public class SeparacaoCargaRuaActivity extends ActionBarActivity {

    public static final String SEPARAÇÃO_FINALIZADA = "Separação Finalizada";

    AppCompatSpinner spnModulos;

    AppCompatSpinner spnRuas;

    CircularProgressButton btnIniciar;

    private String filial;
    private SeparacaoCargaService service;

    private SeparacaoCarga carga;
    /**
     * Maps each module number to its set of street numbers and is replaced by loadModulos.
     */
    private Map<Integer, Set<Integer>> modulos = new HashMap<>();

    /**
     * Runs only after the cancel confirmation. Success shows the cancelled notice, and failure
     * shows the exception message while the user stays on this screen.
     */
    private DialogInterface.OnClickListener cancelarListener = (dialogInterface, i) -> {
        try {
            // The service takes the load number as a BigDecimal.
            service.cancelar(BigDecimal.valueOf(carga.getNumero()), filial);
            avisoDialog("Separação Cancelada");
        } catch (Exception e) {
            ActivityUtils.alertDialog(e.getMessage(), SeparacaoCargaRuaActivity.this);
        }
    };

    /**
     * Used only when the load has divergences and the user confirms finishing anyway.
     */
    private DialogInterface.OnClickListener finalizarListener = (dialogInterface, i) -> {
        try {
            service.finalizar(carga, filial);
            avisoDialog("Separação Finalizada");
        } catch (Exception e) {
            ActivityUtils.alertDialog(e.getMessage(), SeparacaoCargaRuaActivity.this);
        }
    };

    SeparacaoCargaRuaActivityBinding binding;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come first because spnRuas and the loadModulos call below use the bound
        // views.
        vincularTela();
        carga = (SeparacaoCarga) getIntent().getSerializableExtra("CARGA");
        getSupportActionBar().setTitle(String.format("CARGA: %s", carga.getNumero()));
        filial = getIntent().getStringExtra("FILIAL");
        service = new SeparacaoCargaService();
        // onResume checks isRegistered before registering, since EventBus refuses a second
        // registration of the same subscriber.
        EventBus.getDefault().register(this);

        // Stays disabled until a module is chosen and loadRuas fills it.
        spnRuas.setEnabled(false);

        loadModulos();
    }

    private void vincularTela() {
        criarVinculoBinding();
        vincularCamposTela();
        ActivityUtils.autoBindViews(this, binding);
    }

    private void criarVinculoBinding() {
        binding = SeparacaoCargaRuaActivityBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);
    }

    private void vincularCamposTela() {
        spnModulos = binding.spnModulos;
        spnRuas =  binding.spnRuas;
        btnIniciar = binding.btnIniciar;
    }

    private void limparVinculoBinding() {
        spnModulos = null;
        spnRuas = null;
        btnIniciar = null;
        // The view fields are nulled before the binding is cleared so nothing keeps the old views
        // after destruction.
        ActivityUtils.clearBinding(binding);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // The load-specific menu is inflated before the base class adds its own items.
        getMenuInflater().inflate(R.menu.menu_carga_rua_top, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void menuClick(@NonNull final MenuItem item) {
        int itemId = item.getItemId();
        // menuClick handles only cancel and finish; other ids do nothing here.
        if (itemId == R.id.cancelar) {
            cancelar();
        } else if (itemId == R.id.finalizar) {
            finalizar();
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(SeparacaoCargaRuaActivity.this, DadosSeparacaoCargaActivity.class);
        intent.putExtra("FILIAL", SeparacaoCargaRuaActivity.this.filial);
        intent.putExtra("CARGA", SeparacaoCargaRuaActivity.this.carga);
        ActivityUtils.changeActivity(SeparacaoCargaRuaActivity.this, intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops events from arriving while the views and service are being
        // torn down.
        EventBus.getDefault().unregister(this);
        limparVinculoBinding();
        service.destroy();
        super.onDestroy();
    }

    void onItemSelectedSpnModulos(AdapterView<?> parent, View itemSelected, int selectedItemPosition, long selectedId) {
        selectModulo();
    }

    void selectModulo() {
        // The selected item is the Integer that IntegerAdapter.getItem returns, unboxed to an int.
        loadRuas((int) spnModulos.getSelectedItem());
    }

    void onClickBtnIniciar(){
        clickIniciar();
    }

    void clickIniciar(){
        // Reads both spinners, so it relies on a module and a street being selected.
        ActivityUtils.changeActivity(SeparacaoCargaRuaActivity.this, intent((int) spnModulos.getSelectedItem(), (int) spnRuas.getSelectedItem()));
    }

    @Subscribe
    public void postCorte(final PostCorteEvent event){
        avisoDialog("Separação Finalizada");
    }

    @Subscribe
    public void motivoSelecionado(final CorteEvent event){
        service.onSelectMotivo(event);
    }

    /**
     * Delivered on the main thread because it may open a dialog. Nothing happens unless the load
     * has a cut.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCorte(final MotivoEvent event){
        if(carga.isPossuiCorte()){
            MotivoDialogFragment.possuiMotivos(TipoMotivo.RECALCULO, callback());
        }
    }

    private Callback<List<Motivo>> callback(){
        return new Callback<List<Motivo>>(SeparacaoCargaRuaActivity.this) {
            @Override
            public void onResponseSucces(Call<List<Motivo>> call, Response<List<Motivo>> response) {
                // The RECALCULO reasons returned by the server become the dialog's list for this
                // load and filial.
                MotivoDialogFragment.instance(carga, filial, TipoMotivo.RECALCULO, response.body()).show(getSupportFragmentManager());
            }
        };
    }

    private void cancelar(){
        ActivityUtils.confirmDialog(R.string.aviso, "Separação será cancelada, confirma?", cancelarListener, this);
    }

    private void finalizar(){
        try {
            // Divergent loads need confirmation through finalizarListener. Otherwise the load is
            // finished at once, and a failure is shown as an alert.
            if(carga.isPossuiDivergencia()){
                ActivityUtils.confirmDialog(R.string.aviso, "Separação possui itens com divergência, deseja finalizar mesmo assim?", finalizarListener, this);
            }else{
                service.finalizar(carga, filial);
                avisoDialog("Separação Finalizada");
            }
        } catch (Exception e) {
            ActivityUtils.alertDialog(e.getMessage(), SeparacaoCargaRuaActivity.this);
        }
    }

    private Intent intent(final int modulo, final int rua){
        Intent intent = new Intent(this, SeparacaoCargaActivity.class);
        intent.putExtra("FILIAL", filial);
        intent.putExtra("MODULO", modulo);
        intent.putExtra("CARGA", carga);
        intent.putExtra("RUA", rua);
        return intent;
    }

    private void loadModulos(){
        // For example, {3: {5, 2}, 1: {7}} lists modules 1 and 3. Choosing 3 then lists streets 2
        // and 5.
        modulos = carga.modulos();
        List<Integer> mods = new ArrayList<>(modulos.keySet());
        Collections.sort(mods);
        spnModulos.setAdapter(new IntegerAdapter(SeparacaoCargaRuaActivity.this, mods));
    }

    private void loadRuas(final int modulo){
        // The module always comes from this map's key set, so the lookup finds its street set.
        List<Integer> ruas = new ArrayList<>(modulos.get(modulo));
        Collections.sort(ruas);
        spnRuas.setAdapter(new IntegerAdapter(SeparacaoCargaRuaActivity.this, ruas));
        spnRuas.setEnabled(true);
    }

    private void avisoDialog(final String mensagem){
        ActivityUtils.simpleDialog(R.string.alerta, mensagem, (dialogInterface, i) ->
                ActivityUtils.changeActivity(SeparacaoCargaRuaActivity.this, IniciarSeparacaoCargaActivity.class), SeparacaoCargaRuaActivity.this);
    }

    /**
     * Spinner adapter over a fixed list of numbers, each shown as its decimal text.
     */
    private class IntegerAdapter extends BaseAdapter {

        private final Context context;
        private final List<Integer> data;

        public IntegerAdapter(final Context context, final List<Integer> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Integer getItem(final int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(final int position) {
            // The number itself also serves as the item id.
            return data.get(position);
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            // A recycled row is reused and only its text is replaced.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
            }
            Integer numero = getItem(position);
            populateView(convertView, numero);
            return convertView;
        }

        private void populateView(final View layout, final int numero) {
            final TextView title = layout.findViewById(android.R.id.text1);
            title.setText(String.valueOf(numero));
        }
    }

    public void aplicar(MessageLogistica logistica) {
        // Only the load number is compared, with no user check, and only the load's item
        // assignment changes.
        if(carga.getNumero() == logistica.getPedido()){
            carga.filtrarItemAtribuido(logistica);
        }
    }

    @Override
    protected int getContentView(){
        // The same layout that the generated SeparacaoCargaRuaActivityBinding inflates.
        return R.layout.separacao_carga_rua_activity;
    }
}
