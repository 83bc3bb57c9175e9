/*
 * Receives load results from the Iclicash SDK for one channel. On success it calls onADLoad right
 * away on the calling thread, then posts an IclicashAdDelivery to the main looper, so onADData or
 * the no-data error arrives there. A failure goes straight to onError with -10000.
 */
package app.ad.channel;

import android.os.Handler;
import android.os.Looper;

import com.iclicash.advlib.core.AdRequestParam;
import com.iclicash.advlib.core.ICliBundle;
import com.iclicash.advlib.core.IMultiAdObject;

/**
 * 爱点击广告加载完成监听
 *
 */

public class IclicashLoadListener implements AdRequestParam.ADLoadListener {

    public final IclicashAdChannel channel;

    public IclicashLoadListener(IclicashAdChannel channel) {
        this.channel = channel;
    }

    @Override
    public void onADLoaded(IMultiAdObject object) {
        //广告加载成功
        if (null != channel.listener) {
            // This fires even for a null object, so the caller can see onADLoad followed by the
            // no-data error.
            channel.listener.onADLoad();
        }

        //广告加载成功，调用下面代码获取到你需要的相关信息
        // A null ad goes on to the delivery, which reports it as no data.
        ICliBundle bundle = null != object ? object.convert2ICliBundle() : null;
        if (null != bundle) {
            String convertorName = bundle.tbundle.getString("convertorName");
            String dspSlotId = bundle.tbundle.getString("dspSlotid");
        }
        //在主线程将广告数据回调出去
        new Handler(Looper.getMainLooper()).post(new IclicashAdDelivery(channel, object));
    }

    @Override
    public void onAdFailed(String msg) {
        //广告加载失败
        if (null != channel.listener) {
            channel.listener.onError(-10000, msg);
        }
    }
}
