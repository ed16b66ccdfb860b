/*
 * Robolectric tests that drive the app's screens and check how they react to ads that load, fail
 * or are closed. Each test gets a loopback HTTP server serving a small PNG. The Google and Appnext
 * classes in use read the system properties that the tests set: ads.fill says whether Google ads
 * load, and appnext.feed names the file of Appnext ads that feed() writes. Background work (the
 * feed thread, the icon AsyncTask) is awaited by waitFor, which sleeps in real time and drains the
 * main looper between polls. setUp resets MainActivity's static clickCount, and tearDown clears
 * both properties so that no test sees another's setup.
 */
package com.torvetra.promocode;

import static com.torvetra.promocode.AppStart.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Index n - 1 holds the button for page n, which opens the activity intent_0n.
     */
    private static final int[] BUTTONS = {R.id.button1, R.id.button2, R.id.button3, R.id.button4};
    private HttpServer server;
    private String base;

    /** Serves a 20x10 PNG at /icon.png on loopback, and starts the click count afresh. */
    @Before
    public void setUp() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An unpainted 20x10 RGB image encoded in memory; its width of 20 is what the banner test
        // checks on the decoded bitmap.
        ImageIO.write(new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 lets the system pick a free port, and backlog 0 keeps its default queue length.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Only paths under /icon.png have a handler, so /missing.png gets the server's 404.
        server.createContext("/icon.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        base = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
        // The field is static, hence the null target; the count outlives activities, so without
        // this reset the parity of a test's first click would depend on earlier tests.
        field("clickCount").setInt(null, 0);
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("ads.fill");
        System.clearProperty("appnext.feed");
    }

    @Test
    public void splashOpensMainActivityWhenItsFadeOutEnds() throws Exception {
        long launch = SystemClock.uptimeMillis();
        Activity splash = AppStart.open(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        assertFalse(((AppCompatActivity) splash).getSupportActionBar().isShowing());
        // Robolectric runs the animation's frames at once, moving the clock with them.
        for (int i = 0; i < 300 && !splash.isFinishing(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        long shown = SystemClock.uptimeMillis() - launch;
        // The accepted window for the splash's time on screen is 2000 to 2600 ms.
        assertTrue(shown + " ms", shown >= 2000 && shown <= 2600);
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void homeShowsFourButtonsAndRequestsTheBanner() throws Exception {
        // launch() has already let 3 s pass and followed the splash, so this is the MainActivity.
        Activity home = AppStart.launch();
        for (int n = 1; n <= 4; n++) {
            assertEquals("Page " + n, ((TextView) home.findViewById(BUTTONS[n - 1])).getText());
        }
        // No feed: the AdView is hidden, and Appnext's error logged, leaving the AdView in place.
        waitFor(() -> ShadowLog.getLogsForTag("TRACE").stream()
                .anyMatch(log -> log.msg.startsWith("onError: Banner")));
        assertEquals(View.INVISIBLE, home.findViewById(R.id.adView).getVisibility());
        // No bannerTitle means the Appnext fallback layout was never put in.
        assertNull(home.findViewById(R.id.bannerTitle));
    }

    @Test
    public void buttonNOpensPageNAndOddClicksWaitForTheAppnextInterstitial() throws Exception {
        // An empty feed still sets appnext.feed, so the interstitial reports closed rather than an
        // error, while loading Appnext ads fails with no ad.
        feed("");
        Activity home = open(MainActivity.class);
        for (int n = 1; n <= 4; n++) {
            home.findViewById(BUTTONS[n - 1]).performClick();
            Intent atOnce = started();
            // With the count reset, clicks 1 and 3 start nothing until the interstitial's close
            // callback runs on the looper; clicks 2 and 4 start their page at once.
            assertEquals(n % 2 == 0, atOnce != null);
            idle();
            Intent page = atOnce != null ? atOnce : started();
            // For n = 3, for instance, this is "com.torvetra.promocode.intent_03".
            assertEquals(MainActivity.class.getPackage().getName() + ".intent_0" + n,
                    page.getComponent().getClassName());
        }
        // Offline the Appnext interstitial fails to show: the fifth click opens its page anyway.
        System.clearProperty("appnext.feed");
        // This is the fifth click, so it is odd and goes through the interstitial, which now posts
        // an error.
        home.findViewById(R.id.button1).performClick();
        idle();
        assertEquals(intent_01.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void loadedGoogleInterstitialShowsFirstAndAsksForAFreshAdOnClosing() throws Exception {
        // Set before opening, so that the InterstitialAd the activity loads reports isLoaded.
        System.setProperty("ads.fill", "true");
        Activity home = open(MainActivity.class);
        InterstitialAd google = (InterstitialAd) field("mInterstitialAd").get(home);
        assertTrue(google.isLoaded());
        home.findViewById(R.id.button1).performClick();
        assertFalse(google.isLoaded());
        // Showing the Google ad starts nothing until its posted onAdClosed runs.
        assertNull(started());
        idle();
        assertEquals(intent_01.class.getName(), started().getComponent().getClassName());
        // Only another loadAd makes isLoaded true again, so closing the ad requested a new one.
        assertTrue(google.isLoaded());
        // The count is the process's: the next click, on another home screen, is even.
        open(MainActivity.class).findViewById(R.id.button2).performClick();
        assertEquals(intent_02.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void failedBannerFallsBackToTheFirstAppnextAd() throws Exception {
        // Two ads, each with a title, an icon URL and a store rating separated by tabs; only the
        // first, "Shop Deals" rated 3.5, is expected on screen.
        feed("Shop Deals\t" + base + "/icon.png\t3.5\nOther\t" + base + "/icon.png\t1\n");
        Activity home = open(MainActivity.class);
        // The feed is read on a background thread and delivered through the main looper, so the
        // test polls.
        waitFor(() -> home.findViewById(R.id.bannerTitle) != null);
        // Without ads.fill the banner fails to load, and the AdView is taken out of the layout,
        // not merely hidden.
        assertNull(home.findViewById(R.id.adView));
        assertEquals("Shop Deals", ((TextView) home.findViewById(R.id.bannerTitle)).getText());
        assertEquals(3.5f, ((RatingBar) home.findViewById(R.id.rating)).getRating(), 0f);
        ImageView icon = home.findViewById(R.id.icon);
        // The icon arrives later through an HTTP fetch in an AsyncTask.
        waitFor(() -> icon.getDrawable() instanceof BitmapDrawable);
        assertEquals(20, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
        View install = home.findViewById(R.id.install);
        assertEquals(View.VISIBLE, install.getVisibility());
        icon.performClick();
        install.performClick();
        // Exactly two log lines: one adClicked for the icon and one for the install button, both
        // for the first ad.
        assertEquals(2, ShadowLog.getLogsForTag("Appnext").stream()
                .filter(log -> log.msg.equals("adClicked: Shop Deals")).count());
    }

    @Test
    public void bannerStaysWhenItLoads() throws Exception {
        feed("Shop Deals\t" + base + "/icon.png\t3.5\n");
        // With fill the banner never reports a failure, so the Appnext ad in the feed must not
        // replace it.
        System.setProperty("ads.fill", "true");
        Activity filled = open(MainActivity.class);
        idle();
        assertEquals(View.VISIBLE, filled.findViewById(R.id.adView).getVisibility());
        assertNull(filled.findViewById(R.id.bannerTitle));
    }

    @Test
    public void iconThatCannotBeFetchedLeavesTheImageViewAsItWas() throws Exception {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // A distinct drawable whose identity is checked after the failed fetch.
        ColorDrawable before = new ColorDrawable();
        view.setImageDrawable(before);
        // The 404 makes openStream throw, so the task logs under TRACE and returns null.
        new fetchIconDat(view).execute(base + "/missing.png");
        waitFor(() -> ShadowLog.getLogsForTag("TRACE").stream()
                .anyMatch(log -> log.msg.startsWith("fetchIconDat")));
        // Runs onPostExecute before the check.
        idle();
        assertSame(before, view.getDrawable());
    }

    @Test
    public void eachPageShowsTheBannerAndUpReturnsHome() throws Exception {
        feed("Shop Deals\t" + base + "/icon.png\t3.5\n");
        for (Class<?> page : new Class<?>[] {intent_01.class, intent_02.class, intent_03.class,
                intent_04.class}) {
            AppCompatActivity activity = (AppCompatActivity) open(page);
            waitFor(() -> activity.findViewById(R.id.bannerTitle) != null);
            ActionBar bar = activity.getSupportActionBar();
            // Bit test: the up arrow is shown on each page's action bar.
            assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
            shadowOf(activity).clickMenuItem(android.R.id.home);
            assertTrue(activity.isFinishing());
            assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        }
    }

    private static Activity open(Class<?> activity) throws Exception {
        // AppStart.open creates, starts and resumes the activity from this explicit intent.
        return AppStart.open(new Intent(RuntimeEnvironment.getApplication(), activity));
    }

    private static Field field(String name) throws Exception {
        Field field = MainActivity.class.getDeclaredField(name);
        // The fields read and written are private.
        field.setAccessible(true);
        return field;
    }

    private static void feed(String ads) throws Exception {
        // A fresh file per call, removed when the JVM exits.
        File file = File.createTempFile("feed", ".txt");
        file.deleteOnExit();
        Files.writeString(file.toPath(), ads);
        // A file: URI, which the feed reader opens with URL.openStream like any other URL.
        System.setProperty("appnext.feed", file.toURI().toString());
    }

    private static void idle() {
        // Runs the tasks pending on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 polls 10 ms apart, about 5 s of real time, giving background threads time to
        // finish and posting their results on the looper.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        // Fails the test if the condition is still false after the last poll.
        assertTrue(done.getAsBoolean());
    }
}
