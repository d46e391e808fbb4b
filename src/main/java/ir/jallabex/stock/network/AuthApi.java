package ir.jallabex.stock.network;

import c.x;

import e.m;
import e.q.l;

import ir.jallabex.stock.network2.HeaderInterceptor;
import ir.jallabex.stock.network2.RetryInterceptor;
import ir.jallabex.stock.serialization.GsonProvider;

public final class AuthApi {
    protected AuthApi() {
        x.b_2 httpBuilder = new x.b_2();
        httpBuilder.a(new HeaderInterceptor());
        httpBuilder.a(new RetryInterceptor(3));
        x client = httpBuilder.a();
        m.b_2 apiBuilder = new m.b_2();
        apiBuilder.a("http://203.0.113.10:9905/");
        apiBuilder.a(client);
        apiBuilder.a(e.p.a.a_2.a(GsonProvider.getGson()));
        m retrofit = apiBuilder.a();
        service = retrofit.a(AuthService.class);
    }

    private static AuthApi instance = null;

    public static AuthApi getInstance() {
        if (instance == null) {
            instance = new AuthApi();
        }
        return instance;
    }

    private static AuthService service;

    public AuthService getService() {
        return service;
    }

    public interface AuthService {
        @e.q.d_2
        @l("services?type=Login")
        e.b_2<ApiResponse<Void>> login(@e.q.b_2("UC") String username, @e.q.b_2("UP") String password);
    }
}
