/*
 * Supplies Android Resources to Dagger through AuditoriaModule.getResources. get() routes through
 * the static getResources, so both paths share one null check, which throws when the module
 * returns null rather than injecting it.
 */
package br.com.miletix.mellavik.modulo38.mobile.module;

import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AuditoriaModule_GetResourcesFactory implements Factory<Resources> {
  private final AuditoriaModule module;

  public AuditoriaModule_GetResourcesFactory(AuditoriaModule module) {
    this.module = module;
  }

  @Override
  public Resources get() {
    return getResources(module);
  }

  public static AuditoriaModule_GetResourcesFactory create(AuditoriaModule module) {
    return new AuditoriaModule_GetResourcesFactory(module);
  }

  public static Resources getResources(AuditoriaModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.getResources());
  }
}
