// Stand-in for FlycoTabLayout's CustomTabEntity (com.flyco.tablayout.listener), written for this app:
// the title and optional icons of one tab.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
