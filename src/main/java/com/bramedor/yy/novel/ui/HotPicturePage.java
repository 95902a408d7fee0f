/*
 * Shows up to nine picture results from the shared session response as a three-column grid, which
 * can be hidden behind a cover view until the user taps it. bind sizes every cell, loads images
 * for the items present through the image loader and gives each one a BigPicClickListener. onEnter
 * shows the cover when showPickupOnResume is set, and PickupClickListener2 then calls
 * showImageGrid to replace the cover with the grid. The item lists, query and call URL are read
 * from SessionState when the page is constructed, and searchMoreLayout is handed to
 * SearchMoreTouchListener4.
 */
package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bramedor.res.R;
import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.ui.main.BaseItem;
import com.bramedor.yy.util.ImageOptionsFactory;
import com.bramedor.yy.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotPicturePage extends BaseItem {

	/**
	 * Layout resource for this page; the constructor also stores it in the inherited type field.
	 */
	public static int layoutId = R.layout.gallery_1;
	/**
	 * 图片显示配置
	 */
	protected DisplayImageOptions displayOptions;
	/**
	 * 本页的位图，退出时回收
	 */
	ArrayList pageBitmaps = new ArrayList();
	/**
	 * 图片装入状态
	 * true - 装入完成
	 */
	boolean imagesReady = true;
	private boolean pickupActive = false;
	List thumbnails = new ArrayList();
	List previewItems = new ArrayList();
	List loadedBitmaps = new ArrayList();
	/**
	 * 图片等比拉伸后的bitmap，以用于资源释放
	 */
	ArrayList scaledBitmaps = new ArrayList();
	private long lastPickupTime = -1;
	private long lastShowTime = -1;
	
	/**
	 * 图片控件ID
	 */
	private int [] imageViewIds = new int [] {R.id.vr_pic_image1,
			R.id.vr_pic_image2, R.id.vr_pic_image3, R.id.vr_pic_image4, R.id.vr_pic_image5,
			R.id.vr_pic_image6, R.id.vr_pic_image7, R.id.vr_pic_image8, R.id.vr_pic_image9};
	/**
	 * 进入本页时是否显示遮挡界面的标志
	 * true -（默认）显示遮挡界面
	 * false - 显示图片内容
	 */
	private boolean showPickupOnResume = true;
	/**
	 * 设备屏幕的宽度，由外部传入
	 */
	int screenWidth = 0;
	/**
	 * 图片区域是否可见
	 */
	boolean imagesVisible = true;
	/**
	 * One loader instance serves both bind and bindImageViews.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * 图片下载完成后用于更新图片控件的Handler
	 */
	private Handler bitmapHandler = new PictureLoadHandler(this);
	/** 搜索关键字 */
	String searchQuery = SessionState.getInstance().response.getPhonetic();
	/** 图片信息列表 */
	ArrayList imageItems = SessionState.getInstance().response.getCandidates();
	/** 原图尺寸信息列表 */
	ArrayList imageSizes = SessionState.getInstance().response.getImageSizes();
	/** 进入热图搜索引擎查看更多内容 */
	LinearLayout searchMoreLayout;
	/** 要进入搜索引擎的关键字 */
	private String callUrl = SessionState.getInstance().response.getFieldValue("call_url");
	/** 服务名称 */
	private String picProgram = SessionState.getInstance().response.getKeyword();
	/** 当前context的静态引用,供其他类引用该类时获取context **/
	public static Context sharedContext;

	/**
	 * deviceWidth sets the cell size used by bind and PictureLoadHandler.
	 */
	public HotPicturePage(Context context, Map map, int deviceWidth) {
		super(context, map);
		this.screenWidth = deviceWidth;
		type = layoutId;
		// 图片显示配置
		displayOptions = ImageOptionsFactory.create();
	}

	/**
	 * 显示遮挡界面
	 */
	private void showPickupView(){
		// 不显示图片所在的容器
		this.view.findViewById(R.id.vr_pic_linear).setVisibility(View.GONE);
		// Showing the cover also recycles the scaled bitmaps that PictureLoadHandler collected,
		// and clears imagesVisible.
		this.view.findViewById(R.id.vr_pic_pickup_layout).setVisibility(View.VISIBLE);
		if (picProgram != null) {
			TextView servicenameTxt = (TextView)view.findViewById(R.id.pic_program_hint);
			servicenameTxt.setText("图片");
		}
		recycleBitmaps();
		this.imagesVisible = false;
	}
	
	/**
	 * 
	 * 显示图片区域
	 */
	final void showImageGrid() {
		// Images are requested again each time the grid is shown, because showPickupView may have
		// recycled bitmaps while the cover was up.
		bindImageViews();
		imagesVisible = true;
		this.view.findViewById(R.id.vr_pic_linear).setVisibility(View.VISIBLE);
		this.view.findViewById(R.id.vr_pic_pickup_layout).setVisibility(View.GONE);
		// 转到图片内容区域后，下次进入时不再显示遮挡界面
		showPickupOnResume = false;
	}
	
	/**
	 * 回收所有原图及缩放后的位图
	 */
	private void recycleBitmaps() {
		// Only scaledBitmaps is recycled here; pageBitmaps is recycled in onExit. The list is not
		// cleared, so on later calls the isRecycled check skips entries that were already freed.
		if (scaledBitmaps != null) {
			Bitmap b;
			for (int i = 0; i < scaledBitmaps.size(); i++) {
				b = (Bitmap) scaledBitmaps.get(i);
				if (b != null && !b.isRecycled()) {
					b.recycle();
				}
			}
		}
	}
	
	/**
	 * 填充图片控件
	 * 
	 */
	private void bindImageViews() {
		// Cells past the item count are left as they are here; bind has already hidden them or
		// kept their place.
		for (int i = 0; i < 9; i++) {
			if (this.imageItems == null || i >= this.imageItems.size()) {
				continue;
			}
			int imageViewId = imageViewIds[i];
			ImageView imagesView = (ImageView)view.findViewById(imageViewId);
			// 首先设置默认图片
			imagesView.setImageResource(R.drawable.pic_res_default);
			String url = ((HashMap)imageItems.get(i)).get("imagelink").toString();
			imageLoader.displayImage(url, imagesView, displayOptions);
			imagesView.setOnClickListener(new BigPicClickListener(this, i));
		}
	}

	@Override
	public void onEnter() {
		// The cover is shown on entry unless a pickup click has just cleared showPickupOnResume.
		// Because the flag is reset to true afterwards, the grid survives only the next entry and
		// the cover returns on later ones.
		if (showPickupOnResume) {
			RelativeLayout pickupLayout = (RelativeLayout)view.findViewById(R.id.vr_pic_pickup_layout);
			pickupLayout.setVisibility(View.VISIBLE);
			showPickupView();
			// checked stays true while the cover is shown, until PickupClickListener2 clears it.
			this.checked = true;
			pickupActive = false;
			pickupLayout.setOnClickListener(new PickupClickListener2(this));
		}
		showPickupOnResume = true;
	}
	@Override
	public void onExit() {
		super.onExit();
		// 回收本页位图
		if (pageBitmaps != null) {
			Bitmap b;
			for (int i = 0; i < pageBitmaps.size(); i++) {
				b = (Bitmap) pageBitmaps.get(i);
				if (b != null && !b.isRecycled()) {
					b.recycle();
				}
			}
		}
	}
	@Override
	public void bind() {
		// 保存静态的context对象,以便其他类可以通过该类获取context
		HotPicturePage.sharedContext = this.context;
		// 去掉callUrl中的"query="
		if (callUrl != null && callUrl.contains("query=")) {
			// replace removes every occurrence of "query=", not just a leading one.
			callUrl = callUrl.replace("query=", "");
		}
		// 根据图片数量填充图片控件
		Logger.verbose("hotcache","start init image view");
		try { 
			for (int i = 0; i < 9; i++) {
				Logger.verbose("hotcache","     init image view " + i);
				int imageViewId = imageViewIds[i];
				ImageView imagesView = (ImageView) view.findViewById(imageViewId);
				// 每个控件定义好各自布局，各自读取图片
				ViewGroup.LayoutParams imgLayoutParam = imagesView.getLayoutParams();
				// Cells are square with side (screenWidth - 78) / 3, so a 720-pixel screen gives
				// 214-pixel cells.
				imgLayoutParam.width = (screenWidth - 78) / 3;
				imgLayoutParam.height = (screenWidth - 78) / 3;
				// Empty cells that complete the last row are set INVISIBLE so the row keeps its
				// spacing, and the rest are set GONE. For example, with 4 items (4 + 2) / 3 * 3 =
				// 6, so cells 4 and 5 are invisible and cells 6 to 8 are gone; with no items, all
				// nine are gone.
				if (i >= imageItems.size()) {
					// 最后一行中没有图片的控件占位，其余控件隐藏
					if (i < (imageItems.size() + 2) / 3 * 3) {
						imagesView.setVisibility(View.INVISIBLE);
					} else {
						imagesView.setVisibility(View.GONE);
					}
					continue;
				} else {
					String url = ((HashMap)imageItems.get(i)).get("imagelink").toString();
					imagesView.setLayoutParams(imgLayoutParam);
					// 图片加载
					imageLoader.displayImage(url, imagesView, displayOptions);
					// 点击事件
					imagesView.setOnClickListener(new BigPicClickListener(this, i));
				}
			}
		} catch (Exception e) {
			// An exception stops the loop over the remaining cells but is only logged, so the
			// search-more listener below is still attached.
			Logger.verboseWithError("hotcache","exception", e);
		} 
		Logger.verbose("hotcache","init image view finish");
		// 进入热图查看更多事件
		searchMoreLayout = (LinearLayout)view.findViewById(R.id.star_feature_search_more_linearlayout);
		searchMoreLayout.setOnTouchListener(new SearchMoreTouchListener4(this));
	}
	
}
