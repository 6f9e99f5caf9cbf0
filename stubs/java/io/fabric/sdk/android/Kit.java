// Stand-in for Fabric (crash reporting service, not rebuilt): a kit that Fabric starts.
package io.fabric.sdk.android;

public abstract class Kit {
}
