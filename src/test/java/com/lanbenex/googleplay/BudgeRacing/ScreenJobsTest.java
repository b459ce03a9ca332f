/*
 * Tests plugins that put views over the game: native popups, a web-view dialog, network
 * reachability broadcasts and the movie player. Each test launches the activity, then acts out the
 * device's side itself through Robolectric shadows, by clicking buttons, sending broadcasts,
 * creating surfaces and advancing the main looper. It then compares the messages sent back to the
 * game. The movie helpers work on the static MoviePlayer state. Each movie is started with
 * PlayFromAsset, then its surface is created, and only then do the looper time, key events and
 * size changes act on it.
 */
package com.lanbenex.googleplay.BudgeRacing;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.net.NetworkInfo;
import android.webkit.WebView;
import android.widget.ListView;

import com.CaltaTec.MoviePlayer;
import com.CaltaTec.MoviePlayerController;
import com.DalveLix.NativePopup.NativePopup;
import com.DalveLix.NativeWebView.NativeWebViewController;
import com.DalveLix.NetworkReachability.NetworkReachability;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

/** The jobs that show something over the game (numbers as in JOBS.md). */
public class ScreenJobsTest extends UnityHost
{
    @Before
    public void start()
    {
        launch();
    }

    /**
     * Shows a popup titled Race over with Quit as its cancel button and the other buttons split
     * from a comma-separated list, then returns the dialog that appeared.
     */
    static AlertDialog popup(String buttons, boolean cancellable)
    {
        NativePopup.ShowPopup("Race over", "Play again?", "Quit", buttons, ",", "Popup", cancellable);
        messages();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    // 13
    @Test
    public void popupButtonsSendTheirIndexAndCancelSendsZero()
    {
        // One or two buttons become dialog buttons. The first is positive and sends index 0; the
        // second is neutral and sends 1.
        popup("Retry", false).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        popup("Retry,Garage", false).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        popup("Retry,Garage", false).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // With four buttons the popup shows a list instead, and the clicked item's position is
        // sent, here 2.
        ListView list = (ListView) shadowOf(popup("Retry,Garage,Shop,Share", false)).getView();
        shadowOf(list).performItemClick(2);
        // The negative button is Quit and sends OnNativePopupCancel(0), whether or not other
        // buttons exist.
        popup("", false).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Cancelling a cancellable popup sends the same cancel message as the negative button.
        popup("Retry", true).cancel();
        popup("Retry", true).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        popup("", true).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(asList("Popup.OnNativePopupOtherButton(0)", "Popup.OnNativePopupOtherButton(1)", "Popup.OnNativePopupOtherButton(0)",
                "Popup.OnNativePopupOtherButton(2)", "Popup.OnNativePopupCancel(0)", "Popup.OnNativePopupCancel(0)",
                "Popup.OnNativePopupOtherButton(0)", "Popup.OnNativePopupCancel(0)"), messages());
    }

    // 14
    @Test
    public void webViewShowsTheUrlOnceAndClosesWithItsButton()
    {
        NativeWebViewController.ShowWebView("https://budge.example/news");
        // A second URL while a web view is open is ignored: only one dialog is shown, and it keeps
        // the first URL.
        NativeWebViewController.ShowWebView("https://budge.example/other");
        messages();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView webView = dialog.findViewById(activity.getResources().getIdentifier("webview", "id", PACKAGE));
        assertEquals("https://budge.example/news", shadowOf(webView).getLastLoadedUrl());
        // The close button dismisses the dialog and tells NativeWebViewManager.
        dialog.findViewById(activity.getResources().getIdentifier("webview_btnClose", "id", PACKAGE)).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(asList("NativeWebViewManager.CloseCurrentWebView()"), messages());
    }

    // 15
    @Test
    public void eachConnectivityBroadcastTellsWhetherTheInternetIsReachable()
    {
        NetworkReachability.InitializeReachabilityWrapper("Network");
        messages();
        // The final list has one message per broadcast. The default connected network gives true
        // and the no-connectivity extra gives false.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        messages();
        // Marking the active network disconnected gives false even though the intent carries no
        // extra.
        shadowOf(((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo()).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(asList("Network.InternetIsReachableCallback(true)", "Network.InternetIsReachableCallback(false)",
                "Network.InternetIsReachableCallback(false)"), messages());
    }

    /** The game's movie controller, on a device whose movies last a second and whose players act on calls in the wrong state as a device does. */
    static MoviePlayerController movies()
    {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        MoviePlayerController movies = new MoviePlayerController();
        movies.SetUnityObjectName("Movies");
        return movies;
    }

    /** Plays a movie as the game does; the device's part, creating the player's surface, is done here. */
    SurfaceView play(MoviePlayerController movies, boolean separateAudio)
    {
        movies.SetBooleanVariable(12, separateAudio);
        // The video and its audio are given as two separate asset paths.
        movies.PlayFromAsset("CaltaTec/intro.mp4", "CaltaTec/intro.ogg");
        return createSurface();
    }

    /** The device's part: creates the surface of the movie player last put over the game. */
    SurfaceView createSurface()
    {
        messages();
        // The newest overlay is the last child of the content view, and its first child is the
        // movie's SurfaceView.
        ViewGroup content = activity.findViewById(android.R.id.content);
        SurfaceView surface = (SurfaceView) ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0);
        // Calling surfaceCreated on every registered holder callback does what a device does when
        // the surface appears.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks())
        {
            callback.surfaceCreated(surface.getHolder());
        }
        messages();
        return surface;
    }

    /** The device tells the player the video's size; returns the size that the player gives the video's surface. */
    static String videoSize(SurfaceView surface, int width, int height)
    {
        MediaPlayer video = ReflectionHelpers.getStaticField(MoviePlayer.class, "mVideoPlayer");
        // The size-change listener is read from the player's private field and called as the
        // platform would call it.
        ReflectionHelpers.<MediaPlayer.OnVideoSizeChangedListener>getField(video, "mOnVideoSizeChangedListener").onVideoSizeChanged(video, width, height);
        return surface.getLayoutParams().width + "x" + surface.getLayoutParams().height;
    }

    // 12
    @Test
    public void moviesKeepTheirSizeOrFitTheScreen()
    {
        MoviePlayerController movies = movies();
        SurfaceView surface = play(movies, false);
        // The screen is 320 by 470 pixels, and the fitted sizes below follow from that.
        assertEquals("320x470", activity.getResources().getDisplayMetrics().widthPixels + "x" + activity.getResources().getDisplayMetrics().heightPixels);
        // By default the video keeps its own size.
        assertEquals("160x80", videoSize(surface, 160, 80));
        movies.SetScale(1);
        surface = play(movies, false);
        // After SetScale(1) the video fits the screen and keeps its aspect ratio. A 160x80 video
        // widens to 320, so its height is 320*80/160 = 160. An 80x160 video fills the 470 height,
        // so its width is 470*80/160 = 235.
        assertEquals("320x160", videoSize(surface, 160, 80));
        assertEquals("235x470", videoSize(surface, 80, 160));
    }

    // 12
    @Test
    public void moviesPlayOverTheGameUntilCompletedSkippedOrPaused() throws Exception
    {
        MoviePlayerController movies = movies();
        // At this point only intro.mp4 is among the assets, so outro.mp4 is not found.
        assertTrue(movies.AssetExists("CaltaTec/intro.mp4"));
        assertFalse(movies.AssetExists("CaltaTec/outro.mp4"));

        SurfaceView surface = play(movies, true);
        assertEquals(MoviePlayer.STATE_PLAYING, MoviePlayer.mState);
        // Movies last one second, so two seconds of looper time let this one finish. Its overlay
        // is then detached from the content view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(null, surface.getParent().getParent());

        surface = play(movies, false);
        ((View) surface.getParent()).performClick();
        // At this point neither a tap on the overlay nor the back key stops the movie.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MoviePlayer.STATE_PLAYING, MoviePlayer.mState);
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        // Volume keys still reach the platform: one press raises music from 5 to 6.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // With these two variables set, the back key and a tap on the overlay each end the movie
        // and remove its overlay.
        movies.SetBooleanVariable(0, true);
        movies.SetBooleanVariable(4, true);
        surface = play(movies, false);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(null, surface.getParent().getParent());
        surface = play(movies, true);
        ((View) surface.getParent()).performClick();
        assertEquals(null, surface.getParent().getParent());

        ShadowMediaPlayer.MediaInfo broken = new ShadowMediaPlayer.MediaInfo(1000, 0);
        // This movie reports an unknown error 100 ms in, well within its one-second length.
        broken.scheduleErrorAtOffset(100, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        ShadowMediaPlayer.setMediaInfoProvider(source -> broken);
        play(movies, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        surface = play(movies, false);
        // A static Pause(true) removes the overlay at once and leaves the player in the
        // window-closed state.
        MoviePlayerController.Pause(true);
        assertEquals(null, surface.getParent().getParent());
        assertEquals(MoviePlayer.STATE_WINDOW_CLOSED, MoviePlayer.mState);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // After the activity pauses and resumes, the device's part is done again by creating the
        // surface.
        controller.pause().resume();
        createSurface();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // outro.mp4 is still absent, and its surface is created as the device would.
        movies.PlayFromAsset("CaltaTec/outro.mp4", "CaltaTec/intro.ogg");
        createSurface();

        // Writing outro.mp4 into the OBB lets a new controller find it there, while intro.mp4 is
        // still found as before.
        zip(new File(Environment.getExternalStorageDirectory(), OBB_PATH), "assets/CaltaTec/outro.mp4", "outro");
        movies = new MoviePlayerController();
        assertTrue(movies.AssetExists("CaltaTec/outro.mp4") && movies.AssetExists("CaltaTec/intro.mp4"));
        play(movies, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(asList("Movies.OnMovieCompleted()", "Movies.OnMovieSkipped()", "Movies.OnMovieSkipped()", "Movies.OnMovieSkipped()",
                "Movies.OnMovieCompleted()", "Movies.OnMovieSkipped()", "Movies.OnMovieCompleted()"), messages());
    }
}
