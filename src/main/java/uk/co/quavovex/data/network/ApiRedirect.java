package uk.co.quavovex.data.network;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Points the app's requests at another server. When the Java system property quavovex.api.url is
 * set (for example http://127.0.0.1:8080/), the scheme, host and port of every request made
 * through a client holding this interceptor are replaced by that address's; path and query stay.
 * Unset, the request goes to its own URL. Cache keys are built before this runs, so they keep the
 * app's own host.
 */
public class ApiRedirect implements Interceptor {
    public static final String PROPERTY = "quavovex.api.url";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String address = System.getProperty(PROPERTY);
        HttpUrl target = address == null ? null : HttpUrl.parse(address);
        if (target == null) {
            return chain.proceed(request);
        }
        HttpUrl url = request.url().newBuilder()
                .scheme(target.scheme())
                .host(target.host())
                .port(target.port())
                .build();
        return chain.proceed(request.newBuilder().url(url).build());
    }
}
