/*
 * Queries the server for the branch list and for pending items filtered by branch, operation and
 * extra parameters. The branch list is sent without waiting and reported through the callback. The
 * count and the list are fetched synchronously on the calling thread. No method lets an exception
 * escape: each logs it, and the two synchronous ones return 0 or an empty list instead.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.service.pendencias;

import android.util.Log;

import br.com.miletix.mellavik.modulo38.mobile.config.ClientBuilder;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.Filial;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.Operacao;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.pendencias.PendenciaExpedicao;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.pendencias.TipoPendencia;
import br.com.miletix.mellavik.modulo38.mobile.rest.Callback;
import br.com.miletix.mellavik.modulo38.mobile.rest.PendenciasClient;
import br.com.miletix.mellavik.modulo38.mobile.util.NetUtils;
import br.com.miletix.mellavik.modulo38.mobile.util.ResponseUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.Validate;

import retrofit2.Response;

public class PendenciasService {

    private final PendenciasClient client = ClientBuilder.create(PendenciasClient.class);

    public void buscarFiliais(final Callback<List<Filial>> callback) {
        try {
            // Whatever this check throws is caught below, so the request is then skipped and only
            // a log entry is left.
            NetUtils.inMainThread();
            client.buscarFiliais().enqueue(callback);
        } catch (Exception ex) {
            Log.e("Busca de Filiais", ex.getMessage(), ex);
        }
    }

    public int qtPendencias(List<String> filiais, Operacao operacao, Map<String, Object> parametros) {
        try {
            NetUtils.inMainThread();
            Response<Integer> response = client.qtPendencias(filiais, operacao, parametros).execute();
            // A non-2xx status becomes an IllegalArgumentException carrying the server's error
            // text, which the catch turns into a log entry and a 0 result.
            Validate.isTrue(response.isSuccessful(), ResponseUtils.errorMessage(response));
            // A null body fails when unboxed to int, and that failure also ends in the catch and
            // returns 0.
            return response.body();
        } catch (Exception ex) {
            Log.e("Pendencias Conferencia", ex.getMessage(), ex);
        }
        // Reached only after a logged failure, so callers cannot tell "no pending items" apart
        // from a failed request.
        return 0;
    }

    public List<PendenciaExpedicao> buscarPendencias(List<String> filiais, Operacao operacao, TipoPendencia tipoPendencia, Map<String, Object> parametros) {
        try {
            NetUtils.inMainThread();
            Response<List<PendenciaExpedicao>> response = client.buscarPendencias(filiais, operacao, tipoPendencia, parametros).execute();
            Validate.isTrue(response.isSuccessful(), ResponseUtils.errorMessage(response));
            return response.body();
        } catch (Exception ex) {
            Log.e("Pendencias Separacao", ex.getMessage(), ex);
        }
        // A fresh mutable list is returned on failure, so callers never get null from a failed
        // call, though a successful response with a null body is passed through as is.
        return new ArrayList<>();
    }
}
