package com.sylelix.innosdk.pb;

/**
 * Stand-in for the Inno SDK's start options: it only keeps what the app sets.
 */
public class Option {

    private boolean bReportJSData;
    private String turl;
    private String rurl;

    public void setbReportJSData(boolean bReportJSData) {
        this.bReportJSData = bReportJSData;
    }

    public void setTurl(String turl) {
        this.turl = turl;
    }

    public void setRurl(String rurl) {
        this.rurl = rurl;
    }
}
