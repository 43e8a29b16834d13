/*
 * Builds an AuditoriaComponent from an AuditoriaModule and fills the fields of three auditoria
 * activities. The Builder must receive a non-null module before build, and build fails if none was
 * given. Each inject call asks the module's factory methods again. Every activity gets the
 * AuditoriaClient, and only AuditoriaActivity also gets the resources, so whether instances are
 * shared depends on the module.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.auditoria;

import br.com.miletix.mellavik.modulo38.mobile.module.AuditoriaModule;
import br.com.miletix.mellavik.modulo38.mobile.module.AuditoriaModule_GetAuditoriaClientFactory;
import br.com.miletix.mellavik.modulo38.mobile.module.AuditoriaModule_GetResourcesFactory;

import dagger.internal.Preconditions;

@SuppressWarnings("unchecked")
public final class DaggerAuditoriaComponent {
    private DaggerAuditoriaComponent() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private AuditoriaModule auditoriaModule;

        private Builder() {
        }

        public Builder auditoriaModule(AuditoriaModule auditoriaModule) {
            // checkNotNull throws NullPointerException on a null module, so the failure happens
            // here rather than at build.
            this.auditoriaModule = Preconditions.checkNotNull(auditoriaModule);
            return this;
        }

        public AuditoriaComponent build() {
            // Throws IllegalStateException if auditoriaModule was never set.
            Preconditions.checkBuilderRequirement(auditoriaModule, AuditoriaModule.class);
            return new AuditoriaComponentImpl(auditoriaModule);
        }
    }

    private static final class AuditoriaComponentImpl implements AuditoriaComponent {
        private final AuditoriaComponentImpl auditoriaComponentImpl = this;

        private final AuditoriaModule auditoriaModule;

        private AuditoriaComponentImpl(AuditoriaModule auditoriaModuleParam) {

            this.auditoriaModule = auditoriaModuleParam;

        }

        @Override
        public void inject(AuditoriaActivity auditoriaActivity) {
            injectAuditoriaActivity(auditoriaActivity);
        }

        @Override
        public void inject(IniciarAuditoriaActivity iniciarAuditoriaActivity) {
            injectIniciarAuditoriaActivity(iniciarAuditoriaActivity);
        }

        @Override
        public void inject(IniciarManutencaoActivity iniciarManutencaoActivity) {
            injectIniciarManutencaoActivity(iniciarManutencaoActivity);
        }

        /**
         * Each injection takes fresh values from the module factories and writes them into the
         * activity's fields; the same instance is returned.
         */
        private AuditoriaActivity injectAuditoriaActivity(AuditoriaActivity instance) {
            AuditoriaActivity_MembersInjector.injectClient(instance, AuditoriaModule_GetAuditoriaClientFactory.getAuditoriaClient(auditoriaModule));
            AuditoriaActivity_MembersInjector.injectResources(instance, AuditoriaModule_GetResourcesFactory.getResources(auditoriaModule));
            return instance;
        }

        private IniciarAuditoriaActivity injectIniciarAuditoriaActivity(IniciarAuditoriaActivity instance) {
            IniciarAuditoriaActivity_MembersInjector.injectClient(instance, AuditoriaModule_GetAuditoriaClientFactory.getAuditoriaClient(auditoriaModule));
            return instance;
        }

        private IniciarManutencaoActivity injectIniciarManutencaoActivity(IniciarManutencaoActivity instance) {
            IniciarManutencaoActivity_MembersInjector.injectClient(instance, AuditoriaModule_GetAuditoriaClientFactory.getAuditoriaClient(auditoriaModule));
            return instance;
        }
    }
}
