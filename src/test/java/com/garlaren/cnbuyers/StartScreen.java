/*
 * Builds MainActivity under Robolectric while ShopServerRule's local server runs, waits until the
 * home WebView has loaded a URL, then prints the visible view tree as text. Text views print their
 * text. WebViews print their URL plus a rough plain-text rendering fetched directly from that URL.
 * Any DialogFragment with a dialog is printed after the main window. print walks ViewGroups
 * recursively, skips views that are not VISIBLE, and in a pager follows only the page at the
 * scroll position.
 */
package com.garlaren.cnbuyers;

import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.garlaren.cnbuyers.ui.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import shopserver.ShopServerRule;

/**
 * The README's Start: launches the launcher activity under Robolectric against the server stand-in and
 * prints what the first screen shows. Not a test (surefire skips the name); run by `mvn test-compile exec:exec`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreen {

    @Rule
    public ShopServerRule shop = new ShopServerRule();

    @Test
    public void printFirstScreen() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final WebView home = (WebView) activity.findViewById(R.id.home_webview);
        JobSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The home page loads asynchronously. A non-null last URL means loadUrl has run,
                // which is taken as the first screen being ready.
                return shadowOf(home).getLastLoadedUrl() != null;
            }
        });
        System.out.println("==== " + activity.getClass().getName() + " (server stand-in on port " + shop.port() + ")");
        print(activity.getWindow().getDecorView(), "");
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                System.out.println("==== dialog");
                print(((DialogFragment) f).getDialog().getWindow().getDecorView(), "");
            }
        }
    }

    private static void print(View view, String indent) throws Exception {
        // Hidden subtrees are skipped whole, whether GONE or INVISIBLE.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof WebView) {
            String url = shadowOf((WebView) view).getLastLoadedUrl();
            System.out.println(indent + "[web page " + url + "]");
            for (String line : pageText(url).split("\n")) {
                if (!line.trim().isEmpty()) {
                    System.out.println(indent + "  " + line.trim());
                }
            }
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // a pager shows only the page at its scroll position
                if (!(group instanceof ViewPager) || child.getLeft() == group.getScrollX()) {
                    print(child, indent);
                }
            }
        }
    }

    /** The page's text, as the WebView would show it (Robolectric's WebView draws nothing). */
    private static String pageText(String url) throws Exception {
        // With \A as the delimiter, next() returns the whole stream. An empty body yields an empty
        // string.
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            // Drops script and style blocks, turns line breaks and closing block tags into
            // newlines, replaces remaining tags with spaces, and collapses runs of spaces and
            // tabs. For example, <p>Hi<b>x</b></p> becomes " Hi x " plus a newline.
            return s.hasNext() ? s.next().replaceAll("(?s)<(script|style).*?</\\1>", "")
                    .replaceAll("<br\\s*/?>|</(p|div|li|h\\d|tr)>", "\n").replaceAll("<[^>]+>", " ")
                    .replaceAll("[ \\t]+", " ") : "";
        }
    }
}
