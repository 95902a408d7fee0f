/*
 * Shows the results of one recognized query as up to three result tabs plus a search tab, and each
 * tab maps to one item of the shared SessionState response. loadButtons picks the items and builds
 * the tab icons, and showAnswer and bind choose and dispatch the first item shown. dispatchState
 * turns a response code into a child page in contentView and a message in pendingMessage.
 * switchState then attaches that page to the container with a slide. Every handler reads the item
 * currently selected on SessionState's response, so selectItem must come before each dispatch.
 */
package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.core.ContactSync;
import com.bramedor.yy.core.DateUtils;
import com.bramedor.yy.core.MusicState;
import com.bramedor.yy.core.RequestDispatcher;
import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.core.action.PageConfig;
import com.bramedor.yy.config.Json2Response;
import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.ui.main.BaseItem;
import com.bramedor.yy.ui.main.ContextHolder;
import com.bramedor.yy.ui.main.MusicCursorWrapper;
import com.bramedor.yy.ui.main.service.MusicPlaybackService;
import com.bramedor.yy.util.DeviceInfo;
import com.bramedor.yy.util.DisplayHelper;
import com.bramedor.yy.util.Logger;
import com.bramedor.yy.util.Preferences;
import com.bramedor.yy.util.StringUtils;
import com.bramedor.yy.util.XmlParser;
import com.bramedor.yy.vr.model.AlbumInfo;
import com.bramedor.yy.vr.model.ConfigDetail;
import com.bramedor.yy.vr.model.ConfigHolder;
import com.bramedor.yy.vr.model.ContentHolder;
import com.bramedor.yy.vr.model.LotteryResult;
import com.bramedor.yy.vr.model.MediaDetail;
import com.bramedor.yy.vr.model.MediaGroup;
import com.bramedor.yy.vr.model.NewsItem;
import com.bramedor.yy.vr.model.PlaylistInfo;
import com.bramedor.yy.vr.model.QuestionStructure;
import com.bramedor.yy.vr.model.TagGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * The page is its own click listener: buttons 1–4 and titles 1–3 all route to onClick.
 */
public class VRFuzzySearchPage extends BaseItem implements View.OnClickListener {
	/**
	 * Layout inflated for this page; the constructor also stores it as the page type.
	 */
	public static int layoutId = R.layout.vr_fuzzy_search;
	/**
	 * Page built by the most recent dispatch and set by showChildPage; switchState and bind attach
	 * it to the container.
	 */
	View contentView;
	/**
	 * Set by switchState to the view being replaced, and cleared in onExit.
	 */
	View previousView;
	/**
	 * View now shown in the container; it is animated out on the next switch.
	 */
	private View currentView;
	/**
	 * Page object behind contentView; onEnter and onExit are forwarded to it.
	 */
	private BaseItem childPage;
	MainActivity activity;
	private Animation slideOutLeft = null;
	private Animation slideInRight = null;
	private Animation slideOutRight = null;
	private Animation slideInLeft = null;
	/**
	 * Natural unconstrained width of the first content view, measured in bind.
	 */
	private int viewWidth;
	/**
	 * View id of the last selected tab; selectTab compares ids against it to choose the slide
	 * direction.
	 */
	private int lastPosition = 0;
	/**
	 * Tab index, 0–3, whose button currently shows the selected image.
	 */
	private int selectedIndex = 0;
	/**
	 * Route page kept across 50101 dispatches, so the same instance is shown again.
	 */
	private MapLineFragment routePage = null;
	/**
	 * Maps a command id to a tab title, and also decides which response items may become tabs.
	 */
	private HashMap titleMap = new HashMap();
	/**
	 * Maps a command id to Integer[]{selected, normal} drawable ids; used when no icon name
	 * matches.
	 */
	private HashMap iconMap = new HashMap();
	/**
	 * Maps an icon file name without .png to Integer[]{selected, normal} bundled drawable ids.
	 */
	private HashMap iconResMap = new HashMap();
	/**
	 * Static, so it is shared by every instance; onEnter clears it and sets it to null.
	 */
	static HashMap cache = new HashMap();
	/**
	 * Tab button ids by tab index; index 3 is the search tab.
	 */
	Integer[] buttonIds = {R.id.fuzzy_search_button1, R.id.fuzzy_search_button2, R.id.fuzzy_search_button3, R.id.fuzzy_search_button4};
	/**
	 * Title view ids for the three result tabs; the search tab has no title.
	 */
	private Integer[] textIds = {R.id.fuzzy_search_text1, R.id.fuzzy_search_text2, R.id.fuzzy_search_text3};
	/**
	 * Divider layouts: lineIds[k] sits before tab k+1 and is hidden together with it.
	 */
	private Integer[] lineIds = {R.id.fuzzy_search_line1, R.id.fuzzy_search_line2, R.id.fuzzy_search_line3};
	/**
	 * Divider images whose widths loadButtons sets from the measured button and title widths.
	 */
	private Integer[] lineImageIds = {R.id.fuzzy_search_line_image1, R.id.fuzzy_search_line_image2, R.id.fuzzy_search_line_image3};
	/**
	 * Per tab, [0] is the selected icon and [1] the normal one, each a ball background with the
	 * icon drawn over it. Only rows 0–2 are filled, because the search tab uses fixed drawables.
	 */
	Bitmap[][] bitmaps = new Bitmap[4][2];
	/**
	 * Tab index to the response item index shown by that tab; 0 means either item 0 or a tab left
	 * unfilled.
	 */
	private Integer[] positions = {0,0,0,0};
	/**
	 * Tab index of the content in the container. It starts at 0, so the first tab counts as
	 * already shown and switchState ignores a request for it.
	 */
	private int currentArg;
	/**
	 * Response code of the content now shown.
	 */
	private int currentState;
	/**
	 * Text to speak for the dispatched result. Each handler either replaces it or keeps the
	 * earlier value, and showAnswer speaks it.
	 */
	private String pendingMessage;
	/**
	 * Web pages for code 8888 keyed by tab argument, so returning to a tab shows the same
	 * instance.
	 */
	private HashMap webviewCache = new HashMap();
	/**
	 * Web page built for the search tab by code 123456.
	 */
	private VRFuzzySearchWebview webview;
	ImageView button1;
	ImageView button2;
	ImageView button3;
	private ImageView button4;
	private TextView text1;
	private TextView text2;
	private TextView text3;
	/**
	 * Response item index that showAnswer dispatched; bind compares it with positions[0].
	 */
	private int initialIndex;
	/**
	 * Frame that holds the shown content; bind looks it up.
	 */
	FrameLayout container;
	boolean clicked = true;
	/**
	 * Folder on external storage where downloaded tab icons are looked up by file name.
	 */
	String iconDir = DeviceInfo.getSdCardPath() + "/acme/yy/icon/";
	/**
	 * Address taken from the 19101 item and loaded by the search tab through code 123456.
	 */
	private String searchUrl = null;
	/**
	 * True when the 19101 item has force_show "true"; bind then opens the search tab.
	 */
	private boolean forceShow = false;
	/**
	 * Music page kept after a successful music dispatch, so that switching back to a music item
	 * reuses it.
	 */
	private MusicFragment musicPage = null;
	/**
	 * Handler bound to this page.
	 */
	Handler handler = new ImageSwitchHandler(this);
	
	/**
	 * Reads the three lookup maps from the current response's tag. The tag must be an ArrayList
	 * holding the title, command-icon and name-icon maps at indexes 0, 1 and 2, or a cast or index
	 * exception is thrown.
	 */
	public VRFuzzySearchPage(Context context, Map params,
			MainActivity activity) {
		super(context, params);
		type = layoutId;
		this.activity = activity;
		titleMap = (HashMap) ((ArrayList)SessionState.getInstance().response.getTag()).get(0);
		iconMap = (HashMap) ((ArrayList)SessionState.getInstance().response.getTag()).get(1);
		iconResMap = (HashMap) ((ArrayList)SessionState.getInstance().response.getTag()).get(2);
	}

