/*
 * Callback with no arguments and no result.
 */
package br.com.miletix.mellavik.modulo38.mobile.common;

public interface Function {

    void execute();

}
