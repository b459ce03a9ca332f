package com.bramerix.downloads;

import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import com.android.vending.expansion.zipfile.APKExpansionSupport;
import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads files packed in the APK assets or in the OBB expansion zip, addressed by jar: URIs.
 * Failures go to a Unity game object when one is registered.
 */
public class AssetDownloader {
        private static final String JAR_PREFIX = "jar";
        /**
         * The APK marker is checked before the OBB marker in every method.
         */
        private static final String APK_PATH_SUFFIX = ".apk!/assets";
        private static final String OBB_PATH_SUFFIX = ".obb!/assets";
        private static final String ASSETS_DIR = "/assets/";
        private static final int ASSETS_DIR_LEN = ASSETS_DIR.length();
        private static final String FORWARD_SLASH = "/";
        private static final int FORWARD_SLASH_LEN = FORWARD_SLASH.length();
        private static final String LOG_EXCEPTION_FUNCTION_NAME = "LogException";

        /**
         * Empty until registerCallbackHandler is called. While it is empty, exceptions are caught
         * and dropped without a message.
         */
        private static String m_Caller = "";


        /**
         * Sets the Callback Handler to send the Callback Message to.
         * The callback must be a game object in your Unity scene
         *
         * @param callbackHandler String containing the name of the game object.
         */
        public static void registerCallbackHandler(String callbackHandler) {
                m_Caller = callbackHandler;
        }


        /**
         * Send a message to the Unity UI so that it's visible in runtime
         *
         * @param message The exception text to pass to the callback handler
         */
        public static void logException(String message) {
                SendMessage(LOG_EXCEPTION_FUNCTION_NAME, message);
        }


        /**
         * Determines if a certain uri exists. The Uri needs to be in the format:
         * jar:file:///data/app/com.company.app-1/base.apk!/assets/fileName.txt
         * or
         * jar:file:///data/app/com.company.app-1/main.obb!/assets/fileName.txt
         *
         * @param uriString The Uri string to use
         * @return True if the file exists. False otherwise
         */
        public static boolean fileExists(String uriString) {
                boolean fileExists = false;

                // Anything that is not a jar: URI returns false without logging.
                if (uriString.startsWith(JAR_PREFIX)) {
                        try {
                                if (uriString.contains(APK_PATH_SUFFIX)) {
                                        // Builds define apk as part of path
                                        int beginIndex = uriString.indexOf(ASSETS_DIR) + ASSETS_DIR_LEN;
                                        // The directory is the text between "/assets/" and the
                                        // last slash. Example: ".../assets/data/tracks.txt" gives
                                        // "data". For ".../assets/credits.txt" the last slash
                                        // comes before beginIndex, and max() turns that into "",
                                        // which lists the assets root.
                                        int endIndex = Math.max(uriString.lastIndexOf(FORWARD_SLASH), beginIndex);
                                        String fileDirectory = uriString.substring(beginIndex, endIndex);

                                        // The file name is everything after the last slash.
                                        beginIndex = uriString.lastIndexOf(FORWARD_SLASH) + FORWARD_SLASH_LEN;
                                        String fileName = uriString.substring(beginIndex);

                                        AssetManager assetManager = UnityPlayer.currentActivity.getAssets();
                                        String[] fileList = assetManager.list(fileDirectory);
                                        // A missing APK asset just leaves false without logging. A
                                        // missing OBB entry throws below and is reported through
                                        // logException.
                                        for (String file : fileList) {
                                                if (file.equals(fileName)) {
                                                        fileExists = true;
                                                        break;
                                                }
                                        }
                                } else if (uriString.contains(OBB_PATH_SUFFIX)) {
                                        // Builds define obb as part of path
                                        int beginIndex = uriString.indexOf(ASSETS_DIR) + FORWARD_SLASH_LEN;
                                        // Only the leading slash is skipped, so "assets/" stays in
                                        // the path as the zip entry name. Example:
                                        // ".../main.obb!/assets/data/ghost.txt" gives
                                        // "assets/data/ghost.txt".
                                        String assetPath = uriString.substring(beginIndex);

                                        int versionCode = getVersionCode();

                                        ZipResourceFile expansionFile = null;
                                        // The main expansion file is looked up by the app's
                                        // version code, with -1 passed for the patch version.
                                        expansionFile = APKExpansionSupport.getAPKExpansionZipFile(UnityPlayer.currentActivity.getApplicationContext(), versionCode, -1);
                                        AssetFileDescriptor fd = expansionFile.getAssetFileDescriptor(assetPath);
                                        // We do this to find out if the file exists. If the file doesn't exist
                                        // it throws an exception which we then fire off a call back
                                        fileExists = fd.getFileDescriptor().valid();
                                }
                        } catch (Exception ex) {
                                // Every failure is reported to Unity and leaves the result false.
                                logException(ex.toString());
                        }
                }
                return fileExists;
        }


