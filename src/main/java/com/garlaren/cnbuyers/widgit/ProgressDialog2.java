/*
 * Shows a themed dialog with a spinning progress image and an optional line of text. The
 * constructors inflate the progress_dialog layout. updateProgress stores the type, the show flag
 * and the text, and uses the default loading string when text is wanted but empty. It then pushes
 * these into the views through refreshMessage and shows the dialog if it is not already showing.
 * updateProgressRes first turns a string resource id into text, then delegates to updateProgress.
 */
package com.garlaren.cnbuyers.widgit;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaren.cnbuyers.R;

@SuppressWarnings("WeakerAccess")
public class ProgressDialog2 extends Dialog {

    private ProgressDialog2 self;

    // 显示的模式
    private int progressType;
    private String message;
    private boolean showMessage;

    public ProgressDialog2(Context context) {
        // The single-argument form always uses the CustomProgressDialog style.
        this(context, R.style.CustomProgressDialog);
    }

    public ProgressDialog2(Context context, int theme) {
        super(context, theme);

        // The content view has to be set here, because refreshMessage and onWindowFocusChanged
        // look up their views by id and cast them without a null check.
        setupWindow(context);
    }


    private void setupWindow(Context context) {
        setContentView(R.layout.progress_dialog);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // 设置显示位置
        lp.gravity = Gravity.CENTER;
    }

    // 获得焦点时重新开始进度动画
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // A new Animation is loaded on every focus change, whether focus is gained or lost, so the
        // spinner restarts from its first frame each time.
        ImageView iv = (ImageView) findViewById(R.id.iv_progress);
        final Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_progress);
        iv.startAnimation(animation);
    }

    /**
     * update the progress with a content
     *
     * @param progressType the type of the progress
     * @param showMessage  whether showMessage message
     * @param message      the message your want to show
     */
    public void updateProgress(int progressType, boolean showMessage, String message) {
        this.progressType = progressType;
        this.message = message;
        this.showMessage = showMessage;

        // Example: updateProgress(t, true, "") stores the cpd_loading string instead; with
        // showMessage false an empty or null message is kept, since the text view is hidden
        // anyway.
        if (showMessage && TextUtils.isEmpty(message)) {
            this.message = getContext().getString(R.string.cpd_loading);
        }

        refreshMessage();
        //防止Dialog反复show()
        if(!isShowing()){
            show();
        }
    }

    /**
     * 如果showMessage为true，message传0或可忽略，将使用默认的文案显示
     *
     * @param progressType
     * @param showMessage
     * @param message      resourceId
     */
    public void updateProgressRes(int progressType, boolean showMessage, int message) {
        if (showMessage && message <= 0) {
            message = R.string.cpd_loading;
        }
        // Resource ids of zero or below count as absent: updateProgressRes(t, true, 0) passes the
        // cpd_loading text, while updateProgressRes(t, false, 0) passes null.
        updateProgress(progressType, showMessage, message > 0 ? getContext().getString(message) : null);
    }

    public void refreshMessage() {
        TextView tv = (TextView) findViewById(R.id.tv_progress);
        // GONE rather than INVISIBLE, so hidden text takes no layout space; the text is set only
        // while visible, so a hidden view keeps whatever text it had before.
        tv.setVisibility(showMessage ? View.VISIBLE : View.GONE);
        if (showMessage) {
            tv.setText(message);
        }

        switch (progressType) {
            default:
        }
    }

}
