// Small working replacement of FlycoTabLayout's tab entry type. The project only declares a list
// of it (SegmentTabLayout takes plain titles), so it has no members.
package com.flyco.tablayout.listener;

/**
 * Declares no methods, whereas FlycoTabLayout's CustomTabEntity requires getTabTitle,
 * getTabSelectedIcon and getTabUnselectedIcon.
 */
public interface CustomTabEntity {
}
