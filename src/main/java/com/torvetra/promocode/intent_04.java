/*
 * The page MainActivity opens for suffix intent_04. It sets its layout before calling
 * initializeAds, which needs those views.
 */
package com.torvetra.promocode;

import android.os.Bundle;

public class intent_04 extends intentPage {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acti_intent_04);
        initializeAds();
    }
}
