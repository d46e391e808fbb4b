/*
 * Holds a second Retrofit client, used only for login. It is built like ApiClient's, with the same
 * base URL and Gson, but without the cookie interceptor. The singleton is created on the first
 * getInstance call, and its service field is static as in ApiClient.
 */
package ir.jallabex.stock.network;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import ir.jallabex.stock.network2.HeaderInterceptor;
import ir.jallabex.stock.network2.RetryInterceptor;
import ir.jallabex.stock.serialization.GsonProvider;

public final class AuthApi {
    protected AuthApi() {
        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
        httpBuilder.addInterceptor(new HeaderInterceptor());
        httpBuilder.addInterceptor(new RetryInterceptor(3));
        OkHttpClient client = httpBuilder.build();
        Retrofit.Builder apiBuilder = new Retrofit.Builder();
        apiBuilder.baseUrl(ApiClient.SERVER_URL);
        apiBuilder.client(client);
        apiBuilder.addConverterFactory(GsonConverterFactory.create(GsonProvider.getGson()));
        Retrofit retrofit = apiBuilder.build();
        service = retrofit.create(AuthService.class);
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

    /**
     * Login sends UC and UP as a form body under the Login type and returns a Void ApiResponse, so
     * only status and message matter.
     */
    public interface AuthService {
        @FormUrlEncoded
        @POST("services?type=Login")
        Call<ApiResponse<Void>> login(@Field("UC") String username, @Field("UP") String password);
    }
}
