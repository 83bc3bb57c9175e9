// Part of the Pangle ad SDK stand-in pages (an outside ad service): the text controls of their bars.
package com.bykv.vk.openvk.activity.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

class BarViews {
    static TextView text(Context context, ViewGroup parent, String text, View.OnClickListener click) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setPadding(24, 16, 24, 16);
        view.setOnClickListener(click);
        parent.addView(view);
        return view;
    }
}
