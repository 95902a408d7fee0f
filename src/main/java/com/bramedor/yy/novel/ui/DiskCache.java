/*
 * Stores and loads byte arrays as files in one fixed folder on external storage, naming each file
 * by the hex hash of a caller-supplied key from HashUtil. saveFile, loadFile and fileExists all
 * derive the same path from the key, so a key written with saveFile is found by the other two.
 * createDirectory should run first, since writeFile creates only the file and not its folder.
 */
package com.bramedor.yy.novel.ui;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.ByteArrayBuffer;

public class DiskCache {

    private static String baseDir = "/sdcard/";
    private static String cacheFolder = "kaixinmahua/";
    
    /**
     * mkdir creates only the last folder level and its boolean result is ignored, so a failure
     * here shows up later as an IOException when writing.
     */
    public static void createDirectory(Context context) {

	        File file = new File(baseDir + cacheFolder);
	        if (!file.exists()) {
	                file.mkdir();
	        }

    }
 
    private static void writeFile(String directory, String fileName,
                byte[] bytes) throws IOException {

        File file = new File(directory + fileName);
        if (!file.exists()) {
                file.createNewFile();
        }
        // FileOutputStream opens in overwrite mode, so saving the same key again replaces the
        // earlier bytes.
        FileOutputStream fos = new FileOutputStream(file);
        try {
                fos.write(bytes);
        } finally {
                fos.close();
        }
    }

    public static void saveFile(String name, byte[] bytes) throws IOException {

	        String hash = HashUtil.hashHex(name);
	        writeFile(baseDir + cacheFolder, hash, bytes);

    }
 
    /**
     * Returns null when no file exists for the key; a read failure is rethrown unchecked.
     */
    public static byte[] loadFile(String name) {

        String hash = HashUtil.hashHex(name);
        return readFile(baseDir + cacheFolder, hash);

    }

    private static byte[] readFile(String directory, String fileName) {
        String uri = directory + fileName;
        File file = new File(uri);
        if (file.exists()) {
                try {
                        InputStream is = new FileInputStream(file);
                        try {
                                int read = 0;
                                ByteArrayBuffer baf = new ByteArrayBuffer(1024);
                                byte[] buffer = new byte[1024];
                                // Reads in 1024-byte chunks into a growable buffer until end of
                                // stream.
                                while ((read = is.read(buffer)) != -1) {
                                        baf.append(buffer, 0, read);
                                }
                                return baf.toByteArray();
                        } finally {
                                is.close();
                        }
                } catch (IOException e) {
                        throw DiskCache.<RuntimeException>sneakyThrow(e);
                }
        } else {
                return null;
        }
    }
 
    public static boolean fileExists(String name) {
        String hash = HashUtil.hashHex(name);

        String filename = baseDir + cacheFolder + hash;
        File file = new File(filename);

        return file.exists();
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
