/*
 * Builds three lookup tables for result cards and hands them to the shared session state.
 * fillNames maps numeric category codes to short Chinese labels, fillIcons maps codes to
 * two-element drawable arrays, and fillIconsByKey maps icon name strings to the same kind of
 * array. initMappings runs the three fills and packs the maps into one list in a fixed order. It
 * then stores that list as the tag of the session's response and sets the session code. Nothing
 * inside this class reads the maps, so consumers only reach them through that tag.
 */
package com.bramedor.yy.core.action;

import com.bramedor.res.R;
import com.bramedor.yy.core.SessionState;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Each instance starts with empty maps and an empty list; they hold nothing until initMappings
 * runs.
 */
public class CardIconConfig extends BaseTask {
	
	/**
	 * Code-to-label map. Keys are autoboxed Integer values, so a lookup must pass an Integer; a
	 * Long or a String with the same digits finds nothing. Several codes share one label, e.g.
	 * 33101 and 33102 both map to the recipe label.
	 */
	private HashMap names = new HashMap();
	/**
	 * Code-to-icon map. Each value is an Integer[2] with the "_sl" drawable at index 0 and the
	 * plain drawable at index 1, except the 19101 entry, which holds sousuo and sousuo_b. Codes
	 * grouped together share the same array instance.
	 */
	private HashMap icons = new HashMap();
	/**
	 * Same two-element array layout as icons, but keyed by icon name string instead of code. It
	 * also covers categories that have no code in the other two maps, such as tieba or fund.
	 */
	private HashMap iconsByKey = new HashMap();
	/**
	 * Holds the three maps in a fixed order: names at 0, icons at 1 and iconsByKey at 2. Once
	 * they are in this list, position is the only thing that tells them apart.
	 */
	private ArrayList tables = new ArrayList();
	
