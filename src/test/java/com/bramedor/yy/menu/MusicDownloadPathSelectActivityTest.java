package com.bramedor.yy.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;

import com.bramedor.res.R;
import com.bramedor.yy.util.Preferences;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MusicDownloadPathSelectActivityTest {

    @Test
    public void newFolderIsCreatedOpenedAndSavedAsTheDownloadPath() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String root = Environment.getExternalStorageDirectory().getPath();
        new Preferences(RuntimeEnvironment.getApplication()).putString2("music_download_path", root);
        MusicDownloadPathSelectActivity activity = Robolectric.buildActivity(MusicDownloadPathSelectActivity.class).setup().get();

        activity.findViewById(R.id.create_folder_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.menu_foldername_edittext)).setText("我的歌");
        dialog.findViewById(R.id.menu_foldername_certain_btn).performClick();
        assertTrue(new File(root, "我的歌").isDirectory());

        ListView list = activity.findViewById(R.id.folder_list);
        int position = activity.folderPaths.indexOf(root + "/我的歌");
        list.performItemClick(null, position, position);
        activity.findViewById(R.id.save_folder_button).performClick();

        assertEquals(root + "/我的歌", new Preferences(activity).getStringOrEmpty("music_download_path"));
        assertEquals(20, shadowOf(activity).getResultCode());
        assertEquals(root + "/我的歌", shadowOf(activity).getResultIntent().getStringExtra("music_download_path"));
    }

    @Test
    public void withNoStoredPathTheFoldersOfTheRootAreListed() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String root = Environment.getExternalStorageDirectory().getPath();
        assertTrue(new File(root, "音乐").mkdirs());
        MusicDownloadPathSelectActivity activity = Robolectric.buildActivity(MusicDownloadPathSelectActivity.class).setup().get();

        ListView list = activity.findViewById(R.id.folder_list);
        int position = activity.folderPaths.indexOf(root + "/音乐");
        assertEquals("音乐", list.getAdapter().getItem(position));
    }
}
