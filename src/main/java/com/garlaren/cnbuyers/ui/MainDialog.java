/*
 * Shows the agreement dialog that MainActivity opens until the user accepts. Two quoted phrases in
 * the description become colored clickable spans, and each opens WebActivity with a title and one
 * of two AppConfig URLs. The dialog cannot be cancelled by back or by an outside touch; accept
 * stores acceptance in UserPrefs and closes it, while deny closes it and ends the process.
 */
package com.garlaren.cnbuyers.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.utils.AppConfig;
import com.garlaren.cnbuyers.utils.UserPrefs;

public class MainDialog extends DialogFragment implements View.OnClickListener {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.dialog_main, container);
        inflate.findViewById(R.id.accept).setOnClickListener(this);
        inflate.findViewById(R.id.deny).setOnClickListener(this);
        TextView tv = inflate.findViewById(R.id.desc);
        String text = "为了加强对你个人信息的保护，根据最新法律法规要求，我们更新了隐私政策，请你仔细阅读并确认“用户服务协议”和“隐私政策”(特别是加粗标注内容)我们将严格按照政策内容使用和保护你的个人信息，为你提供更好的服务，感谢你的信任。";

        // 标注协议1
        String colorMedu = "“用户服务协议”";
        // indexOf returns the first match, or -1 if the phrase is absent; setSpan would throw on
        // -1, so the phrase must appear exactly, quote marks included, in text.
        int indexB = text.indexOf(colorMedu);
        // The end index is exclusive. The phrase is 8 chars including both quote marks, so the
        // span covers [indexB, indexB+8).
        int indexE = indexB + colorMedu.length();
        Spannable build = Spannable.Factory.getInstance().newSpannable(text);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override public void onClick(@NonNull View widget) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("TITLE", "用户服务协议");
                intent.putExtra("URL", AppConfig.QA_DETAIL_URL_SECONDARY);
                startActivity(intent);
            }

            // Only the color is set and super is not called, so the link is drawn colored but
            // without the default underline.
            @Override public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#00b0f0"));
            }
        };
        build.setSpan(clickableSpan, indexB, indexE, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // 标注协议2
        String colorMedu2 = "“隐私政策”";
        // The quote marks matter here: text mentions the same two words earlier without quotes,
        // and the quoted search skips that first mention and lands on the quoted phrase.
        int indexB2 = text.indexOf(colorMedu2);
        int indexE2 = indexB2 + colorMedu2.length();

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override public void onClick(@NonNull View widget) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("TITLE", "隐私政策");
                intent.putExtra("URL", AppConfig.QA_DETAIL_URL_PRIMARY);
                startActivity(intent);
            }

            @Override public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#00b0f0"));
            }
        };
        build.setSpan(clickableSpan2, indexB2, indexE2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv.setText(build);
        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpans.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        return inflate;
    }

    @Override public void onResume() {
        super.onResume();
        // Set in onResume, when getDialog is available. After this, only the two buttons can close
        // the dialog.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.accept:
                // Stored before dismiss, so MainActivity skips the dialog on the next launch.
                UserPrefs.getInstance().setAcceptAgreement(true);
                dismiss();
                break;
            case R.id.deny:
                dismiss();
                // Nothing is stored, so the dialog appears again on the next launch.
                System.exit(0);
                break;
        }
    }
}
