/*
 * Shows a paged list of downloadable apps for a search query and lets the user expand an app, or
 * launch, upgrade or download it. fetchAppData runs off the UI thread and turns a server response
 * into a map with the parsed app records, a has-more flag, downloaded icons and an optional page
 * number. bind reads that map from params, loads the installed non-system packages, and
 * addAppItems inflates one row per app plus separator lines. onTouch drives three controls: the
 * fetch-more button schedules a FetchAppsTask for the next page; a row header expands one row at a
 * time and schedules its screenshot loading; the download button launches, downloads or opens the
 * app's URL. appCount, hasMore, currentPage, expandedView and detailPending carry state between
 * these calls.
 */
package com.bramedor.yy.novel.ui;

import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.config.Json2Response;
import com.bramedor.yy.config.SpeechRequest;
import com.bramedor.yy.ui.main.BaseItem;
import com.bramedor.yy.util.DeviceInfo;
import com.bramedor.yy.util.DisplayHelper;
import com.bramedor.yy.util.XmlParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class AppDownloadPage extends BaseItem implements View.OnClickListener,
		View.OnTouchListener {
	public static int downloadLayoutRes;
	static {
		downloadLayoutRes = R.layout.vr_app_download_layout;
	}

	/**
	 * Keys that fetchAppData always puts in its result map; it may also add "cp" for the current
	 * page.
	 */
	public static String[] resultKeys;
	static {
		resultKeys = new String[] { "xml", "has_more", "app_icons" };
	}
	private ArrayList apps = null;
	/**
	 * Holds app rows and separator lines in turn; each row's tag is its own child index here.
	 */
	LinearLayout appList = null;
	private final String downloadDir = "/mnt/sdcard/ExampleAppYY/Download/Apps/";
	/**
	 * Running total of apps over all fetched pages; it gives each row its global position and,
	 * with no server page number, the next page to ask for.
	 */
	private int appCount = 0;
	private boolean hasMore = true;
	/**
	 * True while a screenshot task scheduled for expandedView may still deliver; collapsing then
	 * cancels it and sets snapshotHandler.skipNext.
	 */
	boolean detailPending = false;
	/**
	 * The only row whose detail section is open, or null.
	 */
	View expandedView = null;

	/**
	 * Filled by getUserApps in bind before any row is bound, because bindAppItem iterates it.
	 */
	private List installedApps = null;

	public static long refreshInterval;
	static {
		refreshInterval = 500;
	}

	public static int showUpAnim;
	static {
		showUpAnim = R.anim.item_normal_showup;
	}

	public static int defaultIndex;
	static {
		defaultIndex = -1;
	}

	/**
	 * ctx must be a MainActivity because of the cast below; both timers are daemon timers, so they
	 * do not keep the process alive.
	 */
	public AppDownloadPage(Context ctx, Map params, String query) {
		super(ctx, params);
		this.name = BaseItem.vrAppDownload;
		this.type = downloadLayoutRes;
		this.animationRes = showUpAnim;
		this.timestamp = refreshInterval;
		viewId = defaultIndex;
		this.query = query;
		fetchTimer = new Timer(true);
		updateHandler = new AppInfoHandler(this);
		detailTimer = new Timer(true);
		snapshotHandler = new SnapshotDisplayHandler(this);
		// Splits the screen into four columns after 3 gaps of 36, e.g. a width of 720 gives (720 -
		// 108) / 4 = 153.
		itemWidth = (((MainActivity) ctx).getScreenWidth() - 36 * 3) / 4;
		iconLoader = new ImageSetHandler(this);
		defaultIconViews = new ArrayList();
	}

	/**
	 * Keeps every installed package whose FLAG_SYSTEM bit is clear, i.e. user-installed apps.
	 */
	public static List getUserApps(Context context) {
		List myAppInfos = new ArrayList();
		PackageManager packageManager = context.getPackageManager();

		List packageInfos = packageManager.getInstalledPackages(0);
		for (int i = 0; i < packageInfos.size(); i++) {
			PackageInfo packageInfo = (PackageInfo) packageInfos.get(i);
			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
				myAppInfos.add(packageInfo);
			}
		}
		return myAppInfos;
	}

	/**
	 * Does blocking network I/O for each icon, so it runs on FetchAppsTask's timer thread. The map
	 * always has "xml", "has_more" and "app_icons". If parsing fails, "xml" is null, "has_more" is
	 * false and the icon list is empty.
	 */
	Map fetchAppData(Json2Response response) {
		XmlParser xmlParser = new XmlParser();
		ArrayList apps = null;
		Map map = new HashMap();
		String str = null;
		// -1 means no page number was parsed; "cp" is only stored otherwise, and bind then keeps
		// its current currentPage.
		int cp = -1;
		try {
			apps = XmlParser.parseItems("appInfo", new String[] { "name",
					"downloadUrl", "iconUrl", "appSize", "downloads", "level",
					"appIntro", "version", "refreshTime", "channel", "system",
					"introPic1", "introPic2", "introPic3", "introPic4",
					"introPic5", "package" }, response.getFieldValue("match_type"));
			// If there is no has_next_page record, get(0) throws and the outer catch skips the
			// page parsing, but the app list already parsed is kept.
			str = (String) ((HashMap) xmlParser.parseTextRecords("has_next_page",
					response.getFieldValue("match_type")).get(0)).get("has_next_page");
			ArrayList pageInfo = xmlParser.parseTextRecords("current_page",
					response.getFieldValue("match_type"));
			if (pageInfo != null && ((HashMap) pageInfo.get(0)).get("current_page") != null) {
				try {
					cp = Integer
							.parseInt((String) ((HashMap) pageInfo.get(0))
									.get("current_page"));
				} catch (Exception ex) {
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		map.put("xml", apps);
		// Only the exact string "1" means more pages; a missing value gives false.
		map.put("has_more", "1".equals(str));
		if (cp != -1) {
			map.put("cp", cp);
		}
		List icons = new ArrayList();
		if (apps != null) {
			// Icons stay aligned index for index with apps: a missing URL or a failed download
			// adds null, so icons.get(i) belongs to apps.get(i).
			for (HashMap app : (ArrayList<HashMap>) apps) {
				String iconUrl = (String) app.get("iconUrl");
				if (iconUrl == null) {
					icons.add(null);
					continue;
				}

				Bitmap bm = null;
				InputStream is = null;
				try {
					URL url = new URL(iconUrl);
					URLConnection conn = url.openConnection();
					// Only the connect phase is limited to 3 seconds.
					conn.setConnectTimeout(3000);
					is = (InputStream) conn.getContent();
					bm = BitmapFactory.decodeStream(is);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				icons.add(bm);
			}
		}
		map.put("app_icons", icons);
		return map;
	}

	List appIcons;

	/**
	 * cnt is the app's global position over all pages. Tags set here carry the data onTouch needs
	 * when the header or the download button is touched.
	 */
	private void bindAppItem(View appItem, HashMap appDetail, Bitmap icon,
			int cnt) {

		// A missing icon shows the default image and the view is remembered in defaultIconViews.
		if (icon == null) {
			((ImageView) appItem.findViewById(R.id.app_icon))
					.setImageResource(R.drawable.app_download_default_icon);
			defaultIconViews.add((ImageView) appItem
					.findViewById(R.id.app_icon));
		} else {
			((ImageView) appItem.findViewById(R.id.app_icon))
					.setImageBitmap(icon);
		}

		String name = (String) appDetail.get("name");
		if (name != null) {
			((TextView) appItem.findViewById(R.id.app_name)).setText(name);
		}

		// The rating is 0 when level is missing or not numeric and is capped at 5, e.g. "4.5"
		// gives 4.5 and "7" gives 5.
		float level_f = 0;
		String level = ((String) appDetail.get("level"));
		if (level != null) {
			try {
				level_f = (float) Double.parseDouble(level);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (level_f > 5) {
			level_f = 5;
		}
		((RatingBar) appItem.findViewById(R.id.stars)).setRating(level_f);
		String appSize = (String) appDetail.get("appSize");
		if (appSize != null) {
			((TextView) appItem.findViewById(R.id.app_size)).setText(appSize);
		}

		String detail = (String) appDetail.get("appIntro");
		if (detail != null) {
			((TextView) appItem.findViewById(R.id.app_intro)).setText(detail);
		}

		// Builds up to two lines: the update time, then the minimum firmware version.
		StringBuilder sb = new StringBuilder();

		String version = (String) appDetail.get("version");
		String channel = (String) appDetail.get("channel");
		String time = (String) appDetail.get("refreshTime");
		String sys = (String) appDetail.get("system");
		if (time != null) {
			sb.append("更新时间：").append(time).append("\n");
		}
		if (sys != null) {
			sb.append("适配固件：").append(sys).append("及以上版本");
		}

		((TextView) appItem.findViewById(R.id.app_more)).setText(sb.toString());

		// is installed?
		int downLoaded = 0;// 0:not installed;1:has installed(but not a latest
							// version);2:has installed(latest version);
		String packageName = (String) appDetail.get("package");
		String downloadUrl = (String) appDetail.get("downloadUrl");
		// An installed package with the same versionName, or with no version given, is state 2
		// (launch). An installed package with any other versionName is state 1 (upgrade), even if
		// it is newer. A package that is not installed, or has no package name, is state 0
		// (download).
		if (packageName != null) {
			for (Object o : installedApps) {
				if (packageName.equals(((PackageInfo) o).packageName)) {
					if (version != null
							&& version.equals(((PackageInfo) o).versionName)) {
						downLoaded = 2;
					} else if (version == null) {
						downLoaded = 2;
					} else {
						downLoaded = 1;
					}
					break;
				}
			}
		}

		// For states 0 and 1 the tag is {state, downloadUrl, name_version, cnt, packageName}. For
		// state 2 it is {state, packageName, name_version, cnt}, so onTouch reads index 1 as a URL
		// or as a package, depending on the state.
		if (downLoaded == 0) {
			((ImageView) appItem.findViewById(R.id.app_download_btn))
					.setImageResource(R.drawable.vr_downloadapp_icon_download);
			appItem.findViewById(R.id.app_info_header_download).setTag(
					new Object[] { downLoaded, downloadUrl,
							name + "_" + version, cnt, packageName });
			((TextView) appItem.findViewById(R.id.app_download_text))
					.setText("下载");
		} else if (downLoaded == 1) {
			((ImageView) appItem.findViewById(R.id.app_download_btn))
					.setImageResource(R.drawable.vr_downloadapp_icon_update);
			appItem.findViewById(R.id.app_info_header_download).setTag(
					new Object[] { downLoaded, downloadUrl,
							name + "_" + version, cnt, packageName });
			((TextView) appItem.findViewById(R.id.app_download_text))
					.setText("升级");
		} else {
			((ImageView) appItem.findViewById(R.id.app_download_btn))
					.setImageResource(R.drawable.vr_downloadapp_icon_start);
			appItem.findViewById(R.id.app_info_header_download).setTag(
					new Object[] { downLoaded, packageName,
							name + "_" + version, cnt });
			((TextView) appItem.findViewById(R.id.app_download_text))
					.setText("启动");
		}

		appItem.findViewById(R.id.app_info_header_download).setOnTouchListener(
				this);

		// Five fixed slots; a slot holds null when that screenshot is absent.
		List screenshotUrls = new ArrayList();

		screenshotUrls.add((String) appDetail.get("introPic1"));
		screenshotUrls.add((String) appDetail.get("introPic2"));
		screenshotUrls.add((String) appDetail.get("introPic3"));
		screenshotUrls.add((String) appDetail.get("introPic4"));
		screenshotUrls.add((String) appDetail.get("introPic5"));
		// Header tag: {row view, screenshot URL list, global cnt}.
		appItem.findViewById(R.id.app_info_header).setTag(
				new Object[] { appItem, screenshotUrls, cnt });

		appItem.findViewById(R.id.app_info_header).setOnTouchListener(this);

	}

	/**
	 * Expects every child to be an ImageView showing a BitmapDrawable; recycled bitmaps can no
	 * longer be drawn.
	 */
	public void recycleIcons(LinearLayout imageSet) {
		for (int i = 0; i < imageSet.getChildCount(); i++) {
			ImageView imageView = (ImageView) imageSet.getChildAt(i);
			BitmapDrawable bmpDarwable = (BitmapDrawable) imageView
					.getDrawable();

			if (bmpDarwable != null && !bmpDarwable.getBitmap().isRecycled()) {
				bmpDarwable.getBitmap().recycle();
			}
		}
	}

	/**
	 * appCount is raised before the loop so that appCount - size + i is the global position, e.g.
	 * 5 earlier apps plus 5 new ones give 10 and positions 5..9.
	 */
	public void addAppItems(LinearLayout appList, ArrayList apps,
			boolean hasMore, List icons) {
		this.appCount += apps.size();
		this.hasMore = hasMore;
		for (int i = 0; i < apps.size(); i++) {
			HashMap newApp = (HashMap) apps.get(i);
			View item = LayoutInflater.from(context).inflate(
					R.layout.vr_app_download_member_layout, null, false);
			bindAppItem(item, newApp, (icons == null ? null
					: (Bitmap) icons.get(i)), this.appCount - apps.size() + i);
			// The tag is the child index, which counts separators too, so the separator after a
			// row sits at tag + 1.
			item.setTag(appList.getChildCount());
			appList.addView(item, appList.getChildCount());

			// appCount is already the new total, so a list of exactly one app gets no separator.
			if (appCount != 1) {
				View line = LayoutInflater.from(context).inflate(
						R.layout.vertical_line_layout, null, false);
				appList.addView(line, appList.getChildCount());
			}
		}

		// A single result is opened at once by sending its header a synthetic ACTION_UP, and is
		// then made non-clickable.
		if (this.appCount == 1) {
			view.findViewById(R.id.app_download_option).setVisibility(View.GONE);
			MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0);
			onTouch(appList.getChildAt(0).findViewById(R.id.app_info_header), up);
			up.recycle();
			appList.getChildAt(0).findViewById(R.id.app_info_header)
					.setClickable(false);
			appList.getChildAt(0).findViewById(R.id.app_info_content_real)
					.setBackgroundResource(android.R.color.transparent);
		} else {
			view.findViewById(R.id.app_download_option).setVisibility(
					View.VISIBLE);
			if (this.hasMore) {
				view.findViewById(R.id.fetch_more_btn).setVisibility(
						View.VISIBLE);
				view.findViewById(R.id.fetch_more_btn).setOnTouchListener(this);
				view.findViewById(R.id.total_count_txt)
						.setVisibility(View.GONE);
			} else {
				// With no more pages, over five apps shows a total such as "全部12条结果". Otherwise
				// the option bar is hidden and the trailing separator is removed.
				if (this.appCount > 5) {
					view.findViewById(R.id.total_count_txt).setVisibility(
							View.VISIBLE);
					view.findViewById(R.id.fetch_more_btn).setVisibility(
							View.GONE);
					((TextView) view.findViewById(R.id.total_count_txt))
							.setText("全部" + this.appCount + "条结果");
				} else {
					view.findViewById(R.id.app_download_option).setVisibility(
							View.GONE);
					appList.removeViewAt(appList.getChildCount() - 1);
				}
			}
		}
	}

	/**
	 * Writes the bitmap as a quality-100 JPEG named title.jpg under the SD card's pictemp/ folder.
	 * Nothing happens when there is no SD card path.
	 */
	public void saveIcon(String title, Bitmap bm) throws IOException {
		String SDCard = DeviceInfo.getSdCardPath();
		if (null != SDCard) {
			File path = new File(SDCard + "pictemp/");
			if (!path.exists()) {
				path.mkdirs();
			}

			File picture = new File(SDCard + "pictemp/" + title + ".jpg");
			picture.createNewFile();

			FileOutputStream os = null;
			try {
				os = new FileOutputStream(picture);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			bm.compress(Bitmap.CompressFormat.JPEG, 100, os);
			try {
				os.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				os.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Recycles the icon and screenshot bitmaps of every row; separator lines are skipped by the
	 * app_member id check.
	 */
	@Override
	public void onExit() {
		if (appList == null) {
			return;
		}
		View tempView = null;
		for (int i = 0; i < appList.getChildCount(); i++) {
			tempView = appList.getChildAt(i);
			if (tempView.getId() == R.id.app_member) {
				BitmapDrawable bmpDarwable = (BitmapDrawable) ((ImageView) tempView
						.findViewById(R.id.app_icon)).getDrawable();
				if (bmpDarwable != null && !bmpDarwable.getBitmap().isRecycled()) {
					bmpDarwable.getBitmap().recycle();
				}

				LinearLayout screenShots = (LinearLayout) tempView
						.findViewById(R.id.app_snapshot_inner);
				recycleIcons(screenShots);
			}
		}

		for (ImageView image : (ArrayList<ImageView>) defaultIconViews) {
		}
	}

	/**
	 * Does nothing unless params holds an app list. installedApps must be loaded before
	 * addAppItems, and rows start without icons (null is passed) before BitmapLoaderThread starts.
	 */
	@Override
	public void bind() {
		this.apps = (ArrayList) this.params.get("xml");
		if (apps != null) {
			installedApps = getUserApps(this.context);
			appList = (LinearLayout) (this.view)
					.findViewById(R.id.app_download_linear);
			boolean hasMore = (Boolean) this.params.get("has_more");
			if (this.params.containsKey("cp")) {
				currentPage = ((Integer) this.params.get("cp")).intValue();
			}
			appIcons = (List) this.params.get("app_icons");

			addAppItems(appList, apps, hasMore, null);
			new BitmapLoaderThread(this).start();
		}
	}

	/**
	 * The constructor runs after field initializers, so its computed width replaces 93.
	 */
	int itemWidth = 93;

	@Override
	public void onClick(View view) {

	}

	int currentPage = -1;
	private String query = null;
	private Timer fetchTimer = null;
	ProgressDialog progressDialog = null;
	AppInfoHandler updateHandler = null;
	TimerTask pendingTask = null;
	SnapshotDisplayHandler snapshotHandler = null;
	private Timer detailTimer = null;
	private TimerTask detailTask = null;

	final String snapshotStamp = String.valueOf(System.currentTimeMillis());
	ImageSetHandler iconLoader;
	ArrayList defaultIconViews;

	/**
	 * Returns true for every view, so all touch events on these controls are consumed here.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (view.getId()) {
		case R.id.fetch_more_btn:
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				view.setBackgroundResource(R.drawable.question_structure_question_down_bg);
				// Padding is set after the background because setBackgroundResource can replace it
				// with the drawable's own padding.
				view.setPadding(0, DisplayHelper.dpToPx(12.0F),
						0, DisplayHelper.dpToPx(20.0F));
				break;
			case MotionEvent.ACTION_UP:
				view.setBackgroundResource(0);
				LogUploader
						.recordClick(context, "vr_app_download", "fetch_more_btn", -1, null);
				MainActivity activity = (MainActivity) context;
				String deviceId = MainActivity.getDeviceId(context);
				SpeechRequest request = new SpeechRequest(deviceId, 1, 0);
				request.setInputString(this.query);
				// Without a server page number, it assumes five apps per page, e.g. 10 loaded apps
				// ask for page 3.
				if (currentPage == -1) {
					request.setAppPage((appCount / 5) + 1);
				} else {
					request.setAppPage(currentPage + 1);
				}
				request.setIsVoice(0);
				// The dialog is cancelable; cancelling it runs CancelUpdateListener.
				this.progressDialog = ProgressDialog.show(context, "Loading...",
						"获取更多app中...", true, true);
				progressDialog
						.setOnCancelListener(new CancelUpdateListener(this));
				FetchAppsTask fetchTask = new FetchAppsTask(this, request);
				// Runs on fetchTimer's thread after 1 ms; the result comes back through
				// updateHandler.
				fetchTimer.schedule(fetchTask, 1);
				break;
			case MotionEvent.ACTION_CANCEL:
				view.setBackgroundResource(0);
				break;
			}
			break;
		case R.id.app_info_header:
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				int cnt = (int) ((((Object[]) view.getTag()))[2]);
				// Row 0 gets top corners; the last row gets bottom corners only when the list is
				// final (no more pages, at most five apps).
				if (cnt == 0) {
					view.setBackgroundResource(R.drawable.vr_downloadapp_left_top);
				} else if (cnt == appCount - 1 && appCount <= 5 && !hasMore) {
					view.setBackgroundResource(R.drawable.vr_downloadapp_left_bottom);
				} else {
					view.setBackgroundResource(R.drawable.vr_downloadapp_left_center);
				}
				view.setPadding(0, 0, 0, 0);
				break;
			}
			case MotionEvent.ACTION_UP: {
				View appItem = (View) (((Object[]) view.getTag()))[0];
				LogUploader.recordClick(context, "vr_app_download", "app_info_header", ((Integer) appItem.getTag()).intValue(), null);
				// Opening a row first closes the previously expanded one. It cancels that row's
				// pending screenshot task, makes the view after it visible again and recycles its
				// screenshots. The new row then shows placeholder content until the screenshot
				// task reports.
				if (appItem.findViewById(R.id.app_info_content).getVisibility() == View.GONE) {
					if (expandedView != null) {
						if (detailPending) {
							detailTask.cancel();
							snapshotHandler.skipNext = true;
							detailPending = false;
						}
						expandedView.findViewById(R.id.app_info_content)
								.setVisibility(View.GONE);
						int recentExpanded = ((Integer) expandedView.getTag()).intValue();
						if (recentExpanded != appList.getChildCount() - 1) {
							appList.getChildAt(recentExpanded + 1)
									.setVisibility(View.VISIBLE);
						}
						recycleIcons((LinearLayout) expandedView.findViewById(R.id.app_snapshot_inner));
						expandedView = null;
					}
					expandedView = appItem;
					detailPending = true;
					appItem.findViewById(R.id.app_info_content).setVisibility(
							View.VISIBLE);
					appItem.findViewById(R.id.app_info_content_real)
							.setVisibility(View.GONE);
					appItem.findViewById(R.id.app_info_content_fake)
							.setVisibility(View.VISIBLE);

					List screenshotUrls = (List) (((Object[]) view.getTag()))[1];
					// This is the row's child index in appList, not the global cnt kept in the
					// header tag.
					int cnt = (Integer) appItem.getTag();
					detailTask = new SnapshotLoaderTask(this,
							screenshotUrls, cnt);
					detailTimer.schedule(detailTask, 1);
				} else {
					// Collapsing also drops any pending screenshot result before the row's bitmaps
					// are recycled.
					if (detailPending) {
						detailTask.cancel();
						snapshotHandler.skipNext = true;
						detailPending = false;
					}
					appItem.findViewById(R.id.app_info_content).setVisibility(
							View.GONE);
					int cnt = ((Integer) appItem.getTag()).intValue();
					if (cnt != appList.getChildCount() - 1) {
						appList.getChildAt(cnt + 1).setVisibility(View.VISIBLE);
					}

					recycleIcons((LinearLayout) appItem.findViewById(R.id.app_snapshot_inner));
					expandedView = null;
				}
				view.setBackgroundResource(0);
				break;
			}
			case MotionEvent.ACTION_CANCEL:
				view.setBackgroundResource(0);
				break;
			}
			break;
		case R.id.app_info_header_download:
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				int cnt = (int) ((((Object[]) view.getTag()))[3]);
				if (cnt == 0) {
					view.setBackgroundResource(R.drawable.vr_downloadapp_right_top);
				} else if (cnt == appCount - 1 && appCount <= 5 && !hasMore) {
					view.setBackgroundResource(R.drawable.vr_downloadapp_right_bottom);
				} else {
					view.setBackgroundResource(R.drawable.vr_downloadapp_right_center);
				}
				view.setPadding(0, 0, 0, 0);
				break;
			case MotionEvent.ACTION_UP:
				LogUploader.recordClick(context, "vr_app_download", "app_download_btn", -1,(String) (((Object[]) view.getTag()))[1]);
				// State 2 launches the app; a package with no launch intent does nothing.
				if (((Integer) (((Object[]) view.getTag()))[0]).intValue() == 2) {
					String packageName = (String) (((Object[]) view.getTag()))[1];
					if (packageName != null) {
						PackageManager packageManager = context.getPackageManager();
						Intent intent = new Intent();
						try {
							intent = packageManager
									.getLaunchIntentForPackage(packageName);
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (intent != null) {
							context.startActivity(intent);
						}
					}
				} else {
					// DownloadManager is only available from API 9, so on API 8 the URL is opened
					// with an ACTION_VIEW intent instead.
					if (Build.VERSION.SDK_INT == Build.VERSION_CODES.FROYO) {
						String url = (String) (((Object[]) view.getTag()))[1];
						if (url != null) {
							Uri uri = Uri.parse(url);
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							context.startActivity(intent);
						}
					} else {
						try {
							Uri uri = Uri
									.parse((String) (((Object[]) view.getTag()))[1]);
							String displayName = ((String) (((Object[]) view
									.getTag()))[2]);
							String fileName = ((String) (((Object[]) view.getTag()))[4]);
							DownloadManager downloadManager = (DownloadManager) context
									.getSystemService(Context.DOWNLOAD_SERVICE);
							// The download goes to the public external folder, named after the
							// package plus ".apk"; getName() drops any path part of that name.
							Request request = new Request(uri);
							String path = Environment
									.getExternalStorageDirectory().getPath() + "/examplecorp/yy/download/Apk/";
							File dir = new File(path);
							if (!dir.exists()) {
								dir.mkdirs();
							}
							String apkName = new File(fileName + ".apk").getName();
							request.setDestinationInExternalPublicDir(
									"/examplecorp/yy/download/Apk/", apkName);
							// The completion notification setting exists only from API 11.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
								request.setNotificationVisibility(Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
							}
							downloadManager.enqueue(request);
						} catch (Exception e) {
							String url = (String) (((Object[]) view.getTag()))[1];
							if (url != null) {
								Uri uri = Uri.parse(url);
								Intent intent = new Intent(Intent.ACTION_VIEW, uri);
								context.startActivity(intent);
								e.printStackTrace();
							}
						}
					}
				}
				view.setBackgroundResource(0);
				break;
			case MotionEvent.ACTION_CANCEL:
				view.setBackgroundResource(0);
				break;
			}
			break;
		}
		return true;
	}
}
