/*
 * Sends lot checks to the server. Each method packs product, lot id, branch and quantity into a
 * LoteValidacao and blocks for the reply. The raw Response is returned without looking at its
 * status, so callers must check isSuccessful and read the body or the error themselves. A single
 * instance is created lazily by intance() and reused.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.service;

import br.com.miletix.mellavik.modulo38.mobile.config.ClientBuilder;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.lote.LoteValidacao;
import br.com.miletix.mellavik.modulo38.mobile.rest.LoteClient;

import java.io.IOException;
import java.math.BigDecimal;

import retrofit2.Response;

public class LoteService {
    private static LoteService instance;

    private final LoteClient loteClient;

    /**
     * Private, so instances come only from intance().
     */
    private LoteService(){
        loteClient = ClientBuilder.create(LoteClient.class);
    }

    public Response consultarLote(String produto, String idLote, String filial,
                                  BigDecimal quantidade) throws Exception {
        try {
            LoteValidacao validacao = new LoteValidacao(produto, idLote,
                    filial, quantidade);
            // A non-2xx reply is returned, not thrown.
            return loteClient.consultarLote(validacao).execute();
        } catch (IOException e) {
            // I/O failures lose their cause; all other failures are rewrapped with message and
            // cause.
            throw new RuntimeException("Erro na conexão. Tente Novamente.");
        } catch (Exception e){
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    public Response validarPrazo(String produto, String idLote, String filial,
                                 BigDecimal quantidade, long idValidacao) throws Exception {
        try {
            LoteValidacao validacao = new LoteValidacao(produto, idLote,
                    filial, quantidade);
            // Same payload as consultarLote, with idValidacao passed alongside it.
            return loteClient.validarPrazo(validacao, idValidacao).execute();
        } catch (IOException e) {
            throw new RuntimeException("Erro na conexão. Tente Novamente.");
        } catch (Exception e){
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    public static LoteService intance() {
        if (instance == null){
            instance = new LoteService();
        }
        return instance;
    }
}
