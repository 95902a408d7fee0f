/*
 * Keeps app-wide music playback and paging state in an eagerly created singleton and offers static
 * helpers. The helpers save and load a download list in a private app file, check free space on
 * external and internal storage, and fetch a JSON list of MP3 links over HTTP. saveDownloadList
 * writes one tab-separated key and path per line, and loadDownloadList reads them back, building a
 * default path when a line holds only a key. reset restores most instance fields to their starting
 * values. closeStreams closes the cursors of fragments added to the list from getOpenStreams.
 */
package com.bramedor.yy.core;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.bramedor.yy.util.Preferences;
import com.bramedor.yy.novel.ui.MusicFragment;
import com.bramedor.yy.novel.ui.MusicPlayer;
import com.bramedor.yy.ui.main.MusicCursorWrapper;
import com.bramedor.yy.ui.main.service.PlayService;
import com.bramedor.yy.vr.model.MusicObject;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class MusicState {
    private int currentIndex = 0;
    private MusicPlayer mainView;
    private List songs;
    private MusicCursorWrapper mainPanel;
    private int pageCount = 0;
    private boolean loading = false;
    private int pageSize = 2;
    private int offset = 0;
    private boolean repeatEnabled = true;
    private boolean dirty = false;
    private String searchKeyword;
    private String savePath;
    private int mode = 0;
    private int repeatMode = 1;
    private String sourceName;
    private List searchResults;
    /**
     * Created lazily by getOpenStreams; closeStreams casts each element to MusicFragment, so only
     * fragments of that type should be added.
     */
    private List openStreams;
    private static MusicState instance = new MusicState();
    private int maxItems = 30;
    
    /**
     * Returns 0 on success and 1 when the map is null or an IOException occurs. The file is opened
     * in MODE_PRIVATE, which replaces earlier content, and each entry is written as key, tab,
     * value, newline. Example: "song" mapped to "/sd/song.mp3" becomes the line
     * "song\t/sd/song.mp3". Keys and values are cast to String, and a ClassCastException is not
     * caught here. The method is static synchronized, so concurrent saves run one at a time.
     */
    public static synchronized int saveDownloadList(HashMap hashMap, Context context) {
        BufferedWriter bw = null;
        try {
            if (hashMap == null) {
                return 1;
            } else {
                bw = new BufferedWriter(new OutputStreamWriter(context.openFileOutput("music_download.bak", Context.MODE_PRIVATE)));
                for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
                    bw.write((String) entry.getKey() + "\t" + (String) entry.getValue());
                    bw.write('\n');
                    bw.flush();
                }
                // The close in finally runs again afterwards; closing an already closed writer has
                // no effect.
                bw.close();
                return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (Exception e1) {
                }
            }
        }
        return 1;
    }
    
    public static MusicState getInstance() {
        return instance;
    }

    /**
     * Looks only in the app's private files directory, the same place openFileOutput and
     * openFileInput use.
     */
    public static Boolean fileExists(String fileName, Context ctx) {
        String path = ctx.getFilesDir().getAbsolutePath() + "/" + fileName;
        File file = new File(path);
        if (file.exists()) {
            return Boolean.valueOf(true);
        }
        return Boolean.valueOf(false);
    }

    /**
     * Returns a map of key to path, or null when the file is missing or holds only empty lines.
     * Each line is trimmed and split on tabs, and only the first two tokens count. A line of only
     * spaces trims to nothing, so nextToken throws; the catch below then returns whatever was
     * loaded before that line.
     */
    public static HashMap loadDownloadList(Context ctx) {
        BufferedReader br = null;
        HashMap map = null;
        try {
            if (fileExists("music_download.bak", ctx).booleanValue()) {
                br = new BufferedReader(new InputStreamReader(ctx.openFileInput("music_download.bak")));
                while (true) {
                    String str = br.readLine();
                    if (str == null) {
                        break;
                    } else if (str.length() != 0) {
                        if (map == null) {
                            map = new HashMap();
                        }
                        StringTokenizer st = new StringTokenizer(str.trim(), "\t");
                        String key = st.nextToken();
                        if (st.hasMoreTokens()) {
                            map.put(key, st.nextToken());
                        } else {
                            // No stored path: rebuild it from the configured download directory
                            Preferences pref = new Preferences(ctx);
                            // Example: a setting of "/sdcard/music" gains a slash, so the key
                            // "abc" maps to "/sdcard/music/abc.mp3". When the setting is empty,
                            // PlayService.defaultDownloadPath is used as it is, with no slash
                            // added.
                            String customSavePath = pref.getStringOrEmpty("music_download_path");
                            if ("".equals(customSavePath)) {
                                customSavePath = PlayService.defaultDownloadPath;
                            } else if (!customSavePath.endsWith("/")) {
                                customSavePath += "/";
                            }
                            map.put(key, customSavePath + key + ".mp3");
                        }
                    }
                }
            }
            // Closes the reader on the normal path; finally closes it again and ignores any error.
            if (br != null) {
                try {
                    br.close();
                } catch (Exception e1) {
                }
            }
            return map;
        } catch (Exception e2) {
            e2.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (Exception e3) {
                }
            }
        }
        return map;
    }
    
    /**
     * Free bytes are available blocks times block size, each widened to long before multiplying so
     * the product cannot overflow int. Example: 1000 blocks of 4096 bytes give 4,096,000, so any
     * estimate up to and including that value returns true.
     */
    public static boolean hasEnoughExternalSpace(long estimatedBytes) {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
        stat.getBlockCount();
        long mAvail = ((long) stat.getAvailableBlocks()) * ((long) stat.getBlockSize());
        if (mAvail >= estimatedBytes) {
            return true;
        }
        return false;
    }

    /**
     * Same check on the data partition; casting the block size to long makes the whole product a
     * long.
     */
    public static boolean hasEnoughInternalSpace(long estimatedBytes) {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return (long) stat.getBlockSize() * stat.getAvailableBlocks() >= estimatedBytes;
    }
    
    /**
     * Returns null both on any network or parse failure and when no entry qualifies, so callers
     * must check for null, not for an empty list. Both timeouts are 7000 ms and a fixed Referer
     * header is sent. BasicResponseHandler returns the body as a string and throws for non-success
     * statuses.
     */
    public static List fetchMusicList(String url) {
        List list = null;
        HttpClient httpClient = new DefaultHttpClient();
        try {
            HttpGet get = new HttpGet(url);
            get.getParams().setParameter("http.connection.timeout", Integer.valueOf(7000));
            get.getParams().setParameter("http.socket.timeout", Integer.valueOf(7000));
            get.setHeader("Referer", "evrovan.com");
            String strResult = httpClient.execute(get, new BasicResponseHandler());
            try {
                // The response wraps a JSON object; cut out the part between the outer braces
                JSONObject j = new JSONObject(strResult.substring(strResult.indexOf("{"), strResult.lastIndexOf("}") + 1));
                JSONArray ja = new JSONArray(j.optString("list"));
                int s = ja.length();
                for(int i=0;i<s;i++){
                	 JSONObject jo = (JSONObject) ja.get(i);
                	 String url1 = jo.optString("url");
                	 String size = jo.optString("size");
                	 if(url1!=null&&url1.length()>0){
                		 String str = url1.toLowerCase();
                		 if(str.indexOf("mp3")>0&&!str.endsWith(".wma")){
                			 MusicObject mo = new MusicObject();
                			 mo.url = url1;
                			 mo.size = size;
                			 if(list==null){
                				 list = new ArrayList();
                 			 }
                			 list.add(mo);
                		 }
                	 }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }catch(Exception ex){
        	
        }
        finally {
            // Runs on every exit, so the client's connections are released whether the fetch
            // succeeded or not.
            httpClient.getConnectionManager().shutdown();
        }
        return list;
    }
    
    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }
    
    public void setMainView(MusicPlayer mainView) {
        this.mainView = mainView;
    }
    
    public void setMainPanel(MusicCursorWrapper mainPanel) {
        this.mainPanel = mainPanel;
    }
    
    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }
    
    public void setSongs(List songs) {
        this.songs = songs;
    }
    
    public void setRepeatEnabled(boolean repeatEnabled) {
        this.repeatEnabled = repeatEnabled;
    }
    
    /**
     * Clears the view, panel and song references and restores the starting counters and flags.
     * sourceName, searchResults, openStreams and maxItems are left unchanged.
     */
    public void reset() {
        this.mainView = null;
        this.songs = null;
        this.mainPanel = null;
        this.currentIndex = 0;
        this.pageCount = 0;
        this.loading = false;
        this.pageSize = 2;
        this.offset = 0;
        this.repeatEnabled = true;
        this.dirty = false;
        this.searchKeyword = null;
        this.savePath = null;
        this.mode = 0;
        this.repeatMode = 1;
    }
    
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
    
    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }
    
    public void setSearchResults(List searchResults) {
        this.searchResults = searchResults;
    }
    
    public void setLoading(boolean loading) {
        this.loading = loading;
    }
    
    public MusicPlayer getMainView() {
        return this.mainView;
    }
    
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
    
    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }
    
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }
    
    public void setOffset(int offset) {
        this.offset = offset;
    }
    
    public boolean isRepeatEnabled() {
        return this.repeatEnabled;
    }
    
    public List getSongs() {
        return this.songs;
    }

    public void setMaxItems(int maxItems) {
        this.maxItems = maxItems;
    }

    public MusicCursorWrapper getMainPanel() {
        return this.mainPanel;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getCurrentIndex() {
        return this.currentIndex;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }
    
    public int getPageCount() {
        return this.pageCount;
    }
    
    public boolean isLoading() {
        return this.loading;
    }
    
    public int getPageSize() {
        return this.pageSize;
    }
    
    public int getOffset() {
        return this.offset;
    }
    
    public String getSearchKeyword() {
        return this.searchKeyword;
    }
    
    public String getSavePath() {
        return this.savePath;
    }
    
    public int getMaxItems() {
        return this.maxItems;
    }
    
    public int getMode() {
        return this.mode;
    }
    
    public int getRepeatMode() {
        return this.repeatMode;
    }
    
    public String getSourceName() {
        return this.sourceName;
    }
    
    public List getSearchResults() {
        return this.searchResults;
    }

    /**
     * Creates the list on first use; callers add fragments to it for closeStreams to close later.
     */
    public List getOpenStreams() {
        if(openStreams==null){
            openStreams = new ArrayList();
        }
        return this.openStreams;
    }
    
    /**
     * Closes the song cursor and the other cursor of each registered fragment, skipping null ones.
     * The list itself is not cleared, so the same fragments stay registered and are visited again
     * on the next call.
     */
    public void closeStreams(){
        if(openStreams!=null){
            for(int i=0;i<openStreams.size();i++){
                MusicFragment mf = (MusicFragment) openStreams.get(i);
                if(mf.getSongCursor()!=null){
                    mf.getSongCursor().close();
                }
                if(mf.getCursor()!=null){
                    mf.getCursor().close();
                }
            }
        }
    }
}
