// Small working replacement of FlycoTabLayout's tab listener.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    /** A tab other than the current one was clicked and is now selected. */
    void onTabSelect(int position);

    /** The already selected tab was clicked again. */
    void onTabReselect(int position);
}
