/*
 * Exposes a public constant default index of zero.
 */
package app.callback;

import android.util.SparseArray;

public class SparseConstants
{
    public static final int DEFAULT_INDEX = 0;

    static
    {
        new SparseArray<>();
    }
}
