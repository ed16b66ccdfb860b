/*
 * The launch splash screen. It hides the status and action bars, then fades a logo in and out
 * using two animations combined in one set. When the fade-out ends, its listener closes the splash
 * and starts MainActivity.
 */
package com.torvetra.promocode;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class intent_Splash extends AppCompatActivity {

    private Animation fadeIn;
    private Animation fadeOut;
    private ImageView imgLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Hides the bars before the animation starts, so the logo shows full screen.
        hideBar();

        imgLogo = (ImageView)findViewById(R.id.splashimg);
        imgLogo.setVisibility(View.INVISIBLE);
        fadeIn = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_in);
        fadeIn.setDuration(500);
        imgLogo.setVisibility(View.VISIBLE);

        fadeOut = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_out);
        fadeOut.setDuration(500);
        // Both run from launch in one set: the fade-in for 500 ms, the fade-out after 2000 ms for
        // 500 ms, so MainActivity opens about 2.5 s after launch.
        fadeOut.setStartOffset(2000);
        // false lets each child animation keep its own interpolator.
        AnimationSet fadeInOut = new AnimationSet(false);
        fadeInOut.addAnimation(fadeIn);
        fadeInOut.addAnimation(fadeOut);
        imgLogo.startAnimation(fadeInOut);
        // The view is made invisible right after the animation starts; the running animation still
        // draws it, and the logo stays hidden once the animation ends.
        imgLogo.setVisibility(View.INVISIBLE);
        // Attaching the listener after startAnimation still catches the end, which comes about 2.5
        // s later.
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Finishing first takes the splash off the back stack, so Back from MainActivity
                // does not return here.
                finish();
                Intent goMainIn = new Intent(getApplicationContext(),MainActivity.class);
                startActivity(goMainIn);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * Sets the fullscreen flag on the decor view and hides the support action bar only if the
     * theme provides one.
     */
    private void hideBar(){

        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null){
            actionBar.hide();
        }
    }
}
