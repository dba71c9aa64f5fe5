/*
 * onCreate reads the intent extra once, adds one full-width ImageView per non-null entry to the
 * layout's LinearLayout and has Glide load the entry's toString() into it. A running count of
 * added views then decides whether the empty label stays visible. Nothing is kept after onCreate;
 * there is no refresh when the intent changes.
 */
package com.garlaren.cnbuyers.global.crop;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.garlaren.cnbuyers.R;

import java.io.Serializable;
import java.util.List;

/**
 * Shows the pictures it was handed (extra "imagePathKey": a list of file paths or URLs), one under the
 * other; "暂无图片" when the list is empty. The back label closes it.
 */
public class ImageViewActivity extends Activity {

    public static final String EXTRA_IMAGE_PATHS = "imagePathKey";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_activity_image_view);
        findViewById(R.id.other_image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayout list = (LinearLayout) findViewById(R.id.other_image_list);
        // A missing extra comes back null, and null or any non-List value skips the loop, so the
        // empty label shows.
        Serializable extra = getIntent().getSerializableExtra(EXTRA_IMAGE_PATHS);
        int shown = 0;
        if (extra instanceof List) {
            for (Object path : (List<?>) extra) {
                // Null entries add no view and are not counted, so a list holding only nulls also
                // ends with the empty label.
                if (path == null) {
                    continue;
                }
                ImageView image = new ImageView(this);
                // With WRAP_CONTENT height, adjusting view bounds lets each picture keep its
                // aspect ratio at full width.
                image.setAdjustViewBounds(true);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                list.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                // Loading through the application context ties the requests to the application's
                // lifecycle rather than this activity's.
                Glide.with(getApplicationContext()).load(path.toString()).into(image);
                shown++;
            }
        }
        findViewById(R.id.other_image_empty).setVisibility(shown == 0 ? View.VISIBLE : View.GONE);
    }
}
