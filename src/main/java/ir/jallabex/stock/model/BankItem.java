/*
 * Gson-mapped bank entry that exposes itself through the Item contract: getId returns the bid
 * field, and both getName and toString return the name, so any view that prints the object shows
 * the bank name.
 */
package ir.jallabex.stock.model;

import com.google.gson.annotations.SerializedName;

import ir.jallabex.stock.contract.Item;

import java.io.Serializable;

public class BankItem implements Serializable, Item {

    @SerializedName("name")
    public String name;

    @SerializedName("bid")
    public int bid;

    public BankItem(int bid, String name) {
        this.bid = bid;
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getId() {
        return bid;
    }

    @Override
    public String toString() {
        return name;
    }
}
