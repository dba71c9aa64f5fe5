/*
 * Builds a web-link card (title, description, optional thumbnail) and shares it to one given
 * platform through the Umeng social library. The share is started from the given activity, and its
 * outcome is reported back as a short toast.
 */
package com.garlaren.cnbuyers.utils.share;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享网页链接（拼团邀请等）
 */
public class ShareHelper {

    /**
     * @param url         分享的网页地址
     * @param description 分享的描述
     * @param title       标题
     * @param thumbUrl    缩略图地址；为空时用 thumbRes
     * @param thumbRes    缩略图资源，0 表示无
     */
    public static void share(final Activity activity, String url, String description, String title,
                             String thumbUrl, int thumbRes, SHARE_MEDIA platform) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(description);
        // A thumbnail URL takes precedence over the resource id. With neither, the card is sent
        // without a thumbnail.
        if (!TextUtils.isEmpty(thumbUrl)) {
            web.setThumb(new UMImage(activity, thumbUrl));
        } else if (thumbRes != 0) {
            web.setThumb(new UMImage(activity, thumbRes));
        }
        // The callback uses the activity for its toasts. onStart and onCancel do nothing, so a
        // cancelled share shows no message.
        new ShareAction(activity).setPlatform(platform).withMedia(web).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                // Success toast; onError shows the failure text instead.
                Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
            }
        }).share();
    }
}
