// Stand-in for the iclicash ad SDK's bundle of ad details (the SDK itself is an outside ad service).
package com.iclicash.advlib.core;

import android.os.Bundle;

public class ICliBundle {
    public Bundle tbundle = new Bundle();
}
