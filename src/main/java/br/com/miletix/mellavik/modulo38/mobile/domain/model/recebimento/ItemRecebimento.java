/*
 * Receiving item that stores the invoice quantity next to the counted and damaged quantities, plus
 * lot, expiry, weight and damage reason. load copies data from a scanned item, and the quantity
 * getters turn null into zero. The two received checks compare counted totals with invoice totals,
 * either for one line or summed across a receipt, and reconferir clears the counts before a
 * recount.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.model.recebimento;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.AbstractItemLogistica;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.Item;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao.separacao.Endereco;

import java.math.BigDecimal;
import java.util.List;

/**
 * Linha de um recebimento (quantidade da nota) ou item já recebido (quantidades conferida e
 * avariada, lote, validade e motivo da avaria).
 */
public class ItemRecebimento extends AbstractItemLogistica {

    private static final long serialVersionUID = -3307516127948813072L;

    private String lote;
    private String loteOriginal;
    private String dataValidade;
    private boolean controlaValidade;
    private boolean itemDesdobrado;
    private String tipoEmbalagemPedido;
    private String descricaoAdicional;
    private Endereco endereco;
    private BigDecimal peso;
    /**
     * The quantities start at zero, and their getters also map null to zero, so arithmetic on them
     * needs no null check.
     */
    private BigDecimal qtdNota = BigDecimal.ZERO;
    private BigDecimal qtdConferida = BigDecimal.ZERO;
    private BigDecimal qtdAvariada = BigDecimal.ZERO;
    private int codigoMotivo;
    private String motivo;

    /**
     * Copies only what the scanned item has: lot when hasLote, expiry when it is not null, and
     * weight when hasPeso. Fields the item lacks keep their current values.
     */
    public void load(Item item) {
        if (item.hasLote()) {
            this.lote = item.getLote();
        }
        if (item.getValidade() != null) {
            this.dataValidade = item.getValidade();
        }
        if (item.hasPeso()) {
            this.peso = new BigDecimal(item.getPeso());
        }
    }

    @Override
    public BigDecimal getQtdApurada() {
        // Formats the counted quantity with the parent's quantidadeFormatada and parses that text
        // back into a BigDecimal.
        return new BigDecimal(quantidadeFormatada(getQtdConferida()));
    }

    @Override
    public void setQtdApurada(BigDecimal qtdConferida) {
        // Writes the counted quantity, the same field getQtdConferida reads.
        this.qtdConferida = qtdConferida;
    }

    public String getLote() {
        return lote;
    }

    public String getLoteOriginal() {
        return loteOriginal;
    }

    public void setLoteOriginal(String loteOriginal) {
        this.loteOriginal = loteOriginal;
    }

    public String getDataValidade() {
        return dataValidade;
    }

    public boolean isControlaValidade() {
        return controlaValidade;
    }

    public boolean isItemDesdobrado() {
        return itemDesdobrado;
    }

    public String getTipoEmbalagemPedido() {
        return tipoEmbalagemPedido;
    }

    public void setTipoEmbalagemPedido(String tipoEmbalagemPedido) {
        this.tipoEmbalagemPedido = tipoEmbalagemPedido;
    }

    public String getDescricaoAdicional() {
        return descricaoAdicional;
    }

    public void setDescricaoAdicional(String descricaoAdicional) {
        this.descricaoAdicional = descricaoAdicional;
    }

    /**
     * Alias for the parent's factory code.
     */
    public String getCodigoFabrica() {
        return getCodigoFabricaItem();
    }

    public void setCodigoFabrica(String codigoFabrica) {
        setCodigoFabricaItem(codigoFabrica);
    }

    public Endereco getEndereco() {
        return endereco;
    }

    public BigDecimal getPeso() {
        return peso;
    }

    public BigDecimal getQtdNota() {
        return qtdNota != null ? qtdNota : BigDecimal.ZERO;
    }

    public BigDecimal getQtdConferida() {
        return qtdConferida != null ? qtdConferida : BigDecimal.ZERO;
    }

    public BigDecimal getQtdAvariada() {
        return qtdAvariada != null ? qtdAvariada : BigDecimal.ZERO;
    }

    /**
     * Codes of 0 or below mean no damage reason.
     */
    public boolean hasMotivoAvaria() {
        return codigoMotivo > 0;
    }

    public int getCodigoMotivo() {
        return codigoMotivo;
    }

    public String getMotivo() {
        return motivo;
    }

    public boolean isTotalmenteRecebido() {
        // Compared with compareTo, which ignores scale, so 10 counted against 10.00 on the invoice
        // counts as fully received.
        return getQtdConferida().compareTo(getQtdNota()) == 0;
    }

    /**
     * Checks the item's code across a whole receipt rather than one line.
     */
    public boolean isTotalmenteRecebidoNoBonus(Recebimento recebimento, List<ItemRecebimento> recebidos, ItemRecebimento item) {
        BigDecimal totalRecebido = BigDecimal.ZERO;
        for (ItemRecebimento recebido : recebidos) {
            // Lines with a null code are skipped, so they add nothing to either total.
            if (recebido.getCodigo() != null && recebido.getCodigo().equals(item.getCodigo())) {
                totalRecebido = totalRecebido.add(recebido.getQtdConferida());
            }
        }

        BigDecimal totalNota = BigDecimal.ZERO;
        for (ItemRecebimento linha : recebimento.getItens()) {
            if (linha.getCodigo() != null && linha.getCodigo().equals(item.getCodigo())) {
                totalNota = totalNota.add(linha.getQtdNota());
            }
        }
        // Example: invoice lines of 6 and 4 and received entries of 7 and 3 both total 10, giving
        // true. If no line matches, both totals are zero and the result is also true.
        return totalRecebido.compareTo(totalNota) == 0;
    }

    /**
     * Package-private. It clears the split flag and both counted quantities, and leaves lot,
     * expiry and damage reason unchanged.
     */
    void reconferir() {
        this.itemDesdobrado = false;
        this.qtdConferida = BigDecimal.ZERO;
        this.qtdAvariada = BigDecimal.ZERO;
    }
}
