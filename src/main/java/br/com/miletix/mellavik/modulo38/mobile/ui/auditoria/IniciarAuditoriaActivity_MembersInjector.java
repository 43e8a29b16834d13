/*
 * Dagger members injector that fills IniciarAuditoriaActivity's package-visible client field.
 * injectMembers takes one AuditoriaClient from the provider per call and passes it to the static
 * injectClient.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.auditoria;

import br.com.miletix.mellavik.modulo38.mobile.rest.AuditoriaClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IniciarAuditoriaActivity_MembersInjector implements MembersInjector<IniciarAuditoriaActivity> {
  private final Provider<AuditoriaClient> clientProvider;

  public IniciarAuditoriaActivity_MembersInjector(Provider<AuditoriaClient> clientProvider) {
    this.clientProvider = clientProvider;
  }

  public static MembersInjector<IniciarAuditoriaActivity> create(
      Provider<AuditoriaClient> clientProvider) {
    return new IniciarAuditoriaActivity_MembersInjector(clientProvider);
  }

  @Override
  public void injectMembers(IniciarAuditoriaActivity instance) {
    injectClient(instance, clientProvider.get());
  }

  /**
   * Assigns the field directly, so client must stay non-private for this to compile.
   */
  public static void injectClient(IniciarAuditoriaActivity instance, AuditoriaClient client) {
    instance.client = client;
  }
}
