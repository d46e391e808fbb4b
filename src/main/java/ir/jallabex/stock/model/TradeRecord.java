/*
 * Gson-mapped trade row; here the key bes fills credit and bed fills debit, and the checked flag
 * carries the Exclude annotation instead of a JSON key.
 */
package ir.jallabex.stock.model;

import com.google.gson.annotations.SerializedName;

import ir.jallabex.stock.serialization.Exclude;

import java.io.Serializable;

public class TradeRecord implements Serializable {

    @SerializedName("rdf")
    public String rdfCode;

    @SerializedName("tPrice")
    public String price;

    @SerializedName("tDate")
    public String date;

    @SerializedName("bes")
    public long credit;

    @SerializedName("bed")
    public long debit;

    @SerializedName("rem")
    public String remark;

    @SerializedName("type")
    public String type;

    @Exclude
    public boolean checked;
}
