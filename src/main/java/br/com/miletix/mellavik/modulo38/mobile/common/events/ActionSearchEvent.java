package br.com.miletix.mellavik.modulo38.mobile.common.events;

/**
 * Ação sobre a pesquisa da barra de ferramentas. blankActionQuery indica que a pesquisa foi
 * limpa e a lista completa deve voltar.
 */
public class ActionSearchEvent {

    private final boolean blankActionQuery;

    public ActionSearchEvent(boolean submitActionQuery, boolean blankActionQuery) {
        this.blankActionQuery = blankActionQuery;
    }

    public boolean isBlankActionQuery() {
        return blankActionQuery;
    }
}
