/*
 * Holds the Application instance in a static field for code that has no Context at hand.
 */
package app.core.holder;

import android.annotation.SuppressLint;
import android.app.Application;

@SuppressLint("StaticFieldLeak")
@SuppressWarnings({"all"})
public class AppHolder {

    public static Application application;


}
