// Stand-in for ShareSDK's OnekeyShare panel (not served by any registry): only the members this app calls.
// The setters hold the share content; show(Context) shows nothing and records the content in a static
// list a test can read via shown().
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OnekeyShare {

    private static final List<OnekeyShare> shown = new ArrayList<OnekeyShare>();

    private boolean ssoDisabled;
    private String title;
    private String titleUrl;
    private String text;
    private String imagePath;
    private String url;
    private String comment;
    private String site;
    private String siteUrl;

    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void show(Context context) {
        synchronized (shown) {
            shown.add(this);
        }
    }

    // ---- test accessors (not part of the real SDK) ----

    public static List<OnekeyShare> shown() {
        synchronized (shown) {
            return Collections.unmodifiableList(new ArrayList<OnekeyShare>(shown));
        }
    }

    public static void clearShown() {
        synchronized (shown) {
            shown.clear();
        }
    }

    public boolean isSsoDisabled() { return ssoDisabled; }
    public String title() { return title; }
    public String titleUrl() { return titleUrl; }
    public String text() { return text; }
    public String imagePath() { return imagePath; }
    public String url() { return url; }
    public String comment() { return comment; }
    public String site() { return site; }
    public String siteUrl() { return siteUrl; }
}