	/**
	 * Returns a new ARGB_8888 bitmap the size of bmp1 with bmp2 drawn on top, or null when either
	 * input is null. When bmp1 is larger, bmp2 is centered: a 100×100 ball and a 36×36 icon give
	 * an offset of 50−18 = 32 on each axis. The inputs are not recycled here; the callers do that.
	 */
	Bitmap overlay(Bitmap bmp1, Bitmap bmp2) { 
		if(bmp1 != null && bmp2 != null) {
			Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), Bitmap.Config.ARGB_8888); 
		    Canvas canvas = new Canvas(bmOverlay); 
		    canvas.drawBitmap(bmp1, 0, 0, null); 
			canvas.drawBitmap(bmp2, bmp1.getWidth() > bmp2.getWidth() ? 
					bmp1.getWidth() / 2 - bmp2.getWidth() / 2 : 
					bmp2.getWidth() / 2 - bmp1.getWidth() / 2, bmp1.getHeight() > bmp2.getHeight() ? 
					bmp1.getHeight() / 2 - bmp2.getHeight() / 2 : 
					bmp2.getHeight() / 2 - bmp1.getHeight() / 2, null); 
			return bmOverlay;
		} else {
			return null;
		}

	}
	
	/**
	 * Swaps the selected and normal tab images, picks the slide direction, makes the tab's item
	 * current and switches to it. id is a view id used only for the direction; index is the tab,
	 * 0–3.
	 */
	private void selectTab(int id, int index) {
		if(selectedIndex != index) {
			// The search tab, 3, uses fixed drawables instead of a bitmaps row.
			ImageView preButton = (ImageView) view.findViewById(buttonIds[selectedIndex]);
			if(preButton != null) {
				if(selectedIndex == 3) {
					preButton.setImageResource(R.drawable.vr_search_search);
				} else {
					preButton.setImageBitmap(bitmaps[selectedIndex][1]);
				}
			}
			ImageView button = (ImageView) view.findViewById(buttonIds[index]);
			if(button != null) {
				if(index == 3) {
					button.setImageResource(R.drawable.vr_search_search_click);
				} else {
					button.setImageBitmap(bitmaps[index][0]);
				}
			}
			selectedIndex = index;
		}
        // Direction comes from comparing view ids, so it follows the numeric order of the
        // generated ids: moving to a larger id slides the content in from the right.
        boolean leftToRight = true;
        if(id > lastPosition) {
        	leftToRight = true;
        } else {
        	leftToRight = false;
        }
        lastPosition =id;
		// The search tab dispatches the fixed code 123456, which loads searchUrl.
		if(index == 3) {
			switchState(123456, leftToRight, index);

		} else {
			try {
				// Makes the tab's item current, because the dispatcher and every handler read
				// SessionState's response.
				SessionState.getInstance().response.selectItem(positions[index]);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// For a music item when musicPage already exists, the code is set directly without
			// dispatching, so switchState shows the kept music page instead of building a new one.
			if((SessionState.getInstance().response.getCmdId() == 18101 || SessionState.getInstance().response.getCmdId() == 18301) && musicPage != null) {
				if(SessionState.getInstance().response.getCmdId() == 18101) {
					SessionState.getInstance().code = 18101;
				} else if(SessionState.getInstance().response.getCmdId() == 18301) {
					SessionState.getInstance().code = 18301;
				}
			} else {
				// Otherwise RequestDispatcher runs for the newly selected item before
				// SessionState.code is read on the next line.
				new RequestDispatcher().dispatchByCode(true);
			}
			switchState(SessionState.getInstance().code, leftToRight, index);
		}
	}
	
    /**
     * Builds a tab's two icons from cached files: iconB over the highlighted ball goes in [0], and
     * iconA over the normal ball goes in [1].
     */
    private void loadIcons(int i, Resources res, File iconB, File iconA) {
		Bitmap bmBg = BitmapFactory.decodeResource(res, R.drawable.search_ball_b);
		Bitmap bmIcon = BitmapFactory.decodeFile(iconB.getPath());
		Matrix matrix = new Matrix();
		// One factor, chosen to make iconB 36 dp wide, scales both files. If that is 72 px and
		// iconB is 144 px wide, the scale is 0.5 for both. Adding 0.0f forces float division.
		float scale = DisplayHelper.dpToPx(36.0f) / (0.0f + bmIcon.getWidth());
		matrix.postScale(scale, scale);
		Bitmap nBM = Bitmap.createBitmap(bmIcon,0, 0, bmIcon.getWidth(), bmIcon.getHeight(), matrix, true);
		Bitmap clickIcon = overlay(bmBg, nBM);
		Bitmap normalBg = BitmapFactory.decodeResource(res, R.drawable.search_ball);
		Bitmap normalIcon = BitmapFactory.decodeFile(iconA.getPath());
		Bitmap normalIC = Bitmap.createBitmap(normalIcon,0, 0, normalIcon.getWidth(), normalIcon.getHeight(), matrix, true);
		Bitmap normalBg1 = overlay(normalBg, normalIC);
		bitmaps[i][0] = clickIcon;
		bitmaps[i][1] = normalBg1;
    }
    
    /**
     * Handles the flight and city-to-city codes. 50103 and 50110 take their cities from DateUtils
     * text fields, not from the response, and clear those fields once a page is built. An
     * unmatched code keeps pendingMessage and builds no page.
     */
    private void handleCityQuery(int code, Json2Response response) {
		String userCity = null;
		String handledResult = pendingMessage;
		String arrivalDate = null;
		String startCity = null;
		String endCity = null;
		// Shared message for a missing start or end city.
		String errorMsg = "城市解析错误，请重新查询！";
		
		switch (code) {
		case 50202 :
			new MediaDetail();
			List<MediaDetail> flightDetail = (List<MediaDetail>)response.getPayload();
			// Exactly one flight opens its detail page; zero or several fall back to the default
			// content.
			if(flightDetail.size() == 1) {
				handledResult = "为您找到航班信息";
				FlightInfoPage page = new FlightInfoPage(activity, flightDetail.get(0));
				showChildPage(page);
			} else {
				handledResult = "对不起，暂时没有您说的航班信息。您可以试着搜索一下。";
				FuzzySearchDefaultContent defaultContent = new FuzzySearchDefaultContent(activity, null);
				showChildPage(defaultContent);
			}
			break;
		case 50103 :	
			arrivalDate = DateUtils.getInstance().getLabelText();
			startCity = DateUtils.getInstance().getValueText();
			endCity = DateUtils.getInstance().getHintText();
			// The user's city is only needed by the airport page; if it is missing, Beijing is
			// used.
			userCity = response.getFieldValue("user_city");
			if (userCity == null) {
				userCity = "北京";
			}
			// Both cities are required, but the date may be null.
			if (startCity == null || endCity == null) {
				handledResult = errorMsg;
				FuzzySearchDefaultContent defaultContent = new FuzzySearchDefaultContent(activity, null);
				showChildPage(defaultContent);
			} else {
				handledResult = "为您查询" + startCity + "到" + endCity + "的航班";
				// The payload is passed to the airport page as a String.
				String payload = (String) response.getPayload();
				FlightAirportFragment page = new FlightAirportFragment(this, activity, arrivalDate, startCity, endCity, userCity, payload);
				showChildPage(page);
				DateUtils.getInstance().setLabelText(null);
				DateUtils.getInstance().setValueText(null);
				DateUtils.getInstance().setHintText(null);
			}
			break;
		case 50110 :
			startCity = DateUtils.getInstance().getValueText();
			endCity = DateUtils.getInstance().getHintText();
			// The distance text is read from the same DateUtils fields and cleared along with the
			// cities.
			String distance = DateUtils.getInstance().getTipText();
			if (startCity == null || endCity == null) {
				handledResult = errorMsg;
				FuzzySearchDefaultContent defaultContent = new FuzzySearchDefaultContent(activity, null);
				showChildPage(defaultContent);
			} else {
				handledResult = "您要选择什么交通工具";
				VehicleSelectPage selectPage = new VehicleSelectPage(this, activity, startCity, endCity, distance);
				showChildPage(selectPage);
				DateUtils.getInstance().setLabelText(null);
				DateUtils.getInstance().setValueText(null);
				DateUtils.getInstance().setTipText(null);
			}
			break;
		}
		pendingMessage = handledResult;
	}
    
	/**
	 * When present, the payload is Object[]{sort type String, class id String, distance-sort
	 * Boolean}. classId comes from the payload or "class_id"; when both are missing the default
	 * shop type stays.
	 */
	private void handleShopQuery(Json2Response response) {
		// A missing place or place_url becomes empty, so later checks and concatenations never see
		// null.
		String place = response.getFieldValue("place");
		if(place == null) {
			place = "";
		}
		String place_url = response.getFieldValue("place_url");
		if(place_url == null) {
			place_url = "";
		}
		String city = response.getFieldValue("city");
		String area = response.getFieldValue("area");
		
		String classIdI = null;
		// When a payload is present, its class id at index 1 is preferred over the class_id field.
		if (response.getPayload() != null) {
			Object[] objArr = (Object[]) response.getPayload();
			classIdI = (String)objArr[1];
		}
		String classId = classIdI != null ? classIdI : response.getFieldValue("class_id");
		if (classId == null) {
			classId = "";
		}
		String shopType = "商户";
		
		String urlStr = response.getFieldValue("call_url");
		
		boolean distanceSort = false;
		
		// call_url's query parameters refine the city, area and type. Each value is a String[],
		// and only its first entry is used. A non-blank shops value wins over tags because it is
		// applied second.
		Map map = ContactSync.getInstance().parseQuery(urlStr, "utf-8");
		if(map != null) {
			if(map.get("city") != null) {
				city = ((String[])map.get("city"))[0];
			}
			if(map.get("area") != null) {
				area = ((String[])map.get("area"))[0];
			}
			if(map.get("tags") != null && !"".equals(((String[])map.get("tags"))[0].trim())) {
				shopType = ((String[])map.get("tags"))[0];
			}
			if(map.get("shops") != null && !"".equals(((String[])map.get("shops"))[0].trim())) {
				shopType = ((String[])map.get("shops"))[0];
			}
		}
		// A class id maps to a category label only while shopType is still the generic default.
		// Class 10001 with no tags or shops gets the food label, while a tags value from call_url
		// is kept.
		if (classId.equals("10001")) {
			if(shopType.equals("商户") || shopType == null || "".equals(shopType.trim()))
				shopType = "美食";
		} else if (classId.equals("10002")) {
			if(shopType.equals("商户") || shopType == null || "".equals(shopType.trim()))
				shopType = "购物";
		} else if (classId.equals("10003")) {
			if(shopType.equals("商户") || shopType == null || "".equals(shopType.trim()))
				shopType = "生活服务";
		} else if (classId.equals("10004")) {
			if(shopType.equals("商户") || shopType == null || "".equals(shopType.trim()))
				shopType = "丽人";
		} else if (classId.equals("10005")) {
			if(shopType.equals("商户") || shopType == null || "".equals(shopType.trim()))
				shopType = "休闲娱乐";
		} else if (classId.equals("10006")) {
			if(shopType.equals("商户") || shopType == null || "".equals(shopType.trim()))
				shopType = "酒店";
		} else if (classId.equals("10008")) {
			if(shopType.equals("商户") || shopType == null || "".equals(shopType.trim()))
				shopType = "运动健身";
		} else if (classId.equals("10009")) {
			if(shopType.equals("商户") || shopType == null || "".equals(shopType.trim()))
				shopType = "结婚";
		} else if (classId.equals("10010")) {
			if(shopType.equals("商户") || shopType == null || "".equals(shopType.trim()))
				shopType = "亲子";
		}
		
		// An empty type after every step falls back to the generic label.
		if(shopType == null || "".equals(shopType.trim())) {
			shopType = "商户";
		}
		
		if(city == null) {
			city = "您所在城市";
		}
		// The keyword prefixes the title: a known area gives "near <area>", and otherwise a plain
		// "nearby".
		String keyword = area != null ? area +  "附近的" : "附近的";
		
		String handledResult = pendingMessage;
		int sort_type = 0;
		// Sort strings "0" to "3" map to 0–3, and anything else maps to 0. "1" also switches the
		// keyword to "nearest". The third payload slot, when non-null, sets distanceSort.
		if(response.getPayload() != null) {
			String sortType = (String)((Object[])response.getPayload())[0];
			if("0".equals(sortType))
				sort_type = 0;
			else if("1".equals(sortType)){
				keyword = "最近的";
				sort_type = 1;
			} else if("2".equals(sortType))
				sort_type = 2;
			else if("3".equals(sortType))
				sort_type = 3;
			else
				sort_type = 0;
			if(((Object[])response.getPayload())[2] != null) {
				distanceSort = (Boolean)((Object[])response.getPayload())[2];
			}
		}

		// ContactSync holds the fetched shops. With at least one shop, its selected-index code
		// explains how the results were found.
		List list = ContactSync.getInstance().getItems();
		if(list.size() >= 1) {
			if("".equals(place)) {
				// An empty place is shown as the user's own position.
				place = "我的位置";
			}

			// Code 0 means results near the requested place. Codes 1–6 mean the search fell back
			// to the whole city, and the message says why. -1 gives no title and a usage hint. Any
			// other code keeps an empty title and the earlier message.
			int code = ContactSync.getInstance().getSelectedIndex();
			String title = "";
			switch(code) {
				case -1:
					title = "";
					handledResult = "想找商户，您可以问“最近的电影院在哪”或者“查找王府井附近的餐厅”";
					break;
				case 0:
					title = keyword + shopType;
					handledResult = "为您找到" + title;
					break;
				case 1:
					title = city + "的查询结果";
					handledResult = "不好意思，没有获取到您的位置，为您找到" + city + "的查询结果";
					break;
				case 2:
					title = city + "的查询结果";
					handledResult = place + "附近没有找到您要找的" + shopType + ", 为您找到" + city + "的查询结果";
					break;
				case 3:
					title = city + "的查询结果";
					handledResult = "不好意思，没有找到您说的地点，为您找到" + city + "的查询结果";
					break;
				case 4:
					title = city + "的查询结果";
					handledResult = place + "附近没有找到您要找的" + shopType + ", 为您找到" + city + "的查询结果";
					break;
				case 5:
					title = city + "的查询结果";
					handledResult = place + "附近没有找到您要找的" + shopType + ", 为您找到" + city + "的查询结果";
					break;
				case 6:
					title = city + "的查询结果";
					handledResult = "您所说的地点和您所在的城市不对应，为您找到" + city + "的查询结果";
					break;
			}
			
			NearbyShopView shopView = new NearbyShopView(activity, list, place, place_url, -1, sort_type, title, shopType, classId, distanceSort);
			showChildPage(shopView);
		} else {
			// With no shops, a usage hint is spoken over the default content.
			handledResult = "想找商户，您可以问“最近的电影院在哪”或者“查找王府井附近的餐厅”。";
			FuzzySearchDefaultContent defaultContent = new FuzzySearchDefaultContent(activity, null);
			showChildPage(defaultContent);
		}
		
		pendingMessage = handledResult;
	}
	
	/**
	 * Inflates and binds a page only on first use, so reused pages such as web views, music and
	 * route pages keep their views across tab switches. A failing bind is printed, and the page is
	 * still shown. The view is not attached here; switchState and bind add it to the container.
	 */
	private void showChildPage(BaseItem childPage) {
		if(childPage.getView() == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			View pageLayout = inflater.inflate(childPage.getType(), null, false);
			childPage.setView(pageLayout);
			try {
				childPage.bind();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		this.childPage = childPage;
		contentView = childPage.getView();
	}
    
	/**
	 * Handles the long-distance bus codes. 50115 shows the station picker with placeholder start
	 * and end labels. 50105 fills blank trip fields with the same placeholders, so only a null
	 * payload reaches its error page.
	 */
	private void handleTransitQuery(int code, Json2Response response) {
		String userCity = null;
		AlbumInfo longBusStation = null;
		String handledResult = pendingMessage;
		String startStation = null;
		String endStation = null;
		String errorMsg = "查询出错，请重新查询";
		
		switch (code) {
		case 50115 :
			longBusStation = (AlbumInfo)response.getPayload();
			// A missing user city defaults to Beijing.
			userCity = response.getFieldValue("user_city");
			if(userCity == null) {
				userCity = "北京";
			}
			startStation = "起点城市";
			endStation = "终点城市";

			handledResult = "请输入查询的起始城市和终点城市：";
			LongBusStationFragment busPage2 = new LongBusStationFragment(activity, longBusStation, userCity, startStation, endStation);
			showChildPage(busPage2);
			break;
		
		case 50105 :
			startStation = response.getFieldValue("trip_from");
			endStation = response.getFieldValue("trip_to");
			userCity = response.getFieldValue("user_city");
			// Blank as well as null values are replaced here.
			if(userCity == null || "".equals(userCity.trim())) {
				userCity = "北京";
			}
			if(startStation == null || "".equals(startStation.trim())) {
				startStation = "起点城市";
			}
			if(endStation == null || "".equals(endStation.trim())) {
				endStation = "终点城市";
			}
			longBusStation = (AlbumInfo)response.getPayload();
			if (longBusStation == null || startStation == null || endStation == null) {
				handledResult = errorMsg;
				FuzzySearchDefaultContent content = new FuzzySearchDefaultContent(activity, null);
				showChildPage(content);
			} else {
				handledResult = "为您查询" + startStation + "到" + endStation + "的长途车";
				LongBusStationFragment busPage = new LongBusStationFragment(this, activity, longBusStation, userCity, startStation, endStation);
				showChildPage(busPage);
			}
			break;
		}
		
		pendingMessage = handledResult;
	}
    
	/**
	 * Handles the train codes: 50104 station-to-station lists, 50201 a single train number, and
	 * 50144 a plain text answer. An unmatched code, or 50144 with an empty answer, keeps
	 * pendingMessage and builds no page.
	 */
	private void handleTrainQuery(int code, Json2Response response)  {
		String handledResult = pendingMessage;
		String digest = null;
		String type = null;
		List trainDetailList = null;
		String errorMsg;
		switch (code) {
		case 50104 :	
			List mediaList = (List)response.getPayload();
			String startStation = response.getFieldValue("trip_from");
			String endStation = response.getFieldValue("trip_to");
			String cityName = response.getFieldValue("user_city");
			if(cityName == null) {
				cityName = "北京";
			}
			// With no trains, the message names both stations when either one is non-empty, and
			// uses a generic wording otherwise.
			if (mediaList.size() < 1 ) {
				if((startStation != null && !"".equals(startStation)) || (endStation != null && !"".equals(endStation)))
					errorMsg = "没有从" + startStation + "到" + endStation +"的信息，你可以更换起始地和终点地搜索一下";
				else 
					errorMsg = "没有你查询的信息，你可以更换起始地和终点地搜索一下";
				handledResult = errorMsg;
				FuzzySearchDefaultContent content = new FuzzySearchDefaultContent(activity, null);
				showChildPage(content);
			} else {
				type = response.getFieldValue("trip_mode");
				// trip_mode picks the filter position passed to the page: 1 is high-speed rail
				// through 6 fast trains, and 0 is any other or missing mode. Known modes also get
				// a fuller display name for the message.
				int position = 1;
				if(type != null && type.equals("高铁")) {
					type = "高铁";
					position = 1;
				} else if(type != null && type.equals("动车")) {
					type = "动车";
					position = 2;
				} else if(type != null && type.equals("城际")) {
					type = "城际列车";
					position = 3;
				} else if(type != null && type.equals("直达")) {
					type = "直达列车";
					position = 4;
				} else if(type != null && type.equals("特快")) {
					type = "特快列车";
					position = 5;
				} else if(type != null && type.equals("快速")) {
					type = "快速列车";	
					position = 6;
				} else {
					position = 0;
				}
				handledResult = "为您查询" + startStation + "到" + endStation + "的" + type;
				// The first entry's min and max values are passed to the page as its start and end
				// times.
				String minStartTime = ((ConfigDetail)mediaList.get(0)).getMin();
				String maxEnterTime = ((ConfigDetail)mediaList.get(0)).getMax();

				TrainStationToStationPage trainPage = 
					new TrainStationToStationPage(this, activity, mediaList, position, minStartTime, maxEnterTime, cityName);
				showChildPage(trainPage);
			}
			break;
		case 50201 :
			new ConfigDetail();
			trainDetailList = (List)response.getPayload();
			// Only a single match opens the train detail; zero or several show the default
			// content.
			if(trainDetailList.size() == 1) {
				ConfigDetail trainDetail = (ConfigDetail)trainDetailList.get(0);
				handledResult = "为您找到" + trainDetail.getLabel() + "的车次信息";
				TrainNumberDetailView page = new TrainNumberDetailView(activity, trainDetail);
				showChildPage(page);
			} else {
				handledResult = "对不起，没找到您说的车次。您可以试着搜索一下。";
				FuzzySearchDefaultContent defaultContent = new FuzzySearchDefaultContent(activity, null);
				showChildPage(defaultContent);
			}
			break;
		case 50144 :
			// The answer becomes the message only when it is non-empty.
			digest = response.getAnswer();
			if(!"".equals(digest) && digest != null) {
				FuzzySearchDefaultContent defaultContent = new FuzzySearchDefaultContent(activity, null);
				showChildPage(defaultContent);
				handledResult = digest;
			}
			break;
		}
		pendingMessage = handledResult;
	}
    
    /**
     * Scans the response twice. The first scan looks for the 19101 search item, which supplies
     * searchUrl and forceShow. The second fills up to three tabs with items that have a title, or
     * are 70101, and whose data_err is not "true". Each filled tab records its item index in
     * positions and gets two icons in bitmaps and a title. Leftover tabs are hidden. The response
     * stays selected on whichever item was read last.
     */
    private void loadButtons() {
		int commandCount = SessionState.getInstance().response.getFinalResultCount();

		for (int i = 0; i < commandCount; i++) {
			try {
				SessionState.getInstance().response.selectItem(i);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (SessionState.getInstance().response.getCmdId() == 19101) {
				searchUrl = SessionState.getInstance().response.getFieldValue("search_url");
				// Only the literal "true" sets forceShow, and nothing here clears it.
				if(SessionState.getInstance().response.getFieldValue("force_show") != null && SessionState.getInstance().response.getFieldValue("force_show").equals("true")) {
					forceShow = true;
				}
				break;
			}
		}
		int index = 0;
		// The loop ends when three tabs are filled or the items run out. The item counter i and
		// the tab counter index move separately, because skipped items take no tab.
		for (int i = 0; index < 3; i++) {
			if(i < commandCount) {
				try {
					SessionState.getInstance().response.selectItem(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {
				break;
			}
			// The search item never becomes a result tab.
			if(SessionState.getInstance().response.getCmdId() == 19101) {
				continue;
			}
			if (titleMap.containsKey(SessionState.getInstance().response
					.getCmdId()) || (SessionState.getInstance().response.getCmdId() == 70101)) {
				// Items whose data_err is "true" are skipped; any other value, or none, is
				// accepted.
				if((SessionState.getInstance().response.getFieldValue("data_err") == null || SessionState.getInstance().response.getFieldValue("data_err") != null && !SessionState.getInstance().response.getFieldValue("data_err").equals("true"))) {
					ImageView image = (ImageView) view.findViewById(buttonIds[index]);
					Bitmap clickIcon = null;
					Bitmap normalIcon  = null;
					Resources res = context.getResources();
					String iconUrlA = null;
					String iconUrlB = null;
					String iconNameA = null;
					String iconNameB = null;
					String iconName = null;
					iconUrlA = SessionState.getInstance().response.getFieldValue("vr_icon");
					iconUrlB = SessionState.getInstance().response.getFieldValue("vr_icon_sl");
					// Downloaded icons are used only when both icon fields are present and
					// external storage is mounted; otherwise bundled resources are chosen further
					// down.
					if(iconUrlA != null && iconUrlB != null && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				    	File dir = new File(iconDir);
				    	if(!dir.exists()) {
				    		dir.mkdirs();
				    	}
						// The file name is the last path segment without .png: a/b/food.png gives
						// food, which is looked up as iconDir + food.png.
						if(iconUrlA.contains("/"))
							iconNameA = iconUrlA.substring(iconUrlA.lastIndexOf("/") + 1);
						if(iconNameA != null && iconNameA.contains(".png")) {
							iconNameA = iconNameA.replace(".png", "");
						}
						if(iconUrlB.contains("/"))
							iconNameB = iconUrlB.substring(iconUrlB.lastIndexOf("/") + 1);
						if(iconNameB != null && iconNameB.contains(".png")) {
							iconNameB = iconNameB.replace(".png", "");
						}
				    	File iconA = new File(iconDir + iconNameA + ".png");
				    	File iconB = new File(iconDir + iconNameB + ".png");
				    	// If either cached file is missing, a bundled pair keyed by the A name is
				    	// used when one exists. Otherwise default icons are shown and
				    	// ImageLoadThread is started.
				    	if(!iconA.exists() || !iconB.exists()) {
				    		if(iconResMap.containsKey(iconNameA)) {
								Bitmap bmBg = BitmapFactory.decodeResource(res, R.drawable.search_ball_b);
								Bitmap bmIcon = BitmapFactory.decodeResource(res, ((Integer[])iconResMap.get(iconNameA))[0].intValue());

								clickIcon = overlay(bmBg, bmIcon);
								Bitmap normalBg = BitmapFactory.decodeResource(res, R.drawable.search_ball);
								normalIcon = BitmapFactory.decodeResource(res, ((Integer[])iconResMap.get(iconNameA))[1].intValue());
								Bitmap normalBg1 = overlay(normalBg, normalIcon);
								bitmaps[index][0] = clickIcon;
								bitmaps[index][1] = normalBg1;
								// Source bitmaps are recycled after compositing, because overlay
								// draws them into a new bitmap.
								if (bmBg != null && !bmBg.isRecycled())
									bmBg.recycle();
								if (bmIcon != null && !bmIcon.isRecycled())
									bmIcon.recycle();
								if(normalBg != null && !normalBg.isRecycled()) {
									normalBg.recycle();
								}
								if(normalIcon != null && !normalIcon.isRecycled()) {
									normalIcon.recycle();
								}
				    		}
				    		else {
								Bitmap bmIcon = BitmapFactory.decodeResource(res, R.drawable.icon_default0_sl);
								normalIcon = BitmapFactory.decodeResource(res, R.drawable.icon_default0);
								Bitmap bmBg = BitmapFactory.decodeResource(res, R.drawable.search_ball_b);
								clickIcon = overlay(bmBg, bmIcon);
								Bitmap normalBg = BitmapFactory.decodeResource(res, R.drawable.search_ball);
								Bitmap normalBg1 = overlay(normalBg, normalIcon);
								bitmaps[index][0] = clickIcon;
								bitmaps[index][1] = normalBg1;
								if (bmBg != null && !bmBg.isRecycled())
									bmBg.recycle();
								if (bmIcon != null && !bmIcon.isRecycled())
									bmIcon.recycle();
								if(normalBg != null && !normalBg.isRecycled()) {
									normalBg.recycle();
								}
								if(normalIcon != null && !normalIcon.isRecycled()) {
									normalIcon.recycle();
								}
								// Only this path starts ImageLoadThread. It receives the tab index
								// and both file and URL pairs.
								new ImageLoadThread(this,res,iconB,iconA, index, iconUrlB, iconUrlA).start();
				    		}
				    	} else {
				    		// Both cached files exist, so the icons are decoded and scaled from
				    		// storage.
				    		loadIcons(index, res, iconB, iconA);
				    	}
					} else {
						// Without usable storage, the name from the A URL still selects a bundled
						// pair. Failing that, the command id's pair from iconMap is used, and then
						// the generic default icons.
						if(iconUrlA != null && iconUrlB != null) {
							if(iconUrlA.contains("/"))
								iconName = iconUrlA.substring(iconUrlA.lastIndexOf("/") + 1);
							if(iconName != null && iconName.contains(".png")) {
								iconName = iconName.replace(".png", "");
							}
						}
						if(iconName != null && iconResMap.containsKey(iconName)) {
							Bitmap bmBg = BitmapFactory.decodeResource(res, R.drawable.search_ball_b);
							Bitmap bmIcon = BitmapFactory.decodeResource(res, ((Integer[])iconResMap.get(iconName))[0].intValue());

							clickIcon = overlay(bmBg, bmIcon);
							Bitmap normalBg = BitmapFactory.decodeResource(res, R.drawable.search_ball);
							normalIcon = BitmapFactory.decodeResource(res, ((Integer[])iconResMap.get(iconName))[1].intValue());
							Bitmap normalBg1 = overlay(normalBg, normalIcon);
							bitmaps[index][0] = clickIcon;
							bitmaps[index][1] = normalBg1;
							if (bmBg != null && !bmBg.isRecycled())
								bmBg.recycle();
							if (bmIcon != null && !bmIcon.isRecycled())
								bmIcon.recycle();
							if(normalBg != null && !normalBg.isRecycled()) {
								normalBg.recycle();
							}
							if(normalIcon != null && !normalIcon.isRecycled()) {
								normalIcon.recycle();
							}
						} else {
							// iconMap holds pre-drawn icons that still need the ball background
							// added below.
							if(iconMap.containsKey(SessionState.getInstance().response.getCmdId())) {

								clickIcon = BitmapFactory.decodeResource(res, ((Integer[])iconMap.get(SessionState.getInstance().response.getCmdId()))[0].intValue());
								normalIcon = BitmapFactory.decodeResource(res, ((Integer[])iconMap.get(SessionState.getInstance().response.getCmdId()))[1].intValue());
							} else {
								clickIcon = BitmapFactory.decodeResource(res, R.drawable.icon_default_sl);
								normalIcon = BitmapFactory.decodeResource(res, R.drawable.icon_default);
							}
							Bitmap bmBg = BitmapFactory.decodeResource(res, R.drawable.search_ball_b);
							Bitmap clickIcon1 = overlay(bmBg, clickIcon);
							Bitmap normalBg = BitmapFactory.decodeResource(res, R.drawable.search_ball);
							Bitmap normalBg1 = overlay(normalBg, normalIcon);
							bitmaps[index][0] = clickIcon1;
							bitmaps[index][1] = normalBg1;
							if (bmBg != null && !bmBg.isRecycled())
								bmBg.recycle();
							if (clickIcon != null && !clickIcon.isRecycled())
								clickIcon.recycle();
							if(normalBg != null && !normalBg.isRecycled()) {
								normalBg.recycle();
							}
							if(normalIcon != null && !normalIcon.isRecycled()) {
								normalIcon.recycle();
							}
						}
					}
					// Tab 0 starts selected, matching selectedIndex 0; the other tabs show their
					// normal icon.
					if (index == 0)
						image.setImageBitmap(bitmaps[index][0]);
					else
						image.setImageBitmap(bitmaps[index][1]);

					String title = null;
					title = SessionState.getInstance().response.getFieldValue("vr_title");
					Log.e("image","vr_title:"+title );
					// The item's vr_title wins over the command's default title.
					if(title == null)
						title = (String)titleMap.get(SessionState.getInstance().response.getCmdId());
					TextView itemTitle = (TextView) view
							.findViewById(textIds[index]);

					if (title != null && itemTitle != null) {
						itemTitle.setText(title);
					}
					// Records which response item this tab shows, so selectTab can select it again
					// on click.
					positions[index] = i;
					index++;
				}
			}
		}
		// Hides the tabs from 2 down to the first unfilled one, with the divider before each. With
		// two tabs filled (index 2), only tab 3's button, title and lineIds[1] disappear. The
		// search tab is never hidden.
		for(int i = 2; i >= index; i--) {
			ImageView image = (ImageView) view.findViewById(buttonIds[i]);
			if(image != null) {
				image.setVisibility(View.GONE);
			}
			TextView itemTitle = (TextView) view
					.findViewById(textIds[i]);
			if (itemTitle != null) {
				itemTitle.setVisibility(View.GONE);
			}
			if(i - 1 >= 0) {
				LinearLayout line = (LinearLayout) view.findViewById(lineIds[i-1]);
				line.setVisibility(View.GONE);
			}
		}
		
		// With no tab at all, the header and the content frame are hidden and an apology is
		// spoken.
		if(index == 0) {
			RelativeLayout titleLayout = (RelativeLayout) view.findViewById(R.id.fuzzy_search_title_layout);
			if(titleLayout != null) {
				titleLayout.setVisibility(View.GONE);
			}
			FrameLayout container = (FrameLayout) view.findViewById(R.id.fuzzy_search_layout);
			if(container != null) {
				container.setVisibility(View.GONE);
			}
			activity.speak("对不起，暂时没有您想要的数据.");
		}

		// Unconstrained measures give the natural button and title widths used to size the
		// dividers.
		ImageView button = (ImageView) view.findViewById(R.id.fuzzy_search_button1);
		button.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
		View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int buttonWidth = button.getMeasuredWidth();
		TextView text = (TextView) view.findViewById(R.id.fuzzy_search_text1);
		text.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
		View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		text = (TextView) view.findViewById(R.id.fuzzy_search_text2);
		text.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
		View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		text = (TextView) view.findViewById(R.id.fuzzy_search_text3);
		text.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
		View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// Each tab gets a third of the screen after one button width and three 20 px margins. A
		// divider takes what is left after its title and a button: a 1080 px screen, a 120 px
		// button and a 100 px title give (1080−120−60)/3 = 300, and a divider of 300−100−120 = 80
		// px.
		int maxWidth = (activity.getWindowManager().getDefaultDisplay().getWidth() - buttonWidth - 20 * 3) / 3;
		for(int i = 0; i < lineImageIds.length; i++) {
			if(i >= textIds.length)
				break;
			ImageView image = (ImageView) view.findViewById(lineImageIds[i]);
			int lineWidth = maxWidth - ((TextView) view.findViewById(textIds[i])).getMeasuredWidth() - buttonWidth;
			if(image != null) {
				ViewGroup.LayoutParams params = image.getLayoutParams();
				params.width = lineWidth;
				params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				image.setLayoutParams(params);
			}
		}
    }
    
    /**
     * A payload shows the answer page; without one, the default content is shown. pendingMessage
     * is left as it was.
     */
    private void handleDefaultResult() {
        if(SessionState.getInstance().response.getPayload() != null)  {

        	VrSearchAnswerPage vrSearchAnswerPage = new VrSearchAnswerPage(activity, null);
        	showChildPage(vrSearchAnswerPage);
        } else {
    		FuzzySearchDefaultContent defaultContent = new FuzzySearchDefaultContent(activity, null);
        	showChildPage(defaultContent);
        }
    }
    
    /**
     * Expects the payload as Object[3]: page size, page number and the recipe list. A non-empty
     * list opens CookbookView. Any other shape speaks the recipe apology at once and shows the web
     * search page. pendingMessage is not set here.
     */
    private void handleCookbookResult() {
        if(SessionState.getInstance().response.getPayload() != null)  {
			if(SessionState.getInstance().response.getPayload() != null) {
				Object[] objArr = (Object[]) SessionState.getInstance().response.getPayload();
				if (objArr != null && objArr.length == 3) {
					Integer pageSize = (Integer) objArr[0];
					Integer pageNo = (Integer) objArr[1];
					List list = (List) objArr[2];
					if (list != null && list.size() > 0) {


						CookbookView cookbookView = new CookbookView(activity, list, pageSize, pageNo);
						showChildPage(cookbookView);
					} else {
						activity.speak(activity.getResources().getString(R.string.vr_caipu_sorry));
						WebSearchPage webSearchPage = new WebSearchPage(activity, null);
						showChildPage(webSearchPage);
					}
					
				} else {
					activity.speak(activity.getResources().getString(R.string.vr_caipu_sorry));
					WebSearchPage webSearchPage = new WebSearchPage(activity, null);
					showChildPage(webSearchPage);
				}
				
			} else {
				activity.speak(activity.getResources().getString(R.string.vr_caipu_sorry));
				WebSearchPage webSearchPage = new WebSearchPage(activity, null);
				showChildPage(webSearchPage);
			}
			
        } else {
			activity.speak(activity.getResources().getString(R.string.vr_caipu_sorry));
			WebSearchPage webSearchPage = new WebSearchPage(activity, null);
			showChildPage(webSearchPage);
        }
    }
    
    /**
     * Applies the same checks as handleCookbookResult to ingredient results, with its own apology
     * string; both build a CookbookView.
     */
    private void handleShicaiResult() {
        if(SessionState.getInstance().response.getPayload() != null)  {
			if(SessionState.getInstance().response.getPayload() != null) {
				Object[] objArr = (Object[]) SessionState.getInstance().response.getPayload();
				if (objArr != null && objArr.length == 3) {
					Integer pageSize = (Integer) objArr[0];
					Integer pageNo = (Integer) objArr[1];
					List list = (List) objArr[2];
					if (list != null && list.size() > 0) {


						CookbookView cookbookView = new CookbookView(activity, list, pageSize, pageNo);
						showChildPage(cookbookView);
					} else {
						activity.speak(activity.getResources().getString(R.string.vr_shicai_sorry));
						WebSearchPage webSearchPage = new WebSearchPage(activity, null);
						showChildPage(webSearchPage);
					}
					
				} else {
					activity.speak(activity.getResources().getString(R.string.vr_shicai_sorry));
					WebSearchPage webSearchPage = new WebSearchPage(activity, null);
					showChildPage(webSearchPage);
				}
				
			} else {
				activity.speak(activity.getResources().getString(R.string.vr_shicai_sorry));
				WebSearchPage webSearchPage = new WebSearchPage(activity, null);
				showChildPage(webSearchPage);
			}

			
        } else {
			activity.speak(activity.getResources().getString(R.string.vr_shicai_sorry));
			WebSearchPage webSearchPage = new WebSearchPage(activity, null);
			showChildPage(webSearchPage);
        }
    }
	
    /**
     * Sets pendingMessage to the intro or the apology resource, and resets SessionState.type to 0
     * in both cases.
     */
    private void handleRestriction() {
        if(SessionState.getInstance().response.getPayload() != null)  {
			pendingMessage = activity.getResources().getString(R.string.vr_restriction_intro);
        	VrRestrictionPage vrRestrictionPage = new VrRestrictionPage(activity, null);
			showChildPage(vrRestrictionPage);
        } else {
			pendingMessage = activity.getResources().getString(R.string.vr_restriction_sorry);
			FuzzySearchDefaultContent defaultContent = new FuzzySearchDefaultContent(activity, null);
        	showChildPage(defaultContent);
        }
		SessionState.getInstance().type = 0;
    }
    
    /**
     * The payload is the news list. The first map in alternatives, when present, gives the
     * more-link and the keyword tag.
     */
    private void handleNews() {
        ArrayList list = (ArrayList)SessionState.getInstance().response.getPayload();
        if(list != null) {
            ArrayList xmlList = SessionState.getInstance().response.getAlternatives();
            String moreUrl = null;
            String tag = null;
            if(xmlList != null) {
            	moreUrl = (String)((HashMap)xmlList.get(0)).get("moreurl");
            	tag = (String)((HashMap)xmlList.get(0)).get("keyword");
            }
			pendingMessage = activity.getResources().getString(R.string.vr_news_intro);
			NewsFragment newsFragment = new NewsFragment(activity, tag, moreUrl, list);
            showChildPage(newsFragment);
        } else {
			pendingMessage = activity.getResources().getString(R.string.vr_news_sorry);
        	FuzzySearchDefaultContent defaultContent = new FuzzySearchDefaultContent(activity, null);
        	showChildPage(defaultContent);
        }
        SessionState.getInstance().type = 0;
    }
    
    /**
     * Unlike most handlers, adds pages straight to the activity with addItem and speaks at once,
     * so contentView and pendingMessage stay as they were. template_id 1 shows custom news with
     * the answer or the news intro, 2 a list from data, and 3 one NewsItem from data. Any other id
     * only resets the type.
     */
    private void handleTemplateAnswer() {
        HashMap<String, Object> answerMap = (HashMap)SessionState.getInstance().response.getPayload();
        if(answerMap != null) {
           int templateId =  (Integer)answerMap.get("template_id");
        	if(templateId == 1) {
        		Object answerValue = ((HashMap)SessionState.getInstance().response.getPayload()).get("answer");
        		String answer = answerValue == null ? null : answerValue.toString();
        		if(answer == null ||answer.equals("")){
        			answer = activity.getResources().getString(R.string.vr_news_intro);
                }
                activity.speak(answer);
                CustomNewsPage customNewsPage = new CustomNewsPage(activity, null);
                activity.addItem(customNewsPage);
        	} else if(templateId == 2) {
        		List itemList = (List)answerMap.get("data");
        		
        		HotTvShowsPage hotTvShowsPage = new HotTvShowsPage(activity, itemList);
        		activity.speak((String)answerMap.get("answer"));
        		activity.addItem(hotTvShowsPage);
        	} else if(templateId == 3) {
        		activity.speak((String)answerMap.get("answer"));
        		NewsItem item = (NewsItem)answerMap.get("data");
        		HotNewsItemView hotNewsItemView = new HotNewsItemView(activity, item);
        		activity.addItem(hotNewsItemView);
        	}
        } else {
        	activity.speak(activity.getResources().getString(R.string.vr_news_sorry));
        	WebSearchPage webSearchPage = new WebSearchPage(activity, null);
        	activity.addItem(webSearchPage);
        }
        SessionState.getInstance().type = 0;
    }
    
    /**
     * The result's key fills the intro format string.
     */
    private void handleLottery() {
        if(SessionState.getInstance().response.getPayload() != null)  {
        	LotteryResult result = (LotteryResult)SessionState.getInstance().response.getPayload();
			pendingMessage = String.format(activity.getResources().getString(R.string.vr_caipiao_intro), result.key);
        	LotteryOneView lotteryOneView = new LotteryOneView(activity,  result);
        	showChildPage(lotteryOneView);
        } else {
			pendingMessage = activity.getResources().getString(R.string.vr_caipiao_sorry);
        	FuzzySearchDefaultContent defaultContent = new FuzzySearchDefaultContent(activity, null);
        	showChildPage(defaultContent);
        }
        SessionState.getInstance().type = 0;
    }
    
    /**
     * With candidates, the answer, or a default lottery name, fills the intro string; the answer
     * is then cleared on the response.
     */
    private void handleLotteryList() {
    	if(SessionState.getInstance().response.getCandidates() == null || SessionState.getInstance().response.getCandidates().size() <= 0) {
			pendingMessage = activity.getResources().getString(R.string.vr_caipiao_sorry);
        	FuzzySearchDefaultContent defaultContent = new FuzzySearchDefaultContent(activity, null);
        	showChildPage(defaultContent);
    	} else {
        	String prompt = SessionState.getInstance().response.getAnswer();
			if(prompt == null || prompt.equals(""))
				prompt = activity.getResources().getString(R.string.vr_caipiao);
			pendingMessage = String.format(activity.getResources().getString(R.string.vr_caipiao_intro), prompt);
        	SessionState.getInstance().response.setAnswer(null);
        	LotteryManyView manyView = new LotteryManyView(activity, SessionState.getInstance().response.getCandidates());
        	showChildPage(manyView);
    	}
    	SessionState.getInstance().type = 0;
    }
    
    /**
     * Reads SessionState.payload, not the response payload: a list of Pair whose second value is a
     * map with a "re_type" list. One record whose type is not the reading-record label opens its
     * detail. Several records, or that label, open the list. Any exception, such as a failed cast,
     * shows a parse-error message and the default page.
     */
    private void handleReadingRecords() {
    	try {
    		ArrayList list = (ArrayList)SessionState.getInstance().payload;
    		if(list != null && list.size() > 0) {
    			String reType = null;
    			if(list.get(0) != null && ((Pair)list.get(0)).second != null && ((HashMap)((Pair)list.get(0)).second).get("re_type") != null)
    				reType = (String)((List)((HashMap)((Pair)list.get(0)).second).get("re_type")).get(0);
    			if(list.size() == 1 && !"小说类_阅读记录".equals(reType)) {
    				NovelDetailView novelDetailView = new NovelDetailView(activity, list);
    				showChildPage(novelDetailView);
    			} else {
    				NovelListView novelListView = new NovelListView(activity, list);
    				showChildPage(novelListView);
    			}
    		} else {
    			pendingMessage = "对不起，暂时没有您要查找的数据";
                FuzzySearchDefaultContent defaultContent = new FuzzySearchDefaultContent(activity, null);
            	showChildPage(defaultContent);     			
    		}
    	} catch(Exception e) {
    		e.printStackTrace();
			pendingMessage = "数据解析错误";
            FuzzySearchDefaultContent defaultContent = new FuzzySearchDefaultContent(activity, null);
        	showChildPage(defaultContent);     			
    	}
    	
    }
    
    /**
     * The payload map holds picList, videosList and newsList; with no payload, the empty lists
     * created above remain. If any list is non-empty, the combined card is built with PageConfig's
     * prefix, suffix and separator. Otherwise the apology set first remains.
     */
    private void handleMultiSearch() {
    	ArrayList picList = new ArrayList();
    	ArrayList videoList = new ArrayList();
    	ArrayList newsList = new ArrayList();
    	HashMap payLoadMap = (HashMap)SessionState.getInstance().response.getPayload();
    	if(payLoadMap != null) {
			pendingMessage = "对不起，暂时没有您要查询的数据";
    		picList = (ArrayList)payLoadMap.get("picList");
    		videoList = (ArrayList)payLoadMap.get("videosList");
    		newsList = (ArrayList)payLoadMap.get("newsList");
    	} else  {
			pendingMessage = "对不起，暂时没有您要查询的数据";
    	}
    	String picPrefix = PageConfig.prefix;
    	String picSuffix= PageConfig.suffix;
    	String videoPrefix = PageConfig.separator;

    	if(picList.size() == 0 && videoList.size() == 0 && newsList.size() == 0) {
    		FuzzySearchDefaultContent webSearchPage = new FuzzySearchDefaultContent(activity, null);
    		showChildPage(webSearchPage);
    	} else {
			// Replaces the apology only once at least one list has entries.
			pendingMessage = "为您找到以下相关信息：";
            VariousVrCard goodVrCard = new VariousVrCard(activity, picPrefix, picList, picSuffix, videoList, videoPrefix, newsList, activity.getScreenWidth());
            showChildPage(goodVrCard);
    	}
    }
    
    /**
     * Expects an Object[] payload whose first slot is the item list. The page is added to the
     * activity directly, like the template answers.
     */
    private void handleRecipeList() {
        if(SessionState.getInstance().response.getPayload() != null)  {
			Object[] objArr = (Object[]) SessionState.getInstance().response.getPayload();
			List itemList = (List) objArr[0];        	
    		HotTvShowsPage hotTvShowsPage = new HotTvShowsPage(activity, itemList);
        	activity.addItem(hotTvShowsPage);
        } else {
			activity.speak(activity.getResources().getString(R.string.vr_caipu_sorry));
    		WebSearchPage webSearchPage = new WebSearchPage(activity, null);
        	activity.addItem(webSearchPage);
        }
    }
    
    /**
     * The first payload slot is a single NewsItem, added to the activity directly.
     */
    private void handleRecipeDetail() {
        if(SessionState.getInstance().response.getPayload() != null)  {
			Object[] objArr = (Object[]) SessionState.getInstance().response.getPayload();
			NewsItem item = (NewsItem)objArr[0];
    		HotNewsItemView hotNewsItemView = new HotNewsItemView(activity, item);
        	activity.addItem(hotNewsItemView);
        } else {
			activity.speak(activity.getResources().getString(R.string.vr_caipu_sorry));
    		WebSearchPage webSearchPage = new WebSearchPage(activity, null);
        	activity.addItem(webSearchPage);
        }
    }
    
	/**
	 * Turns a response code into a child page (left in contentView) and usually a spoken message
	 * (pendingMessage). It does not touch the container. Most branches read SessionState's
	 * response rather than the response parameter, so the caller must have already selected the
	 * intended item on it. arg keys the webview cache for 8888. When a branch creates no page, contentView keeps
	 * whatever it held before.
	 */
	public void dispatchState(int responseCode,
			Json2Response response, MainActivity activity,
			int arg) throws RemoteException {
		response.getOptions();
		// Playback objects used only by the music branch, which checks player and musicHolder for
		// null.
		MusicPlaybackService player = activity.playService;
		MusicPlayer musicHolder = activity.musicSession;
		ContextHolder contextHolder = activity.playServiceBinder;
		Logger.verbose("hotcache", "stateId:" + responseCode);
		
		switch (responseCode) {
			case 8001 :
			{
				// A missing entity name, or one containing "null", counts as no forecast.
				String weatherText = SessionState.getInstance().response.getEntityName();
				if(weatherText == null || weatherText.contains("null")) {
					pendingMessage = "对不起，暂时没有您要查的天气预报。您可以试着查询所在城市的天气，或者搜索一下。";
					FuzzySearchDefaultContent defaultContent = new FuzzySearchDefaultContent(activity, null);
					showChildPage(defaultContent);
					break;
				}
				pendingMessage = weatherText;
				// the page type depends on how many days of forecast were returned
				if(SessionState.getInstance().response.getCandidates() != null && SessionState.getInstance().response.getCandidates().size() > 0
						&& SessionState.getInstance().response.getCandidates().size() <= 2) {
					// Reached with 1 or 2 candidates. With 3 the three-day card is shown, and with
					// 7 the content card. With zero or null candidates no branch matches: the
					// message is kept and no new page is built.
					showChildPage(new VrWeather1DayCard(activity, null));
					SessionState.getInstance().type = 0;
				} else if(SessionState.getInstance().response.getCandidates() != null && 2 < SessionState.getInstance().response.getCandidates().size()
						&& SessionState.getInstance().response.getCandidates().size() <= 4) {
					showChildPage(new WeatherThreeDayCard(activity, null));
					SessionState.getInstance().type = 0;
				} else if(SessionState.getInstance().response.getCandidates() != null && 4 < SessionState.getInstance().response.getCandidates().size()
						&& SessionState.getInstance().response.getCandidates().size() <= 6) {
					showChildPage(new WeatherFiveDayCard(activity, null));
					SessionState.getInstance().type = 0;
				} else if(SessionState.getInstance().response.getCandidates() != null && SessionState.getInstance().response.getCandidates().size() > 6) {
					showChildPage(new VrWeatherContentCard(activity, null));
					SessionState.getInstance().type = 0;
				}
				break;
			}
			case 9998 :
				handleTemplateAnswer();
				break;
			case 8888 :
			{
				// The address is read only when the tab's page is first created; later visits
				// reuse the cached instance. showAnswer dispatches with arg -1, so that first page
				// has its own cache entry.
				pendingMessage = SessionState.getInstance().response.getAnswer();
				VRFuzzySearchWebview webview;
				if(webviewCache.containsKey(arg)) {
					webview = (VRFuzzySearchWebview)webviewCache.get(arg);
				} else {
					String url = SessionState.getInstance().response.getFieldValue("webview_url");
					webview = new VRFuzzySearchWebview(activity, null, url);
					webviewCache.put(arg,webview);
				}
				showChildPage(webview);
				break;
			}
			case 19301 :
				handleDefaultResult();		
				break;
			case 123456 :
				pendingMessage = "为您搜索相关内容";
	    		// Assigns the field, not a local, so onEnter can drop it.
	    		webview = new VRFuzzySearchWebview(activity, null, searchUrl);
	    		showChildPage(webview);
				break;
			case 18101 :
			case 18301 :
	        	// For 18101 while MusicState is loading, the offset is a playback command rather
	        	// than a search: 1 is next, 2 stop with autoplay, 5 release, 4 play when
	        	// repeating, and 3 pause. The branch then leaves without a new page or message.
	        	boolean isLoading = MusicState.getInstance().isLoading();
	        	if(responseCode == 18101 && isLoading) {
	        		int mo = MusicState.getInstance().getOffset();
	            	if(player != null){
	            		if(mo==1){
	            			if(musicHolder != null)
	            				musicHolder.progressSeekBar.setSecondaryProgress(0);
	            			player.next();
	            		}else if (mo==2) {
	            			player.setAutoPlay(true);
	            			if(musicHolder != null)
	            				musicHolder.progressSeekBar.setSecondaryProgress(0);
	            			player.stop();
	            		}else if(mo==5){
	            			if(musicHolder != null) {
	            				musicHolder.release(true);
	            			}
	            		} else if(!player.isMuted()){
	            			if (mo==4) {
	            				if (player.isRepeat()) {
	            					try {
										// Speech output is stopped before playback resumes, and a
										// failure there is only printed.
										activity.stopTts();
									} catch (Exception e) {
										e.printStackTrace();
									}
	            					player.play();
	            				} else if (player.isShuffle()) {
	            					
	            				}
	        					player.setCrossfade(false);
	            			} else if(mo==3){
	            				if (!player.isMuted())
	            					player.pause();
	            				player.setCrossfade(true);
	            			}
	            		}
	            	} else {
	            		// With no player, command 5 opens dialog 1 instead.
	            		if(mo==5) {
							activity.showDialog(1);
	            		}
	            	} 

	            	break;
	        	} 
	        	// The result size counts the cursor rows plus the song list; an error while
	        	// counting leaves the partial sum.
	        	MusicCursorWrapper c =  MusicState.getInstance().getMainPanel();
	        	List songs =  MusicState.getInstance().getSongs();
	        	int size = 0;
	        	try {
	        		if(c != null)
	        			size += c.getCount();
	        		if(songs != null && songs.size() > 0)
	        			size += songs.size();
				} catch (Exception e) {
					e.printStackTrace();
				}

	        	// Any song keeps the fragment in musicPage and registers it with MusicState, so
	        	// later switches to music items reuse it.
	        	if(size >= 1) {
					pendingMessage = "为您找到歌曲：";
					MusicFragment musicPanelFragment = new MusicFragment(context, c, songs);
					musicPage = musicPanelFragment;
					MusicState.getInstance().getOpenStreams().add(musicPanelFragment);
					showChildPage(musicPanelFragment);
	        	} else {
	        		// With no songs, the holder is released and no page is built, so contentView
	        		// keeps its previous page.
	        		if(musicHolder != null) {
	        			musicHolder.release(true);
	
	        		}
	        		if(MusicState.getInstance().getPageSize() == 1) {
	        			String title = MusicState.getInstance().getSourceName();
	        			if(title != null && !"".equals(title)) {
	        			}
	        			break;
	        		}
		        	new Preferences(activity).getBoolean("search_online_music");
	        	}
				break;
			
	        case 171015:
	        case 171014 :
	        	// Film cards need the iconadd slot; without it, the default content and an apology
	        	// are shown.
	        	if(SessionState.getInstance().response.getSlotValues() == null || SessionState.getInstance().response.getSlotValues().get("iconadd") == null) {
				    pendingMessage ="对不起，暂时没有您要查询的数据，您可以试着搜索一下";
	        		FuzzySearchDefaultContent defaultContent = new FuzzySearchDefaultContent(activity, null);
	        		showChildPage(defaultContent);
	        		break;
	        	}
	        	FilmInfoCard filmInfoCard = new FilmInfoCard(activity, null);
	        	showChildPage(filmInfoCard);
	        	break;
			case 12101 :
	        	handleShopQuery(response);
				break;
			case 1118014:
	        	handleLotteryList();
	        	break;	
	        case 8006 :
	        	handleRestriction();
	        	break;
	        case 8008 :
	        	// The answer text is passed to the card as its "words" parameter; with no answer,
	        	// no page is built.
	        	String word = SessionState.getInstance().response.getAnswer();
	        	if(word != null) {

	        		Map param = new HashMap();
	        		param.put("words", word);
	        		ZhidaoSaidCard zhidaoSaidCard = new ZhidaoSaidCard(activity, param);
	        		showChildPage(zhidaoSaidCard);
	        	}
	        	SessionState.getInstance().type = 0;
	        	break;
	        case 8010 :
	        	// Without a name field nothing is shown, and type is left as it is.
	        	if(SessionState.getInstance().response.getFieldValue("name") != null) {
	        		VrOpenUrlCard nameCardPage = new VrOpenUrlCard(activity, null);
	        		showChildPage(nameCardPage);
	        		SessionState.getInstance().type = 0;
	        	}
	        	break;
	        case 8014:
	        	handleLottery();
	        	break;
	        case 8016 :
	        	if(SessionState.getInstance().response.getCandidates() != null && SessionState.getInstance().response.getCandidates().size() > 0) {
	        		// The utterance names the stock in the message and is then cleared on the
	        		// response.
	        		if(SessionState.getInstance().response.getUtterance() != null) {
	        			pendingMessage = "为您找到" + SessionState.getInstance().response.getUtterance() + "的最新股票行情";
	        			SessionState.getInstance().response.setUtterance((String) null);
	        		}
	        		StockView stockQuotePage = new StockView(this, activity, null, activity.getScreenWidth());
	        		showChildPage(stockQuotePage);
	        	} else {
	        		pendingMessage = "对不起,暂时没有您要查的股票信息,您可以试着搜索一下";
	        		FuzzySearchDefaultContent defaultContent = new FuzzySearchDefaultContent(activity, null);
	        		showChildPage(defaultContent);
	        	}
	        	SessionState.getInstance().type = 0;
	        	break;
	        case 171012:
	        	// The star item is built in mode 0 here. 171013 uses mode 1 when the playlist has
	        	// songs, and the feature card when it has none.
	        	PlaylistInfo playlistInfo = (PlaylistInfo)SessionState.getInstance().response.getPayload();
	        	StarFeatureItem featrueCard = new StarFeatureItem(activity, playlistInfo, 0);
	        	showChildPage(featrueCard);
	        	break;
	        case 171013:
	        	playlistInfo = (PlaylistInfo)SessionState.getInstance().response.getPayload();
	        	if(playlistInfo.getSongs().size() == 0) {
	        		StarFeatureCard featureCard = new StarFeatureCard(activity, playlistInfo);
	        		showChildPage(featureCard);
	        	} else {
	        		featrueCard = new StarFeatureItem(activity, playlistInfo, 1);
	        		showChildPage(featrueCard);
	        	}
	        	break;
			case 171011:
	        	// Star info needs slot values; the card reads them itself.
	        	if(SessionState.getInstance().response.getSlotValues() == null) {
				    pendingMessage ="对不起，暂时没有您要查询的数据，您可以试着搜索一下";
	        		FuzzySearchDefaultContent defaultContent = new FuzzySearchDefaultContent(activity, null);
	        		showChildPage(defaultContent);
	        		break;
	        	}
	        	StarInfoCard starInfoCard = new StarInfoCard(activity, null, false);
	        	showChildPage(starInfoCard);
	        	break;
			case 171016 :
	        	handleReadingRecords();
	        	break;
			case 19102 :
	        	if(SessionState.getInstance().response.getCandidates() == null || SessionState.getInstance().response.getCandidates().size() <= 0) {
	        		pendingMessage = "对不起，查不到您想要的图片，您可以试着搜索一下";
	        		FuzzySearchDefaultContent defaultContent = new FuzzySearchDefaultContent(activity, null);
	        		showChildPage(defaultContent);
	        	} else {
		        	String ask = SessionState.getInstance().response.getKeyword();
		        	ask = (ask == null ? "为您找到图片：" : "为您找到图片：");
		        	pendingMessage = ask;
	        		HotPicturePage hotPicturePage = new HotPicturePage(activity, null, activity.getScreenWidth());
	        		showChildPage(hotPicturePage);
	        	}
	        	break;
			case 23204 :
	        	// Reads SessionState.payload, a map whose "xml" list holds one map per app. With
	        	// exactly one app, its name goes into the message. user_said_download "1" picks
	        	// the wording for a found download over the wording for a missing install.
	        	Map map = (Map)SessionState.getInstance().payload;
	        	if(map != null && map.get("xml") != null) {
    				AppDownloadPage app = new AppDownloadPage(activity, map, SessionState.getInstance().request.getInputString());
    				if(((ArrayList)map.get("xml")).size() == 1) {
    					String name = (String)((HashMap)((ArrayList)map.get("xml")).get(0)).get("name");
    					if("1".equals(SessionState.getInstance().response.getFieldValue("user_said_download"))) {
    						pendingMessage = "为您找到最新版的"+(name == null ? "应用" : name);
    					} else {
    						pendingMessage = "您还没有安装"+(name == null ? "应用" : name)+",可以立刻下载";
    					}
    				} else {
    					if("1".equals(SessionState.getInstance().response.getFieldValue("user_said_download"))) {
    						pendingMessage = "您可以立即下载喜欢的应用";
    					} else {
    						pendingMessage = "您还没有安装相关应用,可以立刻下载";
    					}
    				}
    				showChildPage(app);
    			} else {
    				pendingMessage = "查询失败！";
					FuzzySearchDefaultContent defaultContent = new FuzzySearchDefaultContent(activity, null);
					showChildPage(defaultContent);
    			}
	        	break;
			
			case 64101 :
	        	if(SessionState.getInstance().response.getCandidates() == null || SessionState.getInstance().response.getCandidates().size() <= 0) {
    				pendingMessage = "对不起,暂时没有你要查的油价.您可以试着查询所在省份的油价或者搜索一下.";
    				FuzzySearchDefaultContent defaultContent = new FuzzySearchDefaultContent(activity, null);
    				showChildPage(defaultContent);
	        	} else {
	        		// A non-null answer becomes the message and is cleared on the response.
	        		String prompt = SessionState.getInstance().response.getAnswer();
	        		if(prompt != null) {
	        			pendingMessage = prompt;
	        			SessionState.getInstance().response.setAnswer(null);
	        		}
	        		OilPricePage oilPricePage = new OilPricePage(activity, null);
	        		showChildPage(oilPricePage);
	        	}
	        	break;
			case 8003 :
	        	// TV schedules check hints, not candidates, and reset type only on success.
	        	if(SessionState.getInstance().response.getHints() == null || SessionState.getInstance().response.getHints().size() <= 0) {
    				pendingMessage = "对不起,暂时没有您要查询电视台的电视节目.您可以试着搜索一下。";
    				FuzzySearchDefaultContent defaultContent = new FuzzySearchDefaultContent(activity, null);
    				showChildPage(defaultContent);
	        	} else {
	        		String prompt = SessionState.getInstance().response.getAnswer();
	        		if(prompt != null) {
	        			pendingMessage = prompt;
	        			SessionState.getInstance().response.setAnswer(null);
	        		}

	        		TvScheduleDayPage tvScheduleDayPage = new TvScheduleDayPage(activity, null);
	        		showChildPage(tvScheduleDayPage);
					SessionState.getInstance().type = 0;
	        	}
	        	break;
			// Programme lists reset type in both outcomes.
			case 8103 :
	        	if(SessionState.getInstance().response.getCandidates() == null || SessionState.getInstance().response.getCandidates().size() <= 0) {
    				pendingMessage = "对不起,暂时没有您要查询的电视节目.您可以试着搜索一下。";
    				FuzzySearchDefaultContent defaultContent = new FuzzySearchDefaultContent(activity, null);
    				showChildPage(defaultContent);
	        	} else {
	        		TvProgramListPage tvProgramListPage = new TvProgramListPage(activity, null);
	        		showChildPage(tvProgramListPage);
	        	}
	        	SessionState.getInstance().type = 0;
	        	break;
			case 50103 :
			case 50110 :
			case 50202 :
				handleCityQuery(responseCode, response);
				break;
			case 50104 :
			case 50144 :
			case 50201 :
				handleTrainQuery(responseCode, response);
				break;
			case 50105 :
			case 50115 :
				handleTransitQuery(responseCode, response);
				break;	
			case 67001 :
				handleNews();
				break;
			case 88888 :
				handleRecipeDetail();
				break;
			case 54321 :
				handleRecipeList();
				break;
			case 33101 :
				handleCookbookResult();
				break;
			case 33102 :
				handleShicaiResult();
				break;
			case 80001 :
				handleMultiSearch();
				break;
			case 8007 :
				// A non-null tags value on the response means no encyclopedia entry was found; the
				// key field is quoted in the apology.
				if(SessionState.getInstance().response.getTags() != null){
					pendingMessage ="对不起,暂时没找到“"+SessionState.getInstance().response.getFieldValue("key")+"”的百科.您可以试着搜索一下.";
					FuzzySearchDefaultContent defaultContent = new FuzzySearchDefaultContent(activity, null);
					showChildPage(defaultContent);
			        break;
				}
				
				// The first candidate's content must be non-blank; otherwise a "data is being
				// prepared" message is shown.
				if((SessionState.getInstance().response.getCandidates()==null) ||
				   (SessionState.getInstance().response.getCandidates().size() <=0)||
				   ((HashMap)SessionState.getInstance().response.getCandidates().get(0)).get("content")==null ||
				   ((HashMap)SessionState.getInstance().response.getCandidates().get(0)).get("content").toString().trim().equals("") ) {
					pendingMessage = "百科数据准备中";
					FuzzySearchDefaultContent defaultContent = new FuzzySearchDefaultContent(activity, null);
					showChildPage(defaultContent);
					break;
				} else {
	        		BaikeView baikeView = new BaikeView(activity, null, activity.getScreenWidth());
	        		showChildPage(baikeView);
				}
				break;
			case 72601 :
				// A TagGroup with no items counts as no video found.
				TagGroup tagGroup = (TagGroup)SessionState.getInstance().response.getPayload();
	        	if(tagGroup.getItems() == null || tagGroup.getItems().size() <= 0) {
					pendingMessage = "对不起，没有找到相关视频！";
					FuzzySearchDefaultContent defaultContent = new FuzzySearchDefaultContent(activity, null);
					showChildPage(defaultContent);
	        	} else {
					VideoEntertainmentPage entertainmentPage = new VideoEntertainmentPage(activity, tagGroup);
					showChildPage(entertainmentPage);
					pendingMessage = "为您找到以下相关信息：";
	        	}
	        	
				break;
			case 72602 :
			{
				pendingMessage = "为您找到以下相关信息：";
				ContentHolder contentHolder = (ContentHolder)SessionState.getInstance().response.getPayload();

				VideoMovieItem movieItem = new VideoMovieItem(activity, contentHolder);
				showChildPage(movieItem);
				break;
			}
			case 72603 :
			{
				pendingMessage = "为您找到以下相关信息：";
				ConfigHolder configHolder = (ConfigHolder)SessionState.getInstance().response.getPayload();

				VideoMovieItem2 movieItem2 = new VideoMovieItem2(activity, configHolder);
				showChildPage(movieItem2);
				break;
			}
			case 72604 :
			{
				pendingMessage = "为您找到以下相关信息：";
				MediaGroup mediaGroup = (MediaGroup)SessionState.getInstance().response.getPayload();

				VarietyShowPage VarietyShowItem = new VarietyShowPage(activity, mediaGroup);
				showChildPage(VarietyShowItem);
				break;
			}
			case 72605:
			{
				pendingMessage = "对不起，没有找到相关视频！";
				FuzzySearchDefaultContent defaultContent = new FuzzySearchDefaultContent(activity, null);
				showChildPage(defaultContent);
				break;
			}
			case 8004 :
	        	// Service phone numbers are shown only when attrs has view "true"; the answer text
	        	// then becomes the message.
	        	map = SessionState.getInstance().response.getAttrs();
	        	if(map == null || map.get("view") == null || !((String)map.get("view")).equals("true")) {
    				pendingMessage = "对不起，暂时没有您要查的客服电话。您可以试着搜索一下";
    				FuzzySearchDefaultContent content = new FuzzySearchDefaultContent(activity, null);
    				showChildPage(content);
	        	} else {
	        		pendingMessage = SessionState.getInstance().response.getAnswer();
	        		TelephoneNumberFragment telephoneNumberFragment = new TelephoneNumberFragment(activity, null);
	        		showChildPage(telephoneNumberFragment);
	        	}
				break;
			case 50101:
	        	// trip_mode "bus" means public transport, and any other non-empty mode means
	        	// driving. With no mode, the stored ride preference (0 for bus) applies only when
	        	// second_entrance is set. Otherwise the mode stays empty and the message asks the
	        	// user to confirm the start and end.
	        	String startTripFrom = SessionState.getInstance().response.getFieldValue("trip_from");
	    		String endTripFrom = SessionState.getInstance().response.getFieldValue("trip_to");
	    		String routeMode = SessionState.getInstance().response.getFieldValue("trip_mode");
	    		String travelMode = "";
	    		if(routeMode != null && !"".equals(routeMode)) {
		    		if(routeMode.equals("bus")) {
		    			travelMode = "公交";
		    		} else {
		    			travelMode = "自驾";
		    		}
	    		} else {
	    			Preferences preferences = new Preferences(context);
	    			int ridePreference = preferences.getInt("ride_preference", 0);
					if(preferences.getBoolean("second_entrance")) {
						if(ridePreference == 0) {
							travelMode = "公交";
						} else {
							travelMode = "自驾";
						}
					}
	    		}

	    		// Both ends are needed. The single route page is created once and then reused.
	    		if(startTripFrom != null && endTripFrom != null) {
	    			if("公交".equals(travelMode)) {
	        			pendingMessage = "正在查询公交路线";
	    			} else if("自驾".equals(travelMode)) {
	        			pendingMessage = "正在查询自驾路线";
	        		} else {
	        			pendingMessage = "请确定起终点";
	                }
			        MapLineFragment mapLineFragment = null;
	        		if(routePage != null) {
	        			mapLineFragment = routePage;
	        		} else {
				        mapLineFragment = new MapLineFragment(activity, null);
				        routePage = mapLineFragment;
	        		}
	        		showChildPage(mapLineFragment);
	        	} else {
    				pendingMessage = "对不起，暂时没有您要查询的路线";
	        		FuzzySearchDefaultContent content = new FuzzySearchDefaultContent(activity, null);
	        		showChildPage(content);
	        	}
	    		break;
			case 51101:
				// Reads the payload from the response argument rather than from SessionState.
				QuestionStructure questionStructure = (QuestionStructure)response.getPayload();
				if(questionStructure != null) {
					QuestionStructureItemPage page = new QuestionStructureItemPage(activity, questionStructure);
					showChildPage(page);
				} else {
					pendingMessage = "查询出错！";
	        		FuzzySearchDefaultContent content = new FuzzySearchDefaultContent(activity, null);
	        		showChildPage(content);
				}
				break;
			// Any unlisted code shows the default content and keeps the earlier message.
			default:
				FuzzySearchDefaultContent defaultContent = new FuzzySearchDefaultContent(activity, null);
				showChildPage(defaultContent);
		}
	}
    
	/**
	 * Shows the page for code in the container with a slide, but only when arg differs from
	 * currentArg; asking for the tab already shown does nothing. Buttons 1–3 are disabled before
	 * the switch, and this method does not enable them again.
	 */
	public void switchState(int code, boolean leftToRight, int arg) {
		if(currentArg != arg)
		{
			button1.setEnabled(false);
			button2.setEnabled(false);
			button3.setEnabled(false);
            try {
        		// Music codes with a kept musicPage skip dispatch and show that page again.
        		if((code == 18101 || code == 18301) && musicPage != null) {
        			showChildPage(musicPage);
        		} else {
    				dispatchState(code, SessionState.getInstance().response, activity, arg);
        		}
            } catch (Exception e) {
    			e.printStackTrace();
    		} 
            // A reused page may still have a parent, and a view can have only one parent, so it is
            // detached before being added.
            if(contentView.getParent() != null) {
				((ViewGroup)contentView.getParent()).removeView(contentView);
			}
            container.addView(contentView);
			// Both views animate at once, the old one leaving toward the side opposite the one the
			// new view enters from.
			if(leftToRight) {
				currentView.startAnimation(slideOutLeft);
				contentView.startAnimation(slideInRight);
			} else {
				currentView.startAnimation(slideOutRight);
				contentView.startAnimation(slideInLeft);
			}
			// The old view is left in the container here; only the references move.
			previousView = currentView;
			currentView = contentView;
	    	// Recording arg marks this tab as shown, so another click on it is ignored.
	    	currentState = code;
	    	currentArg = arg;
		}
	}
	
	/**
	 * Recycles every tab bitmap, hides the header and forwards to the child page. It then clears
	 * and drops the lookup maps, the shared static cache and the webview cache. loadButtons and
	 * showAnswer read these maps, so they need to run before this.
	 */
	@Override
	public void onEnter() {
		super.onEnter();
		if(bitmaps != null) {
			for(int i = 0; i < bitmaps.length; i++) {
				for(int j = 0; j < bitmaps[i].length; j ++) {
					if (bitmaps[i][j] != null && !bitmaps[i][j].isRecycled())
						bitmaps[i][j].recycle();
				}
			}
		}
		RelativeLayout titleLayout = (RelativeLayout) view.findViewById(R.id.fuzzy_search_title_layout);
		if(titleLayout != null) {
			titleLayout.setVisibility(View.GONE);
		}
		if(childPage != null) {
			childPage.onEnter();
		}
		if(titleMap != null) {

			titleMap.clear();
			titleMap = null;
		}
		if(iconMap != null) {
			iconMap.clear();
			iconMap = null;
		}
		if(iconResMap != null) {
			iconResMap.clear();
			iconResMap = null;
		}
		if(cache != null) {
			cache.clear();
			cache = null;
		}
		if(webviewCache != null) {
			webviewCache.clear();
			webviewCache = null;
		}
		if(webview != null) {
			webview = null;
		}
	}
	
	/**
	 * Releases references to the pages, the views and the activity, and forwards onExit to the
	 * child page. With activity null, no dispatch or speech can follow.
	 */
	@Override
	public void onExit() {
		super.onExit();
		musicPage = null;
		routePage = null;
		previousView = null;
		activity = null;
		contentView = null;
		if(childPage != null) {
			childPage.onExit();
			childPage = null;
		}
		currentView = null;
	}

	/**
	 * Chooses the first item worth showing, dispatches it with arg -1 and speaks the result. An
	 * item qualifies when its command has a title, or when it is 70101 and its first xml item has
	 * type 1–6. Type "7", or unparsable text read as 0, keeps the scan going. With no match, the
	 * last item stays selected and initialIndex equals the item count.
	 */
	public void showAnswer() {
		pendingMessage = null;
		int i;
		for (i = 0; i < SessionState.getInstance().response.getFinalResultCount(); i++) {
			try {
				SessionState.getInstance().response.selectItem(i);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(titleMap.containsKey(SessionState.getInstance().response.getCmdId())) {
				break;
			}
			if(SessionState.getInstance().response.getCmdId() == 70101) {
				String xml = SessionState.getInstance().response.getXml();
				String[] names = {"type"};
				ArrayList list = new ArrayList();
				try {
					list = new XmlParser().parseAttributeRecords("item", names, xml);
				} catch (Exception e) {
					e.printStackTrace();
				}
				int differentType;
				if (list != null && list.size() > 0) {
					String value = ((HashMap) list.get(0)).get("type").toString();
					try {
						differentType = Integer.parseInt(value);
					} catch(NumberFormatException e) {
						e.printStackTrace();
						differentType = 0;
					}
				} else {
					differentType = 0;
				}
				// 70101 items of these types count as a displayable result
				if(differentType == 1 || differentType == 6 || differentType == 2 || differentType == 3 || differentType == 4 || differentType == 5) {
					break;
				}
			}
		}
		// bind compares this index with tab 0's item to decide whether the first tab needs its own
		// dispatch.
		initialIndex = i;

		try {
			// Dispatch reads the item the scan above left selected.
			new RequestDispatcher().dispatchByCode(true);
			dispatchState(SessionState.getInstance().code,
					SessionState.getInstance().response, activity, -1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A forced 19101 item replaces the message with its own answer.
		for (int j = 0; j < SessionState.getInstance().response.getFinalResultCount(); j++) {
			try {
				SessionState.getInstance().response.selectItem(j);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(SessionState.getInstance().response.getCmdId() == 19101) {
				if(SessionState.getInstance().response.getFieldValue("force_show") != null && SessionState.getInstance().response.getFieldValue("force_show").equals("true")) {
					pendingMessage = SessionState.getInstance().response.getFieldValue("answer");
				}
				break;
			}
		}

		String answer = null;
		try {
			// When the first item is 9997, its answer overrides every earlier message.
			SessionState.getInstance().response.selectItem(0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (SessionState.getInstance().response.getCmdId() == 9997) {
			answer = SessionState.getInstance().response.getFieldValue("answer");
		}
		if (answer != null) {
			pendingMessage = answer;
		}
		if (pendingMessage != null) {
			// Weather results go to the activity's showAnswer with a formatted forecast; others
			// are simply spoken. A null message speaks nothing.
			if (SessionState.getInstance().code == 8001) {
				activity.showAnswer(pendingMessage, StringUtils
						.formatWeatherForecast(pendingMessage), true, false, "weather");
			} else {
				activity.speak(pendingMessage);
			}
		}
	}
	
	/**
	 * Builds the tabs, loads the slide animations and shows the first tab's content. It relies on
	 * showAnswer having set initialIndex and contentView. If tab 0's item differs from the one
	 * showAnswer dispatched, tab 0 is dispatched here with arg 0, matching currentArg's starting
	 * value.
	 */
	@Override
	public void bind() {
		loadButtons();
		slideOutLeft = AnimationUtils.loadAnimation(context,
				R.anim.fuzzy_search_out_to_left);
		// fillAfter keeps each view at its final animated position.
		slideOutLeft.setFillAfter(true);
		slideInRight = AnimationUtils.loadAnimation(context,
				R.anim.fuzzy_search_in_from_right);
		slideInRight.setFillAfter(true);
		// Only the two slide-in animations get the ResizeAnimationListener.
		slideInRight.setAnimationListener(new ResizeAnimationListener(this));
		slideOutRight = AnimationUtils.loadAnimation(context,
				R.anim.fuzzy_search_out_to_right);
		slideOutRight.setFillAfter(true);
		slideInLeft = AnimationUtils.loadAnimation(context,
				R.anim.fuzzy_search_in_from_left);
		slideInLeft.setFillAfter(true);
		slideInLeft.setAnimationListener(new ResizeAnimationListener(this));
		if(positions[0] != initialIndex) {
			try {
				SessionState.getInstance().response.selectItem(positions[0]);
				new RequestDispatcher().dispatchByCode(true);
				dispatchState(SessionState.getInstance().code,
						SessionState.getInstance().response, activity, 0);
	
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// contentView becomes the first current view, so it must be non-null here.
		container = (FrameLayout) view.findViewById(R.id.fuzzy_search_layout);
		currentView = contentView;
    	currentState = SessionState.getInstance().code;
		container.addView(contentView);
		// Measured unconstrained, so viewWidth is the natural width rather than the laid-out
		// width.
		contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
		View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		viewWidth = contentView.getMeasuredWidth();
		button1 = (ImageView) view.findViewById(R.id.fuzzy_search_button1);
		if(button1 != null) {
			button1.setOnClickListener(this);
		}
		button2 = (ImageView) view.findViewById(R.id.fuzzy_search_button2);
		if(button2 != null) {
			button2.setOnClickListener(this);
		}
		button3 = (ImageView) view.findViewById(R.id.fuzzy_search_button3);
		if(button3 != null) {
			button3.setOnClickListener(this);
		}
		button4 = (ImageView) view.findViewById(R.id.fuzzy_search_button4);
		if(button4 != null) {
			button4.setOnClickListener(this);
		}
		text1 = (TextView) view.findViewById(R.id.fuzzy_search_text1);
		if(text1 != null) {
			text1.setOnClickListener(this);
		}
		text2 = (TextView) view.findViewById(R.id.fuzzy_search_text2);
		if(text2 != null) {
			text2.setOnClickListener(this);
		}
		text3 = (TextView) view.findViewById(R.id.fuzzy_search_text3);
		if(text3 != null) {
			text3.setOnClickListener(this);
		}
        // The direction of the first tab switch is measured from button1's id.
        lastPosition = button1.getId();

        // A forced search item opens the search tab. Otherwise the first tab whose item has
        // force_show "true" is opened. Tabs with position 0 are skipped, which covers both
        // unfilled tabs and item 0.
        if(forceShow) {
			selectTab(R.id.fuzzy_search_button4, 3);
        } else {
        	for(int i = 0; i < positions.length; i++) {
        		int pos = positions[i].intValue();
        		if(pos != 0) {
        			try {
        				SessionState.getInstance().response.selectItem(pos);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if(SessionState.getInstance().response.getFieldValue("force_show") != null && SessionState.getInstance().response.getFieldValue("force_show").equals("true")) {
						selectTab(buttonIds[i],i);
						break;
					}
        		}
        	}
		}
	}
	
	@Override
	public void onClick(View v) {
		clicked = true;
		switch (v.getId()) {
		case R.id.fuzzy_search_button1 :
		case R.id.fuzzy_search_text1 :
			LogUploader.recordClick(context, "vr_fuzzy_search", "vr_fuzzy_search_one", -1, null);
			selectTab(R.id.fuzzy_search_button1, 0);
			break;
		case R.id.fuzzy_search_button2 :
		case R.id.fuzzy_search_text2 :
			LogUploader.recordClick(context, "vr_fuzzy_search", "vr_fuzzy_search_two", -1, null);
			selectTab(R.id.fuzzy_search_button2, 1);
			break;
		case R.id.fuzzy_search_button3 :
		case R.id.fuzzy_search_text3 :
			LogUploader.recordClick(context, "vr_fuzzy_search", "vr_fuzzy_search_three", -1, null);
			selectTab(R.id.fuzzy_search_button3, 2);
			break;
		case R.id.fuzzy_search_button4 :
			LogUploader.recordClick(context, "vr_fuzzy_search", "vr_fuzzy_search_four", -1, null);
			selectTab(R.id.fuzzy_search_button4, 3);
			break;
		}
	}
}
