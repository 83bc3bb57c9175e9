/*
 * Checks once, at class load, whether the id manager class can be loaded, and keeps the answer in
 * supported; an instance just holds its context.
 */
package app.device;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

public class MiuiAdapter implements RomAdapter {

    /** True when the ROM has MIUI's id manager. */
    public static final AtomicBoolean supported = new AtomicBoolean(hasClass("com.android.id.IdentifierManager"));

    public final Context context;

    public MiuiAdapter(Context context) {
        this.context = context;
    }

    static boolean hasClass(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
