package ir.jallabex.stock.network;

import c.x;

import e.m;
import e.q.e_2;
import e.q.l;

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
    protected ApiClient() {
        x.b_2 httpBuilder = new x.b_2();
        httpBuilder.a(new CookieInterceptor());
        httpBuilder.a(new HeaderInterceptor());
        httpBuilder.a(new RetryInterceptor(3));
        x client = httpBuilder.a();
        m.b_2 apiBuilder = new m.b_2();
        apiBuilder.a("http://203.0.113.10:9905/");
        apiBuilder.a(client);
        apiBuilder.a(e.p.a.a_2.a(GsonProvider.getGson()));
        m retrofit = apiBuilder.a();
        service = retrofit.a(ApiService.class);
    }

    private static ApiClient instance = null;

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

        @l("services?type=TownList")
        e.b_2<ApiResponse<List<NamedItem>>> getTownList();

        @e.q.d_2
        @l("services?type=CityList")
        e.b_2<ApiResponse<List<IdName>>> getCityList(@e.q.b_2("TownID") int id);

        @e.q.d_2
        @l("services?type=UpdatePass")
        e.b_2<ApiResponse<Void>> updatePassword(@e.q.b_2("OUP") String oldPassword, @e.q.b_2("UP") String newPassword);

        @e.q.d_2
        @l("services?type=UpdatePInfo")
        e.b_2<ApiResponse<Void>> updateProfile(@e.q.b_2("Mobile") String mobile,
                                               @e.q.b_2("Tel") String phone,
                                               @e.q.b_2("Email") String email,
                                               @e.q.b_2("Address") String address,
                                               @e.q.b_2("TownID") int townId,
                                               @e.q.b_2("CityID") int cityId,
                                               @e.q.b_2("PostalCode") String postalCode,
                                               @e.q.b_2("BankID") int bankId,
                                               @e.q.b_2("Acc") String account,
                                               @e.q.b_2("BranchName") String branchName,
                                               @e.q.b_2("BranchCode") String branchCode,
                                               @e.q.b_2("Sheba") String shebaNumber);

        @l("services?type=BankList")
        e.b_2<ApiResponse<List<BankItem>>> getBankList();

        @l("services?type=TransList")
        e.b_2<ApiResponse<List<TradeRecord>>> getTransList();

        @l("services?type=NewsList")
        e.b_2<ApiResponse<List<ScheduleEntry>>> getNewsList();

        @l("services?type=StockInfo")
        e.b_2<ApiResponse<ShareholderProfile>> getStockInfo();

        @e_2("services?type=AboutUs")
        e.b_2<ApiResponse<ContactInfo>> getAboutUs();

        @l("services?type=AmtList")
        e.b_2<ApiResponse<List<ChequeRecord>>> getAmountList();
    }
}
