// Stand-in for the ZXing QR-code capture screen (it needs a device camera, which isn't here): a plain
// screen that says so and returns no result (RESULT_CANCELED).
package com.garlaren.cnbuyers.mine.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.garlaren.cnbuyers.R;

public class MipcaActivityCapture extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_activity_capture);
        setResult(RESULT_CANCELED);
        findViewById(R.id.other_capture_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
