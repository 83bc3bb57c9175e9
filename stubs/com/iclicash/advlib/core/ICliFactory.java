// Stand-in for the iclicash ad SDK's factory (the SDK itself is an outside ad service).
package com.iclicash.advlib.core;

public class ICliFactory {
    public IMultiAdRequest createNativeMultiAdRequest() {
        return new IMultiAdRequest();
    }
}
