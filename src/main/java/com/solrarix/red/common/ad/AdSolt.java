/*
 * Builder writes straight into one AdSolt and returns that same object from build, so calling
 * build twice gives the same instance. Only position, double flag, coin, task type and task id
 * cross a Parcel; context, AdListener and CoinBeListener are null on the reading side. release
 * clears only the context.
 */
package com.solrarix.red.common.ad;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * desc   : 广告位
 * Describes one ad request: position, task type, coin and double flags, plus the context and
 * callbacks the service uses.
 */
public class AdSolt implements Parcelable {
    private CoinBeListener coinBeListener;
    public Context context;

    /**
     * Leaves the defaults: no position, task type 0, not double, coin 0 and task id 0.
     */
    public AdSolt() {

    }

    public CoinBeListener getCoinBeListener() {
        return coinBeListener;
    }

    public boolean isDouble() {
        return isDouble;
    }

    public int getCoin() {
        return coin;
    }

    public int getTaskId() {
        return taskId;
    }

    /**
     * 广告位置
     */
    public String adPosition;
    /**
     * 任务类型
     */
    public int bisTaskType = 0;
    /**
     * 是否双倍
     */
    public boolean isDouble = false;
    /**
     * 普通任务金币值
     */
    public int coin = 0;
    /**
     * 任务ID
     */
    public int taskId = 0;

    public Context getContext() {
        return context;
    }

    public void release() {
        context = null;
    }

    public int getBisTaskType() {
        return bisTaskType;
    }

    public static class Builder {

        private AdSolt adSolt;

        /**
         * Context and position are the only values set at construction; every other setter is
         * optional and returns the same builder.
         */
        public Builder(Context context, String adPosition) {
            adSolt = new AdSolt();
            adSolt.context = context;
            adSolt.adPosition = adPosition;
        }


        public Builder setIsDouble(boolean isDouble) {
            this.adSolt.isDouble = isDouble;
            return this;
        }

        public Builder setTaskType(int taskType) {
            this.adSolt.bisTaskType = taskType;
            return this;
        }

        public Builder setCoin(int coin) {
            this.adSolt.coin = coin;
            return this;
        }

        public Builder setTaskId(int taskId) {
            this.adSolt.taskId = taskId;
            return this;
        }

        public Builder setAdListener(AdListener listener) {
            this.adSolt.adListener = listener;
            return this;
        }

        public Builder setCoinCallListener(CoinBeListener listener) {
            this.adSolt.coinBeListener = listener;
            return this;
        }

        public AdSolt build() {
            return adSolt;
        }
    }

    private AdListener adListener;

    public AdListener getAdListener() {
        return adListener;
    }

    public String getAdPosition() {
        return adPosition;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor's read order: string, byte, then the
        // three ints coin, task type and task id.
        dest.writeString(this.adPosition);
        // The boolean goes as one byte, 1 or 0, and reading treats any non-zero byte as true.
        dest.writeByte(this.isDouble ? (byte) 1 : (byte) 0);
        dest.writeInt(this.coin);
        dest.writeInt(this.bisTaskType);
        dest.writeInt(this.taskId);
    }

    /**
     * Reads in writeToParcel's order and leaves context and both listeners null.
     */
    public AdSolt(Parcel in) {
        this.adPosition = in.readString();
        this.isDouble = in.readByte() != 0;
        this.coin = in.readInt();
        this.bisTaskType = in.readInt();
        this.taskId = in.readInt();
    }

    /**
     * Lets Android rebuild an AdSolt from a Parcel through the Parcel constructor.
     */
    public static final Creator<AdSolt> CREATOR = new Creator<AdSolt>() {
        @Override
        public AdSolt createFromParcel(Parcel source) {
            return new AdSolt(source);
        }

        @Override
        public AdSolt[] newArray(int size) {
            return new AdSolt[size];
        }
    };
}
