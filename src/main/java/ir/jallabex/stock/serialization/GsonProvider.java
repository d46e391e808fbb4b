/*
 * Builds one Gson in a static initializer, with the Date adapter and the Exclude-based field
 * skipping, and returns that same instance to both Retrofit clients.
 */
package ir.jallabex.stock.serialization;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;

public final class GsonProvider {
    private static Gson gson;

    static {
        //custom gson build for the network service
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Date.class, new DateAdapter());
        gsonBuilder.setExclusionStrategies(new FieldExclusionStrategy());
        gson = gsonBuilder.create();
    }

    public static Gson getGson() {
        return gson;
    }
}
