package ir.jallabex.stock.contract;

/**
 * Contract for name-id item. Can be used for both request and display purposes.
 */
public interface Item {

    /**
     * @return text to be displayed
     */
    public String getName();

    /**
     * @return id of the item
     */
    public int getId();
}
