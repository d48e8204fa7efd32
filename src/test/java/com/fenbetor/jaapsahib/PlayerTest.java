/*
 * Drives the audio path of MainActivity through its bottom toolbar and checks play, pause, stop,
 * seeking, the track end, audio-focus and call interruptions, and leaving with Back. Each test
 * calls open() first. It then taps toolbar items and advances the clock with idle. Results are
 * read from the static fields of GlobalVariables, the preference keys PathTime and
 * PathTimeWhenStopped, toasts and alert dialogs. Because each progress tick writes PathTime,
 * counting those writes shows how many update loops are running.
 */
package com.fenbetor.jaapsahib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PlayerTest extends AppTest {
    /**
     * The activity under test and its bottom toolbar are both null until open() runs, so every
     * test calls it before tapping.
     */
    MainActivity main;
    Toolbar bar;

    void open() {
        main = start(MainActivity.class);
        bar = main.findViewById(R.id.toolbar_bottom);
    }

    /**
     * Index 0 is the play/pause toggle. Its title reads Pause while playing and Play otherwise, as
     * the assertions below check.
     */
    MenuItem playItem() {
        return bar.getMenu().getItem(0);
    }

    /**
     * Text of the elapsed-time label. Tests compare it with milliSecondsToTimer of the seekbar
     * progress to show that the label and the bar move together.
     */
    static String elapsed() {
        return GlobalVariables._songCurrentDurationLabel.getText().toString();
    }

    @Test
    public void playWithNothingSavedStartsFromZeroAndMovesOnEverySecond() {
        open();
        tap(bar, "Play");
        assertTrue(GlobalVariables._player.isPlaying());
        assertEquals("Pause", playItem().getTitle());
        assertEquals(View.VISIBLE, GlobalVariables.seekbar1.getVisibility());
        assertEquals(View.VISIBLE, GlobalVariables._songCurrentDurationLabel.getVisibility());
        // The total label and the seekbar maximum both come from the track length, so the bar's
        // range in milliseconds matches the player's.
        assertEquals("22:12", GlobalVariables._songTotalDurationLabel.getText().toString());
        assertEquals(TRACK_MS, GlobalVariables.seekbar1.getMax());
        idle(3100);
        // After 3100 ms three one-second ticks have run, so progress sits within 100 ms of 3000,
        // and the saved PathTime must equal it exactly.
        assertEquals(3000, GlobalVariables.seekbar1.getProgress(), 100);
        assertEquals(GlobalVariables.seekbar1.getProgress(), prefs().getInt("PathTime", -1));
        assertEquals(main.milliSecondsToTimer(GlobalVariables.seekbar1.getProgress()), elapsed());
    }

    @Test
    public void playWithASavedPositionAsksToResumeFromTheLargerOneOrStartNew() {
        // Two saved positions, 30000 and 90000: the positive answer resumes from the larger one,
        // 90000, not from PathTime.
        prefs().edit().putInt("PathTime", 30000).putInt("PathTimeWhenStopped", 90000).commit();
        open();
        tap(bar, "Play");
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(90000, GlobalVariables._player.getCurrentPosition(), 100);

        tap(bar, "Stop");
        tap(bar, "Play");
        // The neutral answer starts a new pass from 0 and plays at once.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL));
        assertEquals(0, GlobalVariables._player.getCurrentPosition(), 100);
        assertTrue(GlobalVariables._player.isPlaying());
    }

    @Test
    public void pauseThenPlayResumesFromTheSamePositionWithoutTheDialog() {
        open();
        tap(bar, "Play");
        idle(2000);
        tap(bar, "Pause");
        int paused = GlobalVariables._player.getCurrentPosition();
        assertFalse(GlobalVariables._player.isPlaying());
        assertEquals("Play", playItem().getTitle());
        assertEquals("Path is Paused", ShadowToast.getTextOfLatestToast());
        // Clears the recorded dialogs so that the null check below proves Play after Pause asks
        // nothing.
        ShadowAlertDialog.reset();
        idle(5000);
        tap(bar, "Play");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(GlobalVariables._player.isPlaying());
        // Five idle seconds while paused must not move the player, so the position stays within 20
        // ms of where it paused.
        assertEquals(paused, GlobalVariables._player.getCurrentPosition(), 20);
        assertEquals("Pause", playItem().getTitle());

        // Pausing and playing again within a second still moves the path on once a second.
        idle(500);
        tap(bar, "Pause");
        tap(bar, "Play");
        // Counts only PathTime writes. It is registered after the quick pause and play, so earlier
        // writes are left out. In 3200 ms one update loop makes 3 writes; a second loop left
        // running would push the count higher.
        int[] ticks = {0};
        SharedPreferences.OnSharedPreferenceChangeListener counter = (preferences, key) -> ticks[0] += "PathTime".equals(key) ? 1 : 0;
        prefs().registerOnSharedPreferenceChangeListener(counter);
        idle(3200);
        assertEquals(3, ticks[0]);
    }

    @Test
    public void stopSavesThePositionHidesThePlayerAndMakesAFreshOne() {
        open();
        // Stop with nothing playing only shows a toast.
        tap(bar, "Stop");
        assertEquals("Path is not Playing", ShadowToast.getTextOfLatestToast());
        tap(bar, "Play");
        idle(4100);
        MediaPlayer playing = GlobalVariables._player;
        tap(bar, "Stop");
        // 4100 ms of play saves a stop position within 100 ms of 4000.
        assertEquals(4000, prefs().getInt("PathTimeWhenStopped", -1), 100);
        assertEquals(View.GONE, GlobalVariables.seekbar1.getVisibility());
        assertEquals(View.GONE, GlobalVariables._songTotalDurationLabel.getVisibility());
        // Stop swaps in a new MediaPlayer that is not playing, instead of keeping the old one.
        assertNotSame(playing, GlobalVariables._player);
        assertFalse(GlobalVariables._player.isPlaying());
        assertEquals("Play", playItem().getTitle());
        assertEquals("Path is Stopped", ShadowToast.getTextOfLatestToast());
        idle(1000);
        // One second later no progress update is pending, so Stop removed the runnable from the
        // handler rather than letting it repost.
        assertFalse(main.handler.hasCallbacks(main.updateProgressRunnable));
    }

    @Test
    public void movingTheSeekbarByHandMovesThePlayerAndTheElapsedLabel() {
        open();
        tap(bar, "Play");
        idle(100);
        SeekBar seekBar = GlobalVariables.seekbar1;
        // x is the middle of the track between the paddings, so the tap should set progress to
        // half of TRACK_MS.
        float x = seekBar.getPaddingLeft() + (seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight()) / 2f;
        long now = SystemClock.uptimeMillis();
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 1, 0));
        idle(1000);
        // Allows 2% of the track (TRACK_MS / 50) for rounding in the mapping from touch to
        // progress.
        assertEquals(TRACK_MS / 2, GlobalVariables._player.getCurrentPosition(), TRACK_MS / 50);
        assertEquals(main.milliSecondsToTimer(seekBar.getProgress()), elapsed());
    }

    @Test
    public void reachingTheEndTearsThePathDownAndShowsNoInterstitialThatDidNotLoad() {
        open();
        tap(bar, "Play");
        // Jumps to 1.5 s before the end, so idling 3000 ms runs past it and the completion
        // handling fires.
        GlobalVariables._player.seekTo(TRACK_MS - 1500);
        idle(3000);
        // At the end both saved positions are reset to 0 and the path is left stopped.
        assertEquals(0, prefs().getInt("PathTime", -1));
        assertEquals(0, prefs().getInt("PathTimeWhenStopped", -1));
        assertEquals("Path is Stopped", ShadowToast.getTextOfLatestToast());
        assertEquals("Play", playItem().getTitle());
        assertTrue(GlobalVariables.isStopped);
        assertFalse(GlobalVariables._player.isPlaying());
        // Neither interstitial is shown here: no Google one was created and the Facebook one never
        // loaded.
        assertNull(GlobalVariables.googleInterstitialAd);
        assertFalse(GlobalVariables.facebookInterstitialAd.isAdLoaded());
    }

    @Test
    public void focusLossAndCallsPauseOrStopAndTheirEndResumes() {
        open();
        tap(bar, "Play");
        // The listener is the one MainActivity passed with its last audio focus request, as
        // recorded by Robolectric's AudioManager shadow. Play must have requested focus for this
        // listener to exist.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf((AudioManager) main.getSystemService(Context.AUDIO_SERVICE))
                .getLastAudioFocusRequest().listener;
        // A transient loss pauses and a later gain resumes. The permanent loss at the end stops
        // playback and hides the seekbar.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertTrue(GlobalVariables.isPaused);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(GlobalVariables._player.isPlaying());

        // ListenToPhoneState is an inner class, so it needs the activity as its outer instance as
        // well as the constructor argument. Ringing and an answered call pause playback, and the
        // idle state resumes it.
        MainActivity.ListenToPhoneState calls = main.new ListenToPhoneState(main);
        calls.onCallStateChanged(TelephonyManager.CALL_STATE_RINGING, "");
        assertTrue(GlobalVariables.isPaused);
        calls.onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, "");
        assertTrue(GlobalVariables._player.isPlaying());
        calls.onCallStateChanged(TelephonyManager.CALL_STATE_OFFHOOK, "");
        assertTrue(GlobalVariables.isPaused);

        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertTrue(GlobalVariables.isStopped);
        assertEquals(View.GONE, GlobalVariables.seekbar1.getVisibility());
    }

    @Test
    public void backSavesThePositionAndTheSplashStopsThePath() {
        open();
        tap(bar, "Play");
        idle(5000);
        int position = GlobalVariables._player.getCurrentPosition();
        // Back saves the current position under both keys and finishes. It opens LandingPage with
        // the calling activity's name as an extra.
        main.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(position, prefs().getInt("PathTime", -1));
        assertEquals(position, prefs().getInt("PathTimeWhenStopped", -1));
        assertTrue(main.isFinishing());
        LandingPage splash = (LandingPage) next(main);
        assertEquals("MainActivity", splash.getIntent().getStringExtra("PreviousActivityName"));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.textView5).getVisibility());
        // After five more seconds on the splash, its timer text is empty and the path is stopped
        // and not playing.
        idle(5000);
        assertEquals("", ((TextView) splash.findViewById(R.id.timer)).getText().toString());
        assertFalse(GlobalVariables._player.isPlaying());
        assertTrue(GlobalVariables.isStopped);
        assertFalse(GlobalVariables.isPlaying);
    }
}
