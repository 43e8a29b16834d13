/*
 * Supplies AuditoriaClient instances to Dagger by delegating to
 * AuditoriaModule.getAuditoriaClient. get() routes through the static getAuditoriaClient, so both
 * paths apply checkNotNullFromProvides, which throws if the module returns null instead of letting
 * null be injected.
 */
package br.com.miletix.mellavik.modulo38.mobile.module;

import br.com.miletix.mellavik.modulo38.mobile.rest.AuditoriaClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AuditoriaModule_GetAuditoriaClientFactory implements Factory<AuditoriaClient> {
  private final AuditoriaModule module;

  public AuditoriaModule_GetAuditoriaClientFactory(AuditoriaModule module) {
    this.module = module;
  }

  @Override
  public AuditoriaClient get() {
    return getAuditoriaClient(module);
  }

  public static AuditoriaModule_GetAuditoriaClientFactory create(AuditoriaModule module) {
    return new AuditoriaModule_GetAuditoriaClientFactory(module);
  }

  public static AuditoriaClient getAuditoriaClient(AuditoriaModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.getAuditoriaClient());
  }
}
