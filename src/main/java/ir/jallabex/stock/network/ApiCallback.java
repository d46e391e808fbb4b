/*
 * Turns Retrofit callbacks for calls that return ApiResponse into three hooks: onSuccess with the
 * unwrapped result, onApiError with an error response, and onLoadingChanged afterwards. onResponse
 * and onFailure both end in handleSuccess or handleError. Transport failures, non-2xx codes, and
 * 2xx replies with a null body or a non-OK status are all turned into an ApiResponse before they
 * reach handleError. Error texts come from static strings shared by every callback, so
 * initErrorMessages must run with a Context before the first error, or the messages are null. The
 * last raw HTTP response is kept for getHttpResponse and getCookie.
 */
package ir.jallabex.stock.network;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ir.jallabex.stock.activities.LoginActivity;
import ir.jallabex.stock.activities.UpdateVersionActivity;
import ir.jallabex.stock.application.App;
import ir.jallabex.stock.sinakashi.R;

import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;

public abstract class ApiCallback<W> implements Callback<ApiResponse<W>> {

    /**
     * Both fields are overwritten at the start of each onResponse or onFailure, so they describe
     * only the latest outcome; httpResponse stays null after a failure.
     */
    private Response<ApiResponse<W>> httpResponse = null;
    private ApiResponse<W> response = null;

    /**
     * Shared by all instances and null until initErrorMessages is called.
     */
    private static String networkError = null;
    private static String timeoutError = null;
    private static String notFoundError = null;
    private static String internalError = null;
    private static String badRequestError = null;
    private static String unknownError = null;

    /**
     * Maps a real HTTP code, or the pseudo-codes 0 and 1 (below any real HTTP code), to a message;
     * e.g. 204 and 404 both give notFoundError, while 401 or the -1 from onFailure fall through to
     * unknownError.
     */
    private String errorMessageFor(int httpStatusCode) {

        switch (httpStatusCode) {
            case NETWORK_PROBLEM:
                return networkError;
            case TIMEOUT_PROBLEM:
                return timeoutError;
            case HttpURLConnection.HTTP_NOT_FOUND:
            case HttpURLConnection.HTTP_NO_CONTENT:
                return notFoundError;
            case HttpURLConnection.HTTP_INTERNAL_ERROR:
                return internalError;
            case HttpURLConnection.HTTP_BAD_REQUEST:
                return badRequestError;
            default:
                return unknownError;
        }
    }

    public static void initErrorMessages(Context context) {
        networkError = context.getString(R.string.restapi_message_error_network);
        timeoutError = context.getString(R.string.restapi_message_error_timeout);
        notFoundError = context.getString(R.string.restapi_message_error_notfound);
        internalError = context.getString(R.string.restapi_message_error_internal);
        badRequestError = context.getString(R.string.restapi_message_error_badrequest);
        unknownError = context.getString(R.string.restapi_message_error_unknown);
    }

    /**
     * The status is always "ERROR", so isOk() is false for every response built here.
     */
    private ApiResponse<W> buildErrorResponse(int httpStatusCode) {
        ApiResponse<W> errorResponse = new ApiResponse<>();
        errorResponse.result = null;
        errorResponse.status = "ERROR";
        errorResponse.message = errorMessageFor(httpStatusCode);
        return errorResponse;
    }

    //connection failure
    private static final int NETWORK_PROBLEM = 0;
    //received not in time
    private static final int TIMEOUT_PROBLEM = 1;

