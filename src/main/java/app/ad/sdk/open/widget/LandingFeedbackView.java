/*
 * Builds a vertical, centred white form in code from an input and a submit button, and tells an
 * optional callback when it is shown, hidden or submitted. With no callback set, the visibility
 * changes still happen and the calls are skipped. A submit always reports, valid or not; only a
 * valid one hides the form, which then reports the hide as well.
 */
package app.ad.sdk.open.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.ad.sdk.open.core.model.MaterialMeta;

/**
 * The landing page's feedback form: a text and a submit button. Text that is empty or holds
 * characters other than letters, digits, spaces and common punctuation is not valid.
 */
@SuppressLint("ViewConstructor")
public class LandingFeedbackView extends LinearLayout {
    public final MaterialMeta materialMeta;
    public final EditText input;
    public final Button submit;
    public Callback callback;

    public interface Callback {
        void onFeedbackShown(View view);

        void onFeedbackHidden(View view);

        void onFeedbackSubmitted(String input, boolean valid);
    }

    public LandingFeedbackView(Activity activity, MaterialMeta materialMeta) {
        super(activity);
        this.materialMeta = materialMeta;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        input = new EditText(activity);
        input.setHint("请输入反馈内容");
        submit = new Button(activity);
        submit.setText("提交");
        // The button goes through submit, so a tap and a direct call behave the same.
        submit.setOnClickListener(v -> submit());
        addView(input);
        addView(submit);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void show() {
        setVisibility(VISIBLE);
        if (callback != null) {
            callback.onFeedbackShown(this);
        }
    }

    public void hide() {
        setVisibility(GONE);
        if (callback != null) {
            callback.onFeedbackHidden(this);
        }
    }

    public void submit() {
        // Trimming first turns text of only spaces into an empty string, which fails the match
        // because + needs at least one character.
        String text = input.getText().toString().trim();
        // Example: "好的, thanks!" matches, while "a@b" fails because @ is not in the class; both
        // full-width and ASCII forms of the listed punctuation pass.
        boolean valid = text.matches("[\\p{L}\\p{N}\\s，。！？、,.!?]+");
        if (callback != null) {
            callback.onFeedbackSubmitted(text, valid);
        }
        if (valid) {
            hide();
        }
    }
}
