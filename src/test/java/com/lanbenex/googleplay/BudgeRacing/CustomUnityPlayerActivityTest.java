/*
 * Launches the game activity through the shared host and checks three things in turn: the locale
 * at start, the FlowManager messages sent when the orientation changes, and the focus flag and
 * movie state across a pause and a resume.
 */
package com.lanbenex.googleplay.BudgeRacing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;

import com.CalraTra.BudgeHardwareManager;
import com.CaltaTec.MoviePlayer;

import org.junit.Test;

import java.util.Arrays;
import java.util.Locale;

public class CustomUnityPlayerActivityTest extends UnityHost
{
    @Test
    public void startKeepsTheDeviceLocaleAndReportsEachOrientationChangeOnce()
    {
        // The hardware locale reports the French default that was set before launch, but after
        // launch the process default is US.
        Locale.setDefault(Locale.FRANCE);
        launch();
        assertEquals("fr_FR", BudgeHardwareManager.GetHardwareLocale());
        assertEquals(Locale.US, Locale.getDefault());

        Configuration config = new Configuration(activity.getResources().getConfiguration());
        config.orientation = Configuration.ORIENTATION_PORTRAIT;
        controller.configurationChange(config);
        // Sending the same portrait configuration twice must add no second message, because only a
        // change of orientation is reported.
        controller.configurationChange(config);
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(config);
        assertEquals(Arrays.asList("FlowManager.OnOrientationChange(PORTRAIT)", "FlowManager.OnOrientationChange(LANDSCAPE)"), messages());

        // Pausing clears the focus flag and closes the movie window; resuming sets the flag again.
        controller.pause();
        assertFalse(CustomUnityPlayerActivity.HasFocus);
        assertEquals(MoviePlayer.STATE_WINDOW_CLOSED, MoviePlayer.mState);
        controller.resume();
        assertTrue(CustomUnityPlayerActivity.HasFocus);
    }
}