    @Override
    public final void onResponse(Call<ApiResponse<W>> call, Response<ApiResponse<W>> response) {
        // Resets both fields so nothing from an earlier call on this instance carries into this
        // one.
        this.httpResponse = response;
        this.response = null;
        // Only 2xx replies read the body; for any other code the body is ignored and an error is
        // built from the code, e.g. 500 gives internalError.
        if (response.isSuccessful()) {
            //HTTP status is successful (2xx)
            this.response = response.body();
            // E.g. a 200 with an empty body becomes 204 and gets notFoundError, while a 201 keeps
            // its code and falls to unknownError.
            if (this.response == null) {
                //custom body is null, and a successful status!
                //an empty body with 200 is reported as no-content (204)
                int errorCode = response.code() == HttpURLConnection.HTTP_OK ? HttpURLConnection.HTTP_NO_CONTENT : response.code();
                this.response = buildErrorResponse(errorCode);
            }
            // Reached with either the parsed body or the error built above, which is never OK.
            if (this.response.isOk()) {
                handleSuccess(this.response.result);
            } else {
                // A body with a non-OK status and no message gets one from the HTTP code, which is
                // 2xx here, so e.g. 200 yields unknownError.
                if (!this.response.hasMessage()) {
                    //make sure there is always a message set
                    this.response.message = errorMessageFor(response.code());
                }
                handleError(this.response);
            }
        } else {
            //HTTP status is not ok: e.g. 404, etc.
            this.response = buildErrorResponse(response.code());
            handleError(this.response);
        }
    }

    @Override
    public final void onFailure(Call<ApiResponse<W>> call, Throwable t) {
        this.httpResponse = null;
        this.response = null;
        int errorType = -1;
        if (t instanceof ConnectException || t instanceof UnknownHostException || t instanceof SocketException) {
            //network failure
            errorType = NETWORK_PROBLEM;
        } else if (t instanceof SocketTimeoutException || t instanceof ConnectTimeoutException) {
            //timeout failure
            errorType = TIMEOUT_PROBLEM;
        }
        handleError(this.buildErrorResponse(errorType));
    }

    /**
     * Order: navigation for special statuses first, then the subclass hook, then
     * onLoadingChanged(false).
     */
    private void handleError(ApiResponse<W> response) {
        handleSpecialStatus(response);
        onApiError(response);
        onLoadingChanged(false);
    }

    /**
     * onLoadingChanged(true) runs only after onSuccess returns.
     */
    private void handleSuccess(W result) {
        onSuccess(result);
        onLoadingChanged(true);
    }

    /**
     * Acts only on statuses sent by the server in a 2xx body; errors built locally always have
     * status ERROR and never match. Both branches start an activity from the application context,
     * which needs FLAG_ACTIVITY_NEW_TASK, and pass EXIT=true.
     */
    private void handleSpecialStatus(ApiResponse<W> response) {
        if ("NOT_SUPPORT_VERSION".equalsIgnoreCase(response.status)) {

            //update app
            App.getInstance().setLoggedIn(true);
            Intent intent = new Intent(App.getInstance(), UpdateVersionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("EXIT", true);
            intent.putExtra("message", response.message);
            // errorResult is an untyped object; its toString() becomes the url extra.
            if (response.errorResult != null)
                intent.putExtra("url", response.errorResult.toString());
            App.getInstance().startActivity(intent);


        } else if ("UNAUTHORIZED".equalsIgnoreCase(response.status)) {

            //go back to login page
            App.getInstance().setLocked(true);
            Intent intent = new Intent(App.getInstance(), LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("EXIT", true);
            App.getInstance().startActivity(intent);

            Toast.makeText(App.getInstance(), response.message, Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Called whenever the main api call results with a successful code.
     */
    protected abstract void onSuccess(W data);

    /**
     * Called whenever the main api call results in a pure error (e.g. internet connection),
     * or returned status is not-OK (e.g. ERROR) or http status is not-OK (e.g. 404).
     */
    protected abstract void onApiError(ApiResponse result);

    /**
     * Called after the response has been handled.
     *
     * @param success true after a success, false after an error.
     */
    protected abstract void onLoadingChanged(boolean success);

    public final Response<ApiResponse<W>> getHttpResponse() {
        return httpResponse;
    }

    /**
     * @return the first Set-Cookie header of the last response, or null if there is none.
     */
    public String getCookie() {
        // Requires a prior onResponse, because getHttpResponse() is null before any call and after
        // onFailure; values returns every Set-Cookie header in order, and only the first is used.
        List<String> cookies = getHttpResponse().headers().values("Set-Cookie");
        return cookies.size() > 0 ? cookies.get(0) : null;
    }
}
