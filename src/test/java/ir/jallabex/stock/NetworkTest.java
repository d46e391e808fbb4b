/*
 * Checks how ApiCallback turns failed calls and error responses into user messages, and how many
 * times RetryInterceptor tries a timed-out request. Recorder is an ApiCallback that keeps only the
 * message handed to onApiError. The helpers failure and answer feed it a throwable or a Retrofit
 * response and return that message, which the tests compare with string resources. chain builds an
 * OkHttp chain through a dynamic proxy that times out a set number of times before answering, and
 * it counts every attempt in a shared AtomicInteger.
 */
package ir.jallabex.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import ir.jallabex.stock.network.ApiCallback;
import ir.jallabex.stock.network.ApiResponse;
import ir.jallabex.stock.network2.RetryInterceptor;
import ir.jallabex.stock.sinakashi.R;

import java.lang.reflect.Proxy;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;

public class NetworkTest extends AppTest {

    static class Recorder extends ApiCallback<Void> {
        String message;

        @Override
        protected void onSuccess(Void data) {
        }

        @Override
        protected void onApiError(ApiResponse result) {
            // Kept so the helpers below can return the message the callback chose; it stays null
            // if onApiError is never called.
            message = result.message;
        }

        @Override
        protected void onLoadingChanged(boolean success) {
        }
    }

    static String failure(Throwable t) {
        Recorder recorder = new Recorder();
        // No Call is built; null is passed in its place.
        recorder.onFailure(null, t);
        return recorder.message;
    }

    static String answer(retrofit2.Response<ApiResponse<Void>> response) {
        Recorder recorder = new Recorder();
        recorder.onResponse(null, response);
        return recorder.message;
    }

    static retrofit2.Response<ApiResponse<Void>> status(int code) {
        // Retrofit's Response.error needs a code of 400 or more, so this helper only builds error
        // statuses; the body is an empty JSON object.
        return retrofit2.Response.error(code, ResponseBody.create(MediaType.get("application/json"), "{}"));
    }

    @Test
    public void failedCallsGetTheirMessages() {
        assertEquals(app().getString(R.string.restapi_message_error_network), failure(new ConnectException()));
        assertEquals(app().getString(R.string.restapi_message_error_timeout), failure(new SocketTimeoutException()));
        assertEquals(app().getString(R.string.restapi_message_error_notfound), answer(status(404)));
        // A successful response with a null body is expected to give the same message as a 404.
        assertEquals(app().getString(R.string.restapi_message_error_notfound), answer(retrofit2.Response.success(null)));
        assertEquals(app().getString(R.string.restapi_message_error_internal), answer(status(500)));
        assertEquals(app().getString(R.string.restapi_message_error_badrequest), answer(status(400)));
        // 503 has no message of its own in these checks and is expected to fall to the
        // unknown-error text.
        assertEquals(app().getString(R.string.restapi_message_error_unknown), answer(status(503)));
    }

    /**
     * A chain whose first failures calls time out, and whose later ones answer.
     */
    static Interceptor.Chain chain(AtomicInteger calls, int failures, Response answer) {
        Request request = new Request.Builder().url("http://127.0.0.1/").build();
        // Every method except request counts as an attempt, so with failures 2 the first two calls
        // throw SocketTimeoutException and the third returns answer.
        return (Interceptor.Chain) Proxy.newProxyInstance(Interceptor.Chain.class.getClassLoader(),
                new Class<?>[]{Interceptor.Chain.class}, (proxy, method, args) -> {
                    if (method.getName().equals("request")) {
                        return request;
                    }
                    if (calls.incrementAndGet() <= failures) {
                        throw new SocketTimeoutException();
                    }
                    return answer;
                });
    }

    @Test
    public void retryRepeatsTimeoutsUpToItsAttempts() throws Exception {
        Response answer = new Response.Builder().request(new Request.Builder().url("http://127.0.0.1/").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK").build();
        AtomicInteger calls = new AtomicInteger();
        // Two timeouts and then success make three attempts in all, and the response comes back as
        // the very same object.
        assertSame(answer, new RetryInterceptor(3).intercept(chain(calls, 2, answer)));
        assertEquals(3, calls.get());

        AtomicInteger failing = new AtomicInteger();
        try {
            // With 100 failures the interceptor stops after its three attempts and rethrows the
            // timeout; fail catches a normal return, which would be wrong.
            new RetryInterceptor(3).intercept(chain(failing, 100, answer));
            fail();
        } catch (SocketTimeoutException expected) {
            assertEquals(3, failing.get());
        }
    }
}
