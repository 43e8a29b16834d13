/*
 * Item-by-item separation of a whole load, built on SeparacaoActivity. It supplies the
 * SeparacaoCarga from the CARGA extra and its own SeparacaoCargaService. EventBus subscribers
 * forward cut reasons to the service, react to post-cut events and run finalizarSeparacao.
 * Multi-operator messaging is used only when the service reports it for the filial. Incoming
 * logistics messages matter only when they concern this load's number and come from another user.
 * Back and exit routes depend on whether the load is a carga-rua.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.carga;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import br.com.miletix.mellavik.modulo38.mobile.common.events.CorteEvent;
import br.com.miletix.mellavik.modulo38.mobile.common.events.PostCorteEvent;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.TipoAcao;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.separacao.ItemSeparacao;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.separacao.SeparacaoCarga;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.mensageria.MessageLogistica;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.separacao.SeparacaoCargaService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.separacao.SeparacaoService;
import br.com.miletix.mellavik.modulo38.mobile.ui.events.FinalizarEvent;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.SeparacaoActivity;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.Subscribe;

import mellavik.miletix.com.br.modulo38.R;

public class SeparacaoCargaActivity extends SeparacaoActivity {
    /**
     * Replaces the ### placeholder in exception messages that finalizarSeparacao shows.
     */
    private static final String CARGAS_MSG = "cargas que possuem pedidos faturados";
    private SeparacaoCarga separacao;
    private SeparacaoCargaService service;
    /**
     * Read once in onCreate and exposed through isTipoExpedicaoCestaBasicaPorMateriaPrima.
     */
    private boolean tipoExpedicaoCestaBasicaPorMateriaPrima;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Assigned before super.onCreate, so titulo(), getSeparacao() and getService() already
        // return values if the base calls them while it is being created.
        separacao = (SeparacaoCarga) getIntent().getSerializableExtra("CARGA");
        service = new SeparacaoCargaService();
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate because getFilial and parametrosService come from the base
        // class.
        tipoExpedicaoCestaBasicaPorMateriaPrima = tipoExpedicaoCestaBasicaCargaMateriaPrima(getFilial(), separacao.getNumero());
    }

    @Override
    protected String titulo() {
        // For example, load 1234 gives the title "CARGA: 1234".
        return String.format("CARGA: %s", getSeparacao().getNumero());
    }

    @Override
    protected String aviso() {
        return "Carga separada por mais de um usuário";
    }

    @Override
    public void onBackPressed() {
        Intent intent;
        // A carga-rua goes back to its street picker, and any other load goes back to
        // DadosSeparacaoCargaActivity. Both receive CARGA and FILIAL again.
        if(getSeparacao().isCargaRua()){
            intent = new Intent(this, SeparacaoCargaRuaActivity.class);
        }else {
            intent = new Intent(this, DadosSeparacaoCargaActivity.class);
        }
        intent.putExtra("CARGA", getSeparacao());
        intent.putExtra("FILIAL", getFilial());
        ActivityUtils.changeActivity(this, intent);
    }

    @Override
    public SeparacaoCarga getSeparacao() {
        return separacao;
    }

    @Override
    public SeparacaoService getService() {
        return service;
    }

    @Override
    protected DialogInterface.OnClickListener sairListener() {
        // Exiting a carga-rua opens IniciarSeparacaoCargaActivity carrying the load and filial.
        // Other loads change to that class without extras.
        if(getSeparacao().isCargaRua()){
            return (dialogInterface, i) -> ActivityUtils.changeActivity(SeparacaoCargaActivity.this, intentCargaRua());
        }
        return (dialogInterface, i) -> ActivityUtils.changeActivity(SeparacaoCargaActivity.this, IniciarSeparacaoCargaActivity.class);
    }

    @Override
    protected DialogInterface.OnClickListener permanecerListener() {
        return (dialogInterface, i) -> dialogInterface.dismiss();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final boolean b = super.onCreateOptionsMenu(menu);
        MenuItem menuItem = menu.findItem(R.id.imprimir);
        // isMultiOperador is asked again each time the menu is built, and the print item is always
        // hidden.
        showIconMultiOperador(service.isMultiOperador(getFilial()));
        menuItem.setVisible(false);
        return b;
    }

    @Subscribe
    public void postCorte(final PostCorteEvent event) {
        avisoDialog("Separação Finalizada");
    }

    @Subscribe
    public void motivoSelecionado(final CorteEvent event) {
        // The chosen cut reason is handled entirely by the service.
        service.onSelectMotivo(event);
    }

    @Subscribe
    public void finalizar(final FinalizarEvent event) {
        finalizarSeparacao();
    }

    @Override
    protected void finalizarSeparacao() {
        try {
            service.finalizar(separacao, getFilial());
        } catch (Exception e) {
            // StringUtils.replace swaps every ### for CARGAS_MSG. It returns null when the
            // exception has no message.
            String erro =  StringUtils.replace(e.getMessage(), "###", CARGAS_MSG);
            Log.e("SeparacaoCarga", erro, e);
            ActivityUtils.alertDialog(erro, this);
        }
    }

    private Intent intentCargaRua() {
        Intent intent = new Intent(this, IniciarSeparacaoCargaActivity.class);
        intent.putExtra("CARGA", getSeparacao());
        intent.putExtra("FILIAL", getFilial());
        return intent;
    }

    @Override
    protected void onDestroy() {
        // The service is released before the base teardown runs.
        service.destroy();
        super.onDestroy();
    }

    @Override
    public void aplicarFiltro(final MessageLogistica logistica) {
        final int matricula = service.getUsuario().getMatricula();
        // Only messages whose pedido equals this load's number and whose user differs from the
        // logged-in matricula are applied. For example, with load 1234 and own matricula 10, a
        // message for 1234 from user 55 filters the assigned item, and then backFragment and
        // nextItem adjust around the current item.
        if (separacao.getNumero() == logistica.getPedido() && logistica.getUsuario() != matricula){
            separacao.filtrarItemAtribuido(logistica);
            final ItemSeparacao itemAtual = getItemAtual();
            backFragment(logistica, itemAtual);
            nextItem(logistica, itemAtual);
        }
    }

    @Override
    public void notificar(MessageLogistica logistica) {
        final int matricula = service.getUsuario().getMatricula();
        // The same load and other-user test decides the case. CANCELAR shows "Separação
        // Cancelada", FINALIZAR shows "Separação Finalizada", and any other action is ignored.
        if(separacao.getNumero() == logistica.getPedido() && logistica.getUsuario() != matricula && TipoAcao.CANCELAR.equals(logistica.getTipoAcao()))
            avisoDialog("Separação Cancelada");
        else if(separacao.getNumero() == logistica.getPedido() && logistica.getUsuario() != matricula && TipoAcao.FINALIZAR.equals(logistica.getTipoAcao()))
            avisoDialog("Separação Finalizada");
    }

    @Override
    protected void connect() {
        // In single-operator mode the base connection is skipped, so no logistics messages reach
        // aplicarFiltro or notificar.
        if(service.isMultiOperador(getFilial())){
            super.connect();
        }
    }

    // Falls back to the standard finished-goods flow when the parameter cannot be read
    private boolean tipoExpedicaoCestaBasicaCargaMateriaPrima(String filial, long carga){
        // Stays false unless the lookup succeeds.
        boolean tipoExpedicaoCestaMateriaPrima = false;
        try{
            tipoExpedicaoCestaMateriaPrima = parametrosService.buscarTipoExpedicaoCestaMateriaPrima(filial, 0L, carga);
        }catch (Exception e){
            ActivityUtils.simpleDialog(R.string.alerta, getResources().getText(R.string.tipo_expedicao_cesta_mellavik_nao_encontrado)+" "
                    + "Campo TIPOESPEDICAOCESTABASICA da carga: "+carga+". Considerando fluxo padrão de produtos acabados.", this);
        }
        return tipoExpedicaoCestaMateriaPrima;
    }

    public boolean isTipoExpedicaoCestaBasicaPorMateriaPrima(){
        return tipoExpedicaoCestaBasicaPorMateriaPrima;
    }

}
