/*
 * Inventory permissions with explicit codes 1 and 2.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.model.permissoes;

public enum PermissaoInventario {

    DIGITAR_QUANTIDADE_INVENTARIO_POR_CHECKOUT(1),
    INFORMAR_PRODUTO(2);

    private final int codigo;

    PermissaoInventario(int codigo) {
        this.codigo = codigo;
    }

    public int getCodigo() {
        return codigo;
    }

}
