// Stand-in for Fabric's io.fabric.sdk.android.Fabric, which no registry here serves.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Holds the kits the app starts; crash reporting itself is a service not rebuilt here. */
public class Fabric {
    private static volatile Fabric singleton;

    private final List<Kit> kits;

    private Fabric(List<Kit> kits) {
        this.kits = kits;
    }

    /** Starts Fabric once with the given kits; later calls return the running instance. */
    public static Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            synchronized (Fabric.class) {
                if (singleton == null) {
                    singleton = new Fabric(Collections.unmodifiableList(Arrays.asList(kits)));
                }
            }
        }
        return singleton;
    }

    public List<Kit> getKits() {
        return kits;
    }
}
