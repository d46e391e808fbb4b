/*
 * OkHttp interceptor that stamps each request with a Version header taken from
 * SettingsInitializer.deviceKey and a fixed Platform header of Android, replacing any earlier
 * values of those headers.
 */
package ir.jallabex.stock.network2;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import ir.jallabex.stock.application.SettingsInitializer;

import java.io.IOException;

public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();

        builder.header("Version", SettingsInitializer.deviceKey);
        builder.header("Platform", "Android");

        return chain.proceed(builder.build());
    }
}
