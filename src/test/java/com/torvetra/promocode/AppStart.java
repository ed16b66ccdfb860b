package com.torvetra.promocode;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The start (mvn test -Dtest=AppStart): runs the app as Android does, under Robolectric. It opens
 * the launcher activity that the manifest names, lets the splash run its course, follows each
 * activity started meanwhile, and prints the one then on screen with its views.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        Activity shown = launch();
        // -Dstart.click=ID (button1, icon, ...) clicks that view, then follows what it opens.
        String click = System.getProperty("start.click");
        if (click != null) {
            shown.findViewById(shown.getResources().getIdentifier(click, "id", shown.getPackageName()))
                    .performClick();
            shown = follow(shown);
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        System.out.println("On screen: " + shown.getClass().getName());
        print(shown.getWindow().getDecorView(), "  ");
    }

    /** Opens the manifest's launcher activity and returns the one on screen 3 s later. */
    static Activity launch() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return follow(open(launcher));
    }

    /** Lets 3 s pass and returns the activity then on screen. */
    private static Activity follow(Activity shown) throws Exception {
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        for (Intent next; (next = started()) != null; ) {
            shown = open(next);
        }
        return shown;
    }

    /** The next activity that the app started, or null. */
    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Creates, starts and resumes the activity that the intent names, as Android would. */
    static Activity open(Intent intent) throws Exception {
        Class<?> activity = Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(activity.asSubclass(Activity.class), intent).setup().get();
    }

    private static void print(View view, String indent) {
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "-";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String shown = view.getVisibility() == View.VISIBLE ? "visible"
                : view.getVisibility() == View.INVISIBLE ? "invisible" : "gone";
        System.out.println(indent + id + " " + view.getClass().getSimpleName() + " " + shown + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
