package ir.jallabex.stock.network;

/**
 * Common response format of the web APIs.
 * Written in a class which implements java Generics.
 */
public final class ApiResponse<T> {

    /**
     * Represents returned status as a string.
     */
    @b.b.a.x.c_2("status")
    public String status;
    /**
     * If this is a non-success result, contains the cause of failure.
     */
    @b.b.a.x.c_2("message")
    public String message;
    /**
     * Contains the specific data object which has been responded,
     * so that you would not have to process the entire response.
     * It can be null!
     */
    @b.b.a.x.c_2("result")
    public T result;
    /**
     * If result is an error, this field may hold information about it.
     */
    @b.b.a.x.c_2("errorResult")
    public Object errorResult;

    public boolean hasMessage() {
        return message != null && !message.isEmpty();
    }

    public boolean isOk() {
        //use this method to check for success!
        return "OK".equalsIgnoreCase(status);
    }
}
