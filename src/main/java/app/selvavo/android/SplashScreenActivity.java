/*
 * Launcher screen. It loads the three shared typefaces, waits two seconds, then opens the home
 * screen or the login screen depending on the stored isLogin flag, and finishes itself so Back
 * does not return to it.
 */
package app.selvavo.android;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

/**
 * Launcher. Loads the fonts every screen uses, then opens HomeActivity when signed in, else
 * LoginActivity.
 */
public class SplashScreenActivity extends Activity {

    /**
     * Static typefaces that every other screen and adapter reads. They are only set here, so they
     * stay null until this screen has run in the process.
     */
    public static Typeface Roboto_Regular, Roboto_Light, Roboto_Bold;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fonts are loaded before anything else, so they are ready before any later screen
        // uses them.
        Roboto_Regular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        Roboto_Light = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        Roboto_Bold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash_screen);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SharedPreferences preferences = getSharedPreferences("UserPrefereces", MODE_PRIVATE);
                Intent i;
                // Only the exact string "1" counts as signed in; a missing key reads as "" and
                // goes to login.
                if (preferences.getString("isLogin", "").equals("1")) {
                    i = new Intent(SplashScreenActivity.this, HomeActivity.class);
                    i.putExtra("from", "LoginActivity");
                } else {
                    i = new Intent(SplashScreenActivity.this, LoginActivity.class);
                }
                startActivity(i);
                // finish removes the splash from the back stack.
                finish();
            }
        }, 2000);
    }
}
