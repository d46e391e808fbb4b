/*
 * Gson-mapped schedule line holding two strings read from the JSON keys sDate and sDesc.
 */
package ir.jallabex.stock.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ScheduleEntry implements Serializable {
    @SerializedName("sDate")
    public String date;

    @SerializedName("sDesc")
    public String description;
}
