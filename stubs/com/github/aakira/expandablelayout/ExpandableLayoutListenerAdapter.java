// Stand-in for the expandable layout library's listener (not served).
package com.github.aakira.expandablelayout;

/**
 * Only onPreOpen and onPreClose exist here; the library's adapter also has empty callbacks for
 * animation start and end, opened and closed.
 */
public abstract class ExpandableLayoutListenerAdapter {

    /**
     * Before the layout closes.
     */
    public void onPreClose() {
    }

    /**
     * Before the layout opens.
     */
    public void onPreOpen() {
    }
}
