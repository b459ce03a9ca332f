/*
 * Replacement for the APK Expansion zip library's ZipResourceFile, which no registry serves.
 * Written from its callers: the entries of one or more OBB zip files (a patch's entries over the
 * main file's), read with Apache Commons Compress.
 */
package com.android.vending.expansion.zipfile;

import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;

public class ZipResourceFile
{
    public static final class ZipEntryRO
    {
        public final String mFileName;
        private final File mFile;
        private final ZipFile mZip;
        private final ZipArchiveEntry mEntry;

        ZipEntryRO(File file, ZipFile zip, ZipArchiveEntry entry)
        {
            mFileName = entry.getName();
            mFile = file;
            mZip = zip;
            mEntry = entry;
        }
    }

    private final Map<String, ZipEntryRO> mEntries = new LinkedHashMap<>();

    /**
     * Takes a File, where the library's constructor takes a path string.
     */
    public ZipResourceFile(File zipFile) throws IOException
    {
        addPatchFile(zipFile);
    }

    void addPatchFile(File zipFile) throws IOException
    {
        ZipFile zip = ZipFile.builder().setFile(zipFile).get();
        for (ZipArchiveEntry entry : Collections.list(zip.getEntries()))
        {
            mEntries.put(entry.getName(), new ZipEntryRO(zipFile, zip, entry));
        }
    }

    public ZipEntryRO[] getAllEntries()
    {
        return mEntries.values().toArray(new ZipEntryRO[0]);
    }

    /** The entry's contents, or null when the files hold no such entry. */
    public InputStream getInputStream(String assetPath) throws IOException
    {
        ZipEntryRO entry = mEntries.get(assetPath);
        return entry == null ? null : entry.mZip.getInputStream(entry.mEntry);
    }

    /** The OBB file's descriptor over a stored (uncompressed) entry's data; null for a missing or compressed entry. */
    public AssetFileDescriptor getAssetFileDescriptor(String assetPath)
    {
        ZipEntryRO entry = mEntries.get(assetPath);
        if (entry == null || entry.mEntry.getMethod() != ZipEntry.STORED)
        {
            return null;
        }
        try
        {
            ParcelFileDescriptor fd = ParcelFileDescriptor.open(entry.mFile, ParcelFileDescriptor.MODE_READ_ONLY);
            return new AssetFileDescriptor(fd, entry.mEntry.getDataOffset(), entry.mEntry.getSize());
        }
        catch (IOException e)
        {
            return null;
        }
    }
}
