/*
 * Empty class: an instance holds no data beyond its type.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.serie;

public class AtualizarSeriesEvent {
}
