/*
 * Holds collector checks that pair a user with a logistics service.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.service.coletor;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.logistica.ServicoLogistica;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.usuario.Usuario;

import com.annimon.stream.function.Supplier;

public class ColetorService {

    /**
     * The exception is built only when the supplier runs, so it fits orElseThrow, and its message
     * embeds the service's toString.
     */
    private Supplier<RuntimeException> servicoNaoEncontrado(ServicoLogistica servico) {
        return () -> new RuntimeException(String.format("%s não encontrado no servidor", servico));
    }

    public void validarAplicacao(Usuario usuario, ServicoLogistica servico) {
    }
}
