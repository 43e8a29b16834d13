/*
 * Event whose constructor takes a branch code and which exposes no accessors.
 */
package br.com.miletix.mellavik.modulo38.mobile.common.events;

public class MotivoEvent {

    public MotivoEvent(String filial) {
    }

}
