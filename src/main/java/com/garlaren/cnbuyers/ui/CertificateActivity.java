/*
 * Opens the certificate page in the shared web screen by putting its address and title into the
 * launching intent.
 */
package com.garlaren.cnbuyers.ui;

import android.os.Bundle;

import com.garlaren.cnbuyers.network.ApiUrls;

/**
 * 资质证照：在网页中打开证照页面
 */
public class CertificateActivity extends WebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both extras are set before super.onCreate so the intent already holds them when the base
        // onCreate runs.
        getIntent().putExtra(EXTRA_URL, ApiUrls.CERTIFICATE_H5_URL);
        getIntent().putExtra(EXTRA_TITLE, "资质证照");
        super.onCreate(savedInstanceState);
    }
}
