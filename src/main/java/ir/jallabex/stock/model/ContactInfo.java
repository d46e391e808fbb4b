/*
 * Gson-mapped contact details; the JSON keys tel and fax each fill a string array, so several
 * numbers fit.
 */
package ir.jallabex.stock.model;

import com.google.gson.annotations.SerializedName;

public class ContactInfo {
    @SerializedName("email")
    public String email;
    @SerializedName("text")
    public String text;
    @SerializedName("address")
    public String address;
    @SerializedName("tel")
    public String[] tels;
    @SerializedName("fax")
    public String[] faxes;
}
