/*
 * Gson-mapped shareholder profile with identity, bank account, stock and contact details, each
 * field read from the JSON key in its SerializedName annotation. The Java names often differ from
 * the keys, so renaming a field is harmless while changing a key breaks the mapping.
 */
package ir.jallabex.stock.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShareholderProfile implements Serializable {

    @SerializedName("firstName")
    public String firstName;

    @SerializedName("lastName")
    public String lastName;

    @SerializedName("idNo")
    public String idNo;

    @SerializedName("nCode")
    public String nationalCode;

    @SerializedName("agentName")
    public String agentName;

    @SerializedName("fatherName")
    public String fatherName;

    @SerializedName("accNo")
    public String accountNumber;

    @SerializedName("sheba")
    public String sheba;

    /**
     * The bank, the city and the province each arrive twice, as an int id and as a display string,
     * and the two are held in separate fields with nothing here keeping them in step.
     */
    @SerializedName("bankID")
    public int bankId;

    @SerializedName("bankName")
    public String bankName;

    @SerializedName("branchCode")
    public String branchCode;

    @SerializedName("branchName")
    public String branchName;

    @SerializedName("stockCode")
    public String stockCode;

    @SerializedName("stockRem")
    public String stockRemark;

    /**
     * Both remainders arrive as strings rather than numbers, so any arithmetic on them needs
     * parsing first.
     */
    @SerializedName("amountRem")
    public String amountRemark;

    @SerializedName("email")
    public String email;

    @SerializedName("tel")
    public String tel;

    @SerializedName("mobile")
    public String mobile;

    @SerializedName("address")
    public String address;

    @SerializedName("postalCode")
    public String postalCode;

    @SerializedName("cityID")
    public int cityId;

    @SerializedName("cityName")
    public String cityName;

    /**
     * The key must stay spelled ostalID to match the JSON, even though its text counterpart uses
     * ostanText.
     */
    @SerializedName("ostalID")
    public int provinceId;

    @SerializedName("ostanText")
    public String provinceText;

    @SerializedName("birthPlace")
    public String birthPlace;
}
