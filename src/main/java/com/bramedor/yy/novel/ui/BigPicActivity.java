/*
 * Shows a set of pictures full screen in a swipeable gallery, with a row of up to nine indicator
 * dots and top and bottom bars for sharing, copying the link and saving. onCreate reads the
 * picture URLs, sizes, start position and bar flag from the launching intent, hides the surplus
 * dots, and then setupGallery copies the lists into an adapter sized to the screen. Fling and
 * scroll gestures are turned into gallery key presses with a speed-based animation duration. The
 * adapter and a bitmap cache keyed by URL are static, and onDestroy recycles the bitmaps in
 * loadedPictures and drops their cache entries.
 */
package com.bramedor.yy.novel.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.ClipboardManager;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.bramedor.res.R;
import com.bramedor.yy.menu.OptionsMenuController;
import com.bramedor.yy.view.BrameDorGallery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BigPicActivity extends Activity implements GestureDetector.OnGestureListener, View.OnClickListener, AdapterView.OnItemClickListener
{

    /**
     * Static so other classes can reach the current adapter; setupGallery assigns it and onDestroy
     * sets it back to null.
     */
    public static BigPicGalleryAdapter galleryAdapter;

    /**
     * Replaced in onCreate by the "pictures_url" string list from the intent, so its elements are
     * Strings.
     */
    private ArrayList pictureUrls = new ArrayList();

    /**
     * Replaced in onCreate by the "pictures_width" extra; it is read pairwise with pictureHeights
     * in setupGallery.
     */
    private ArrayList pictureWidths = new ArrayList();

    private ArrayList pictureHeights = new ArrayList();

    /**
     * Each element is a HashMap holding a Bitmap under "bitmap" and its URL under "url"; onDestroy
     * relies on both keys.
     */
    private ArrayList loadedPictures = new ArrayList();

    int loadCount = 0;

    private int screenHeight = 0;

    private int screenWidth = 0;

    private int startPosition = 0;

    List pictureUrlList = new ArrayList();

    List pictureSizeList = new ArrayList();

    /**
     * Keyed by picture URL string; onDestroy removes the entry for each bitmap it recycles, so the
     * static map does not keep recycled bitmaps.
     */
    public static HashMap bitmapCache = new HashMap();

    public static String tempImagePath = Environment.getExternalStorageDirectory().getPath() + "/sogou/yy/pic/temp.png";

    public static final String picDirPath = (new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getPath()))).append("/sogou/yy/pic").toString();

    BrameDorGallery gallery;

    /**
     * Height copies given to the adapter; setupGallery trims them to the same length as
     * copyWidths.
     */
    private List copyHeights = new ArrayList();

    private List copyWidths = new ArrayList();

    RelativeLayout topLayout;

    LinearLayout bottomLayout;
    LinearLayout vrBottomLayout;

    private TextView topTextView;

    private LinearLayout bottomLeftLayout;

    private LinearLayout bottomMidLayout;

    private LinearLayout bottomRightLayout;

    Animation bottomFadeDownAnim;

    Animation bottomFadeUpAnim;

    Animation topFadeUpAnim;

    Animation topFadeDownAnim;

    Animation fadeOutAnim;

    Animation fadeInAnim;

    boolean isSaving;

    /**
     * Starts at -1 from the constructor.
     */
    private int pendingIndex;

    /**
     * Set from the "show_flag" extra; when false, onCreate hides both bars.
     */
    private boolean showControls;

    Handler uiHandler;

    Handler messageHandler;

    Bundle extras;

    Intent intent;

    String picUrlInfo;

    ProgressDialog progressDialog;

    /**
     * Shared by the share and save buttons, so a tap on one within a second of a tap on the other
     * is also ignored.
     */
    private long lastClickTime;

    private long currentClickTime;

    /**
     * True after construction, but onCreate sets both bar flags to false.
     */
    boolean topBarShown;

    boolean bottomBarShown;

    protected DisplayImageOptions displayOptions;

    protected ImageLoader imageLoader;

    private RelativeLayout galleryLayout;

    private ImageView pointView1;
    private ImageView pointView2;
    private ImageView pointView3;
    private ImageView pointView4;
    private ImageView pointView5;
    private ImageView pointView6;
    private ImageView pointView7;
    private ImageView pointView8;
    private ImageView pointView9;
    int currentIndex;
    /**
     * Cleared when a bottom button is pressed while the bottom fade-down animation is not running
     * and fadeLocked is false.
     */
    boolean autoHideEnabled;
    boolean fadeLocked;

    public BigPicActivity()
    {
        isSaving = false;
        pendingIndex = -1;
        showControls = false;
        picUrlInfo = null;
        lastClickTime = 0L;
        currentClickTime = 0L;
        topBarShown = true;
        bottomBarShown = true;
        imageLoader = ImageLoader.getInstance();
        autoHideEnabled = true;
        fadeLocked = false;
        // Created here with the activity, unlike uiHandler, which onCreate creates.
        messageHandler = new BigPicHandler2(this);
    }

    /**
     * Must run after onCreate has filled pictureUrls and the screen size, since both go into the
     * adapter. Widths and heights are copied in pairs up to the shorter list, so 3 widths and 2
     * heights give 2 entries in each copy.
     */
    private void setupGallery()
    {
        int i;
        if (pictureUrls != null)
        {
            for (i = 0; i < pictureUrls.size(); i++)
            {
                pictureUrlList.add(pictureUrls.get(i));
            }

        }
        if (pictureHeights != null && pictureWidths != null)
        {
            for (i = 0; i < pictureHeights.size() && i < pictureWidths.size(); i++)
            {
                copyHeights.add(pictureHeights.get(i));
                copyWidths.add(pictureWidths.get(i));
            }

        }
        galleryAdapter = new BigPicGalleryAdapter(this, pictureUrlList, this, copyWidths, copyHeights, screenWidth, screenHeight);
        gallery.setAdapter(galleryAdapter);
        // Selects the picture at the "pos" extra so the gallery opens on the picture that was
        // tapped.
        gallery.setSelection(startPosition);
        gallery.setOnItemSelectedListener(new BigPicItemSelectListener(this));
    }

    /**
     * Marks dot number position+1 white and the other eight gray; any position outside 0 to 8
     * leaves every dot unchanged.
     */
    final void showPoint(int position)
    {
    	switch(position) {
	        case 0:
	        	this.pointView1.setImageResource(R.drawable.point_white);
	        	this.pointView2.setImageResource(R.drawable.point_gray);
	        	this.pointView3.setImageResource(R.drawable.point_gray);
	        	this.pointView4.setImageResource(R.drawable.point_gray);
	        	this.pointView5.setImageResource(R.drawable.point_gray);
	        	this.pointView6.setImageResource(R.drawable.point_gray);
	        	this.pointView7.setImageResource(R.drawable.point_gray);
	        	this.pointView8.setImageResource(R.drawable.point_gray);
	        	this.pointView9.setImageResource(R.drawable.point_gray);
	            break;

	        case 1:
	        	this.pointView1.setImageResource(R.drawable.point_gray);
	        	this.pointView2.setImageResource(R.drawable.point_white);
	        	this.pointView3.setImageResource(R.drawable.point_gray);
	        	this.pointView4.setImageResource(R.drawable.point_gray);
	        	this.pointView5.setImageResource(R.drawable.point_gray);
	        	this.pointView6.setImageResource(R.drawable.point_gray);
	        	this.pointView7.setImageResource(R.drawable.point_gray);
	        	this.pointView8.setImageResource(R.drawable.point_gray);
	        	this.pointView9.setImageResource(R.drawable.point_gray);
	            break;

	        case 2:
	        	this.pointView1.setImageResource(R.drawable.point_gray);
	        	this.pointView2.setImageResource(R.drawable.point_gray);
	        	this.pointView3.setImageResource(R.drawable.point_white);
	        	this.pointView4.setImageResource(R.drawable.point_gray);
	        	this.pointView5.setImageResource(R.drawable.point_gray);
	        	this.pointView6.setImageResource(R.drawable.point_gray);
	        	this.pointView7.setImageResource(R.drawable.point_gray);
	        	this.pointView8.setImageResource(R.drawable.point_gray);
	        	this.pointView9.setImageResource(R.drawable.point_gray);
	            break;
	        case 3:
	        	this.pointView1.setImageResource(R.drawable.point_gray);
	        	this.pointView2.setImageResource(R.drawable.point_gray);
	        	this.pointView3.setImageResource(R.drawable.point_gray);
	        	this.pointView4.setImageResource(R.drawable.point_white);
	        	this.pointView5.setImageResource(R.drawable.point_gray);
	        	this.pointView6.setImageResource(R.drawable.point_gray);
	        	this.pointView7.setImageResource(R.drawable.point_gray);
	        	this.pointView8.setImageResource(R.drawable.point_gray);
	        	this.pointView9.setImageResource(R.drawable.point_gray);
	            break;
	        case 4:
	        	this.pointView1.setImageResource(R.drawable.point_gray);
	        	this.pointView2.setImageResource(R.drawable.point_gray);
	        	this.pointView3.setImageResource(R.drawable.point_gray);
	        	this.pointView4.setImageResource(R.drawable.point_gray);
	        	this.pointView5.setImageResource(R.drawable.point_white);
	        	this.pointView6.setImageResource(R.drawable.point_gray);
	        	this.pointView7.setImageResource(R.drawable.point_gray);
	        	this.pointView8.setImageResource(R.drawable.point_gray);
	        	this.pointView9.setImageResource(R.drawable.point_gray);
	            break;
	        case 5:	        	
	        	this.pointView1.setImageResource(R.drawable.point_gray);
	        	this.pointView2.setImageResource(R.drawable.point_gray);
	        	this.pointView3.setImageResource(R.drawable.point_gray);
	        	this.pointView4.setImageResource(R.drawable.point_gray);
	        	this.pointView5.setImageResource(R.drawable.point_gray);
	        	this.pointView6.setImageResource(R.drawable.point_white);
	        	this.pointView7.setImageResource(R.drawable.point_gray);
	        	this.pointView8.setImageResource(R.drawable.point_gray);
	        	this.pointView9.setImageResource(R.drawable.point_gray);
	            break;
	        case 6:
	        	this.pointView1.setImageResource(R.drawable.point_gray);
	        	this.pointView2.setImageResource(R.drawable.point_gray);
	        	this.pointView3.setImageResource(R.drawable.point_gray);
	        	this.pointView4.setImageResource(R.drawable.point_gray);
	        	this.pointView5.setImageResource(R.drawable.point_gray);
	        	this.pointView6.setImageResource(R.drawable.point_gray);
	        	this.pointView7.setImageResource(R.drawable.point_white);
	        	this.pointView8.setImageResource(R.drawable.point_gray);
	        	this.pointView9.setImageResource(R.drawable.point_gray);
	            break;
	        case 7:
	        	this.pointView1.setImageResource(R.drawable.point_gray);
	        	this.pointView2.setImageResource(R.drawable.point_gray);
	        	this.pointView3.setImageResource(R.drawable.point_gray);
	        	this.pointView4.setImageResource(R.drawable.point_gray);
	        	this.pointView5.setImageResource(R.drawable.point_gray);
	        	this.pointView6.setImageResource(R.drawable.point_gray);
	        	this.pointView7.setImageResource(R.drawable.point_gray);
	        	this.pointView8.setImageResource(R.drawable.point_white);
	        	this.pointView9.setImageResource(R.drawable.point_gray);
	            break;
	        case 8:
	        	this.pointView1.setImageResource(R.drawable.point_gray);
	        	this.pointView2.setImageResource(R.drawable.point_gray);
	        	this.pointView3.setImageResource(R.drawable.point_gray);
	        	this.pointView4.setImageResource(R.drawable.point_gray);
	        	this.pointView5.setImageResource(R.drawable.point_gray);
	        	this.pointView6.setImageResource(R.drawable.point_gray);
	        	this.pointView7.setImageResource(R.drawable.point_gray);
	        	this.pointView8.setImageResource(R.drawable.point_gray);
	        	this.pointView9.setImageResource(R.drawable.point_white);
	            break;
        }
    }

    /**
     * True when the finger ended to the right of where it went down, meaning the user swiped
     * toward the previous picture.
     */
    private boolean isSwipeRight(MotionEvent downEvent, MotionEvent moveEvent)
    {
        return moveEvent.getX() > downEvent.getX();
    }

    final void doNothing()
    {
    }

    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.pic_gellery_top_textview:
            {
                Intent mainIntent = new Intent();
                mainIntent.setClass(this, MainActivity.class);
                startActivity(mainIntent);
                break;
            }

            case R.id.pic_gallery_bottom_left:
                // The bottom-button clicks stop auto-hiding only when no fade-down animation is in
                // progress, so a tap during the hide animation leaves auto-hide on.
                if (!fadeLocked && (!bottomFadeDownAnim.hasStarted() || bottomFadeDownAnim.hasEnded()))
                {
                    autoHideEnabled = false;
                }
                currentClickTime = System.currentTimeMillis();
                // ignore repeated taps within one second
                if (currentClickTime - lastClickTime > 1000L)
                {
                    OptionsMenuController.shareBigPic(MainActivity.instance, this, galleryLayout);
                }
                // Updated even when the share is skipped, so taps every half second keep pushing
                // the window forward and none of them shares.
                lastClickTime = currentClickTime;
                break;

            case R.id.pic_gallery_bottom_mid:
            {
                if (!fadeLocked && (!bottomFadeDownAnim.hasStarted() || bottomFadeDownAnim.hasEnded()))
                {
                    autoHideEnabled = false;
                }
                String link;
                // Copies the text between "url=" and the next "&" or the end. For example,
                // "p?url=abc&t=1" gives "abc". Without "url=", an empty string is copied.
                if (picUrlInfo.contains("url="))
                {
                    link = picUrlInfo.substring(4 + picUrlInfo.indexOf("url="));
                    if (link.indexOf("&") >= 0)
                    {
                        link = link.substring(0, link.indexOf("&"));
                    }
                }
                else
                {
                    link = "";
                }
                ((ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE)).setText(link);
                Toast.makeText(this, "\u5DF2\u590D\u5236\u56FE\u7247\u94FE\u63A5", Toast.LENGTH_SHORT).show();
                break;
            }

            case R.id.pic_gallery_bottom_right:
                if (!fadeLocked && (!bottomFadeDownAnim.hasStarted() || bottomFadeDownAnim.hasEnded()))
                {
                    autoHideEnabled = false;
                }
                currentClickTime = System.currentTimeMillis();
                // Skipped while isSaving is set, so a second save does not start until the running
                // download finishes.
                if (currentClickTime - lastClickTime > 1000L && !isSaving)
                {
                    (new BigPicDownloadThread(this)).start();
                }
                lastClickTime = currentClickTime;
                break;

            default:
                break;
        }
    }


    /**
     * Order matters: views and animations are set up first, then intent data is read, and
     * setupGallery runs last because it needs the lists and screen size.
     */
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.gallery_big_layout);
        
        gallery = (BrameDorGallery)findViewById(R.id.gallery);
        galleryLayout = (RelativeLayout)findViewById(R.id.pic_gallery_layout);
        pointView1 = (ImageView)findViewById(R.id.pic_point_1);
        pointView2 = (ImageView)findViewById(R.id.pic_point_2);
        pointView3 = (ImageView)findViewById(R.id.pic_point_3);
        pointView4 = (ImageView)findViewById(R.id.pic_point_4);
        pointView5 = (ImageView)findViewById(R.id.pic_point_5);
        pointView6 = (ImageView)findViewById(R.id.pic_point_6);
        pointView7 = (ImageView)findViewById(R.id.pic_point_7);
        pointView8 = (ImageView)findViewById(R.id.pic_point_8);
        pointView9 = (ImageView)findViewById(R.id.pic_point_9);

        topLayout = (RelativeLayout)findViewById(R.id.pic_gallery_top_layout);
        bottomLayout = (LinearLayout)findViewById(R.id.pic_gallery_bottom_layout);
        vrBottomLayout = (LinearLayout)findViewById(R.id.vr_pic_bottom);

        topTextView = (TextView)findViewById(R.id.pic_gellery_top_textview);
        topTextView.setOnClickListener(this);
        
        bottomLeftLayout = (LinearLayout)findViewById(R.id.pic_gallery_bottom_left);
        bottomLeftLayout.setOnClickListener(this);
        
        bottomMidLayout = (LinearLayout)findViewById(R.id.pic_gallery_bottom_mid);
        bottomMidLayout.setOnClickListener(this);
        
        bottomRightLayout = (LinearLayout)findViewById(R.id.pic_gallery_bottom_right);
        bottomRightLayout.setOnClickListener(this);
        
        bottomFadeDownAnim = AnimationUtils.loadAnimation(this, R.anim.pic_buttom_fadedown);
        // setFillAfter keeps each animation's final state, so a bar faded out stays hidden instead
        // of jumping back when the animation ends.
        bottomFadeDownAnim.setFillAfter(true);
        
        bottomFadeUpAnim = AnimationUtils.loadAnimation(this, R.anim.pic_buttom_fadeup);
        bottomFadeUpAnim.setFillAfter(true);
        topFadeUpAnim = AnimationUtils.loadAnimation(this, R.anim.pic_top_fadeup);
        topFadeUpAnim.setFillAfter(true);
        topFadeDownAnim = AnimationUtils.loadAnimation(this, R.anim.pic_top_fadedown);
        topFadeDownAnim.setFillAfter(true);
        fadeOutAnim = AnimationUtils.loadAnimation(this, R.anim.alarm_item_fadeout);
        fadeOutAnim.setFillAfter(true);
        fadeInAnim = AnimationUtils.loadAnimation(this, R.anim.pic_fadein);
        fadeInAnim.setFillAfter(true);
        uiHandler = new BigPicHandler(this);
        // Every failure case shows the same default drawable, and RGB_565 uses 2 bytes per pixel
        // instead of the 4 of ARGB_8888, halving bitmap memory for full-screen pictures.
        displayOptions = (new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()).showStubImage(R.drawable.pic_gallery_default).showImageForEmptyUri(R.drawable.pic_gallery_default).showImageOnFail(R.drawable.pic_gallery_default).cacheInMemory().cacheOnDisc().bitmapConfig(android.graphics.Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).build();
        (new DelayedMessageThread(this, 2000L, 2, true)).start();
        topBarShown = false;
        bottomBarShown = false;
        // Screen size is passed to the adapter in setupGallery to size each picture.
        Display display = getWindowManager().getDefaultDisplay();
        screenHeight = display.getHeight();
        screenWidth = display.getWidth();
        intent = getIntent();
        extras = intent.getExtras();
        // The intent must carry extras; "pos" defaults to 0 when it is absent, but a missing
        // "pictures_url" would leave pictureUrls null before its size is read below.
        startPosition = extras.getInt("pos");
        pictureUrls = extras.getStringArrayList("pictures_url");
        pictureWidths = extras.getStringArrayList("pictures_width");
        pictureHeights = extras.getStringArrayList("pictures_height");
        showControls = extras.getBoolean("show_flag");
        if (!showControls)
        {
            topLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        }
        DiskCache.createDirectory(this);
        
        // hide the indicator dots beyond the number of pictures
        if(pictureUrls.size() < 9){
        	for (int j=pictureUrls.size();j<9;j++){
        		((ImageView)findViewById(R.id.pic_point_1+j)).setVisibility(View.GONE);
        	}
        }
        setupGallery();
    }

    /**
     * Each bitmap is recycled only if it is not already recycled, and its cache entry is removed
     * with it. Any exception, such as a missing "url", stops the loop and is only printed.
     */
    protected void onDestroy()
    {
        super.onDestroy();
        try
        {
            if (loadedPictures != null)
            {
                for (int i = 0; i < loadedPictures.size(); i++)
                {
                    HashMap picture = new HashMap();
                    picture = (HashMap) loadedPictures.get(i);
                    Bitmap bitmap = (Bitmap) picture.get("bitmap");
                    if (bitmap != null && !bitmap.isRecycled())
                    {
                        bitmap.recycle();
                        bitmapCache.remove(picture.get("url").toString());
                    }
                }

            }
            galleryAdapter = null;
            // Setting the static adapter to null lets the finished activity, which the adapter was
            // given, be collected.
            gallery = null;
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public boolean onDown(MotionEvent event)
    {
        return false;
    }

    /**
     * The horizontal speed is clamped to 1000 to 2500 and turned into a scroll duration of 500000
     * / (speed - 600) ms. For example, 1000 gives 1250 ms, 1800 gives 416 ms and 2500 gives 263
     * ms, so faster flings animate faster. velocityY is reused as a temporary and its passed value
     * is never read.
     */
    public boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY)
    {
        float speed = Math.abs(velocityX);
        velocityY = speed;
        if (speed > 2500F)
        {
            velocityY = 2500F;
        }
        speed = velocityY;
        if (velocityY < 1000F)
        {
            speed = 1000F;
        }
        int duration = (int)Math.floor((1.0F / (speed - 600F)) * 500000F);
        gallery.setAnimationDuration(duration);
        if (isSwipeRight(downEvent, moveEvent))
        {
            // 21 and 22 are the Android key codes for D-pad left and right, so a right swipe moves
            // to the previous picture and a left swipe to the next.
            velocityY = 21F;
        }
        else
        {
            velocityY = 22F;
        }
        int keyCode = Float.valueOf(velocityY).intValue();
        // The gallery moves exactly one picture per fling, whatever the speed; the speed only
        // changes the animation duration.
        gallery.onKeyDown(keyCode, null);
        return true;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back opens MainActivity with FLAG_ACTIVITY_NEW_TASK and
        // consumes the key, so the default back handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            Intent mainIntent = new Intent(Intent.ACTION_MAIN);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mainIntent.setClass(this, MainActivity.class);
            startActivity(mainIntent);
            return true;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void onLongPress(MotionEvent event)
    {
    }

    public boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY)
    {
        // Scrolls use a fixed 600 ms duration, undoing any shorter duration left over from a
        // fling.
        gallery.setAnimationDuration(600);
        return gallery.onScroll(downEvent, moveEvent, distanceX, distanceY);
    }

    public void onShowPress(MotionEvent event)
    {
    }

    public boolean onSingleTapUp(MotionEvent event)
    {
        return false;
    }

}
