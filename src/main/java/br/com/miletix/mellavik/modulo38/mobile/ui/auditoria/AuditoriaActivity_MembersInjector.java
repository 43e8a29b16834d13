/*
 * Fills the client and resources fields of an AuditoriaActivity from two providers, taking a value
 * from each provider on every injectMembers call.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.auditoria;

import android.content.res.Resources;

import br.com.miletix.mellavik.modulo38.mobile.rest.AuditoriaClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AuditoriaActivity_MembersInjector implements MembersInjector<AuditoriaActivity> {
  private final Provider<AuditoriaClient> clientProvider;

  private final Provider<Resources> resourcesProvider;

  public AuditoriaActivity_MembersInjector(Provider<AuditoriaClient> clientProvider,
      Provider<Resources> resourcesProvider) {
    this.clientProvider = clientProvider;
    this.resourcesProvider = resourcesProvider;
  }

  public static MembersInjector<AuditoriaActivity> create(Provider<AuditoriaClient> clientProvider,
      Provider<Resources> resourcesProvider) {
    return new AuditoriaActivity_MembersInjector(clientProvider, resourcesProvider);
  }

  @Override
  public void injectMembers(AuditoriaActivity instance) {
    // The client is set before the resources, and each provider is queried once per injection.
    injectClient(instance, clientProvider.get());
    injectResources(instance, resourcesProvider.get());
  }

  /**
   * The static setters write the package-visible fields directly, which is why those fields cannot
   * be private.
   */
  public static void injectClient(AuditoriaActivity instance, AuditoriaClient client) {
    instance.client = client;
  }

  public static void injectResources(AuditoriaActivity instance, Resources resources) {
    instance.resources = resources;
  }
}
