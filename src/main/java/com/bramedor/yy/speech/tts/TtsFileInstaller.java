/*
 * Unpacks a zip archive into a target directory, entry by entry. Each entry's path is checked
 * against the canonical target before anything is written, and parent directories are created as
 * needed. A failing entry is logged and skipped while the rest continue. A failure opening or
 * reading the archive ends the run, the zip stream is closed in every case, and nothing is
 * reported to the caller.
 */
package com.bramedor.yy.speech.tts;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import com.bramedor.yy.util.FileHttpUtils;

public class TtsFileInstaller {
    public static void install(String srcFile, String dstPath) {
        InputStream input;
        ZipInputStream zipInputStream = null;
        try {
            input = new FileInputStream(srcFile);
            zipInputStream = new ZipInputStream(new BufferedInputStream(
                    input));
            // Canonical base with a trailing separator, so a sibling such as /tts2 doesn't pass
            // the prefix test for /tts.
            String basePath = new File(dstPath).getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }

            for (ZipEntry ze; (ze = zipInputStream.getNextEntry()) != null;) {
                try {
                    int BUF_SIZE = 4 * 1024;
                    byte[] buffer = new byte[BUF_SIZE];
                    int readLen = 0;
                    String zeName = ze.getName();
                    // One entry is renamed on extraction, with its hyphen swapped for an
                    // underscore.
                    if (zeName.equals("Letter-XiaoKun.voclib")) {
                        zeName = "Letter_XiaoKun.voclib";
                    }
                    // Joined by concatenation, so dstPath must end with a separator. Otherwise
                    // /a/tts plus x gives /a/ttsx, which fails the check below and the entry is
                    // skipped.
                    File file = new File(dstPath + zeName);
                    if (!file.getCanonicalPath().startsWith(basePath)) {
                        // The per-entry handler catches this exception, so an entry outside the
                        // target is skipped and the rest of the archive is still extracted.
                        throw new IOException("Entry outside of target directory: " + zeName);
                    }
                    if (ze.isDirectory()) {
                        file.mkdirs();
                        continue;
                    }
                    File dir = new File(file.getParent());
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    FileOutputStream fout = new FileOutputStream(file);
                    BufferedOutputStream bos = new BufferedOutputStream(fout, BUF_SIZE);
                    try {
                        while ((readLen = zipInputStream.read(buffer, 0, BUF_SIZE)) != -1) {
                            bos.write(buffer, 0, readLen);
                        }
                        bos.flush();
                        bos.close();
                    } finally {
                        fout.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileHttpUtils.closeQuietly(zipInputStream);
        }

    }
}
