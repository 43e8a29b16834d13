/*
 * Wraps the user and parameter REST clients to fetch the logged-in user and to prepare a password
 * before login. The callback overload of buscarUsuario is asynchronous and hands the outcome to a
 * Callback. The no-argument overload and getSenhaUsuarioEncriptada both use execute(), so they
 * block the calling thread until the server answers. The password method first asks the server
 * which encoding to use, then returns either the LDAP-encrypted form or the MD5 hash.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.service.usuario;

import br.com.miletix.mellavik.modulo38.mobile.config.ClientBuilder;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.ParametrosMobile;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.informacoes.InformacaoColetor;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.usuario.Usuario;
import br.com.miletix.mellavik.modulo38.mobile.rest.Callback;
import br.com.miletix.mellavik.modulo38.mobile.rest.ParametroClient;
import br.com.miletix.mellavik.modulo38.mobile.rest.UsuarioClient;
import br.com.miletix.mellavik.modulo38.mobile.util.AppUtils;
import br.com.miletix.mellavik.modulo38.mobile.util.LdapUtils;

import java.io.IOException;

import org.apache.commons.lang3.Validate;

import retrofit2.Response;

public class UsuarioService {

    private final UsuarioClient usuarioClient = ClientBuilder.create(UsuarioClient.class);
    private final ParametroClient parametroClient = ClientBuilder.create(ParametroClient.class);
    private static UsuarioService instance;

    /**
     * Enqueues the request with a freshly constructed InformacaoColetor as its argument; the
     * response or network failure reaches the callback's onResponse or onFailure.
     */
    public void buscarUsuario(Callback callback) {
        usuarioClient.buscar(new InformacaoColetor()).enqueue(callback);
    }

    public Usuario buscarUsuario() throws Exception {
        // Any failure, including a non-2xx status rejected by Validate.isTrue, is rethrown as a
        // RuntimeException carrying only the original message, so callers lose the cause's type
        // and stack trace.
        try {
            Response<Usuario> response = usuarioClient.buscar().execute();
            Validate.isTrue(response.isSuccessful());
            return response.body();
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    public String getSenhaUsuarioEncriptada(String senha) throws Exception {
        try {
            Response<Boolean> response = parametroClient.buscarParametroPorNome(ParametrosMobile.LOGINUSUARIOLDAP.toString()).execute();
            // The server parameter LOGINUSUARIOLDAP chooses the format: a successful response
            // whose body is true selects LDAP encryption, and a false body or a non-2xx status
            // falls through to MD5.
            if (response.isSuccessful() && response.body()) {
                return LdapUtils.encriptarSenhaLdap(senha);
            }
            return AppUtils.toMD5(senha);
        } catch (IOException e) {
            throw new RuntimeException("Erro na conexão. Tente Novamente.");
        }
    }

}
