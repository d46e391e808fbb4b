package ir.jallabex.stock.network2;

import c.a0;
import c.c0;
import c.u;

import ir.jallabex.stock.application.SettingsInitializer;

import java.io.IOException;

public class HeaderInterceptor implements u {

    @Override
    public c0 a(u.a_2 chain) throws IOException {
        a0.a_2 builder = chain.a().f();

        // deviceKey is read on every request, so a later change to it reaches the next call.
        builder.a("Version", SettingsInitializer.deviceKey);
        builder.a("Platform", "Android");

        return chain.a(builder.a());
    }
}
