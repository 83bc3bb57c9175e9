// Stand-in for the maker's SimpleHttp library: only the shared instance and its debug switch.
package com.brinotia.lib.simplehttp;

public final class SimpleHttp {
    private static final SimpleHttp INSTANCE = new SimpleHttp();
    public boolean debug;

    public static SimpleHttp instance() {
        return INSTANCE;
    }
}
