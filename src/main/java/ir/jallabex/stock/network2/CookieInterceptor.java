/*
 * OkHttp interceptor that sets the Cookie header on each request to the token held by App,
 * replacing any earlier value, and sends an empty value when no token is stored.
 */
package ir.jallabex.stock.network2;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import ir.jallabex.stock.application.App;

import java.io.IOException;

public class CookieInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();

        builder.header("Cookie", App.getInstance().getToken() == null ? "" : App.getInstance().getToken());

        return chain.proceed(builder.build());
    }
}
