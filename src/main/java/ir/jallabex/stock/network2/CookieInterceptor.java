package ir.jallabex.stock.network2;

import c.a0;
import c.c0;
import c.u;

import ir.jallabex.stock.application.App;

import java.io.IOException;

public class CookieInterceptor implements u {

    @Override
    public c0 a(u.a_2 chain) throws IOException {
        a0.a_2 builder = chain.a().f();

        // A null token still sends a Cookie header, with an empty value.
        builder.a("Cookie", App.getInstance().getToken() == null ? "" : App.getInstance().getToken());

        return chain.a(builder.a());
    }
}
