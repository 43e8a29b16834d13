/*
 * Inventory location with a code and a name, both fixed at construction.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.model.inventario;

public class LocalInventario {

    private String codigo;
    private String nome;

    public LocalInventario(String codigo, String nome) {
        this.codigo = codigo;
        this.nome = nome;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getNome() {
        return nome;
    }
}
