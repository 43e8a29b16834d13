/*
 * Request body that SerieClient posts to validate a serial. It holds the product code, the
 * registration code, the branch and the serial number.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.model.recebimento;

public class ValidarSerie {

    private long codigoProduto;
    private String codigoRegistro;
    private String codigoFilial;
    private String serie;

    public ValidarSerie(long codigoProduto, String codigoRegistro, String codigoFilial, String serie) {
        this.codigoProduto = codigoProduto;
        this.codigoRegistro = codigoRegistro;
        this.codigoFilial = codigoFilial;
        this.serie = serie;
    }
}
