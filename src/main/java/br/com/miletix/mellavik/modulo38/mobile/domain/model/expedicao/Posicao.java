package br.com.miletix.mellavik.modulo38.mobile.domain.model.expedicao;

/**
 * Posição do pedido: L liberado, B bloqueado, P pendente, F faturado.
 */
public enum Posicao {
    L,
    B,
    P,
    F
}
