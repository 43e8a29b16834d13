/*
 * Carries a list of items; the no-argument constructor keeps an empty list, the other stores the
 * given reference.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.events;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.Item;

import java.util.ArrayList;
import java.util.List;

public class SearchEvent {
	private List<Item> itens = new ArrayList<>();

	public SearchEvent(List<Item> itens) {
		this.itens = itens;
	}

	public SearchEvent() {
	}

	public List<Item> getItens() {
		return itens;
	}
}
