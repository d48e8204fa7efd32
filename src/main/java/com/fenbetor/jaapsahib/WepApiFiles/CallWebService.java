package com.fenbetor.jaapsahib.WepApiFiles;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.preference.PreferenceManager;

import com.fenbetor.jaapsahib.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/**
 * Fetches the web config (ad unit ids, the message and the update notice) from the URL in
 * R.string.web_config_url and stores each value under the preference key the screens read.
 */
public class CallWebService {
    private static final String TAG = "CallWebService";
    private static final String[] STRING_KEYS = {
            "GoogleBannerAdIdFromWebApi", "BannerAdIdFromWebApi", "GoogleInterstitialAdIdFromWebApi",
            "InterstitialAdIdFromWebApi", "IsShowMessageFromWebApi", "MessageTitleFromWebApi",
            "MessageBodyFromWebApi", "CurrentVersionFromWebApi", "UpdateUrlFromWebApi"};

    private static CallWebService instance;
    private final Context context;

    private CallWebService(Context context) {
        this.context = context;
    }

    public static CallWebService getInstance(Context context) {
        if (instance == null) {
            instance = new CallWebService(context);
        }
        return instance;
    }

    /**
     * Runs the fetch on a new thread and returns it. The values are stored only once the whole
     * body has parsed, so a server that is down or a broken body changes nothing.
     */
    public Thread GetAllData() {
        Thread thread = new Thread(() -> {
            try (InputStream in = new URL(context.getString(R.string.web_config_url)).openStream();
                 Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                JSONObject config = new JSONObject(scanner.hasNext() ? scanner.next() : "");
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                for (String key : STRING_KEYS) {
                    editor.putString(key, config.getString(key));
                }
                editor.putBoolean("IsUpdateRequiredFromWebApi", config.getBoolean("IsUpdateRequiredFromWebApi"));
                editor.apply();
            } catch (IOException | JSONException e) {
                Log.w(TAG, "Web config not fetched: " + e);
            }
        });
        thread.start();
        return thread;
    }
}
