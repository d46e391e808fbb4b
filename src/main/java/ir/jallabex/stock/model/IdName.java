/*
 * Gson-mapped id and name pair that serves as an Item: getId returns id, and both getName and
 * toString return the name, so a list of these displays its names directly.
 */
package ir.jallabex.stock.model;

import com.google.gson.annotations.SerializedName;

import ir.jallabex.stock.contract.Item;

import java.io.Serializable;

public class IdName implements Serializable, Item {

    @SerializedName("name")
    public String name;

    @SerializedName("id")
    public int id;

    public IdName(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return name;
    }
}
