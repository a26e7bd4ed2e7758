// Stand-in for FlycoTabLayout's OnTabSelectListener (com.flyco.tablayout.listener), written for this app:
// told when a tab is tapped (a new one, or the current one again).
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
