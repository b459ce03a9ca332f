/*
 * Combines the configuration orientation with the display rotation and returns one of the
 * eUnityOrientations codes as a plain int: 1 to 4, or 0 when unknown.
 */
package com.Core;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

public class OrientationInfo
{
    /**
     * Callers receive these numbers, not the constants, so changing a number changes what callers
     * see.
     */
    enum eUnityOrientations
    {
        PORTRAIT(1),
        PORTRAIT_UPSIDE_DOWN(2),
        LANDSCAPE_LEFT(3),
        LANDSCAPE_RIGHT(4),
        UNKNOWN( 0 );

        private final int value;

        private eUnityOrientations( int _value)
        {
            value = _value;
        }

        int value()
        {
            return value;
        }
    }

    static public int GetScreenOrientation( Context context )
    {
        WindowManager  windowManager = (WindowManager)  context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int orientation = context.getResources().getConfiguration().orientation;
        int rotation = display.getRotation();

        // Example: portrait with ROTATION_90 returns 2, while landscape with ROTATION_90 returns
        // 3.
        if (orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            switch(rotation)
            {
                case Surface.ROTATION_0:
                case Surface.ROTATION_270:
                    return eUnityOrientations.PORTRAIT.value();
                case Surface.ROTATION_90:
                case Surface.ROTATION_180:
                    return eUnityOrientations.PORTRAIT_UPSIDE_DOWN.value();
            }
        }
        else if (orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            switch(rotation)
            {
                case Surface.ROTATION_0:
                case Surface.ROTATION_90:
                    return eUnityOrientations.LANDSCAPE_LEFT.value();
                case Surface.ROTATION_180:
                case Surface.ROTATION_270:
                    return eUnityOrientations.LANDSCAPE_RIGHT.value();
            }
        }

        // Reached for ORIENTATION_UNDEFINED or any other orientation value, since both branches
        // cover all four rotation constants.
        return eUnityOrientations.UNKNOWN.value();
    }
}
