package br.com.miletix.mellavik.modulo38.mobile.module;

import android.content.res.Resources;

import br.com.miletix.mellavik.modulo38.mobile.Modulo38Application;
import br.com.miletix.mellavik.modulo38.mobile.config.ClientBuilder;
import br.com.miletix.mellavik.modulo38.mobile.rest.AuditoriaClient;

import dagger.Module;
import dagger.Provides;

/**
 * The client is built on each request, because the server address may not exist yet when the
 * application starts.
 */
@Module
public class AuditoriaModule {

    private final Modulo38Application application;

    public AuditoriaModule(Modulo38Application application) {
        this.application = application;
    }

    @Provides
    AuditoriaClient getAuditoriaClient() {
        return ClientBuilder.create(AuditoriaClient.class);
    }

    @Provides
    Resources getResources() {
        return application.getResources();
    }

}
