// Stand-in for Fabric's io.fabric.sdk.android.Kit, which no registry here serves.
package io.fabric.sdk.android;

/** A component started by Fabric.with. */
public abstract class Kit {
}
