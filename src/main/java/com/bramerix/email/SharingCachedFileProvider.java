/*
 * Serves read-only file descriptors for files inside the app's cache directory through content
 * URIs under an authority set at runtime. SetAuthority must run before openFile, because it builds
 * the static matcher that openFile consults. openFile accepts URIs with one or two path segments,
 * maps them onto the cache directory, and rejects any result whose canonical path falls outside
 * it. The other provider operations do nothing and return 0 or null.
 */
package com.bramerix.email;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class SharingCachedFileProvider extends ContentProvider
{
    public static String m_Authority = "";

    private static UriMatcher uriMatcher;
    private static final String CLASS_NAME = "SharingCachedFileProvider";

    public static void SetAuthority(String authority)
    {

        m_Authority = authority;

        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

        uriMatcher.addURI( m_Authority, "*", 1);

        uriMatcher.addURI( m_Authority, "*/*", 1);
    }

    public SharingCachedFileProvider()
    {
        super();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        return 0;
    }

    @Override
    public String getType(Uri uri)
    {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        return null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder)
    {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs)
    {
        return 0;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException
    {
        Log.v(CLASS_NAME + " - openFile", "Called with uri: '" + uri + "'." + uri.getLastPathSegment());

        if (uriMatcher.match(uri) != 1)
        {
            Log.v(CLASS_NAME + " - openFile","Unsupported uri: '" + uri + "'.");

            throw new FileNotFoundException( "Unsupported uri: " + uri.toString() );
        }

        String[] urlArray = uri.getPath().split( m_Authority + File.separator );

        File cacheDir = getContext().getCacheDir();

        String fullPath = cacheDir + urlArray[urlArray.length - 1];

        File f = new File(fullPath);

        if (!isInsideDirectory(cacheDir, f))
        {
            Log.v(CLASS_NAME + " - openFile","Unsupported uri: '" + uri + "'.");

            throw new FileNotFoundException( "Unsupported uri: " + uri.toString() );
        }

        return ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    private static boolean isInsideDirectory(File dir, File file)
    {
        try
        {
            String basePath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // Canonical paths resolve ".." and symlinks; the trailing separator rejects the cache
            // directory itself and siblings such as "cache2".
            return filePath.startsWith(basePath + File.separator);
        }
        catch (IOException e)
        {
            // An unresolvable path is treated as outside, so openFile throws
            // FileNotFoundException.
            return false;
        }
    }
}
