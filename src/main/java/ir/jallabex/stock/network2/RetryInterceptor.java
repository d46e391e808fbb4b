package ir.jallabex.stock.network2;

import c.a0;
import c.c0;
import c.u;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Gives up to maxAttempts calls in total. For example, 3 means at most two repeats, and any value
 * of 1 or less means a single call.
 */
public class RetryInterceptor implements u {

    private final int maxAttempts;

    public RetryInterceptor(int retries) {
        maxAttempts = retries;
    }

    @Override
    public c0 a(u.a_2 chain) throws IOException {
        a0 req = chain.a();

        int attempts = 0;

        // repeat the request on timeouts until the attempt limit is reached
        while (true) {
            try {
                return chain.a(req);
            } catch (SocketTimeoutException | ConnectTimeoutException ex) {
                if (++attempts >= maxAttempts) {
                    throw ex;
                }
            }
        }
    }
}
