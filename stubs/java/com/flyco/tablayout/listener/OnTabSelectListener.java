/*
 * Stand-in for OnTabSelectListener of FlycoTabLayout (com.flyco.tablayout.listener), which no
 * registry serves: told when a tab is tapped.
 */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {

    /** A tab other than the current one was tapped; the pager now shows its page. */
    void onTabSelect(int position);

    /** The current tab was tapped again. */
    void onTabReselect(int position);
}
