// Stand-in for the MobVista ads SDK: serves no ads, so a preload has nothing to fetch.
package com.mobvista.msdk;

import java.util.Map;

public class MobVistaSDK {

    /** Would prefetch ads for properties' "unit_id"; with no ad source there is nothing to do. */
    public void preload(Map<String, Object> properties) {
    }
}
