package app.core;

/**
 * DEBUG comes from parsing a string, so it is not a compile-time constant and is not inlined into
 * other classes.
 */
public final class BuildFlags {

    /**
     * Indicates whether this is a debug build.
     */
    public static final boolean DEBUG = Boolean.parseBoolean("false");

}
