/*
 * Value holder for one menu entry. The Activity class, int imagem, descricao and ServicoLogistica
 * are fixed at construction, and only the pending-count text can change afterwards.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.menu;

import android.app.Activity;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.logistica.ServicoLogistica;

/**
 * One entry of the main menu grid.
 */
public class MenuItem {

    /**
     * Stores a Class rather than an instance, bounded to Activity subclasses.
     */
    private final Class<? extends Activity> activity;
    private final int imagem;
    private final String descricao;
    private final ServicoLogistica servico;
    /**
     * The only mutable field. It stays null until setQtPendencias is called and is held as text
     * rather than as a number.
     */
    private String qtPendencias;

    public MenuItem(Class<? extends Activity> activity, int imagem, String descricao, ServicoLogistica servico) {
        this.activity = activity;
        this.imagem = imagem;
        this.descricao = descricao;
        this.servico = servico;
    }

    public Class<? extends Activity> getActivity() {
        return activity;
    }

    public int getImagem() {
        return imagem;
    }

    public String getDescricao() {
        return descricao;
    }

    public ServicoLogistica getServico() {
        return servico;
    }

    public String getQtPendencias() {
        return qtPendencias;
    }

    public void setQtPendencias(String qtPendencias) {
        this.qtPendencias = qtPendencias;
    }

}
