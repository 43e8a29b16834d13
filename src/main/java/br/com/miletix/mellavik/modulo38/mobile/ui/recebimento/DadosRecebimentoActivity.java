/*
 * Shows a summary of the Recebimento passed in the starting intent and lets the user either start
 * receiving it or go back to the selection screen. onCreate inflates the layout and reads FILIAL.
 * It then looks up the CONFERENCIACEGABONUS parameter for that filial, which decides whether
 * weight, volume and item count are shown or masked, and fills the fields from the RECEBIMENTO
 * extra. The start action passes the same two extras on to RecebimentoActivity. Both the back key
 * and the toolbar home button ask for confirmation before returning to IniciarRecebimentoActivity.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.recebimento;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.ParametrosMobile;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.recebimento.Recebimento;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.recebimento.TipoEmbalagemPedido;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.ParametrosService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.recebimento.RecebimentoService;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;

import org.greenrobot.eventbus.EventBus;

import mellavik.miletix.com.br.modulo38.R;
import mellavik.miletix.com.br.modulo38.databinding.ActivityDadosRecebimentoBinding;

public class DadosRecebimentoActivity extends AppCompatActivity {

    TextView txtNumeroRecebimento;
    TextView txtPesoTotal;
    TextView txtVolumeTotal;
    TextView txtQtdeItens;
    TextView txtTransportadora;
    TextView txtOperacao;
    TextView txtTipoEmbalagemRecebimento;

    private RecebimentoService service;
    private ParametrosService parametrosService;
    private String filial;

    ActivityDadosRecebimentoBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before buildRecebimento, which writes into the TextView fields that this
        // assigns.
        vincularTela();

        service = new RecebimentoService();
        parametrosService = new ParametrosService();
        // Must be read before buildRecebimento because the parameter lookup depends on the filial.
        filial = getIntent().getStringExtra("FILIAL");
        Recebimento recebimento = buildRecebimento();


        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // For example, a getNumero of 1234 gives the title RECEBIMENTO: 1234.
        getSupportActionBar().setTitle(String.format("RECEBIMENTO: %s", recebimento.getNumero()));
    }

    private void vincularTela() {
        criarVinculoBinding();
        vincularCamposTela();

        ActivityUtils.autoBindViews(this, binding);
    }

    private void criarVinculoBinding() {
        binding = ActivityDadosRecebimentoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    private void vincularCamposTela() {
        txtNumeroRecebimento = binding.txtNumeroRecebimento;
        txtPesoTotal = binding.txtPesoTotal;
        txtVolumeTotal = binding.txtVolumeTotal;
        txtQtdeItens = binding.txtQtdeItens;
        txtTransportadora = binding.txtTransportadora;
        txtOperacao = binding.txtOperacao;
        txtTipoEmbalagemRecebimento = binding.txtTipoRecebimento;
    }

    private void limparVinculoBinding() {
        this.txtNumeroRecebimento = null;
        this.txtPesoTotal = null;
        this.txtVolumeTotal = null;
        this.txtQtdeItens = null;
        this.txtTransportadora = null;
        this.txtOperacao = null;
        this.txtTipoEmbalagemRecebimento = null;
        ActivityUtils.clearBinding(binding);
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so back never closes the screen directly; only the dialog's confirm
        // button switches to IniciarRecebimentoActivity.
        ActivityUtils.confirmDialog(R.string.aviso, "Deseja voltar à seleção de Recebimentos?", (dialog, which) -> ActivityUtils.changeActivity(this, IniciarRecebimentoActivity.class), this);
    }

    @Override
    protected void onDestroy() {
        service.destroy();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Sends the toolbar home button through the same confirmation as the back key; the method
        // reports every item as handled.
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        super.onOptionsItemSelected(item);
        return true;
    }

    void onClickBtnIniciar() {
        onClickIniciar();
    }

    public void onClickIniciar(){
        Intent intent = new Intent(this, RecebimentoActivity.class);
        // Reads the extras again from the incoming intent rather than using the Recebimento built
        // in onCreate.
        intent.putExtra("RECEBIMENTO", getIntent().getSerializableExtra("RECEBIMENTO"));
        intent.putExtra("FILIAL", getIntent().getStringExtra("FILIAL"));
        ActivityUtils.changeActivity(this, intent);
    }

    private void buscarParametroConferenciaCegaBonus(Recebimento recebimento){
        try {
            // getValor is cast to Boolean, so an exception from the lookup or a value that is not
            // a Boolean ends up in the catch.
            recebimento.setConferenciaCegaBonus((Boolean) parametrosService.parametro(ParametrosMobile.CONFERENCIACEGABONUS, filial).getValor());
        }catch (Exception e){
            // On any failure the user sees a warning and the flag defaults to false, so the totals
            // are shown.
            ActivityUtils.simpleDialog(R.string.alerta, String.valueOf(getResources().getText(R.string.parametrorf_nao_encontrado)), this);
            recebimento.setConferenciaCegaBonus(false);
        }
    }

    private Recebimento buildRecebimento() {
        final Recebimento r = (Recebimento) getIntent().getSerializableExtra("RECEBIMENTO");
        buscarParametroConferenciaCegaBonus(r);
        txtOperacao.setText(r.getOperacao());
        txtTransportadora.setText(r.getTransportadora());
        // With the flag on, weight, volume and item count are replaced by the string_oculta text
        // instead of their values.
        if(r.isConferenciaCegaBonus()){
            txtPesoTotal.setText(R.string.string_oculta);
            txtVolumeTotal.setText(R.string.string_oculta);
            txtQtdeItens.setText(R.string.string_oculta);
        } else {
            txtPesoTotal.setText(String.valueOf(r.getPeso()));
            txtVolumeTotal.setText(String.valueOf(r.getVolume()));
            txtQtdeItens.setText(String.valueOf(r.getQtditens()));
        }
        txtNumeroRecebimento.setText(String.valueOf(r.getNumero()));
        // Maps the stored packaging code to its TipoEmbalagemPedido and shows that type's
        // description.
        txtTipoEmbalagemRecebimento.setText(TipoEmbalagemPedido.of(r.getTipoEmbalagemPedido()).getDescricao());
        return r;
    }

}
