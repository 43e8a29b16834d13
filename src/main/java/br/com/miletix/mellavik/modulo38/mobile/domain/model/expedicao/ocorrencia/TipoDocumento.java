/*
 * Maps document kinds to one-letter codes and labels, and resolves a kind either from a stored
 * code or from the screen that is showing it.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.ocorrencia;

import android.content.Context;

import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.carga.ConferenciaCargaActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.conferencia.pedido.ConferenciaPedidoActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.carga.SeparacaoCargaActivity;
import br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao.pedido.SeparacaoPedidoActivity;

public enum TipoDocumento {
    CARGA("C", "Carga"),
    PEDIDO("P", "Pedido"),
    RECEBIMENTO("R", "Recebimento");

    /**
     * One-letter code matched by of(String) and returned by getSigla.
     */
    private String sigla;
    private String descricao;

    TipoDocumento(String sigla, String descricao) {
        this.sigla = sigla;
        this.descricao = descricao;
    }

    public static TipoDocumento of(String sigla) {
        // Case-sensitive exact match, so "c", null or any code other than C, P or R falls through
        // and throws.
        for (TipoDocumento tipoDocumento : TipoDocumento.values()) {
            if (tipoDocumento.sigla.equals(sigla)) {
                return tipoDocumento;
            }
        }
        throw new RuntimeException("Tipo de documento inválido");
    }

    public static TipoDocumento of(Context context) {
        // Pedido screens, for separation or checking, map to PEDIDO, and their carga counterparts
        // map to CARGA.
        if (context instanceof SeparacaoPedidoActivity || context instanceof ConferenciaPedidoActivity) {
            return TipoDocumento.PEDIDO;
        } else if (context instanceof SeparacaoCargaActivity || context instanceof ConferenciaCargaActivity) {
            return TipoDocumento.CARGA;
        } else {
            // Any other context, including null because instanceof is false for null, is treated
            // as RECEBIMENTO.
            return TipoDocumento.RECEBIMENTO;
        }
    }

    public String getSigla() {
        return sigla;
    }

    public String getDescricao() {
        return descricao;
    }

    @Override
    public String toString() {
        return descricao;
    }
}
