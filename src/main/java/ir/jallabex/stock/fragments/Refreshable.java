/*
 * Contract through which StateLayout or a host asks an implementing screen to reload its data.
 */
package ir.jallabex.stock.fragments;

public interface Refreshable {
    void refresh();
}
