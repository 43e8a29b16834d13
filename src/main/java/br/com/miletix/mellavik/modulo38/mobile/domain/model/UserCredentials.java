/*
 * Builds an immutable login pair whose password is kept only in the form returned by
 * UsuarioService.getSenhaUsuarioEncriptada.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.model;

import br.com.miletix.mellavik.modulo38.mobile.domain.service.usuario.UsuarioService;

import org.apache.commons.lang3.Validate;

public final class UserCredentials {

    private final String login;
    private final String senha;
    private final transient UsuarioService usuarioService = new UsuarioService();

    public UserCredentials(String login, String senhaNaoEncriptada) throws Exception {
        this.login = Validate.notBlank(login, "Login inválido");
        Validate.notBlank(senhaNaoEncriptada, "Senha inválida");
        // Both inputs are validated first, so a null or blank value fails with Validate's
        // exception before the service is ever called.
        this.senha = usuarioService.getSenhaUsuarioEncriptada(senhaNaoEncriptada);
    }

    public String getLogin() {
        return login;
    }

    public String getSenha() {
        return senha;
    }
}
