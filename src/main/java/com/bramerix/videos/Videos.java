/*
 * Tells whether a jar: URL names an entry inside a zip archive on disk. The URL is split at '!'
 * into an archive path and an entry name, and the name is looked up among all of the archive's
 * entry names.
 */
package com.bramerix.videos;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

final class Videos {
	// File exists in the OBB or in the APK
	static boolean fileExistsInStreamingAssets(String path) {
		boolean result = false;
		if (path != null && path.startsWith("jar:")) {
			String assetName = toRelativeStreamingAssetPath(path);
			if (assetName != null) {
				// jar:filepath=sourcedir!asset_filepath
				path = path.replace("jar:file://", "");
				int assetDelimiterIndex = path.indexOf('!');
				List<String> apkFiles = getZipFileEntries(path.substring(0, assetDelimiterIndex));
				if (apkFiles != null) {
					result = apkFiles.contains(assetName);
				}
			}
		}
		return result;
	}
	
	/**
	 * A null path gives null and a missing file gives an empty list. On an IOException it returns
	 * the names read before the failure.
	 */
	static List<String> getZipFileEntries(String path) {
		List<String> fileNames = null;
		if (path != null) {
			fileNames = new LinkedList<String>();
			if (new File(path).exists()) {
				try (ZipFile z = new ZipFile(path)) {
					Enumeration<? extends ZipEntry> e = z.entries();
					while (e.hasMoreElements()) {
						fileNames.add(e.nextElement().getName());
					}
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		return fileNames;
	}
	
	static String toRelativeStreamingAssetPath(String path) {
		return path != null ? path.substring(path.indexOf('!') + 2, path.length()) : null;
	}
}
