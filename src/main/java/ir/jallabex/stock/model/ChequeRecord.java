/*
 * Gson-mapped cheque row in which each field is read from the JSON key in its SerializedName
 * annotation, so bes fills debit and bed fills credit. The checked flag has no key and carries the
 * project's Exclude annotation instead.
 */
package ir.jallabex.stock.model;

import com.google.gson.annotations.SerializedName;

import ir.jallabex.stock.serialization.Exclude;

import java.io.Serializable;

public class ChequeRecord implements Serializable {
    @SerializedName("type")
    public String type;
    @SerializedName("tDate")
    public String date;
    @SerializedName("rdf")
    public String rdfCode;
    @SerializedName("bChkNo")
    public String chequeNo;
    @SerializedName("bes")
    public long debit;
    @SerializedName("bed")
    public long credit;
    @SerializedName("bAbout")
    public String about;
    @SerializedName("rem")
    public String remark;
    @SerializedName("bDesc")
    public String description;

    @Exclude
    public boolean checked;
}
