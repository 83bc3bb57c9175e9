// Stand-in for the Pangle ad SDK's delegate page (an outside ad service): a bare page that asks the
// user in a dialog and answers through the app's callbacks. Extras: "type" (1 = download confirm with
// "ad_id" and the details "url"; 2 = confirm for the callback registered under "callback_key").
package com.bykv.vk.openvk.activity.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import app.ad.landing.callback.ActivityCallback;
import app.ad.landing.callback.AdDialogListener;
import app.ad.landing.callback.DialogDismissListener;

public class TTDelegateActivity extends Activity {
    /** The details dialog a() shows. */
    public AlertDialog g_3;
    public AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent.getIntExtra("type", 1) == 2) {
            ActivityCallback callback = new ActivityCallback(this, intent.getStringExtra("callback_key"));
            dialog = new AlertDialog.Builder(this).setMessage("确认继续？").setCancelable(false)
                    .setPositiveButton("确定", (d, w) -> callback.onConfirm())
                    .show();
            return;
        }
        AdDialogListener listener = new AdDialogListener(this, intent.getStringExtra("ad_id"), intent.getStringExtra("url"));
        dialog = new AlertDialog.Builder(this).setMessage("是否立即下载该应用？").setCancelable(false)
                .setPositiveButton("立即下载", (d, w) -> listener.onFirstAction(dialog))
                .setNegativeButton("取消", (d, w) -> listener.onSecondAction(dialog))
                .setNeutralButton("查看详情", (d, w) -> listener.onThirdAction(dialog))
                .show();
    }

    /** Shows the details at url in a one-button dialog. */
    public static void a(TTDelegateActivity activity, String url) {
        DialogDismissListener listener = new DialogDismissListener(activity);
        activity.g_3 = new AlertDialog.Builder(activity).setTitle("应用详情").setMessage(url).setCancelable(false)
                .setPositiveButton("知道了", null).create();
        activity.g_3.setOnShowListener(d -> activity.g_3.getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener(v -> listener.onDismiss(activity.g_3)));
        activity.g_3.show();
    }
}