        /**
         * Returns the file contents as bytes in the format of byte array.
         * The Uri needs to be in the format:
         * jar:file:///data/app/com.company.app-1/base.apk!/assets/fileName.txt
         * or
         * jar:file:///data/app/com.company.app-1/main.obb!/assets/fileName.txt
         *
         * @param uriString the Uri string to use
         * @return The bytes of the file
         */
        public static byte[] loadFileBytes(String uriString) {
                // Stays null for non-jar URIs and for any failure, including a missing file.
                byte[] fileBytes = null;

                if (uriString.startsWith(JAR_PREFIX)) {
                        try {
                                InputStream in;
                                if (uriString.contains(APK_PATH_SUFFIX)) {
                                        // Builds define apk as part of path
                                        int beginIndex = uriString.indexOf(ASSETS_DIR) + ASSETS_DIR_LEN;
                                        // Unlike the OBB branch, this drops "assets/", because
                                        // AssetManager paths are relative to the assets root.
                                        // Example: "data/tracks.txt".
                                        String assetPath = uriString.substring(beginIndex);

                                        in = UnityPlayer.currentActivity.getAssets().open(assetPath);
                                } else if (uriString.contains(OBB_PATH_SUFFIX)) {
                                        // Builds define obb as part of path
                                        int beginIndex = uriString.indexOf(ASSETS_DIR) + FORWARD_SLASH_LEN;
                                        String assetPath = uriString.substring(beginIndex);

                                        int versionCode = getVersionCode();

                                        ZipResourceFile expansionFile = null;
                                        expansionFile = APKExpansionSupport.getAPKExpansionZipFile(UnityPlayer.currentActivity.getApplicationContext(), versionCode, -1);
                                        in = expansionFile.getInputStream(assetPath);
                                } else {
                                        in = null;
                                }

                                ByteArrayOutputStream out = new ByteArrayOutputStream();
                                // Copies 16 * 1024 = 16384 bytes per read at most until end of
                                // stream. A jar URI naming neither container leaves in null, so
                                // the read throws and is logged like any other failure.
                                byte[] buff = new byte[16 * 1024];
                                int read = 0;

                                while ((read = in.read(buff, 0, buff.length)) != -1) {
                                        out.write(buff, 0, read);
                                }

                                out.flush();
                                fileBytes = out.toByteArray();
                        } catch (Exception ex) {
                                logException(ex.toString());
                        }
                }

                return fileBytes;
        }


        /**
         * Returns the file contents as a string.
         * The Uri needs to be in the format:
         * jar:file:///data/app/com.company.app-1/base.apk!/assets/fileName.txt
         * or
         * jar:file:///data/app/com.company.app-1/main.obb!/assets/fileName.txt
         *
         * @param uriString The Uri string to use
         * @return The string contents of the file
         */
        public static String loadFileText(String uriString) {
                // Returns "" rather than null for non-jar URIs and for failures.
                String fileText = "";

                if (uriString.startsWith(JAR_PREFIX)) {
                        try {
                                InputStream in;
                                if (uriString.contains(APK_PATH_SUFFIX)) {
                                        // Builds define apk as part of path
                                        int beginIndex = uriString.indexOf(ASSETS_DIR) + ASSETS_DIR_LEN;
                                        String assetPath = uriString.substring(beginIndex);

                                        in = UnityPlayer.currentActivity.getAssets().open(assetPath);
                                } else if (uriString.contains(OBB_PATH_SUFFIX)) {
                                        // Builds define obb as part of path
                                        int beginIndex = uriString.indexOf(ASSETS_DIR) + FORWARD_SLASH_LEN;
                                        String assetPath = uriString.substring(beginIndex);

                                        int versionCode = getVersionCode();

                                        ZipResourceFile expansionFile = null;
                                        expansionFile = APKExpansionSupport.getAPKExpansionZipFile(UnityPlayer.currentActivity.getApplicationContext(), versionCode, -1);
                                        in = expansionFile.getInputStream(assetPath);
                                } else {
                                        in = null;
                                }

                                // Decoded with the platform default charset. readLine drops line
                                // breaks, so "lap 1\nlap 2\n" comes back as "lap 1lap 2".
                                InputStreamReader inputStreamReader = new InputStreamReader(in);
                                BufferedReader buffRead = new BufferedReader(inputStreamReader);
                                StringBuilder sb = new StringBuilder();
                                String line = "";

                                while ((line = buffRead.readLine()) != null) {
                                        sb.append(line);
                                }

                                fileText = sb.toString();
                        } catch (Exception ex) {
                                fileText = "";
                                logException(ex.toString());
                        }
                }

                return fileText;
        }


        /**
         * Checks if there is a CallbackHandler we should send messages to.
         *
         * @return Boolean confirming that there is a callback to send the message to.
         */
        private static boolean hasCallbackHandler() {
                if (null == m_Caller || m_Caller.isEmpty()) {
                        return false;
                } else {
                        return true;
                }
        }


        /**
         * Sends the callback message to the @m_Caller game object and function.
         *
         * @param functionName name of the callback to invoke on the game object
         * @param message      The message string to pass through the callback
         */
        private static void SendMessage(String functionName, String message) {
                // Without a handler the message is dropped.
                if (hasCallbackHandler()) {
                        UnityPlayer.UnitySendMessage(m_Caller, functionName, message);
                }
        }


        /**
         * Gets the version code of your android app being used.
         *
         * @return The int version code of the android app.
         */
        private static int getVersionCode() {
                // Stays -1 if the package lookup fails, and that value is then passed on to the
                // expansion file lookup.
                int versionCode = -1;
                try {
                        versionCode = UnityPlayer.currentActivity.getPackageManager().getPackageInfo(UnityPlayer.currentActivity.getPackageName(), 0).versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                }
                return versionCode;
        }
}
