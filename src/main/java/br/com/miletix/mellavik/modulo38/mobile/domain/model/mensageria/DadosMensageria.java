/*
 * Broker host, port, user, password and SSL flag, all read-only.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.model.mensageria;

/**
 * Broker connection data kept on the server.
 */
public class DadosMensageria {

    private String host;
    /**
     * Integer, so it is null when the data has no port.
     */
    private Integer porta;
    private String usuario;
    private String senha;
    /**
     * A primitive, so it reads as false when not given.
     */
    private boolean ssl;

    public String getHost() {
        return host;
    }

    public Integer getPorta() {
        return porta;
    }

    public String getUsuario() {
        return usuario;
    }

    public String getSenha() {
        return senha;
    }

    public boolean isSsl() {
        return ssl;
    }

}
