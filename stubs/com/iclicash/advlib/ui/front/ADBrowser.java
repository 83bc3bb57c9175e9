// Stand-in for an iclicash ad SDK screen, named by the app only as a type (the SDK is an outside ad service).
package com.iclicash.advlib.ui.front;

import android.app.Activity;

public class ADBrowser extends Activity {
}
