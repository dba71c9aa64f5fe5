package com.garlaren.cnbuyers.chat;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garlaren.cnbuyers.R;

/**
 * Customer-service chat of the older goods page, in its plainest form: shows the service account it
 * was opened for (extra "userId"); the back label closes it.
 */
public class ChatActivity extends Activity {

    public static final String EXTRA_USER_ID = "userId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_activity_chat);
        String userId = getIntent().getStringExtra(EXTRA_USER_ID);
        ((TextView) findViewById(R.id.other_chat_user)).setText("客服：" + (userId == null ? "" : userId));
        findViewById(R.id.other_chat_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
