/*
 * Bundles an AtividadeExpedicao, a branch code and a reason code with the screen that raised the
 * event. A handler reads them through the accessors and reports a failure back on that same
 * screen.
 */
package br.com.miletix.mellavik.modulo38.mobile.common.events;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.AtividadeExpedicao;
import br.com.miletix.mellavik.modulo38.mobile.ui.AbstractActivity;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;

public class CorteEvent {

    private final AbstractActivity activity;
    private final AtividadeExpedicao atividade;
    private final String filial;
    private final int motivo;

    public CorteEvent(AtividadeExpedicao atividade, String filial, int motivo, AbstractActivity activity) {
        this.atividade = atividade;
        this.activity = activity;
        this.filial = filial;
        this.motivo = motivo;
    }

    public int motivo() {
        return this.motivo;
    }

    public AtividadeExpedicao atividade() {
        return this.atividade;
    }

    public String filial() {
        return this.filial;
    }

    /**
     * Shows only the exception's message, in an alert dialog on the stored activity.
     */
    public void tratarExcecao(Exception e) {
        ActivityUtils.alertDialog(e.getMessage(), activity);
    }
}
