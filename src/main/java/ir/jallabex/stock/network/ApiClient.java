/*
 * Builds one Retrofit service for the stock web API and hands it out through a singleton created
 * on first use. Each request passes through the cookie, header and retry interceptors in the order
 * they are added. Replies are parsed with the shared Gson from GsonProvider into ApiResponse
 * wrappers, which ApiCallback handles. Every endpoint uses the same services path, and the type
 * query parameter selects the operation.
 */
package ir.jallabex.stock.network;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import ir.jallabex.stock.network2.CookieInterceptor;
import ir.jallabex.stock.network2.HeaderInterceptor;
import ir.jallabex.stock.network2.RetryInterceptor;
import ir.jallabex.stock.model.BankItem;
import ir.jallabex.stock.model.ChequeRecord;
import ir.jallabex.stock.model.ContactInfo;
import ir.jallabex.stock.model.IdName;
import ir.jallabex.stock.model.NamedItem;
import ir.jallabex.stock.model.ScheduleEntry;
import ir.jallabex.stock.model.ShareholderProfile;
import ir.jallabex.stock.model.TradeRecord;
import ir.jallabex.stock.serialization.GsonProvider;

import java.util.List;

public final class ApiClient {
    /**
     * The server's address: the system property stock.server, else the company's server.
     */
    static final String SERVER_URL = System.getProperty("stock.server", "http://203.0.113.10:9905/");

    /**
     * The constructor is protected in a final class, so it can only be reached from this package;
     * getInstance calls it once.
     */
    protected ApiClient() {
        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
        httpBuilder.addInterceptor(new CookieInterceptor());
        httpBuilder.addInterceptor(new HeaderInterceptor());
        // Added after the cookie and header interceptors, so it wraps requests those have already
        // modified.
        httpBuilder.addInterceptor(new RetryInterceptor(3));
        OkHttpClient client = httpBuilder.build();
        Retrofit.Builder apiBuilder = new Retrofit.Builder();
        // SERVER_URL is fixed when the class is initialized, so setting the stock.server property
        // later has no effect.
        apiBuilder.baseUrl(SERVER_URL);
        apiBuilder.client(client);
        apiBuilder.addConverterFactory(GsonConverterFactory.create(GsonProvider.getGson()));
        Retrofit retrofit = apiBuilder.build();
        // The static service field is reassigned each time an ApiClient is constructed;
        // getInstance builds only one.
        service = retrofit.create(ApiService.class);
    }

    private static ApiClient instance = null;

    /**
     * Creates the client on the first call and returns that same instance afterwards.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    private static ApiService service;

    public ApiService getService() {
        return service;
    }

    public interface ApiService {
        //Authentication => in auth api

        @POST("services?type=TownList")
        Call<ApiResponse<List<NamedItem>>> getTownList();

        @FormUrlEncoded
        @POST("services?type=CityList")
        Call<ApiResponse<List<IdName>>> getCityList(@Field("TownID") int id);

        @FormUrlEncoded
        @POST("services?type=UpdatePass")
        Call<ApiResponse<Void>> updatePassword(@Field("OUP") String oldPassword, @Field("UP") String newPassword);

        @FormUrlEncoded
        @POST("services?type=UpdatePInfo")
        Call<ApiResponse<Void>> updateProfile(@Field("Mobile") String mobile,
                                               @Field("Tel") String phone,
                                               @Field("Email") String email,
                                               @Field("Address") String address,
                                               @Field("TownID") int townId,
                                               @Field("CityID") int cityId,
                                               @Field("PostalCode") String postalCode,
                                               @Field("BankID") int bankId,
                                               @Field("Acc") String account,
                                               @Field("BranchName") String branchName,
                                               @Field("BranchCode") String branchCode,
                                               @Field("Sheba") String shebaNumber);

        @POST("services?type=BankList")
        Call<ApiResponse<List<BankItem>>> getBankList();

        @POST("services?type=TransList")
        Call<ApiResponse<List<TradeRecord>>> getTransList();

        @POST("services?type=NewsList")
        Call<ApiResponse<List<ScheduleEntry>>> getNewsList();

        @POST("services?type=StockInfo")
        Call<ApiResponse<ShareholderProfile>> getStockInfo();

        /**
         * The only GET endpoint; all the others use POST.
         */
        @GET("services?type=AboutUs")
        Call<ApiResponse<ContactInfo>> getAboutUs();

        @POST("services?type=AmtList")
        Call<ApiResponse<List<ChequeRecord>>> getAmountList();
    }
}
