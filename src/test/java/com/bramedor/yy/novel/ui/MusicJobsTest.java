package com.bramedor.yy.novel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.timealarm.alarm.AlertPlayer;
import com.bramedor.yy.music.MusicUploader;
import com.bramedor.yy.ui.main.service.DownloadService;
import com.bramedor.yy.ui.main.service.PlayService;
import com.bramedor.yy.ui.main.service.PlayServiceTestAccess;
import com.bramedor.yy.util.Preferences;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import standin.StandInServer;

/** Music asked for on the main screen: what MediaPlayer is given, what the player bar shows. */
@RunWith(RobolectricTestRunner.class)
public class MusicJobsTest {
    private Application app;
    private PlayService service;
    private DownloadService downloads;
    private MainActivity activity;
    /** Where the assistant stand-in serves "七里香". */
    private static final String SONG_URL = "http://yy.voicecorp.example/music/%E4%B8%83%E9%87%8C%E9%A6%99.wav";

    /** Test fixture: the phone's MediaStore audio table (authority "media"). */
    public static class Media extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE audio(_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, title_key TEXT, artist TEXT,"
                    + " album TEXT, album_id INTEGER DEFAULT 1, artist_id INTEGER DEFAULT 1, duration INTEGER, _display_name TEXT,"
                    + " mime_type TEXT DEFAULT 'audio/mpeg', is_music INTEGER DEFAULT 1)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] cols, String sel, String[] args, String order) {
            if (!uri.getPath().startsWith("/external/audio/media")) return null;
            if (uri.getPathSegments().size() > 3) sel = "_id = " + ContentUris.parseId(uri);
            return db.query("audio", cols, sel, args, null, null, order);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(new File(getContext().getFilesDir(), "albumart.png"), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, db.insert("audio", null, values));
        }