	/**
	 * Keys here and in icons do not line up one to one: 8888 has a name but no icon, and 70101 has
	 * an icon but no name. A reader of either map can therefore get null for a code the other map
	 * knows.
	 */
	private void fillNames(){
		names.put(19301, "问答");
		names.put(22101, "节目");
		names.put(33101, "菜谱");
		names.put(33102, "菜谱");
		names.put(16101, "股票");
		names.put(10101, "天气");
		names.put(17101, "客服");
		names.put(12101, "周边");
		names.put(701016, "小说");
		names.put(72601, "视频");
		names.put(19102, "图片");
		names.put(30101, "百科");
		// The person/film split differs between the maps. Here 701011 and 701012 are 人物 and 701013
		// to 701015 are 影视, while fillIcons ends with the person icon on 701011 to 701013 and the
		// movie icon on 701014 and 701015.
		names.put(701011, "人物");
		names.put(701012, "人物");
		names.put(701013, "影视");
		names.put(701014, "影视");
		names.put(701015, "影视");
		names.put(67101, "新闻");
		names.put(67201, "新闻");
		names.put(18101, "音乐");
		names.put(18301, "音乐");
		names.put(23204, "应用");
		names.put(50104, "列车");
		names.put(50201, "列车");
		names.put(50103, "航班");
		names.put(50202, "航班");
		names.put(15101, "彩票");
		names.put(15102, "彩票");
		names.put(64101, "油价");
		names.put(21101, "限行");
		names.put(50105, "客车");
		names.put(50115, "客车");
		names.put(19101, "搜索");
		names.put(8888, "搜索");
		names.put(50102, "地图");
		names.put(50101, "地图"); 
		names.put(50203, "地图");
	} 
	//信息编码对应的图标资源
	private void fillIcons(){
		
		// Each array built here is reused for every code put right after it, so codes in a group
		// share one instance. Reassigning item creates a new array and leaves earlier entries
		// untouched.
		Integer[] item = new Integer[]{R.drawable.icon_ask_sl, R.drawable.icon_ask};
		icons.put(19301, item); //问答

		item = new Integer[]{R.drawable.icon_tv_program_sl, R.drawable.icon_tv_program};
		icons.put(22101, item); //节目

		item = new Integer[]{R.drawable.icon_menu_sl, R.drawable.icon_menu};
		icons.put(33101, item); //菜谱
		icons.put(33102, item); //菜谱

		item = new Integer[]{R.drawable.icon_share_sl, R.drawable.icon_share};
		icons.put(16101, item); //股票

		item = new Integer[]{R.drawable.icon_weather_sl, R.drawable.icon_weather};
		icons.put(10101, item); //天气

		item = new Integer[]{R.drawable.icon_customer_service_phone_sl, R.drawable.icon_customer_service_phone};
		icons.put(17101, item); //客服

		item = new Integer[]{R.drawable.icon_nearby_sl, R.drawable.icon_nearby};
		icons.put(12101, item); //周边

		item = new Integer[]{R.drawable.icon_book_sl, R.drawable.icon_book};
		icons.put(701016, item); //小说

		item = new Integer[]{R.drawable.icon_video_sl, R.drawable.icon_video};
		icons.put(72601, item); //视频

		item = new Integer[]{R.drawable.icon_image_sl, R.drawable.icon_image};
		icons.put(19102, item); //图片

		item = new Integer[]{R.drawable.icon_encyclopedia_sl, R.drawable.icon_encyclopedia};
		// 30101 and 70101 keep the encyclopedia icon. The five 70101x entries written here are
		// replaced further down, because HashMap.put keeps only the last value for a key.
		icons.put(30101, item); //百科
		icons.put(70101, item); //百科
		icons.put(701011, item); //百科
		icons.put(701012, item); //百科
		icons.put(701013, item); //百科
		icons.put(701014, item); //百科
		icons.put(701015, item); //百科

		item = new Integer[]{R.drawable.icon_news_sl, R.drawable.icon_news};
		icons.put(67101, item); //新闻
		icons.put(67201, item); //新闻

		item = new Integer[]{R.drawable.icon_music_sl, R.drawable.icon_music};
		icons.put(18101, item); //音乐
		icons.put(18301, item); //音乐

		item = new Integer[]{R.drawable.icon_app_sl, R.drawable.icon_app};
		icons.put(23204, item); //应用

		item = new Integer[]{R.drawable.icon_train_sl, R.drawable.icon_train};
		icons.put(50104, item); //列车
		icons.put(50201, item); //列车

		item = new Integer[]{R.drawable.icon_plane_sl, R.drawable.icon_plane};
		icons.put(50103, item); //航班
		icons.put(50202, item); //航班

		item = new Integer[]{R.drawable.icon_lottery_sl, R.drawable.icon_lottery};
		icons.put(15101, item); //彩票
		icons.put(15102, item); //彩票

		item = new Integer[]{R.drawable.icon_oil_price_sl, R.drawable.icon_oil_price};
		icons.put(64101, item); //油价

		item = new Integer[]{R.drawable.icon_car_limited_sl, R.drawable.icon_car_limited};
		icons.put(21101, item); //限行

		item = new Integer[]{R.drawable.icon_longdistance_car_sl, R.drawable.icon_longdistance_car};
		icons.put(50105, item); //客车
		icons.put(50115, item); //客车

		// This pair does not follow the name_sl/name pattern of the other entries. It also differs
		// from the icon_search pair in iconsByKey.
		item = new Integer[]{R.drawable.sousuo, R.drawable.sousuo_b};
		icons.put(19101, item); //搜索
		
		// Overwrites 701011 to 701013, which held the encyclopedia array from above. Moving this
		// block above that one would give those three codes the encyclopedia icon again.
		item = new Integer[]{R.drawable.icon_person_sl, R.drawable.icon_person};
		icons.put(701011, item); 
		icons.put(701012, item);
		icons.put(701013, item); //人物
		
		// Likewise replaces the encyclopedia array for 701014 and 701015 with the movie pair.
		item = new Integer[]{R.drawable.icon_movie_sl, R.drawable.icon_movie};
		icons.put(701014, item); 
		icons.put(701015, item);
		
		item = new Integer[]{R.drawable.icon_map_sl, R.drawable.icon_map};
		icons.put(50102, item); //地图
		icons.put(50101, item);  
		icons.put(50203, item); //地图
		
		
	}
	
