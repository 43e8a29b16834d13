/*
 * Holds a product's logistics data for a branch: identity fields fixed at construction, storage
 * and cubage dimensions, weights, pallet layout and a list of Embalagem. Numeric values are
 * exposed as plain-decimal strings, empty when null, ready for display as text. The volume and
 * pallet getters recompute their result from the dimension fields on every call, store it back
 * into the matching field and truncate the decimals of the text they return.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.model.dadoslogisticos;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

public class Produto implements Serializable {

    private String rowId;
    private final Long codigoProduto;
    private final String codigoFilial;
    private final String descricao;
    private final String unidadeVenda;
    private final String categoria;
    private final String embalagem;
    private final String unidadeMaster;
    private final BigDecimal qtUnitCx;
    private BigDecimal alturaArm;
    private BigDecimal comprimentoArm;
    private BigDecimal larguraArm;
    private BigDecimal volumeArm;
    private BigDecimal pesoLiquidoMaster;
    private BigDecimal pesoBrutoMaster;
    private String codAuxiliar;
    private String codAuxiliar2;
    private BigDecimal volume;
    private BigDecimal pesoLiquido;
    private BigDecimal pesoBruto;
    private BigDecimal volumeRec;
    private BigDecimal alturaM3;
    private BigDecimal larguraM3;
    private BigDecimal comprimentoM3;
    private BigDecimal lastroPalete;
    private BigDecimal alturaPalete;
    private BigDecimal quantidadeTotalPalete;
    /**
     * The constructor keeps the caller's list reference itself, so later changes made through
     * adicionarEmbalagem and removerEmbalagem are visible to whoever passed it in.
     */
    private List<Embalagem> embalagens;

    /**
     * Assigns every argument directly with no checks; the volumeArm, volume and
     * quantidadeTotalPalete arguments are stored but replaced the first time their getters run.
     */
    public Produto(Long codigoProduto, String codigoFilial, String descricao,
                   String unidadeVenda, String categoria, String embalagem,
                   String unidadeMaster, BigDecimal qtUnitCx, BigDecimal alturaArm,
                   BigDecimal comprimentoArm, BigDecimal larguraArm, BigDecimal volumeArm,
                   BigDecimal pesoLiquidoMaster, BigDecimal pesoBrutoMaster,
                   String codAuxiliar, String codAuxiliar2, BigDecimal volume,
                   BigDecimal pesoLiquido, BigDecimal pesoBruto, BigDecimal volumeRec,
                   BigDecimal alturaM3, BigDecimal larguraM3, BigDecimal comprimentoM3,
                   BigDecimal lastroPalete, BigDecimal alturaPalete,
                   BigDecimal quantidadeTotalPalete, List<Embalagem> embalagens
    ) {
        this.codigoProduto = codigoProduto;
        this.codigoFilial = codigoFilial;
        this.descricao = descricao;
        this.unidadeVenda = unidadeVenda;
        this.categoria = categoria;
        this.embalagem = embalagem;
        this.unidadeMaster = unidadeMaster;
        this.qtUnitCx = qtUnitCx;
        this.alturaArm = alturaArm;
        this.comprimentoArm = comprimentoArm;
        this.larguraArm = larguraArm;
        this.volumeArm = volumeArm;
        this.pesoLiquidoMaster = pesoLiquidoMaster;
        this.pesoBrutoMaster = pesoBrutoMaster;
        this.codAuxiliar = codAuxiliar;
        this.codAuxiliar2 = codAuxiliar2;
        this.volume = volume;
        this.pesoLiquido = pesoLiquido;
        this.pesoBruto = pesoBruto;
        this.volumeRec = volumeRec;
        this.alturaM3 = alturaM3;
        this.larguraM3 = larguraM3;
        this.comprimentoM3 = comprimentoM3;
        this.lastroPalete = lastroPalete;
        this.alturaPalete = alturaPalete;
        this.quantidadeTotalPalete = quantidadeTotalPalete;
        this.embalagens = embalagens;
    }

    public Long getCodigoProduto() {
        return codigoProduto;
    }

    public String getCodigoFilial() {
        return codigoFilial;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getUnidadeVenda() {
        return unidadeVenda;
    }

    public String getEmbalagem() {
        return embalagem;
    }

    public String getUnidadeMaster() {
        return unidadeMaster;
    }

    /**
     * Units per box as plain text, empty when null; like the other BigDecimal getters it goes
     * through converterNuloParaString.
     */
    public String getQtUnitCx() {
        return converterNuloParaString(qtUnitCx);
    }

    public String getAlturaArm() {
        return converterNuloParaString(alturaArm);
    }

    public String getComprimentoArm() {
        return converterNuloParaString(comprimentoArm);
    }

    public String getLarguraArm() {
        return converterNuloParaString(larguraArm);
    }

    // Medidas nulas entram no cálculo como 1, sem alterar os campos de origem
    public String getVolumeArm() {
        BigDecimal altura = alturaArm;
        if (altura == null) {
            altura = BigDecimal.ONE;
        }

        BigDecimal comprimento = comprimentoArm;
        if (comprimento == null) {
            comprimento = BigDecimal.ONE;
        }

        BigDecimal largura = larguraArm;
        if (largura == null) {
            largura = BigDecimal.ONE;
        }

        // Overwrites volumeArm on each call, so a value passed to the constructor is never
        // returned; BigDecimal multiplication is exact, for example 0.123 × 0.456 × 0.789 =
        // 0.044253432, which tratarQuantidadeVolume cuts to "0.04425343".
        volumeArm = altura.multiply(comprimento.multiply(largura));
        String volumeTratado = volumeArm.toPlainString();
        return tratarQuantidadeVolume(volumeTratado);
    }

    public String getPesoLiquidoMaster() {
        return converterNuloParaString(pesoLiquidoMaster);
    }

    public String getPesoBrutoMaster() {
        return converterNuloParaString(pesoBrutoMaster);
    }

    public String getCodAuxiliar() {
        return codAuxiliar;
    }

    public String getCodAuxiliar2() {
        return codAuxiliar2;
    }

    /**
     * Same calculation as getVolumeArm, but on the cubage dimensions alturaM3, larguraM3 and
     * comprimentoM3, with each null counted as one; the product overwrites the volume field and is
     * cut to eight decimals. With all three null the result is "1".
     */
    public String getVolume() {
        BigDecimal altura = alturaM3;
        if (altura == null) {
            altura = BigDecimal.ONE;
        }

        BigDecimal comprimento = comprimentoM3;
        if (comprimento == null) {
            comprimento = BigDecimal.ONE;
        }

        BigDecimal largura = larguraM3;
        if (largura == null) {
            largura = BigDecimal.ONE;
        }

        volume = altura.multiply(largura).multiply(comprimento);
        String volumeTratado = volume.toPlainString();
        return tratarQuantidadeVolume(volumeTratado);
    }

    public String getPesoLiquido() {
        return converterNuloParaString(pesoLiquido);
    }

    public String getPesoBruto() {
        return converterNuloParaString(pesoBruto);
    }

    public String getAlturaM3() {
        return converterNuloParaString(alturaM3);
    }

    public String getLarguraM3() {
        return converterNuloParaString(larguraM3);
    }

    public String getComprimentoM3() {
        return converterNuloParaString(comprimentoM3);
    }

    public String getLastroPalete() {
        return converterNuloParaString(lastroPalete);
    }

    public String getAlturaPalete() {
        return converterNuloParaString(alturaPalete);
    }

    /**
     * The pallet total is lastro times altura, each null counted as one, stored into
     * quantidadeTotalPalete and cut to two decimals without rounding: 8 × 5 gives "40", and 2.5 ×
     * 1.333 = 3.3325 returns "3.33".
     */
    public String getQuantidadeTotalPalete() {
        BigDecimal lastro = lastroPalete;
        if (lastro == null) {
            lastro = BigDecimal.ONE;
        }

        BigDecimal altura = alturaPalete;
        if (altura == null) {
            altura = BigDecimal.ONE;
        }

        quantidadeTotalPalete = lastro.multiply(altura);
        String quantidadeTotalPaleteTratado = quantidadeTotalPalete.toPlainString();
        return tratarQuantidadePaletes(quantidadeTotalPaleteTratado);
    }

    public List<Embalagem> getEmbalagens() {
        // Collections.unmodifiableList throws NullPointerException when the list is null; the view
        // reflects later changes made by adicionarEmbalagem and removerEmbalagem.
        return Collections.unmodifiableList(embalagens);
    }

    /**
     * A new dimension takes effect at the next getVolumeArm call, because the volume is recomputed
     * from the three fields rather than updated here.
     */
    public void setAlturaArm(BigDecimal alturaArm) {
        this.alturaArm = alturaArm;
    }

    public void setComprimentoArm(BigDecimal comprimentoArm) {
        this.comprimentoArm = comprimentoArm;
    }

    public void setLarguraArm(BigDecimal larguraArm) {
        this.larguraArm = larguraArm;
    }

    public void setPesoLiquidoMaster(BigDecimal pesoLiquidoMaster) {
        this.pesoLiquidoMaster = pesoLiquidoMaster;
    }

    public void setPesoBrutoMaster(BigDecimal pesoBrutoMaster) {
        this.pesoBrutoMaster = pesoBrutoMaster;
    }

    public void setCodAuxiliar(String codAuxiliar) {
        this.codAuxiliar = codAuxiliar;
    }

    public void setCodAuxiliar2(String codAuxiliar2) {
        this.codAuxiliar2 = codAuxiliar2;
    }

    public void setPesoLiquido(BigDecimal pesoLiquido) {
        this.pesoLiquido = pesoLiquido;
    }

    public void setPesoBruto(BigDecimal pesoBruto) {
        this.pesoBruto = pesoBruto;
    }

    public void setAlturaM3(BigDecimal alturaM3) {
        this.alturaM3 = alturaM3;
    }

    public void setLarguraM3(BigDecimal larguraM3) {
        this.larguraM3 = larguraM3;
    }

    public void setComprimentoM3(BigDecimal comprimentoM3) {
        this.comprimentoM3 = comprimentoM3;
    }

    public void setLastroPalete(BigDecimal lastroPalete) {
        this.lastroPalete = lastroPalete;
    }

    public void setAlturaPalete(BigDecimal alturaPalete) {
        this.alturaPalete = alturaPalete;
    }

    /**
     * Adds to the list passed at construction; that list must be non-null and modifiable, or add
     * throws.
     */
    public void adicionarEmbalagem(Embalagem embalagem) {
        embalagens.add(embalagem);
    }

    public void removerEmbalagem(int indice) {
        // Removes by position through the remove(int) overload; an index outside 0 to size minus
        // one throws IndexOutOfBoundsException.
        embalagens.remove(indice);
    }

    /**
     * Plural only above one: 0 and 1 give "0 embalagem" and "1 embalagem", while 3 gives "3
     * embalagens".
     */
    public String getTextoTotalEmbalagens() {
        StringBuilder stringBuilder;
        if (embalagens.size() > 1) {
            stringBuilder = new StringBuilder();
            stringBuilder.append(embalagens.size());
            stringBuilder.append(" embalagens");
        } else {
            stringBuilder = new StringBuilder();
            stringBuilder.append(embalagens.size());
            stringBuilder.append(" embalagem");
        }

        return stringBuilder.toString();
    }

    /**
     * toPlainString avoids scientific notation, so a value such as 1E+3 shows as "1000".
     */
    private String converterNuloParaString(BigDecimal valor) {
        if (valor == null) {
            return "";
        }
        return valor.toPlainString();
    }

    /**
     * Truncates, never rounds, the fractional part to at most eight digits, and returns text
     * without a dot unchanged. It relies on plain-string input, where the dot is the only
     * separator, so split puts the integer part at index 0 and the fraction at index 1.
     */
    private String tratarQuantidadeVolume(String volume) {
        String parteInteira;
        String parteDecimal;

        if (volume.contains(".")) {
            String[] splitDecimal = volume.split("\\.");
            parteInteira = splitDecimal[0];
            parteDecimal = splitDecimal[1];
            if (parteDecimal.length() > 8) {
                parteDecimal = parteDecimal.substring(0, 8);
            }
            volume = parteInteira + "." + parteDecimal;
        }

        return volume;
    }

    /**
     * Same truncation as tratarQuantidadeVolume with a limit of two decimal digits: "3.3325"
     * becomes "3.33" and "40.5" stays as it is.
     */
    private String tratarQuantidadePaletes(String quantidadePaletes) {
        String parteInteira;
        String parteDecimal;

        if (quantidadePaletes.contains(".")) {
            String[] splitDecimal = quantidadePaletes.split("\\.");
            parteInteira = splitDecimal[0];
            parteDecimal = splitDecimal[1];
            if (parteDecimal.length() > 2) {
                parteDecimal = parteDecimal.substring(0, 2);
            }
            quantidadePaletes = parteInteira + "." + parteDecimal;
        }

        return quantidadePaletes;
    }
}
