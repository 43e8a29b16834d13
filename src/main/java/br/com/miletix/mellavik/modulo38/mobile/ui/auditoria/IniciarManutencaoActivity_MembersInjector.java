/*
 * Dagger members injector that fills IniciarManutencaoActivity's package-visible client field.
 * injectMembers takes one AuditoriaClient from the provider per call and passes it to the static
 * injectClient.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.auditoria;

import br.com.miletix.mellavik.modulo38.mobile.rest.AuditoriaClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IniciarManutencaoActivity_MembersInjector implements MembersInjector<IniciarManutencaoActivity> {
  private final Provider<AuditoriaClient> clientProvider;

  public IniciarManutencaoActivity_MembersInjector(Provider<AuditoriaClient> clientProvider) {
    this.clientProvider = clientProvider;
  }

  public static MembersInjector<IniciarManutencaoActivity> create(
      Provider<AuditoriaClient> clientProvider) {
    return new IniciarManutencaoActivity_MembersInjector(clientProvider);
  }

  @Override
  public void injectMembers(IniciarManutencaoActivity instance) {
    injectClient(instance, clientProvider.get());
  }

  /**
   * Assigns the field directly, so client must stay non-private for this to compile.
   */
  public static void injectClient(IniciarManutencaoActivity instance, AuditoriaClient client) {
    instance.client = client;
  }
}
