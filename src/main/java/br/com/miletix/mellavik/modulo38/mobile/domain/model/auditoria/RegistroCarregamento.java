/*
 * Request body listing the selected load codes.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.model.auditoria;

public class RegistroCarregamento {

    private Integer[] carregamentos;

    public void setCarregamentos(Integer[] carregamentos) {
        this.carregamentos = carregamentos;
    }
}
