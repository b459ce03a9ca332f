package com.lanbenex.googleplay.BudgeRacing;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;

import com.DalveLix.BudgeUnityInterface;

import org.junit.Test;

/**
 * The start, as the hosts run it: Robolectric launches the game's activity, then, as the game would, this registers a
 * deep-link callback, opens the link given by -Durl=, turns the screen to portrait and prints what reached the game.
 * Run: mvn -B test -Dtest=UnityHostExample -Durl='budgeracing://race?track=harbour'
 */
public class UnityHostExample extends UnityHost
{
    @Test
    public void run()
    {
        launch();
        BudgeUnityInterface.RegisterCallback("DeepLinkManager");
        // Without -Durl the harbour race link is opened, so a plain run still delivers a link to
        // the game.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(System.getProperty("url", "budgeracing://race?track=harbour"))));
        // Copying the current configuration keeps every other setting, so only the orientation
        // changes.
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        config.orientation = Configuration.ORIENTATION_PORTRAIT;
        controller.configurationChange(config);
        messages().forEach(message -> System.out.println("Unity received: " + message));
    }
}
