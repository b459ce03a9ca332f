/*
 * Queries the current Unity activity's PackageManager for installed packages and their names.
 * getInstalledPackageNames chains getInstalledPackages into getPackageNames. Each step returns
 * null when the activity or PackageManager is missing.
 */
package com.DalveLix.Security;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

public class AndroidAppSecurity
{
    private static List<PackageInfo> getInstalledPackages() {
        Context context = UnityPlayer.currentActivity;

        if (context == null) return null;

        PackageManager pm = context.getPackageManager();

        // GET_META_DATA asks for each package's metadata bundle along with its PackageInfo.
        return pm == null ? null : pm.getInstalledPackages(PackageManager.GET_META_DATA);
    }

    private static String[] getInstalledPackageNames() {
        List<PackageInfo> pack = getInstalledPackages();
        return pack == null ? null : getPackageNames(pack);
    }

    private static PackageInfo getPackageInfo(String packageName, int signatureRequests) {
        try {
            Context context = UnityPlayer.currentActivity;
            if (context != null) {
                PackageManager pm = context.getPackageManager();
                if (pm != null) {
                    // A package name that isn't installed raises NameNotFoundException. It is
                    // caught below, so the caller gets null rather than an exception.
                    PackageInfo info = pm.getPackageInfo(packageName, 0);
                    return info;
                }
            }
            return null;
        }
        catch (PackageManager.NameNotFoundException nameNotFound) {
        }
        return null;
    }

    private static String[] getPackageNames(List<PackageInfo> packList)
    {
        List<String> packageNames = new ArrayList<>();
        for (PackageInfo pack : packList)
        {
            // Null entries are skipped, so the array can be shorter than the list. An empty list
            // gives an empty array, not null.
            if (pack != null) packageNames.add(pack.packageName);
        }
        return packageNames.toArray(new String[0]);
    }
}
