/*
 * Holds the values of one scanned operation: read code, branch, document number, operation, and an
 * optional document type and lot-inventory flag. parametros turns them into a string parameter
 * map. The constructor fixes code, branch, operation and number, and the document type and lot
 * flag are set afterwards. Those two change the map only when the type is present or when the
 * operation is an inventory.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.model;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.ocorrencia.TipoDocumento;
import br.com.miletix.mellavik.modulo38.mobile.util.EanUtils;

import java.util.Map;
import java.util.WeakHashMap;

import org.apache.commons.lang3.Validate;

public class DadosOperacao {

    private String filial;
    private String numero;
    private String codigo;

    private Boolean inventarioLote;

    private Operacao operacao;
    private TipoDocumento tipoDocumento;

    public DadosOperacao(String codigo, String filial, Operacao operacao, Object numero) {
        Validate.notBlank(codigo, "Código informado inválido");
        this.codigo = EanUtils.validateGS(codigo);
        // String.valueOf turns a null number into the text "null" and any other object into its
        // toString.
        this.numero = String.valueOf(numero);
        this.operacao = operacao;
        this.filial = filial;
    }

    public String getNumero() {
        return numero;
    }

    public Operacao getOperacao() {
        return operacao;
    }

    public String getFilial() {
        return filial;
    }

    public String getCodigo() {
        return codigo;
    }

    public TipoDocumento getTipoDocumento() {
        return tipoDocumento;
    }

    public void setTipoDocumento(TipoDocumento tipoDocumento) {
        this.tipoDocumento = tipoDocumento;
    }

    public Boolean isInventarioLote() {
        return inventarioLote;
    }

    public void setInventarioLote(Boolean inventarioLote) {
        this.inventarioLote = inventarioLote;
    }

    public Map<String, String> parametros() {

        final Map<String, String> map = new WeakHashMap<>();
        map.put("codigo", this.codigo);
        map.put("filial", this.filial);
        map.put("numero", this.numero);
        if (this.tipoDocumento != null) {
            map.put("tipo", this.tipoDocumento.name());
        }

        map.put("processo", this.operacao.getCodigo());

        Validate.notNull(this.operacao.getCodigo(), "Nenhum processo informado");

        if (Operacao.INVENTARIO.equals(this.operacao)) {
            // isInventarioLote returns a Boolean that is unboxed here, so for INVENTARIO
            // setInventarioLote must have been given a non-null value or this throws
            // NullPointerException.
            if (isInventarioLote()) {
                map.put("inventario-lote", this.numero);
            } else {
                map.put("inventario-padrao", this.numero);
            }
        }

        // For example, AUDITORIA with number 15 adds "auditoria" = "15" besides the common keys.
        if (Operacao.AUDITORIA.equals(this.operacao)) {
            map.put("auditoria", this.numero);
        }

        return map;
    }

}
