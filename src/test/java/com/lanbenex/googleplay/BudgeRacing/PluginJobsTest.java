/*
 * Tests plugin calls that answer the game straight away, covering links, device details, files,
 * manifest settings, saved data, permissions, orientation, packages, prices and purchases. Each
 * test runs after launch and sets up the device state it needs through Robolectric shadows,
 * settings or real files on the emulated storage. Where a plugin exists in two packages, the test
 * loops over both class names and drives them through the host's reflective call, so the same
 * expectations hold for each copy. Results are read from return values, from the host's collected
 * messages, or from logs and shadows.
 */
package com.lanbenex.googleplay.BudgeRacing;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.backup.BackupManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.Surface;

import com.Bramerix.hardware.BudgeNetworkBackUp;
import com.Calsato.Permissions;
import com.Core.OrientationInfo;
import com.PeldaRen.AndroidFileStorage;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.bramerix.authentication.legacy.AndroidDevice;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;
import java.util.Locale;

/** The jobs that answer the game at once (numbers as in JOBS.md). */
public class PluginJobsTest extends UnityHost
{
    @Before
    public void start()
    {
        launch();
    }

    // 2
    @Test
    public void deepLinksGoToTheCallbackOfEachVersion()
    {
        // An empty callback name is registered in both packages, so the first link goes to
        // neither.
        com.DalveLix.BudgeUnityInterface.RegisterCallback("");
        com.bramerix.deeplinks.BudgeUnityInterface.RegisterCallback("");
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("budgeracing://race/1")));
        com.DalveLix.BudgeUnityInterface.RegisterCallback("Links");
        com.bramerix.deeplinks.BudgeUnityInterface.RegisterCallback("DeepLinks");
        // A VIEW intent without data sends nothing. Only race/2 is delivered, once per package, in
        // the order shown.
        controller.newIntent(new Intent(Intent.ACTION_VIEW));
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("budgeracing://race/2")));
        assertEquals(asList("Links.OnOpenUrl(budgeracing://race/2)", "DeepLinks.OnOpenUrl(budgeracing://race/2)"), messages());
    }

    // 3
    @Test
    public void deviceNameComesFromTheInternalFileThenTheSetting() throws Exception
    {
        // The device file lives in the app's external files directory under
        // .BudgeGameFiles/<package>/internaldevice.json.
        File json = new File(activity.getExternalFilesDir(null), ".BudgeGameFiles/" + PACKAGE + "/internaldevice.json");
        write(json, "{\"device_name\": \"Budge Tester\"}");
        assertEquals("Budge Tester", AndroidDevice.GetDeviceName());
        // The file has no device_name key and there is no DEVICE_NAME global setting yet, so the
        // name falls back to UNKNOWN.
        write(json, "{\"model\": \"no name here\"}");
        assertEquals("UNKNOWN", AndroidDevice.GetDeviceName());
        // Once the global setting exists it is used, since the file still has no device_name.
        Settings.Global.putString(activity.getContentResolver(), Settings.Global.DEVICE_NAME, "Pixel of Budge");
        assertEquals("Pixel of Budge", AndroidDevice.GetDeviceName());

        // RetrieveLocalFile returns the file's raw text, or an empty string when the file is
        // missing.
        assertEquals("{\"model\": \"no name here\"}", AndroidDevice.RetrieveLocalFile(".BudgeGameFiles", "internaldevice.json"));
        assertEquals("", AndroidDevice.RetrieveLocalFile(".BudgeGameFiles", "missing.json"));
        // HasInternalFile finds files written under .BudgeGameFiles/<package> in the external
        // storage root, not in the external files directory used above.
        write(new File(Environment.getExternalStorageDirectory(), ".BudgeGameFiles/" + PACKAGE + "/save.dat"), "1");
        assertTrue(AndroidDevice.HasInternalFile(".BudgeGameFiles", "save.dat"));
        assertFalse(AndroidDevice.HasInternalFile(".BudgeGameFiles", "missing.dat"));
    }

    // 5
    @Test
    public void streamingAssetsAreFoundInsideTheZipByBothVersions() throws Exception
    {
        // Builds a zip with one video and one voiceover under assets/, then addresses its entries
        // with a jar:file: URL into it.
        File apk = zip(new File(activity.getCacheDir(), "base.apk"), "assets/Videos/intro.mp4", "video", "assets/Voiceovers/en/lap1.ogg", "lap one");
        String jar = "jar:file://" + apk.getAbsolutePath() + "!/assets/";
        // The Videos and Voiceovers classes must give the same answers for the same URLs.
        for (String version : new String[] {"com.bramerix.videos.Videos", "com.bramerix.voiceovers.Voiceovers"})
        {
            assertEquals(true, call(version, "fileExistsInStreamingAssets", jar + "Videos/intro.mp4"));
            assertEquals(true, call(version, "fileExistsInStreamingAssets", jar + "Voiceovers/en/lap1.ogg"));
            assertEquals(false, call(version, "fileExistsInStreamingAssets", jar + "Videos/outro.mp4"));
            // A URL that names an archive which does not exist gives false rather than an
            // exception. So does a bare path without the jar form.
            assertEquals(false, call(version, "fileExistsInStreamingAssets", "jar:file:///no/such.apk!/assets/Videos/intro.mp4"));
            assertEquals(false, call(version, "fileExistsInStreamingAssets", apk.getAbsolutePath()));
        }
    }

    // 7
    @Test
    public void manifestSettingsAreReadByBothVersions() throws Exception
    {
        // The meta-data is added to the installed package's application info, which is where both
        // ConfigUtility classes look keys up.
        Bundle metaData = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(PACKAGE).applicationInfo.metaData;
        metaData.putInt("MaxRacers", 8);
        metaData.putFloat("LapBonus", 1.5f);
        metaData.putBoolean("NightMode", true);
        for (String version : new String[] {"com.Core.ConfigUtility", "com.bramerix.email.ConfigUtility"})
        {
            // AUTHORITIES resolves to the package's SharingCachedFileProvider authority, the same
            // one used for e-mail attachments.
            assertEquals(PACKAGE + ".SharingCachedFileProvider", call(version, "GetStringForKey", "AUTHORITIES"));
            assertEquals(8, call(version, "GetIntForKey", "MaxRacers"));
            assertEquals(1.5f, call(version, "GetFloatForKey", "LapBonus"));
            assertEquals(true, call(version, "GetBoolForKey", "NightMode"));
            // A missing key gives the type's empty value: null, 0 or false.
            assertNull(call(version, "GetStringForKey", "Missing"));
            assertEquals(0, call(version, "GetIntForKey", "Missing"));
            assertEquals(false, call(version, "GetBoolForKey", "Missing"));
        }
    }

    // 8
    @Test
    public void savedDataIsKeptAndTheBackupManagerToldOfEachChange() throws Exception
    {
        // Each save and each removal tells the backup manager of a change. Two saves plus one
        // removal give the count of 3 checked below.
        BudgeNetworkBackUp.SaveToKeyValuePair("career", "{\"wins\":3}");
        BudgeNetworkBackUp.SaveToKeyValuePair("garage", "{\"cars\":2}");
        BudgeNetworkBackUp.RemoveKey("garage");
        assertEquals("{\"wins\":3}", BudgeNetworkBackUp.LoadFromKeyValuePair("career"));
        // A removed key loads as the empty JSON object {} rather than null.
        assertEquals("{}", BudgeNetworkBackUp.LoadFromKeyValuePair("garage"));
        // Values are kept as given in the budge_telemetry shared preferences.
        assertEquals("{\"wins\":3}", activity.getSharedPreferences("budge_telemetry", Context.MODE_PRIVATE).getString("career", null));
        assertEquals(3, shadowOf(new BackupManager(activity)).getDataChangedCount());

        // Creates the backup agent named in the manifest, then reads its dispatcher by reflection
        // to find the helper registered under budge_saved_data.
        Class<?> agentClass = Class.forName(activity.getApplicationInfo().backupAgentName);
        Object agent = Robolectric.buildBackupAgent(agentClass.asSubclass(android.app.backup.BackupAgent.class)).create().get();
        Object helper = ((java.util.Map<?, ?>) ReflectionHelpers.getField(ReflectionHelpers.getField(agent, "mDispatcher"), "mHelpers")).get("budge_saved_data");
        // That helper backs up exactly one preferences group: budge_telemetry, the file written
        // above.
        assertEquals(asList("budge_telemetry"), asList((String[]) ReflectionHelpers.getField(helper, "mPrefGroups")));
    }

    // 10
    @Test
    public void permissionsAreCheckedRequestedAndAnswered()
    {
        // Code 0 is the camera permission, as the request below shows. An unknown code such as 99
        // reads as not granted.
        assertFalse(Permissions.CheckPermission(0));
        assertFalse(Permissions.CheckPermission(99));
        assertFalse(Permissions.AreRequiredPermissionsGranted());
        assertFalse(Permissions.ShouldShowAnExplination(0));
        // ShouldShowAnExplination follows the platform's rationale flag for the permission behind
        // the code.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        assertTrue(Permissions.ShouldShowAnExplination(0));

        // Each request carries the object and the method that receive its answer.
        Permissions.RequestPermission(0, "Garage", "OnCameraPermission");
        assertEquals(asList(Manifest.permission.CAMERA), asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        Permissions.RequestPermission(3, "Map", "OnLocationPermission");
        // Asking again for code 0 while its first request is unanswered starts no new request, so
        // the last one recorded stays at code 3.
        Permissions.RequestPermission(0, "Garage", "OnCameraPermission");
        assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestCode);

        // Answers are matched by request code and sent once each. The second answer for code 0
        // sends nothing, which leaves the two messages expected below.
        activity.onRequestPermissionsResult(0, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});
        activity.onRequestPermissionsResult(3, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, new int[] {PackageManager.PERMISSION_DENIED});
        activity.onRequestPermissionsResult(0, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(asList("Garage.OnCameraPermission(GRANTED)", "Map.OnLocationPermission(DENIED)"), messages());

        // Granting these four makes both the camera check and the required-permissions check pass.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        assertTrue(Permissions.CheckPermission(0));
        assertTrue(Permissions.AreRequiredPermissionsGranted());
    }

    // 11
    @Test
    public void screenOrientationComesFromOrientationAndRotation()
    {
        Context context = RuntimeEnvironment.getApplication();
        // Each case gives a qualifier, a display rotation and the expected value. Portrait at 0
        // and 180 gives 1 and 2; landscape at 90 and 270 gives 3 and 4.
        Object[][] cases = {{"port", Surface.ROTATION_0, 1}, {"port", Surface.ROTATION_180, 2}, {"land", Surface.ROTATION_90, 3}, {"land", Surface.ROTATION_270, 4}};
        for (Object[] c : cases)
        {
            // The qualifier sets the configuration's orientation and the shadow display sets the
            // rotation; the result depends on both.
            RuntimeEnvironment.setQualifiers((String) c[0]);
            shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation((Integer) c[1]);
            assertEquals(c[2], OrientationInfo.GetScreenOrientation(context));
        }
    }

    // 16
    @Test
    public void installedPackagesAreListedAndDescribed() throws Exception
    {
        PackageInfo maps = new PackageInfo();
        maps.packageName = "com.example.maps";
        shadowOf(activity.getPackageManager()).installPackage(maps);
        String security = "com.DalveLix.Security.AndroidAppSecurity";
        // The listed names include packages added through the package-manager shadow as well as
        // the app itself.
        List<String> names = asList((String[]) call(security, "getInstalledPackageNames"));
        assertTrue(names.contains(PACKAGE) && names.contains("com.example.maps"));
        assertEquals(PACKAGE, ((PackageInfo) call(security, "getPackageInfo", PACKAGE, 0)).packageName);
        // An unknown package gives null instead of an exception.
        assertNull(call(security, "getPackageInfo", "com.example.missing", 0));
    }

    // 17
    @Test
    public void filePathsAreThisAppsDirectories() throws Exception
    {
        // Both paths are compared in canonical form, and both directories must exist.
        assertEquals(activity.getExternalFilesDir(null).getCanonicalPath(), AndroidFileStorage.getExternalFilesDir());
        assertEquals(activity.getFilesDir().getCanonicalPath(), AndroidFileStorage.getFilesDir());
        assertTrue(new File(AndroidFileStorage.getExternalFilesDir()).isDirectory() && new File(AndroidFileStorage.getFilesDir()).isDirectory());
    }

    // 18
    @Test
    public void pricesFollowTheSetLocaleElseTheDevices() throws Exception
    {
        String prices = "com.PrinoLin.UnityPurchasingExtensions";
        // An explicit locale decides both the number format and the country. Germany formats 4.99
        // as 4,99 with a no-break space before the euro sign.
        call(prices, "SetLocale", Locale.GERMANY);
        assertEquals("4,99\u00a0€", call(prices, "FormatCurrencyString", 4.99));
        assertEquals("DE", call(prices, "GetCountryCode"));
        // Setting the locale to null falls back to the process default, which is US after launch.
        call(prices, "SetLocale", (Object) null);
        assertEquals("$4.99", call(prices, "FormatCurrencyString", 4.99));
        assertEquals("US", call(prices, "GetCountryCode"));
    }

    // 19
    @Test
    public void purchasesAreConsumedOnlyWhenOwnedAndPackageFilesManaged() throws Exception
    {
        String extensions = "com.PrinoLin.UnityPurchasingGooglePlayExtensions";
        // Consuming a product that is not owned does nothing, not even a log line.
        call(extensions, "ConsumePurchase", "coins_500");
        assertTrue(ShadowLog.getLogsForTag("PrinoLin").isEmpty());
        BillingClient.addOwnedPurchase(new Purchase("car_gold", "token-1"));
        BillingClient.addOwnedPurchase(new Purchase("coins_500", "token-2"));
        // Once the product is owned, consuming it logs one line and removes it from the owned
        // purchases, which leaves only car_gold.
        call(extensions, "ConsumePurchase", "coins_500");
        assertEquals("Consumed purchase.", ShadowLog.getLogsForTag("PrinoLin").get(0).msg);
        List<Purchase> owned = BillingClient.newBuilder(activity).build().queryPurchases("inapp").getPurchasesList();
        assertEquals(1, owned.size());
        assertEquals("car_gold", owned.get(0).getSku());

        // Package files resolve under .BudgeGameFiles/<package> on external storage, and
        // GetPackageFile returns that same File.
        File save = write(new File(Environment.getExternalStorageDirectory(), ".BudgeGameFiles/" + PACKAGE + "/progress.sav"), "lap 3");
        assertEquals(save, call(extensions, "GetPackageFile", "progress.sav"));
        assertEquals(true, call(extensions, "PackageFileExists", "progress.sav"));
        call(extensions, "DeletePackageFile", "progress.sav");
        assertEquals(false, call(extensions, "PackageFileExists", "progress.sav"));
    }
}
