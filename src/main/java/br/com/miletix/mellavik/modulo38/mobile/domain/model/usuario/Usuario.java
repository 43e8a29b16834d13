/*
 * Data of the logged-in user as returned by UsuarioClient: name, registration number and the
 * logistics services the user may access.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.model.usuario;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.logistica.ServicoLogistica;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Usuario implements Serializable {

    private static final long serialVersionUID = 1L;

    private String nome;
    private int matricula;
    private List<ServicoLogistica> servicosLogisticaComAcesso;

    public String getNome() {
        return nome;
    }

    public int getMatricula() {
        return matricula;
    }

    /**
     * If nothing was received, this returns a new empty list each time, so callers need no null
     * check. Anything added to that list is not kept.
     */
    public List<ServicoLogistica> getServicosLogisticaComAcesso() {
        return servicosLogisticaComAcesso != null ? servicosLogisticaComAcesso : new ArrayList<>();
    }

}
