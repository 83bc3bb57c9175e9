// Stand-in for the Pangle ad SDK's reward-video dislike dialog (an outside ad service): the reasons of
// e_4 in a list, a confirm and a close control, all handled by the app's app.reward.dialog listeners.
package com.bykv.vk.openvk.component.reward.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.download.api.core.DislikeItem;
import app.download.api.core.base.entity.DialogData;
import app.reward.dialog.DialogConfirmClickListener;
import app.reward.dialog.DialogDismissClickListener;
import app.reward.dialog.DislikeItemClickListener;

public class RewardDislikeDialogNew extends Dialog {
    /** The owner's callback. */
    public a f;
    public final DialogData e_4;
    public final ListView list;
    public final TextView confirm, close;
    /** Whether the last close came from the user's choice (c(true)) rather than from the confirm. */
    public boolean closedByUser;

    public interface a {
    }

    public RewardDislikeDialogNew(Context context, DialogData data) {
        super(context);
        e_4 = data;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        List<String> names = new ArrayList<>();
        for (DislikeItem item : data.dislikeItems) {
            names.add(item.name);
        }
        list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new DislikeItemClickListener(this));
        content.addView(list);
        confirm = new TextView(context);
        confirm.setText("我要反馈");
        confirm.setOnClickListener(new DialogConfirmClickListener(this));
        content.addView(confirm);
        close = new TextView(context);
        close.setText("关闭");
        close.setOnClickListener(new DialogDismissClickListener(this));
        content.addView(close);
        setContentView(content);
    }

    public void c(boolean byUser) {
        closedByUser = byUser;
        dismiss();
    }
}
