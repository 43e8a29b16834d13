/*
 * Messaging topics, each bound to its topic string.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.model.mensageria;

public enum MensageriaProperties {

    /**
     * Topic for expedition assignment messages, read through getValue.
     */
    ATRIBUICAO_EXPEDICAO_TOPIC("mellavik/expedicao/atribuicao");

    private final String value;

    MensageriaProperties(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
