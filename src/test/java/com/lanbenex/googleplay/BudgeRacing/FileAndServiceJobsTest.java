/*
 * Tests the plugins that reach outside the process: asset reads from the APK and from a zipped
 * OBB, the install-referrer client with and without the Play Store, e-mail sharing in two
 * packages, and photo saving to the library and the MediaStore. Every test runs after launch and
 * builds the files, packages and services it needs with Robolectric shadows. Results are checked
 * in two ways: through the messages the host collects for the game, or through call lists that
 * recording proxies fill. Plugins in two packages are driven by class name through the host's
 * reflective call, so one set of expectations covers both.
 */
package com.lanbenex.googleplay.BudgeRacing;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ContentValues;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.SolnoVo.NativeImageManager;
import com.bramerix.downloads.AssetDownloader;
import com.bramerix.telemetry.GooglePlayInstallReferrerClientProxy;
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** The jobs that read files or talk to outside services (numbers as in JOBS.md). */
public class FileAndServiceJobsTest extends UnityHost
{
    @Before
    public void start()
    {
        launch();
    }

    // 4
    @Test
    public void gameFilesAreReadFromTheApkAssetsAndTheObb() throws Exception
    {
        // The OBB is a zip on external storage that holds one file under assets/data and one
        // directly under assets/. tracks.txt and credits.txt are not written here; they are read
        // through the APK URL.
        zip(new File(Environment.getExternalStorageDirectory(), OBB_PATH), "assets/data/ghost.txt", "lap 1\nlap 2\n", "assets/readme.txt", "hi");
        // Both URLs use the jar form, where the part after the exclamation mark names the entry
        // inside the archive.
        String apk = "jar:file:///data/app/" + PACKAGE + "-1/base.apk!/assets/data/";
        String obb = "jar:file:///storage/emulated/0/" + OBB_PATH + "!/assets/data/";
        // Downloads is the object that receives the LogException messages checked at the end.
        AssetDownloader.registerCallbackHandler("Downloads");

        assertTrue(AssetDownloader.fileExists(apk + "tracks.txt"));
        assertFalse(AssetDownloader.fileExists(apk + "missing.txt"));
        assertArrayEquals("track one\ntrack two\n".getBytes(), AssetDownloader.loadFileBytes(apk + "tracks.txt"));
        // loadFileText drops line breaks, so the two lines of tracks.txt come back as "track
        // onetrack two". loadFileBytes returns the bytes unchanged, newlines included.
        assertEquals("track onetrack two", AssetDownloader.loadFileText(apk + "tracks.txt"));
        assertTrue(AssetDownloader.fileExists(obb + "ghost.txt"));
        assertArrayEquals("lap 1\nlap 2\n".getBytes(), AssetDownloader.loadFileBytes(obb + "ghost.txt"));
        assertEquals("lap 1lap 2", AssetDownloader.loadFileText(obb + "ghost.txt"));
        // Swapping assets/data/ for assets/ shows that reads are not limited to the data folder.
        String apkRoot = apk.replace("assets/data/", "assets/");
        assertTrue(AssetDownloader.fileExists(apkRoot + "credits.txt"));
        assertArrayEquals("Budge Racing\n".getBytes(), AssetDownloader.loadFileBytes(apkRoot + "credits.txt"));
        assertEquals("Budge Racing", AssetDownloader.loadFileText(apkRoot + "credits.txt"));
        // Successful reads send nothing to the game.
        assertTrue(messages().isEmpty());

        // Failed lookups do not throw. A missing entry, or a plain file: URL, gives false, null or
        // an empty string depending on the call.
        assertFalse(AssetDownloader.fileExists(obb + "missing.txt"));
        assertNull(AssetDownloader.loadFileBytes(apk + "missing.txt"));
        assertNull(AssetDownloader.loadFileBytes(obb + "missing.txt"));
        assertEquals("", AssetDownloader.loadFileText(obb + "missing.txt"));
        assertFalse(AssetDownloader.fileExists("file:///sdcard/data/tracks.txt"));
        // The failing lookups above leave exactly four messages, each a LogException that names a
        // java. exception class.
        assertEquals(4, messages().size());
        assertTrue(messages().stream().allMatch(message -> message.startsWith("Downloads.LogException(java.")));
    }

    /**
     * Wraps a recording proxy in a GooglePlayInstallReferrerClient built by reflection. The proxy
     * appends each callback's name to calls, so one list can follow several clients in order.
     */
    static Object referrerClient(List<String> calls) throws Exception
    {
        Object proxy = proxy("com.bramerix.telemetry.GooglePlayInstallReferrerClientProxy", calls);
        return ReflectionHelpers.callConstructor(Class.forName("com.bramerix.telemetry.GooglePlayInstallReferrerClient"),
                ClassParameter.from(GooglePlayInstallReferrerClientProxy.class, proxy));
    }

