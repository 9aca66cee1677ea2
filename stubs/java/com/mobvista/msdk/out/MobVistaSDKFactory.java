// Stand-in for the MobVista ads SDK: hands out the one MobVistaSDK instance.
package com.mobvista.msdk.out;

import com.mobvista.msdk.MobVistaSDK;

public class MobVistaSDKFactory {

    private static MobVistaSDK sdk;

    private MobVistaSDKFactory() {
    }

    public static synchronized MobVistaSDK getMobVistaSDK() {
        if (sdk == null) {
            sdk = new MobVistaSDK();
        }
        return sdk;
    }
}
