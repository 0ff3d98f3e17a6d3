// Stand-in for Fabric's io.fabric.sdk.android.Fabric, which no registry here serves.
package io.fabric.sdk.android;

import android.content.Context;

/** Started with the app's kits; crash reporting itself is a service not rebuilt here. */
public class Fabric {
    private static volatile Fabric singleton;

    /** Starts Fabric once with the given kits; later calls return the running instance. */
    public static Fabric with(Context context, Kit... kits) {
        // Unlike Fabric, this never initializes the given kits.
        if (singleton == null) {
            synchronized (Fabric.class) {
                if (singleton == null) {
                    singleton = new Fabric();
                }
            }
        }
        return singleton;
    }
}
