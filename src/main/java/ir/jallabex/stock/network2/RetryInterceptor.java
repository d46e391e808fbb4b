/*
 * OkHttp interceptor that sends the same request again whenever a socket or connect timeout is
 * thrown, up to a fixed number of attempts. Any other exception passes straight through on the
 * first try.
 */
package ir.jallabex.stock.network2;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

public class RetryInterceptor implements Interceptor {

    private final int maxAttempts;

    public RetryInterceptor(int maxAttempts) {
        this.maxAttempts = maxAttempts;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request req = chain.request();

        int attempts = 0;

        // repeat the request on timeouts until the attempt limit is reached
        while (true) {
            try {
                return chain.proceed(req);
            } catch (SocketTimeoutException | ConnectTimeoutException ex) {
                // Counts the failed tries. With maxAttempts 3, the third timeout is rethrown, so
                // the request goes out at most three times; with 0 or 1, the first timeout is
                // rethrown.
                if (++attempts >= maxAttempts) {
                    throw ex;
                }
            }
        }
    }
}
