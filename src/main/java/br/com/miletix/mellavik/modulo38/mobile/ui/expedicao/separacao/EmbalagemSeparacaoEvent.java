/*
 * Empty class: an instance carries no data beyond its type.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.expedicao.separacao;

public class EmbalagemSeparacaoEvent {
}
