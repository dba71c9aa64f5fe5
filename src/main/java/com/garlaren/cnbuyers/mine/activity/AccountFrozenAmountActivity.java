package com.garlaren.cnbuyers.mine.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.garlaren.cnbuyers.R;

/**
 * Frozen-amount page of the older wallet, in its plainest form: it is handed nothing and loads
 * nothing, so it shows its title and that there are no entries. The back label closes it.
 */
public class AccountFrozenAmountActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_activity_account_frozen_amount);
        findViewById(R.id.other_frozen_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