	// 图标名对应的图标资源
	private void fillIconsByKey() {
		// Each key equals its drawable base name, so a key such as "icon_weather" selects
		// R.drawable.icon_weather_sl and R.drawable.icon_weather.
		Integer[] item = new Integer[] { R.drawable.icon_tieba_sl,
				R.drawable.icon_tieba };
		iconsByKey.put("icon_tieba", item); // 贴吧

		item = new Integer[] { R.drawable.icon_wenku_sl, R.drawable.icon_wenku };
		iconsByKey.put("icon_wenku", item); // 文库

		item = new Integer[] { R.drawable.icon_lrc_sl, R.drawable.icon_lrc };
		iconsByKey.put("icon_lrc", item); // 歌词

		item = new Integer[] { R.drawable.icon_story_sl, R.drawable.icon_story };
		iconsByKey.put("icon_story", item); // 儿童故事

		item = new Integer[] { R.drawable.icon_shopping_sl,
				R.drawable.icon_shopping };
		iconsByKey.put("icon_shopping", item); // 购物

		item = new Integer[] { R.drawable.icon_weibo_sl, R.drawable.icon_weibo };
		iconsByKey.put("icon_weibo", item); // 微博

		item = new Integer[] { R.drawable.icon_translate_sl,
				R.drawable.icon_translate };
		iconsByKey.put("icon_translate", item); // 翻译

		item = new Integer[] { R.drawable.icon_new_word_sl,
				R.drawable.icon_new_word };
		iconsByKey.put("icon_new_word", item); // 新词

		item = new Integer[] { R.drawable.icon_car_sl, R.drawable.icon_car };
		iconsByKey.put("icon_car", item); // 汽车

		item = new Integer[] { R.drawable.icon_express_sl,
				R.drawable.icon_express };
		iconsByKey.put("icon_express", item); // 快递

		item = new Integer[] { R.drawable.icon_recruit_sl,
				R.drawable.icon_recruit };
		iconsByKey.put("icon_recruit", item); // 招聘

		item = new Integer[] { R.drawable.icon_nba_sl, R.drawable.icon_nba };
		iconsByKey.put("icon_nba", item); // NBA

		item = new Integer[] { R.drawable.icon_university_sl,
				R.drawable.icon_university };
		iconsByKey.put("icon_university", item); // 大学

		item = new Integer[] { R.drawable.icon_number_location_sl,
				R.drawable.icon_number_location };
		iconsByKey.put("icon_number_location", item); // 号码归属地

		item = new Integer[] { R.drawable.icon_idiom_sl, R.drawable.icon_idiom };
		iconsByKey.put("icon_idiom", item); // 成语

		item = new Integer[] { R.drawable.icon_exchange_rate_sl,
				R.drawable.icon_exchange_rate };
		iconsByKey.put("icon_exchange_rate", item); // 汇率

		item = new Integer[] { R.drawable.icon_constellation_sl,
				R.drawable.icon_constellation };
		iconsByKey.put("icon_constellation", item); // 星座

		item = new Integer[] { R.drawable.icon_film_news_sl,
				R.drawable.icon_film_news };
		iconsByKey.put("icon_film_news", item); // 影视资讯

		item = new Integer[] { R.drawable.icon_football_sl,
				R.drawable.icon_football };
		iconsByKey.put("icon_football", item); // 足球

		// This is a new array with the same two ids as the encyclopedia entry in icons, not the
		// same instance.
		item = new Integer[] { R.drawable.icon_encyclopedia_sl,
				R.drawable.icon_encyclopedia };
		iconsByKey.put("icon_encyclopedia", item); // 百科

		item = new Integer[] { R.drawable.icon_fund_sl, R.drawable.icon_fund };
		iconsByKey.put("icon_fund", item); // 基金

		item = new Integer[] { R.drawable.icon_code_sl, R.drawable.icon_code };
		iconsByKey.put("icon_code", item); // 代码

		item = new Integer[] { R.drawable.icon_public_fund_sl,
				R.drawable.icon_public_fund };
		iconsByKey.put("icon_public_fund", item); // 公共基金

		item = new Integer[] { R.drawable.icon_station_sl,
				R.drawable.icon_station };
		iconsByKey.put("icon_station", item); // 车站 

		item = new Integer[] { R.drawable.icon_break_rules_sl,
				R.drawable.icon_break_rules };
		iconsByKey.put("icon_break_rules", item); // 违章

		item = new Integer[] { R.drawable.icon_ask_sl, R.drawable.icon_ask };
		iconsByKey.put("icon_ask", item); // 问答

		item = new Integer[] { R.drawable.icon_tv_program_sl,R.drawable.icon_tv_program };
		iconsByKey.put("icon_tv_program", item); // 节目
		
	
		item = new Integer[] { R.drawable.icon_menu_sl, R.drawable.icon_menu };
		iconsByKey.put("icon_menu", item); // 菜谱

		item = new Integer[] { R.drawable.icon_share_sl, R.drawable.icon_share };
		iconsByKey.put("icon_share", item); // 股票

		item = new Integer[] { R.drawable.icon_weather_sl,R.drawable.icon_weather };
		iconsByKey.put("icon_weather", item); // 天气

		item = new Integer[] { R.drawable.icon_customer_service_phone_sl,R.drawable.icon_customer_service_phone };
		iconsByKey.put("icon_customer_service_phone", item); // 客服

		item = new Integer[] { R.drawable.icon_nearby_sl, R.drawable.icon_nearby };
		iconsByKey.put("icon_nearby", item); // 周边

		item = new Integer[] { R.drawable.icon_book_sl, R.drawable.icon_book };
		iconsByKey.put("icon_book", item); // 小说

		item = new Integer[] { R.drawable.icon_video_sl, R.drawable.icon_video };
		iconsByKey.put("icon_video", item); // 视频

		item = new Integer[] { R.drawable.icon_image_sl, R.drawable.icon_image };
		iconsByKey.put("icon_image", item); // 图片
		

		item = new Integer[] { R.drawable.icon_person_sl, R.drawable.icon_person };
		iconsByKey.put("icon_person", item); // 人物

		item = new Integer[] { R.drawable.icon_news_sl, R.drawable.icon_news };
		iconsByKey.put("icon_news", item); // 新闻

		item = new Integer[] { R.drawable.icon_music_sl, R.drawable.icon_music };
		iconsByKey.put("icon_music", item); // 音乐
		
		item = new Integer[] { R.drawable.icon_app_sl, R.drawable.icon_app };
		iconsByKey.put("icon_app", item); // 应用

		item = new Integer[] { R.drawable.icon_train_sl, R.drawable.icon_train };
		iconsByKey.put("icon_train", item); // 列车

		item = new Integer[] { R.drawable.icon_plane_sl, R.drawable.icon_plane };
		iconsByKey.put("icon_plane", item); // 航班

		item = new Integer[] { R.drawable.icon_lottery_sl, R.drawable.icon_lottery };
		iconsByKey.put("icon_lottery", item); // 彩票

		item = new Integer[] { R.drawable.icon_oil_price_sl, R.drawable.icon_oil_price };
		iconsByKey.put("icon_oil_price", item); // 油价

		item = new Integer[] { R.drawable.icon_car_limited_sl, R.drawable.icon_car_limited };
		iconsByKey.put("icon_car_limited", item); // 限行

		item = new Integer[] { R.drawable.icon_movie_sl, R.drawable.icon_movie };
		iconsByKey.put("icon_movie", item); // 影视 
		

		item = new Integer[] { R.drawable.icon_longdistance_car_sl, R.drawable.icon_longdistance_car };
		iconsByKey.put("icon_longdistance_car", item); // 客车
		
		item = new Integer[] { R.drawable.icon_holiday_sl, R.drawable.icon_holiday };
		iconsByKey.put("icon_holiday", item); // 节假日 
		
		item = new Integer[] { R.drawable.icon_search_sl, R.drawable.icon_search };
		iconsByKey.put("icon_search", item); // 搜索
		
		item = new Integer[] { R.drawable.icon_map_sl, R.drawable.icon_map };
		iconsByKey.put("icon_map", item); // 地图

	}
	/**
	 * Must run before any consumer reads the response tag; the order of the fills only matters
	 * inside fillIcons. Each call refills the maps, with identical values overwriting, and appends
	 * the three maps to tables again. A second call therefore leaves six entries: names, icons,
	 * iconsByKey, then the same three again.
	 */
	public void initMappings() {
		fillNames();
		fillIcons();
		fillIconsByKey();
		tables.add(names);
		tables.add(icons);
		tables.add(iconsByKey);
		// Passes the list itself, so later changes to the maps or to tables show through the tag.
		SessionState.getInstance().response.setTag((Object) tables);
		SessionState.getInstance().code = 12345;
	}
}
