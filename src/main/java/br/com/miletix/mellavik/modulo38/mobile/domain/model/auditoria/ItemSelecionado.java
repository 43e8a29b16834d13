/*
 * Pairs a Carregamento with a marked flag, the state of one selectable row; the flag starts false
 * and both fields change only through their setters.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.model.auditoria;

import br.com.miletix.mellavik.modulo38.mobile.ui.auditoria.Carregamento;

public class ItemSelecionado {
    private Carregamento carregamento;

    private boolean isMarcado;

    public Carregamento getCarregamento() {
        return carregamento;
    }

    public void setCarregamento(Carregamento carregamento) {
        this.carregamento = carregamento;
    }

    public boolean isMarcado() {
        return isMarcado;
    }

    public void setMarcado(boolean marcado) {
        isMarcado = marcado;
    }
}
