// Stand-in for the ad aggregation SDK's channel bean (an outside ad service): one ad source of a position, as the ad
// config names it (dspCode: 1 GDT, 2 Pangle, 6/13 iclicash; -1 marks "no channel left").
package com.jk.core.qjpsped;

public class AdChannelBean {
    private int dspCode;
    private String dspPositionCode;
    private int requests = 1;
    private String id;
    private int positionType;
    private int coin;
    private boolean secondStayAd;
    private int cpcAdType;

    public int getDspCode() {
        return dspCode;
    }

    public void setDspCode(int dspCode) {
        this.dspCode = dspCode;
    }

    public String getDspPositionCode() {
        return dspPositionCode;
    }

    public void setDspPositionCode(String dspPositionCode) {
        this.dspPositionCode = dspPositionCode;
    }

    public int getRequests() {
        return requests;
    }

    public String getId() {
        return id;
    }

    public int getPositionType() {
        return positionType;
    }

    public int getCoin() {
        return coin;
    }

    public boolean isSecondStayAd() {
        return secondStayAd;
    }

    public int getCpcAdType() {
        return cpcAdType;
    }
}