    // 9
    @Test
    public void installReferrerIsUnsupportedWithoutThePlayStoreAndReadWithIt() throws Exception
    {
        List<String> calls = new ArrayList<>();
        Object client = referrerClient(calls);
        // With no Play Store package installed, connect leaves the client disconnected and it has
        // no details to return.
        call(client, "connect");
        assertEquals(false, call(client, "isConnected"));
        assertNull(call(client, "getReferrerDetailsJSON"));

        // Installs a package under the Play Store's name that declares the install-referrer
        // service. That component is then bound to a local stub, so the client's bind succeeds.
        ServiceInfo service = new ServiceInfo();
        service.packageName = "com.android.vending";
        service.name = "com.google.android.finsky.externalreferrer.GetInstallReferrerService";
        PackageInfo store = new PackageInfo();
        store.packageName = service.packageName;
        store.versionCode = 80837300;
        store.services = new ServiceInfo[] {service};
        shadowOf(activity.getPackageManager()).installPackage(store);
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(service.packageName, service.name),
                new IGetInstallReferrerService.Stub()
                {
                    @Override
                    public Bundle c(Bundle request)
                    {
                        Bundle details = new Bundle();
                        details.putString("install_referrer", "utm_source=" + request.getString("package_name"));
                        details.putLong("referrer_click_timestamp_seconds", 1700000000L);
                        details.putLong("install_begin_timestamp_seconds", 1700000060L);
                        details.putBoolean("google_play_instant", true);
                        return details;
                    }
                });
        // A second client is built now that the store is installed. calls still holds the first
        // client's entry.
        client = referrerClient(calls);
        call(client, "connect");
        messages();
        assertEquals(true, call(client, "isConnected"));
        JSONObject json = new JSONObject((String) call(client, "getReferrerDetailsJSON"));
        // The client turns each snake_case bundle key into a CamelCase JSON key and copies the
        // values unchanged. For example, install_referrer becomes InstallReferrer, holding
        // utm_source= followed by the package.
        assertEquals("utm_source=" + PACKAGE, json.getString("InstallReferrer"));
        assertEquals(1700000000L, json.getLong("ReferrerClickTimestampSeconds"));
        assertEquals(1700000060L, json.getLong("InstallBeginTimestampSeconds"));
        assertTrue(json.getBoolean("GooglePlayInstant"));
        call(client, "disconnect");
        assertEquals(false, call(client, "isConnected"));
        // There is one callback per client, in order: the first client reports the feature
        // unsupported, and the second reports a connected service.
        assertEquals(asList("OnFeatureUnsupported", "OnServiceConnected"), calls);
    }

    /** Sends an e-mail through one version of SharingManager and runs the activity that it starts. */
    Activity sendEmail(String version, String attachment, boolean isHTML) throws Exception
    {
        // Recipients are passed as one semicolon-separated string. The boolean after the body says
        // whether an attachment path follows, and the last argument selects HTML.
        call(version + ".SharingManager", "SendEmail", "ann@budge.example;bob@budge.example", "Lap record", "<b>1:02.3</b>",
                attachment != null, attachment, "image/png", "lap.png", isHTML);
        // The first activity that SendEmail starts must be the package's own EmailSharingManager.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(version + ".EmailSharingManager", started.getComponent().getClassName());
        // Setting up that activity runs it with the recorded intent. It then starts the send
        // intent that the tests read with getNextStartedActivityForResult.
        return Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
    }

    // 6
    @Test
    public void emailsAreSharedWithTheirAttachmentByBothVersions() throws Exception
    {
        File shot = write(new File(activity.getCacheDir(), "shots/lap.png"), "lap picture");
        File saved = write(new File(activity.getFilesDir(), "lap.png"), "saved picture");
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Compose");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("*/*");
        // Both packages send their results to the same Share object, so the final list holds two
        // messages per package.
        for (String version : new String[] {"com.bramerix.email", "com.bramerix.sharing"})
        {
            // Removing the mail app at the top of each pass makes CanSendEmail false again, even
            // on the second pass after the first pass added it.
            shadowOf(activity.getPackageManager()).removeActivity(mail);
            call(version + ".SharingManager", "InitCallback", "Share");
            assertEquals(false, call(version + ".SharingManager", "CanSendEmail"));
            // A compose activity that accepts ACTION_SEND for any type is enough for CanSendEmail
            // to answer true.
            shadowOf(activity.getPackageManager()).addActivityIfNotPresent(mail);
            shadowOf(activity.getPackageManager()).addIntentFilterForActivity(mail, filter);
            assertEquals(true, call(version + ".SharingManager", "CanSendEmail"));

            Activity sharing = sendEmail(version, shot.getPath(), true);
            Intent email = shadowOf(sharing).getNextStartedActivityForResult().intent;
            // With HTML selected, the type is text/html and the body loses its tags: <b>1:02.3</b>
            // reads 1:02.3 once trimmed.
            assertEquals("text/html", email.getType());
            assertEquals(asList("ann@budge.example", "bob@budge.example"), asList(email.getStringArrayExtra(Intent.EXTRA_EMAIL)));
            assertEquals("Lap record", email.getStringExtra(Intent.EXTRA_SUBJECT));
            assertEquals("1:02.3", email.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().trim());
            // A file under the cache directory is shared through the package's
            // SharingCachedFileProvider, using its path relative to the cache (here
            // shots/lap.png). The provider serves that file's bytes.
            Uri uri = email.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("content://" + PACKAGE + ".SharingCachedFileProvider/shots/lap.png", uri.toString());
            try (InputStream in = activity.getContentResolver().openInputStream(uri))
            {
                assertEquals("lap picture", new String(in.readAllBytes()));
            }
            // This OK result from the mail activity is what produces the first SharingSuccess in
            // the final list.
            shadowOf(sharing).receiveResult(email, Activity.RESULT_OK, null);

            // As plain text, the body keeps its tags. A file outside the cache is attached by its
            // file: URI instead of through the provider.
            email = shadowOf(sendEmail(version, saved.getPath(), false)).getNextStartedActivityForResult().intent;
            assertEquals("text/plain", email.getType());
            assertEquals("<b>1:02.3</b>", email.getStringExtra(Intent.EXTRA_TEXT));
            assertEquals(Uri.fromFile(saved), email.getParcelableExtra(Intent.EXTRA_STREAM));
            // A missing attachment makes the sharing activity finish at once and report
            // INVALID_ATTACHMENT.
            assertTrue(sendEmail(version, new File(activity.getCacheDir(), "missing.png").getPath(), false).isFinishing());
        }
        assertEquals(asList("Share.SharingSuccess()", "Share.SharingFailed(INVALID_ATTACHMENT)", "Share.SharingSuccess()",
                "Share.SharingFailed(INVALID_ATTACHMENT)"), messages());
        // An encoded ../ in the provider path points out of the cache into files/. Opening it must
        // throw FileNotFoundException even though lap.png exists there.
        Uri outside = Uri.parse("content://" + PACKAGE + ".SharingCachedFileProvider/..%2Ffiles%2Flap.png");
        assertThrows(FileNotFoundException.class, () -> activity.getContentResolver().openInputStream(outside));
    }

    // 20
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photosAreSavedToTheLibraryAndTheMediaStore() throws Exception
    {
        NativeImageManager.InitCallback("Photos");
        // The gallery path is the app's external Pictures directory.
        assertEquals(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath(), NativeImageManager.GetPhotoGalleryPath());
        File photo = new File(NativeImageManager.GetPhotoGalleryPath(), "podium.png");
        // A real PNG from the app's drawables is copied in, so the file to save is a valid image.
        Files.copy(Paths.get("src/main/res/drawable/webview_close_button.png"), photo.toPath());
        // Saving an existing photo reports SUCCESS and saving a missing one reports FAILURE, both
        // to the Photos object registered above.
        NativeImageManager.SavePhotoToLibrary(photo.getPath());
        NativeImageManager.SavePhotoToLibrary(new File(photo.getParent(), "missing.png").getPath());
        assertEquals(asList("Photos.SaveResult(SUCCESS)", "Photos.SaveResult(FAILURE)"), messages());

        List<String> calls = new ArrayList<>();
        Object mediaProvider = ReflectionHelpers.callConstructor(Class.forName("com.SolnoVo.MediaProvider"));
        // The MediaProvider reports to a recording proxy, so each addImageToMediaStore call leaves
        // one outcome in calls.
        call(mediaProvider, "setProxy", proxy("com.SolnoVo.MediaProviderProxy", calls));
        call(mediaProvider, "addImageToMediaStore", photo.getPath());
        call(mediaProvider, "addImageToMediaStore", new File(photo.getParent(), "missing.png").getPath());
        assertEquals(asList("OnAddImageSucceeded", "OnAddImageFailed"), calls);
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(activity.getContentResolver()).getInsertStatements();
        // The latest insert that the content resolver shadow recorded holds the values written for
        // podium.png into the external images table.
        ContentValues added = inserts.get(inserts.size() - 1).getContentValues();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(inserts.size() - 1).getUri());
        assertEquals("podium.png", added.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertEquals("image/png", added.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        long time = photo.lastModified();
        // DATE_ADDED and DATE_MODIFIED are in seconds and DATE_TAKEN is in milliseconds, all taken
        // from the file's modification time. A lastModified of 123456789 ms gives 123456, 123456
        // and 123456789.
        assertEquals(asList(time / 1000, time / 1000, time), asList(added.getAsLong(MediaStore.MediaColumns.DATE_ADDED),
                added.getAsLong(MediaStore.MediaColumns.DATE_MODIFIED), added.getAsLong(MediaStore.MediaColumns.DATE_TAKEN)));
    }
}
