/*
 * Dagger component that injects the bindings of AuditoriaModule into the three auditing screens.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.auditoria;

import br.com.miletix.mellavik.modulo38.mobile.module.AuditoriaModule;

import dagger.Component;

@Component(modules = AuditoriaModule.class)
public interface AuditoriaComponent {

    void inject(AuditoriaActivity activity);

    void inject(IniciarAuditoriaActivity activity);

    void inject(IniciarManutencaoActivity activity);

}
