/*
 * Marker event with no state; only its type is meaningful.
 */
package br.com.miletix.mellavik.modulo38.mobile.common.events;

public class ReconferirItemEvent {
}
