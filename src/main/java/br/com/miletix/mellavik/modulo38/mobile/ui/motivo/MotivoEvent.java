/*
 * Functional callback receiving an int codigoDev through adicionarMotivo.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.motivo;

@FunctionalInterface
public interface MotivoEvent {
    void adicionarMotivo(int codigoDev);
}