        @Override
        public int delete(Uri uri, String sel, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String sel, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        new Preferences(app).putBoolean2("search_online_music", true);
        Robolectric.buildContentProvider(Media.class).create("media");
        for (String title : new String[] {"晴天", "稻香"}) addSong(title);
        // The platform runs the services the app binds: each bind gets the service's own binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, DownloadService.class),
                new ComponentName(app, DownloadService.class),
                (downloads = Robolectric.buildService(DownloadService.class).create().get()).onBind(null));
        service = Robolectric.buildService(PlayService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, PlayService.class),
                new ComponentName(app, PlayService.class), service.onBind(null));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void addSong(String title) throws Exception {
        File f = new File(app.getFilesDir(), "mymusic/" + title + ".mp3");
        f.getParentFile().mkdirs();
        f.createNewFile();
        ContentValues v = new ContentValues();
        v.put("_data", f.getPath());
        v.put("title", title);
        v.put("title_key", title);
        v.put("artist", "周杰伦");
        v.put("album", "专辑");
        v.put("duration", 240000);
        v.put("_display_name", title + ".mp3");
        app.getContentResolver().insert(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getPath()), new ShadowMediaPlayer.MediaInfo(240000, 0));
    }

    private void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(MainScreenTest.bubbles(activity) + barTitle(), done.getAsBoolean());
    }

    /** Types the question and runs until done holds (sends 600 ms apart: MainActivity drops double taps). */
    private void say(String question, BooleanSupplier done) throws Exception {
        MainScreenTest.send(activity, question);
        waitUntil(done);
    }

    private String barTitle() {
        TextView song = (TextView) activity.findViewById(R.id.SongTextView);
        return song == null ? "" : song.getText().toString().trim().replace("\u3000", "");
    }

    private DataSource played() {
        return shadowOf(PlayServiceTestAccess.player(service)).getDataSource();
    }

    private DataSource song(String title) {
        return DataSource.toDataSource(new File(app.getFilesDir(), "mymusic/" + title + ".mp3").getPath());
    }

    /** Where the assistant stand-in serves an online song ("singer-title" or "title"), known to MediaPlayer. */
    private static DataSource online(String name) throws Exception {
        DataSource url = DataSource.toDataSource("http://yy.voicecorp.example/music/" + java.net.URLEncoder.encode(name, "UTF-8") + ".wav");
        ShadowMediaPlayer.addMediaInfo(url, new ShadowMediaPlayer.MediaInfo(200000, 0));
        return url;
    }

    private boolean playing() {
        return PlayServiceTestAccess.player(service).isPlaying();
    }

    @Test
    public void onlineSongPlaysInTheBar() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SONG_URL), new ShadowMediaPlayer.MediaInfo(200000, 0));
        say("播放七里香", () -> barTitle().equals("七里香") && playing());
        assertEquals(DataSource.toDataSource(SONG_URL), played());
        // the bar's toast thread (a download without room) ends once its toast is over
        ToastThread toast = new ToastThread(activity.musicSession, "空间不足，网络音乐播放取消！");
        toast.start();
        waitUntil(() -> !toast.isAlive());
        assertEquals("空间不足，网络音乐播放取消！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlineSongOfASingerPlaysInTheBar() throws Exception {
        DataSource url = online("王菲-传奇");
        say("播放王菲的传奇", () -> barTitle().equals("传奇") && playing());
        assertEquals(url, played());
    }

    @Test
    public void phonesSongOfASingerPlaysInTheBar() throws Exception {
        waitUntil(() -> new File(app.getFilesDir(), "music.bak").exists());
        say("播放周杰伦的稻香", () -> barTitle().equals("稻香") && playing());
        assertEquals(song("稻香"), played());
    }

    @Test
    public void phonesSongAfterAnOnlineSongPlaysFromTheNewList() throws Exception {
        waitUntil(() -> new File(app.getFilesDir(), "music.bak").exists());
        online("后来");
        say("我想听后来", () -> barTitle().equals("后来") && playing());
        say("播放稻香", () -> playing() && barTitle().equals("稻香"));
        assertEquals(song("稻香"), played());
    }

    @Test
    public void onlineSongAfterAnOnlineSongPlaysTheNewOne() throws Exception {
        online("后来");
        DataSource url = online("小幸运");
        say("我想听后来", () -> barTitle().equals("后来") && playing());
        say("我想听小幸运", () -> playing() && barTitle().equals("小幸运"));
        assertEquals(url, played());
    }

    @Test
    public void localSongsOfASingerPlayFromMediaStoreAndObeyVoiceControls() throws Exception {
        waitUntil(() -> new File(app.getFilesDir(), "music.bak").exists()); // the phone's songs were uploaded
        say("播放周杰伦的歌", () -> playing() && !barTitle().isEmpty());
        String first = barTitle(), second = first.equals("晴天") ? "稻香" : "晴天";
        assertEquals(song(first), played());
        say("下一首", () -> barTitle().equals(second) && playing());
        assertEquals(song(second), played());
        say("上一首", () -> barTitle().equals(first) && playing());
        say("暂停", () -> !playing());
        say("继续播放", this::playing);
        say("退出音乐", () -> activity.musicSession == null);
        assertFalse(playing());
        assertTrue(MainScreenTest.bubbles(activity).contains("退出音乐播放"));
    }

    @Test
    public void listenAndDownloadSavesTheSongToTheDownloadFolderAndPlaysTheFile() throws Exception {
        File dir = new File(app.getFilesDir(), "download");
        new Preferences(app).putBoolean2("listen_and_put", true);
        new Preferences(app).putString2("music_download_path", dir.getPath());
        app.sendBroadcast(new Intent("set_need_download")); // as the settings screen does
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        File file = new File(dir, "七里香-未知.mp3");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        say("播放七里香", () -> playing() && file.length() == 160044); // the stand-in's whole 5 s song
        assertEquals(DataSource.toDataSource(file.getPath()), played());
        assertTrue(actions().contains("music_download_complete"));

        for (int i = 0; i < 2; i++) { // as a 404 gives; the bar shows the failure from the second on
            app.sendBroadcast(new Intent("music_dead_link").putExtra("fileName", "七里香-未知"));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("download_error", actions().get(actions().size() - 1));
        }
        assertEquals("音乐加载失败", ((TextView) activity.findViewById(R.id.music_buffer_textview)).getText().toString());
    }

    private static void collect(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, found);
        }
    }

    private List<String> actions() {
        List<String> out = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) out.add(i.getAction());
        return out;
    }

    @Test
    public void alarmSoundPausesTheSongAndItsEndResumesIt() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SONG_URL), new ShadowMediaPlayer.MediaInfo(200000, 0));
        say("播放七里香", this::playing);
        ServiceController<AlertPlayer> ring = Robolectric.buildService(AlertPlayer.class,
                new Intent().putExtra("id", 1).putExtra("enabled", true)).create().startCommand(0, 1);
        waitUntil(() -> !playing());
        ring.destroy();
        waitUntil(this::playing);
    }

    @Test
    public void songsTabOfTheMultiAnswerPageListsTheSongs() throws Exception {
        waitUntil(() -> new File(app.getFilesDir(), "music.bak").exists());
        say("周杰伦的歌曲和视频", () -> MainScreenTest.bubbles(activity).contains("为您找到歌曲："));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<View> rows = new ArrayList<>();
        collect(activity.findViewById(R.id.main_list), R.id.music_item_linearlayout, rows);
        List<String> names = new ArrayList<>();
        for (View row : rows) names.add(((TextView) row.findViewById(R.id.musicname)).getText().toString());
        assertEquals("[晴天, 稻香]", names.toString());
        rows.get(1).performClick();
        waitUntil(() -> playing() && barTitle().equals("稻香"));
        assertEquals(song("稻香"), played());
    }

    private static void tap(View v) {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void draggingTheSeekBarMovesTheSong() throws Exception {
        say("播放周杰伦的歌", () -> playing() && !barTitle().isEmpty());
        SeekBar seek = (SeekBar) activity.findViewById(R.id.mSeekBar);
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 500, true); // half of 4:00
        waitUntil(() -> playing() && text(R.id.CurrentTimeTextView).startsWith("2:0"));
        assertEquals("4:00", text(R.id.TotalTimeTextView));
        assertTrue(seek.getProgress() >= 500);
    }

    @Test
    public void playButtonOfTheBarPausesAndResumes() throws Exception {
        say("播放周杰伦的歌", () -> playing() && !barTitle().isEmpty());
        View play = activity.findViewById(R.id.PlayImageButton);
        tap(play);
        assertFalse(playing());
        String at = text(R.id.CurrentTimeTextView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(at, text(R.id.CurrentTimeTextView)); // the time stands while paused
        tap(play);
        assertTrue(playing());
    }

    private List<String> listTitles() {
        ListAdapter a = ((ListView) activity.findViewById(R.id.music_files_list)).getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.getCount() - 1; i++) { // the last row is the "换一批" footer
            out.add(((TextView) a.getView(i, null, null).findViewById(R.id.musicname)).getText().toString());
        }
        return out;
    }

    @Test
    public void tappedSongOfTheBarListPlaysAndChangingTheBatchShowsTheNextSongs() throws Exception {
        waitUntil(() -> new File(app.getFilesDir(), "music.bak").exists());
        for (int i = 10; i < 39; i++) addSong("歌" + i); // 31 songs: one past the page of 30
        MusicUploader.uploadMusic(activity);
        say("播放周杰伦的歌", () -> playing() && !barTitle().isEmpty());
        List<String> page = listTitles();
        assertEquals(30, page.size());
        ListAdapter a = ((ListView) activity.findViewById(R.id.music_files_list)).getAdapter();
        tap(a.getView(3, null, null));
        waitUntil(() -> barTitle().equals(page.get(3)) && playing());
        assertEquals(song(page.get(3)), played());
        tap(activity.findViewById(R.id.music_load_another_set_view));
        waitUntil(() -> listTitles().size() == 2);
        assertEquals(page.get(3), listTitles().get(0)); // the playing song stays on top
        assertFalse(page.contains(listTitles().get(1)));
        assertEquals(page.get(3), barTitle());
        assertEquals(app.getColor(R.color.music_change_another_set_disable), // all 31 shown: no further batch
                ((TextView) activity.findViewById(R.id.music_load_another_set_textview)).getCurrentTextColor());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void barShowsTheAlbumArtOfTheSong() throws Exception {
        Bitmap art = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        art.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "albumart.png"))) {
            art.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        say("播放周杰伦的歌", () -> playing() && !barTitle().isEmpty());
        ImageButton cover = (ImageButton) activity.findViewById(R.id.musicArtistImageButton);
        // the default art may show first, while the song's own art loads
        waitUntil(() -> cover.getDrawable() instanceof BitmapDrawable && centre((BitmapDrawable) cover.getDrawable()) == Color.RED);
    }

    private static int centre(BitmapDrawable shown) {
        return shown.getBitmap().getPixel(shown.getBitmap().getWidth() / 2, shown.getBitmap().getHeight() / 2);
    }
}
