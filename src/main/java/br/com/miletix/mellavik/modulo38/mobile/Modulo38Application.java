/*
 * Android application class that keeps a static reference to itself and builds the Dagger
 * AuditoriaComponent when the process starts. The constructor stores the instance, so the static
 * context accessors work as soon as the platform creates the application. getAuditoriaComponent
 * returns null until onCreate has run initDagger. attachBaseContext installs MultiDex before the
 * rest of startup runs.
 */
package br.com.miletix.mellavik.modulo38.mobile;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import br.com.miletix.mellavik.modulo38.mobile.module.AuditoriaModule;
import br.com.miletix.mellavik.modulo38.mobile.ui.auditoria.AuditoriaComponent;
import br.com.miletix.mellavik.modulo38.mobile.ui.auditoria.DaggerAuditoriaComponent;

public class Modulo38Application extends Application {

    private static Modulo38Application instance;
    private AuditoriaComponent auditoriaComponent;

    public Modulo38Application() {
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initDagger();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here, before onCreate, so classes kept in secondary dex files can be loaded
        // during the Dagger setup and the rest of startup.
        MultiDex.install(this);
    }

    @Override
    public Context getApplicationContext() {
        return super.getApplicationContext();
    }

    public static Context getAppContext() {
        return Modulo38Application.instance;
    }

    public static Context getApplicationContextGlobal() {
        return Modulo38Application.instance.getApplicationContext();
    }

    public static Modulo38Application getInstance() {
        return instance;
    }

    public AuditoriaComponent getAuditoriaComponent() {
        return auditoriaComponent;
    }

    private void initDagger() {
        auditoriaComponent = DaggerAuditoriaComponent
                .builder()
                .auditoriaModule(new AuditoriaModule(this))
                .build();
    }

}
