/*
 * Mutable holder of an ad slot's settings; the constructor assigns no field, so each one starts at
 * null, 0 or false.
 */
package app.download.api;

/**
 * An ad request's slot settings (SdkUtils.parseAdSlot/serializeAdSlot).
 */
public class AdSlot {
    public String codeId;
    public int adCount;
    public boolean supportDeepLink;
    public int imgAcceptedWidth;
    public int imgAcceptedHeight;
    public float expressViewAcceptedWidth;
    public float expressViewAcceptedHeight;
    public String rewardName;
    public int rewardAmount;
    public String extra;
    public String userId;
    public int orientation;
    /**
     * SettingsUtils.getAdSlotType reads this and gives 0 for a null slot, so a result of 0 cannot
     * tell a null slot from an unset type.
     */
    public int adType;
    public boolean autoPlay;
    public String extraData;
    public int showSeq;
    public String primeRit;
    public String extraSmartLookParam;
    public String adId;
    public String creativeId;

    public AdSlot(Object source) {
    }
}
