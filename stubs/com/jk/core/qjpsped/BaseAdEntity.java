// Stand-in for the ad aggregation SDK's loaded-ad entity (an outside ad service): the SDK ad object with its channel and texts.
package com.jk.core.qjpsped;

import android.graphics.Bitmap;

import java.util.List;

public class BaseAdEntity {
    private Object adObject;
    private int adChannel;
    private int adType;
    private String adPlaceId;
    private String adPositionId;
    private long timeSpan;
    private List<String> imageLis;
    private String adTitle;
    private String adDescription;
    private int advStyle;
    private String adDspLogo;
    private Bitmap adDspLogoBitmap;
    private String adAppCode;

    public Object getAdObject() {
        return adObject;
    }

    public void setAdObject(Object adObject) {
        this.adObject = adObject;
    }

    public int getAdChannel() {
        return adChannel;
    }

    public void setAdChannel(int adChannel) {
        this.adChannel = adChannel;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public String getAdPlaceId() {
        return adPlaceId;
    }

    public void setAdPlaceId(String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public void setAdPositionId(String adPositionId) {
        this.adPositionId = adPositionId;
    }

    public long getTimeSpan() {
        return timeSpan;
    }

    public void setTimeSpan(long timeSpan) {
        this.timeSpan = timeSpan;
    }

    public List<String> getImageLis() {
        return imageLis;
    }

    public void setImageLis(List<String> imageLis) {
        this.imageLis = imageLis;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public String getAdDescription() {
        return adDescription;
    }

    public void setAdDescription(String adDescription) {
        this.adDescription = adDescription;
    }

    public void setAdvStyle(int advStyle) {
        this.advStyle = advStyle;
    }

    public String getAdDspLogo() {
        return adDspLogo;
    }

    public Bitmap getAdDspLogoBitmap() {
        return adDspLogoBitmap;
    }

    public String getAdAppCode() {
        return adAppCode;
    }
}
