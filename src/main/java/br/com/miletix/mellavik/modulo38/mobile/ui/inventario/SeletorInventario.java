/*
 * Contract for an inventory selector: it receives a CabecalhoInventario through
 * selecionarInventario and supplies a filial string and its AbstractActivity.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.inventario;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.inventario.CabecalhoInventario;
import br.com.miletix.mellavik.modulo38.mobile.ui.AbstractActivity;

public interface SeletorInventario {

    void selecionarInventario(CabecalhoInventario cabecalhoInventario);

    String filial();

    AbstractActivity getActivity();
}
