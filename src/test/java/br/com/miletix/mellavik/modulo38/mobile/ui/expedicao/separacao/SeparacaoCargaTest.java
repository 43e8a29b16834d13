/*
 * Drives picking by load through the app's screens against a local Servidor that is started before
 * each test and stopped after it. Both tests reach the street screen of load 7201 on branch 2
 * through ruasDaCarga7201: the start screen, then the load data, then Iniciar. One test chooses a
 * module and a street, and checks that the item shown and the quantity the server records follow
 * that choice. The other cancels from the street screen and checks that the load's status goes
 * from EM_SEPARACAO back to PENDENTE.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao;

import static br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.Separar.*;
import static org.junit.Assert.assertEquals;

import android.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import br.com.miletix.mellavik.modulo38.mobile.ui.Passos;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.carga.DadosSeparacaoCargaActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.carga.IniciarSeparacaoCargaActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.carga.SeparacaoCargaActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.carga.SeparacaoCargaRuaActivity;
import mellavik.miletix.com.br.modulo38.R;
import servidor.Servidor;

/** S3 picking by load: street choice, and the whole load cancelled from the street screen. */
@RunWith(RobolectricTestRunner.class)
public class SeparacaoCargaTest {

    /**
     * The server is replaced for each test, so every test reads load 7201 in its starting state
     * when it checks what the screens sent.
     */
    private Servidor s;

    @Before
    public void iniciar() throws Exception {
        s = iniciarServidor();
    }

    @After
    public void parar() {
        s.parar();
    }

    /** Branch 2 picks loads by street: the street chosen decides the items shown. */
    private SeparacaoCargaRuaActivity ruasDaCarga7201() {
        IniciarSeparacaoCargaActivity inicio = inicioCarga();
        informar(inicio, "2", "7201");
        DadosSeparacaoCargaActivity dados = abrir(DadosSeparacaoCargaActivity.class, proxima(inicio));
        // The data screen must show the load's destination before Iniciar is pressed, which proves
        // that load 7201 was found on branch 2.
        assertEquals("ROTA NORTE", texto(dados, R.id.txtDestino));
        dados.findViewById(R.id.btnIniciar).performClick();
        return abrir(SeparacaoCargaRuaActivity.class, proxima(dados));
    }

    @Test
    public void s3CargaPorRuaMostraOsItensDaRuaEscolhida() {
        SeparacaoCargaRuaActivity ruas = ruasDaCarga7201();
        Spinner modulos = ruas.findViewById(R.id.spnModulos);
        Spinner ruasDoModulo = ruas.findViewById(R.id.spnRuas);
        // Load 7201 offers two modules. The wait below checks for a null adapter as well as for
        // the count, so the test goes on only once module 1's two streets are in the spinner.
        assertEquals(2, modulos.getAdapter().getCount());
        modulos.setSelection(0);
        esperar("the streets of module 1", () -> ruasDoModulo.getAdapter() != null && ruasDoModulo.getAdapter().getCount() == 2);
        // Position 1 is the second street of module 1. Its item is expected to be FEIJAO, with
        // barcode 7891000200209, recorded on the server under code 1002.
        ruasDoModulo.setSelection(1);
        ruas.findViewById(R.id.btnIniciar).performClick();

        SeparacaoCargaActivity tela = abrir(SeparacaoCargaActivity.class, proxima(ruas));
        esperar("the street's item", () -> tela.findViewById(R.id.txtDescricaoProduto) != null
                && texto(tela, R.id.txtDescricaoProduto).contains("FEIJAO"));
        separar(tela, "7891000200209", "2");
        // compareTo is used instead of equals so that 2 and 2.00 both match whatever scale the
        // server returns.
        esperar("the register", () -> separado(cargaNoServidor(s, 7201), "1002").compareTo(new BigDecimal(2)) == 0);
    }

    @Test
    public void s3CancelarACargaInteiraPelaTelaDeRuas() {
        SeparacaoCargaRuaActivity ruas = ruasDaCarga7201();
        // Checking the status first proves that reaching the street screen already put the load
        // into picking, so the later PENDENTE comes from the cancellation.
        assertEquals("EM_SEPARACAO", status(cargaNoServidor(s, 7201)));
        menu(ruas, R.id.cancelar);
        // The first alert asks for confirmation and is accepted. The second, the cancellation
        // notice, only has to appear before the status is read.
        Passos.ok(alerta("Separação será cancelada"));
        alerta("Separação Cancelada");
        assertEquals("PENDENTE", status(cargaNoServidor(s, 7201)));
    }
}
