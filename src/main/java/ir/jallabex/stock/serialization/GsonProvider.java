package ir.jallabex.stock.serialization;

import b.b.a.f;
import b.b.a.g;

import java.util.Date;

public final class GsonProvider {
    private static f gson;

    static {
        //custom gson build for the network service
        g gsonBuilder = new g();
        gsonBuilder.a(Date.class, new DateAdapter());
        gsonBuilder.a(new FieldExclusionStrategy());
        gson = gsonBuilder.a();
    }

    public static f getGson() {
        return gson;
    }
}
