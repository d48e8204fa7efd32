/*
 * Serves a JSON config from a local HttpServer and checks how the app uses what it fetches. The
 * fetch made when the app starts stores each JSON value under the key of the same name. A broken
 * body or an unreachable server leaves the preferences as they were. The later tests seed those
 * keys directly and check the message menu item, the update dialog and the banner's ad unit id.
 * The server starts once for the class and reads body on each request, so a test can change the
 * response, or stop and restart the server.
 */
package com.fenbetor.jaapsahib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.fenbetor.jaapsahib.WepApiFiles.CallWebService;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** Serves the web config on this machine, at the port in R.string.web_config_url, as the stub server does. */
public class WebConfigTest extends AppTest {
    /**
     * Shared by all tests and recreated by serve(), since a stopped HttpServer cannot be started
     * again.
     */
    static HttpServer server;
    static final String CONFIG = "{\"GoogleBannerAdIdFromWebApi\": \"banner-from-web\", \"BannerAdIdFromWebApi\": \"fb-banner\","
            + " \"GoogleInterstitialAdIdFromWebApi\": \"interstitial\", \"InterstitialAdIdFromWebApi\": \"fb-interstitial\","
            + " \"IsShowMessageFromWebApi\": \"Y\", \"MessageTitleFromWebApi\": \"Title\", \"MessageBodyFromWebApi\": \"Body\","
            + " \"IsUpdateRequiredFromWebApi\": true, \"CurrentVersionFromWebApi\": \"1.4.0\", \"UpdateUrlFromWebApi\": \"https://example.com/update\"}";
    /**
     * Volatile because the server thread reads it while the test code swaps it.
     */
    static volatile String body = CONFIG;

    @BeforeClass
    public static void serve() throws Exception {
        // Port 8765 on localhost; a backlog of 0 lets the system pick its default.
        server = HttpServer.create(new InetSocketAddress("localhost", 8765), 0);
        server.createContext("/config.json", exchange -> {
            // Read on each request, so a change to body applies to the next fetch. The length sent
            // is the UTF-8 byte count, not the character count.
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        // With no executor set, requests are handled on the thread that start creates.
        server.start();
    }

    /** Lets the fetch that this test's app start began finish first. */
    @Before
    public void awaitStartFetch() throws InterruptedException {
        // Polls every 50 ms, at most 100 times (about 5 s), until UpdateUrlFromWebApi is stored,
        // then goes on either way.
        for (int wait = 0; wait < 100 && !prefs().contains("UpdateUrlFromWebApi"); wait++) {
            Thread.sleep(50);
        }
    }

    @AfterClass
    public static void stop() {
        // stop(0) closes at once, without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void appStartFetchesEachValueUnderItsKeyAndAFailedFetchChangesNothing() throws Exception {
        assertEquals("banner-from-web", prefs().getString("GoogleBannerAdIdFromWebApi", null));
        assertEquals("fb-interstitial", prefs().getString("InterstitialAdIdFromWebApi", null));
        assertEquals("Body", prefs().getString("MessageBodyFromWebApi", null));
        assertTrue(prefs().getBoolean("IsUpdateRequiredFromWebApi", false));
        assertEquals("https://example.com/update", prefs().getString("UpdateUrlFromWebApi", null));

        // Snapshot of every stored value, compared after each failed fetch.
        Map<String, ?> before = prefs().getAll();
        // Truncated JSON: the fetch must store nothing from it, not even the first key it
        // contains.
        body = "{\"GoogleBannerAdIdFromWebApi\": \"half\", ";
        // join waits for the fetch to finish before the comparison.
        CallWebService.getInstance(RuntimeEnvironment.getApplication()).GetAllData().join();
        assertEquals(before, prefs().getAll());
        // With the server stopped, the next fetch cannot connect.
        server.stop(0);
        CallWebService.getInstance(RuntimeEnvironment.getApplication()).GetAllData().join();
        assertEquals(before, prefs().getAll());
        body = CONFIG;
        // Restores the body and starts a new server, so later tests still find one.
        serve();
    }

    static Toolbar toolbar(MainActivity main) {
        return main.findViewById(R.id.toolbar);
    }

    @Test
    public void messageItemShowsOnlyForYAndOpensTheFetchedMessage() {
        // Only Y shows the notification item; with N it is hidden.
        prefs().edit().putString("IsShowMessageFromWebApi", "N").commit();
        assertFalse(toolbar(start(MainActivity.class)).getMenu().findItem(R.id.notification).isVisible());

        prefs().edit().putString("IsShowMessageFromWebApi", "Y").putString("MessageTitleFromWebApi", "Title")
                .putString("MessageBodyFromWebApi", "Body").commit();
        MainActivity main = start(MainActivity.class);
        assertTrue(toolbar(main).getMenu().findItem(R.id.notification).isVisible());
        // The dialog's custom title and its message view hold the fetched title and body.
        shadowOf(main).clickMenuItem(R.id.notification);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Title", ((TextView) shadowOf(dialog).getCustomTitleView()).getText().toString());
        assertEquals("Body", ((TextView) shadowOf(dialog).getView()).getText().toString());
    }

    @Test
    public void aNewerVersionOpensTheUpdateDialogWhoseButtonOpensTheUpdateUrl() {
        // With an update flagged, version 1.3.1 opens no dialog while 1.4.0 does. The reset makes
        // the null check start from an empty record.
        prefs().edit().putBoolean("IsUpdateRequiredFromWebApi", true).putString("CurrentVersionFromWebApi", "1.3.1").commit();
        ShadowAlertDialog.reset();
        start(MainActivity.class);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        prefs().edit().putString("CurrentVersionFromWebApi", "1.4.0").putString("UpdateUrlFromWebApi", "https://example.com/update").commit();
        MainActivity main = start(MainActivity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.NewUpdateAvailable), ((TextView) shadowOf(dialog).getCustomTitleView()).getText().toString());
        // The positive button opens the stored update URL with ACTION_VIEW.
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent update = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals("https://example.com/update", update.getDataString());
    }

    @Test
    public void theBannerAsksForTheFetchedAdUnitId() {
        prefs().edit().putString("GoogleBannerAdIdFromWebApi", "banner-from-web").commit();
        // Clears captured logs so only those from this start are searched. The banner is checked
        // through its Ads log entry naming the fetched id.
        ShadowLog.clear();
        start(aboutus.class);
        assertTrue(ShadowLog.getLogsForTag("Ads").stream().anyMatch(log -> log.msg.contains("banner-from-web")));
    }
}
