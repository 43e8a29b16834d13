/*
 * Builds Retrofit service proxies that reach the configured server through a newly built OkHttp
 * client. create reads the base URL from UrlBuilder at call time. The client's interceptors share
 * a cookie store in NetUtils: cookies received in Set-Cookie headers are handed to it, and its
 * cookies are attached as Cookie headers to later requests.
 */
package br.com.miletix.mellavik.modulo38.mobile.config;

import br.com.miletix.mellavik.modulo38.mobile.util.NetUtils;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ClientBuilder {

    public static final int CONNECTION_TIMEOUT = 10;
    public static final int WRITE_TIMEOUT = 60;
    public static final int READ_TIMEOUT = 60;

    // Only request line and status are logged; headers and bodies carry session cookies and credentials
    private static HttpLoggingInterceptor logging =
            new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC);

    /**
     * Each call builds a new Retrofit and a new client, so a changed server address or SSL setting
     * applies to services created afterwards, while proxies created earlier keep their old base
     * URL.
     */
    public static <S> S create(Class<S> classe) {
        return new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(UrlBuilder.serverUrl())
                .client(httpClient())
                .build()
                .create(classe);
    }

    private static OkHttpClient httpClient() {
        // The pool keeps zero idle connections, so connections are not reused between calls, and
        // the timeouts are in seconds. Interceptors run in the order added: the received-cookie
        // interceptor wraps all the others and sees the final response, and logging runs
        // innermost.
        return new OkHttpClient().newBuilder()
                .connectionPool(new ConnectionPool(0, 1, TimeUnit.MINUTES))
                .retryOnConnectionFailure(true)
                .connectTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(receivedCookieInterceptor())
                .addInterceptor(addCokkieInterceptor())
                .addInterceptor(defaultInterceptor())
                .addInterceptor(logging)
                .build();
    }

    private static Interceptor defaultInterceptor() {
        return chain -> {
            Response response = chain.proceed(chain.request());
            response.code();
            return response;
        };
    }

    private static Interceptor addCokkieInterceptor() {
        return chain -> {
            Request.Builder builder = chain.request().newBuilder();
            Stream.of(NetUtils.cookies()).forEach(cookie -> builder.addHeader("Cookie", cookie));
            return chain.proceed(builder.build());
        };
    }

    private static Interceptor receivedCookieInterceptor() {
        return chain -> {
            Response response = chain.proceed(chain.request());
            response.header("Connection", "keep-alive");
            // Only responses with at least one Set-Cookie header pass cookies to NetUtils, so
            // other responses leave the stored session cookies as they are.
            if (!response.headers("Set-Cookie").isEmpty()) {
                NetUtils.setCookies(Stream.of(response.headers("Set-Cookie")).collect(Collectors.toSet()));
            }
            return response;
        };
    }

}
