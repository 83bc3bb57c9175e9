// Stand-in for the iclicash ad SDK's component registry (the SDK itself is an outside ad service).
package com.iclicash.advlib.trdparty.components;

public class Components {
    public interface ComponentCallback {
        <T> T newInstance(Object... args);
    }
}
