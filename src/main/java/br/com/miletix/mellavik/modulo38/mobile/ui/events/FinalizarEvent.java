/*
 * Empty marker event that asks for the current task to be finished.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.events;

public class FinalizarEvent {
}
