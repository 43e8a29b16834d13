/*
 * Enumerates the divergence actions an occurrence can carry, each with a lookup key, a display
 * text and a numeric reason code; of turns a stored key back into a constant and toString supplies
 * the display text.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.ocorrencia;

import com.annimon.stream.Stream;

public enum AcaoOcorencia {
    PRODUTO_NAO_CADASTRADO("PRODUTO_NAO_CADASTRADO", "Produto não cadastrado", 1003),
    SEPAROU_MENOS("SEPAROU_MENOS", "Quantidade separada inferior", 1001),
    SEPAROU_MAIS("SEPAROU_MAIS", "Quantidade separada superior", 1002),
    SEPAROU_ITEM_DIFERENTE("SEPAROU_ITEM_DIFERENTE", "Item informado diferente", 1000),
    CONFERIU_MENOS("CONFERIU_MENOS", "Quantidade conferida inferior", 1005),
    CONFERIU_MAIS("CONFERIU_MAIS", "Quantidade conferida superior", 1006),
    CONFERIU_ITEM_DIFERENTE("CONFERIU_ITEM_DIFERENTE", "Item informado diferente", 1004),
    EMBALAGEM_DIFERENTE("EMBALAGEM_DIFERENTE", "Embalagem informada diferente", 1007);

    /**
     * Every constant passes its own name here, so the key always matches name().
     */
    private String parametro;

    private String descricao;

    /**
     * Codes run from 1000 to 1007, one per constant, with no repeats.
     */
    private int motivo;

    AcaoOcorencia(String parametro, String descricao, int motivo) {
        this.parametro = parametro;
        this.descricao = descricao;
        this.motivo = motivo;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getParametro() {
        return parametro;
    }

    public int getMotivo() {
        return motivo;
    }

    @Override
    public String toString() {
        // SEPAROU_ITEM_DIFERENTE and CONFERIU_ITEM_DIFERENTE share this text, so it cannot tell
        // them apart.
        return descricao;
    }

    public static AcaoOcorencia of(String parametro) {
        // Linear scan with an exact, case-sensitive match; a null or unknown key matches nothing
        // and throws RuntimeException instead of returning null.
        return Stream.of(AcaoOcorencia.values())
                .filter(ocorencia -> ocorencia.parametro.equals(parametro))
                .findFirst()
                .orElseThrow(() -> new RuntimeException("Nenhum ação da ocorrência encontrada"));
    }
}
