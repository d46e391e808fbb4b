/*
 * Gson fills the four public fields from the JSON keys named in @SerializedName. ApiCallback uses
 * isOk to choose the success path and hasMessage to decide whether to supply its own error text.
 */
package ir.jallabex.stock.network;

import com.google.gson.annotations.SerializedName;

/**
 * Common response format of the web APIs.
 * Written in a class which implements java Generics.
 */
public final class ApiResponse<T> {

    /**
     * Represents returned status as a string.
     */
    @SerializedName("status")
    public String status;
    /**
     * If this is a non-success result, contains the cause of failure.
     */
    @SerializedName("message")
    public String message;
    /**
     * Contains the specific data object which has been responded,
     * so that you would not have to process the entire response.
     * It can be null!
     */
    @SerializedName("result")
    public T result;
    /**
     * If result is an error, this field may hold information about it.
     */
    @SerializedName("errorResult")
    public Object errorResult;

    public boolean hasMessage() {
        return message != null && !message.isEmpty();
    }

    /**
     * The check ignores case and is false when status is null, so a missing status counts as
     * failure.
     */
    public boolean isOk() {
        //use this method to check for success!
        return "OK".equalsIgnoreCase(status);
    }
}
