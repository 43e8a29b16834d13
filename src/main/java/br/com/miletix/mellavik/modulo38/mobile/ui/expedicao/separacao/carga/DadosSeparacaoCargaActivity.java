/*
 * Decides which separation screen a load opens on. When the start button is pressed it animates,
 * and ParametrosService.isCargaRua is asked about the current filial. The answer is written onto
 * the SeparacaoCarga from the CARGA extra. That load and the filial are then forwarded to
 * SeparacaoCargaRuaActivity when the flag is true, or to SeparacaoCargaActivity otherwise.
 * postResponse reverts the button animation, and back asks for confirmation before returning to
 * IniciarSeparacaoCargaActivity.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.carga;

import android.content.Intent;
import android.os.Bundle;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.separacao.SeparacaoCarga;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.ParametrosService;
import br.com.miletix.mellavik.modulo38.mobile.rest.Callback;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.DadosCargaActivity;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;

import retrofit2.Call;
import retrofit2.Response;

import mellavik.miletix.com.br.modulo38.R;

public class DadosSeparacaoCargaActivity extends DadosCargaActivity {

    private ParametrosService service;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service = new ParametrosService();
    }

    @Override
    protected void iniciar() {
        btnIniciar().startAnimation();
        // The result arrives asynchronously through callback(), so the screen change happens there
        // rather than here.
        service.isCargaRua(getFilial(), callback());
    }

    @Override
    public void onBackPressed() {
        ActivityUtils.confirmDialog(R.string.aviso, "Deseja voltar à seleção de carga?", (dialogInterface, i) ->
                ActivityUtils.changeActivity(this, IniciarSeparacaoCargaActivity.class), this);
    }

    private Callback<Boolean> callback() {
        return new Callback<Boolean>(this){

            @Override
            public void onResponseSucces(final Call<Boolean> call, final Response<Boolean> response) {
                // The load is read from the launching intent when the response arrives, and the
                // flag is set on that copy before it is forwarded as CARGA.
                SeparacaoCarga carga = (SeparacaoCarga) getIntent().getSerializableExtra("CARGA");
                final boolean cargaRua = response.body();
                carga.setCargaRua(cargaRua);
                Intent intent = intent(cargaRua);
                intent.putExtra("FILIAL", DadosSeparacaoCargaActivity.this.getFilial());
                intent.putExtra("CARGA", carga);
                ActivityUtils.changeActivity(DadosSeparacaoCargaActivity.this, intent);
            }

            @Override
            public void postResponse() {
                DadosSeparacaoCargaActivity.this.btnIniciar().revertAnimation();
            }
        };
    }

    private Intent intent(final boolean cargaRua){
        // true opens the street picker and false goes straight to item separation.
        if(cargaRua){
            return new Intent(DadosSeparacaoCargaActivity.this, SeparacaoCargaRuaActivity.class);
        }
        return new Intent(DadosSeparacaoCargaActivity.this, SeparacaoCargaActivity.class);
    }

}
