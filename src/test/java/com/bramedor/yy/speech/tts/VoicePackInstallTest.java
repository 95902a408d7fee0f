package com.bramedor.yy.speech.tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VoicePackInstallTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The downloaded voice pack is unpacked into the voice folder, the voice library renamed. */
    @Test
    public void voicePackIsUnpackedIntoTheVoiceFolder() throws Exception {
        File zip = tmp.newFile("voice.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String name : new String[] {"Letter-XiaoKun.voclib", "data/front.dat", "../escape.dat"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(name.getBytes("UTF-8"));
                out.closeEntry();
            }
        }
        File dir = new File(tmp.getRoot(), "acme/voice/tts");

        TtsFileInstaller.install(zip.getPath(), dir.getPath() + "/");

        assertEquals("Letter-XiaoKun.voclib",
                new String(Files.readAllBytes(new File(dir, "Letter_XiaoKun.voclib").toPath()), "UTF-8"));
        assertTrue(new File(dir, "data/front.dat").isFile());
        assertFalse(new File(dir.getParentFile(), "escape.dat").exists());
    }

    /** A folder entry of the pack becomes a folder, so the files inside it are unpacked too. */
    @Test
    public void folderEntriesOfThePackBecomeFolders() throws Exception {
        File zip = tmp.newFile("voice.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("data/"));
            out.closeEntry();
            out.putNextEntry(new ZipEntry("data/front.dat"));
            out.write(1);
            out.closeEntry();
        }
        File dir = new File(tmp.getRoot(), "acme/voice/tts");

        TtsFileInstaller.install(zip.getPath(), dir.getPath() + "/");

        assertTrue(new File(dir, "data/front.dat").isFile());
    }
}
