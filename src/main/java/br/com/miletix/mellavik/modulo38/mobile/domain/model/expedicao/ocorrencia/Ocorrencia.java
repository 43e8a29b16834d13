/*
 * Immutable record of an occurrence raised against one item of a document, holding the item code,
 * document number, document kind and operation. The private constructor reads both codes from a
 * RegistroItem. Only the four static factories create instances, covering carga or pedido crossed
 * with separação or conferência.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.ocorrencia;

import br.com.miletix.mellavik.modulo38.mobile.rest.RegistroItem;

import org.apache.commons.lang3.math.NumberUtils;

public class Ocorrencia {
    private final int codigo;
    private final long documento;
    private final TipoDocumento tipoDocumento;
    private final String operacao;

    private Ocorrencia(RegistroItem item, TipoDocumento tipoDocumento, String operacao) {
        // NumberUtils.toInt yields 0 when the item code is null or not a valid int, e.g. "12a"
        // gives 0.
        this.codigo = NumberUtils.toInt(item.getItem().getCodigo());
        this.documento = item.getCodigo();
        // The document number comes from the RegistroItem itself, not from its inner item.
        this.tipoDocumento = tipoDocumento;
        this.operacao = operacao;
    }

    public int getCodigo() {
        return codigo;
    }

    public String getOperacao() {
        return operacao;
    }

    public long getDocumento() {
        return documento;
    }

    public TipoDocumento getTipoDocumento() {
        return tipoDocumento;
    }

    public static Ocorrencia separacaoCarga(RegistroItem item) {
        return new Ocorrencia(item, TipoDocumento.CARGA, "SEPARACAO");
    }

    public static Ocorrencia separacaoPedido(RegistroItem item) {
        return new Ocorrencia(item, TipoDocumento.PEDIDO, "SEPARACAO");
    }

    public static Ocorrencia conferenciaPedido(RegistroItem item){
        return new Ocorrencia(item, TipoDocumento.PEDIDO, "CONFERENCIA");
    }

    public static Ocorrencia conferenciaCarga(RegistroItem item){
        return new Ocorrencia(item, TipoDocumento.CARGA, "CONFERENCIA");
    }
}
