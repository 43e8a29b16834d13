/*
 * Serial number operations: listing the serials available for a product code and branch
 * asynchronously, and validating one serial with a blocking call whose boolean answer comes from
 * the server.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.service;

import br.com.miletix.mellavik.modulo38.mobile.config.ClientBuilder;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.SeriesDisponiveis;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.recebimento.ValidarSerie;
import br.com.miletix.mellavik.modulo38.mobile.rest.Callback;
import br.com.miletix.mellavik.modulo38.mobile.rest.SerieClient;
import br.com.miletix.mellavik.modulo38.mobile.util.NetUtils;
import br.com.miletix.mellavik.modulo38.mobile.util.ResponseUtils;

import org.apache.commons.lang3.Validate;

import retrofit2.Response;

public class SerieService {


    private final SerieClient client = ClientBuilder.create(SerieClient.class);


    public void disponiveis(String codigo, String filial, Callback<SeriesDisponiveis> callback) {
        client.disponiveis(codigo, filial).enqueue(callback);
    }

    public boolean validarSerie(long codigoProduto, String serie, String codigoRegistro,
                                String codigoFilial) throws Exception {
        NetUtils.inMainThread();
        // The arguments are reordered for ValidarSerie: product, registro, branch, and the serial
        // itself last.
        ValidarSerie validarSerie = new ValidarSerie(codigoProduto, codigoRegistro, codigoFilial, serie);
        // I/O errors are not translated here and reach the caller through the method's throws
        // clause.
        Response<Boolean> response = client.validarSerie(validarSerie).execute();
        // A failed status throws IllegalArgumentException with the message from
        // ResponseUtils.errorMessage.
        Validate.isTrue(response.isSuccessful(), ResponseUtils.errorMessage(response));
        return response.body();
    }

}
