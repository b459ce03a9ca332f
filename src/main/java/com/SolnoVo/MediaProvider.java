/*
 * Copies an image file into the device's shared MediaStore image collection and reports the
 * outcome through an optional proxy. The public entry passes the path to a native scanner, then
 * uses the current Unity activity as the context. The static helper looks up an existing row by
 * display name, then updates it or inserts a new one with metadata built from the file, and
 * streams the file's bytes into that row. When a proxy has been set with setProxy, it receives one
 * success or failure callback per attempt.
 */
package com.SolnoVo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class MediaProvider {

    /**
     * Receiver of the result callbacks; while it is null, results are not reported.
     */
    private MediaProviderProxy mProxy = null;

    @SuppressWarnings({"ResultOfMethodCallIgnored", "deprecated"})
    public void addImageToMediaStore(@NonNull String imagePath) {

        boolean isImageAdded = false;
        File file = new File(imagePath);
        try {
            NativeImageManager.ScanImage(imagePath);
            Activity activity = UnityPlayer.currentActivity;
            // If scanning or the helper throws, isImageAdded stays false, so the finally block
            // reports failure.
            isImageAdded = addImageToMediaStore(activity, file);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs after an exception too, so a set proxy gets exactly one of the two callbacks
            // per call.
            if (mProxy != null) {
                if (isImageAdded) {
                    mProxy.OnAddImageSucceeded();
                } else {
                    mProxy.OnAddImageFailed();
                }
            }
        }
    }

    /**
     * Builds the row metadata and throws IOException when the file is missing. The MIME type comes
     * from asking the content resolver about a FileProvider URI for the file, so the file must lie
     * under a path configured for that provider authority.
     */
    @SuppressLint("InlinedApi")
    private static ContentValues getContentValues(@NonNull Context context, @NonNull File file)
            throws IOException {

        if (!file.exists()) {
            throw new IOException("file");
        }

        ContentValues values = new ContentValues();
        values.put(
                MediaStore.MediaColumns.DISPLAY_NAME,
                file.getName());
        values.put(
                MediaStore.Images.Media.MIME_TYPE,
                context
                        .getContentResolver()
                        .getType(FileProvider.getUriForFile(context, getFileProviderAuthority(context), file)));
        // lastModified is in milliseconds while DATE_ADDED and DATE_MODIFIED hold seconds, so 5500
        // ms is stored as 5. DATE_TAKEN keeps the full milliseconds.
        final long time = file.lastModified();
        values.put(MediaStore.MediaColumns.DATE_ADDED, time / 1000);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, time / 1000);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, time);
            // Setting IS_PENDING to false lets other apps see the row at once. These columns exist
            // only from Android Q onward.
            values.put(MediaStore.MediaColumns.IS_PENDING, false);
        }
        return values;
    }

    @NonNull
    private static String getFileProviderAuthority(@NonNull Context context) {
        // Must match the FileProvider authority declared for this package, or getUriForFile fails.
        return context.getPackageName() + ".BudgeFileProvider";
    }

    /**
     * Finds an image row with exactly this display name. If several rows match, the loop keeps the
     * last one in BUCKET_DISPLAY_NAME order. Returns null when nothing matches or the query yields
     * no cursor.
     */
    @SuppressWarnings({"ConstantConditions", "unused"})
    @Nullable
    private static Uri getImageContentUri(@NonNull Context context, @NonNull String fileName) {
        String[] projection = new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DISPLAY_NAME};
        String selection = MediaStore.Images.ImageColumns.DISPLAY_NAME + " = ?";
        String[] selectionArgs = new String[]{fileName};
        Uri uri = null;
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        if (cursor != null) {
            int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            while (cursor.moveToNext()) {
                long id = cursor.getLong(idColumn);
                uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            }
            cursor.close();
        }
        return uri;
    }

    /**
     * Returns true only when a row URI is obtained and its output stream opens and receives the
     * file. If insert or openOutputStream returns null, the result is false without an exception.
     */
    @SuppressLint({"WrongConstant", "InlinedApi"})
    private static boolean addImageToMediaStore(@NonNull Context context, @NonNull File file)
            throws IOException {

        if (!file.exists()) {
            throw new IOException("file");
        }

        ContentValues contentValues = getContentValues(context, file);
        ContentResolver contentResolver = context.getContentResolver();
        Uri contentUri = null;
        OutputStream out = null;
        boolean isSuccess = false;
        try {
            contentUri = getImageContentUri(context, file.getName());
            // Reuse an existing entry with the same display name, otherwise insert a new one
            if (contentUri == null) {
                contentUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            } else {
                contentResolver.update(contentUri, contentValues, null, null);
            }
            if (contentUri != null) {
                out = contentResolver.openOutputStream(contentUri);
                if (out != null) {
                    writeToStream(file, out);
                    isSuccess = true;
                }
            }
            return isSuccess;
        } catch (IOException e) {
            // Deletes the row so no empty or partial image entry remains, then rethrows to the
            // caller.
            contentResolver.delete(contentUri, null, null);
            throw e;
        } finally {
            // Closing the output stream finishes the write into the MediaStore row.
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * The proxy must be set before the public addImageToMediaStore call for that call to report a
     * result.
     */
    private void setProxy(MediaProviderProxy proxy) {
        mProxy = proxy;
    }

    private static void writeToStream(@NonNull File file, @NonNull OutputStream out)
            throws IOException {

        if (!file.exists()) {
            throw new IOException("file");
        }

        // Copies the file in 1024-byte chunks. read returns -1 at end of file, which ends the
        // loop.
        byte[] buf = new byte[1024];
        int len;
        InputStream inputStream = new FileInputStream(file);
        while ((len = inputStream.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        inputStream.close();
    }
}
