/*
 * Android service that wraps the authentication REST client: login, logout and the user's branch
 * list are sent with Retrofit's enqueue, so results arrive on the given callbacks rather than as
 * return values. The service cannot be bound and the system does not restart it, and it logs its
 * start and end under one tag.
 */
package br.com.miletix.mellavik.modulo38.mobile.domain.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import br.com.miletix.mellavik.modulo38.mobile.Modulo38Application;
import br.com.miletix.mellavik.modulo38.mobile.config.ClientBuilder;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.Filial;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.UserCredentials;
import br.com.miletix.mellavik.modulo38.mobile.rest.AuthenticationClient;
import br.com.miletix.mellavik.modulo38.mobile.rest.Callback;
import br.com.miletix.mellavik.modulo38.mobile.util.NetUtils;

import java.util.List;

import org.apache.commons.lang3.Validate;

import retrofit2.Call;
import retrofit2.Response;

public final class AuthenticationService extends Service {
    private static AuthenticationService instance;
    /**
     * Built once per service instance and reused by every call below.
     */
    private final AuthenticationClient client = ClientBuilder.create(AuthenticationClient.class);

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("AutenticationService", "START");
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("AutenticationService", "END");
    }

    public void logar(String usuario, String senha,
                      Callback<Void> callback) throws Exception {
        // Connectivity is checked before the request is built; when offline an
        // IllegalArgumentException with this message is thrown at once and the callback never
        // runs.
        Validate.isTrue(NetUtils.isConnected(),"Verifique sua conexão com a internet e tente novamente");
        UserCredentials credentials = new UserCredentials(usuario, senha);

        // Success or failure of the login reaches the caller only through the callback.
        client.logar(credentials).enqueue(callback);
    }

    public void logout(Callback callback) {
        client.logout().enqueue(callback);
    }

    /**
     * Logout that does not wait for the answer, as its callers run on the main thread: a network
     * failure is shown to the user as a toast instead of being thrown.
     */
    public void logout() {
        client.logout().enqueue(new retrofit2.Callback<Void>() {
            // A successful logout needs no handling.
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
            }

            @Override
            public void onFailure(Call<Void> call, Throwable e) {
                Toast.makeText(Modulo38Application.getAppContext(), e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    public void filiaisDoUsuario(Callback<List<Filial>> callback) {
        client.filiais().enqueue(callback);
    }

    /**
     * Removing the task asks the server to end the session, and the service stops itself.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // The logout is enqueued before stopSelf, so the request is already handed to the client
        // when the service stops.
        logout();
        stopSelf();
        super.onTaskRemoved(rootIntent);
    }
}
