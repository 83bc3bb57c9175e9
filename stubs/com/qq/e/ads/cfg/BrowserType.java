// Stand-in for the GDT ad SDK (an outside ad service): how a landing page opens.
package com.qq.e.ads.cfg;

public enum BrowserType {
    Sys
}
