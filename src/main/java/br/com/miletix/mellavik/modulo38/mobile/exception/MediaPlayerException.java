/*
 * Unchecked error for a failed media player creation. The no-argument form reads its message from
 * the app's string resources through the application context, so that context must be available.
 */
package br.com.miletix.mellavik.modulo38.mobile.exception;

import br.com.miletix.mellavik.modulo38.mobile.Modulo38Application;

import mellavik.miletix.com.br.modulo38.R;

public class MediaPlayerException extends RuntimeException {

    private final String mensagem;

    public MediaPlayerException() {
        this(Modulo38Application.getAppContext().getString(R.string.erro_de_criacao_media_player));
    }

    public MediaPlayerException(String mensagem) {
        super(mensagem);
        this.mensagem = mensagem;
    }

    public String getMensagem() {
        return mensagem;
    }

}
