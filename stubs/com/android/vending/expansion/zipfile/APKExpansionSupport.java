/*
 * Replacement for the APK Expansion zip library (com.android.vending.expansion.zipfile), which no
 * registry serves. Written from its callers: finds the game's OBB expansion files in shared storage.
 */
package com.android.vending.expansion.zipfile;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class APKExpansionSupport
{
    /** Opens main.[mainVersion].[package].obb, and patch.[patchVersion].[package].obb over it; null when neither is there. */
    public static ZipResourceFile getAPKExpansionZipFile(Context ctx, int mainVersion, int patchVersion) throws IOException
    {
        String packageName = ctx.getPackageName();
        // No storage-mounted check here, unlike the library, which gives null when storage is
        // unmounted.
        File obbDir = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + packageName);
        File mainFile = new File(obbDir, "main." + mainVersion + "." + packageName + ".obb");
        File patchFile = new File(obbDir, "patch." + patchVersion + "." + packageName + ".obb");

        ZipResourceFile expansionFile = null;
        if (mainVersion > 0 && mainFile.exists())
        {
            expansionFile = new ZipResourceFile(mainFile);
        }
        if (patchVersion > 0 && patchFile.exists())
        {
            if (expansionFile == null)
            {
                expansionFile = new ZipResourceFile(patchFile);
            }
            else
            {
                expansionFile.addPatchFile(patchFile);
            }
        }
        return expansionFile;
    }
}
