/*
 * Shows one list item of nearby shops. The constructor keeps up to 25 shops, bind() looks up the
 * views, wires the sort and paging controls and adds the first page of rows, and createItemView()
 * builds each row from a TrackDetail. The helper listener classes read and change this object's
 * package-visible fields directly, so those fields are shared state: orderSelectShown and
 * orderSelectLayout for the sort panel, pageIndex and pageSize for paging, and expandedContainer,
 * expandedView and expandedShown for the one expanded row. bind() must run before any listener
 * fires, because the listeners use the layouts it looks up. onEnter() can lay a pickup panel over
 * the list.
 */
package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.core.ContactSync;
import com.bramedor.yy.core.action.ShopSearch;
import com.bramedor.yy.ui.main.BaseItem;
import com.bramedor.yy.ui.main.SortOptions;
import com.bramedor.yy.vr.model.TrackDetail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class NearbyShopView extends BaseItem{
	
	public static int layoutResId = R.layout.nearby_shop_layout;
	
	// 商铺列表容器
	LinearLayout shopListLayout;
	
	// 位置标签TextView
	private TextView placeTextView;
	
	// 类型标签TextView
	private TextView typeTextView;
	
	// 排序按钮
	LinearLayout orderLayout;

	// 排序TextView
	TextView orderTextView;
	
	// 排序选择容器
	LinearLayout orderSelectLayout;
	
	// 综合推荐容器
	LinearLayout recommendLayout;
	
	// 距离最近容器
	LinearLayout distanceLayout;
	
	// 人均价格容器
	LinearLayout priceLayout;
	
	// 人气最高容器
	LinearLayout heatLayout;
	
	
	// 展开项外围容器
	LinearLayout expandedContainer;
	
	// 展开项
	View expandedView;
	
	// 当前展示的列表
	List shops = new ArrayList();
	
	// 搜索附近
	private String placeName = "";
	
	// 搜索关键词
	private String keyword = "";
	
	// 搜索半径
	private int radius = 0;
	
	// 排序条件
	Integer orderType = 0;
    
	// 接送站地址
	private String pickupPlace = "";
	
	private String typeLabel = "";
	
	/**
	 * Compared against fixed codes: "10003" hides the per-person price in each row, "20001" hides
	 * the function row of an expanded panel, and only "10001" shows the recommended dishes line.
	 */
	String shopTypeCode = "";

    
	// 整个列表数据
	List allShops;
    
	// 排序头位文字
	Map orderLabels = null;
	
	// 排序选择容器是否已经展示
	boolean orderSelectShown = false;
	
	// 分页大小和当前页
	int pageSize = 5;
	/**
	 * Counts the pages already shown, starting at 1 for the first pageSize rows that bind() adds;
	 * SearchMoreTouchListener2 increments it before it adds the next page.
	 */
	int pageIndex = 1;
	
	// 展开容器是否已经展示
	Boolean expandedShown = false;
	
	// 进入时是否展示接送站布局
	boolean restoreOnResume = true;
	
	// 是否允许调用地图应用
	boolean hasMap = false;
	
	LayoutInflater inflater;
	
	/**
	 * One listener instance handles touches on all four sort option rows that bind() wires up.
	 */
	private View.OnTouchListener orderTouchListener = new ShopOrderSelectListener(this);

    /**
     * The full list is kept as allShops, while shops holds at most its first 25 entries; distance
     * is stored as radius. Nothing is drawn here, since view is not touched until bind() or
     * onEnter().
     */
    public NearbyShopView(Context context,List list,String placeName,String keyword,int distance, int orderType, String pickupPlace,String typeLabel,String shopTypeCode,boolean hasMap) {
		this.context = context;
		
		this.orderType = orderType;
		
		allShops = list;
		// With sortFirst false this only truncates. Shops keep the order they arrived in, capped at 25.
		shops = sortShops(allShops,this.orderType,false);
		
		this.placeName = placeName;
		this.keyword = keyword;
		this.radius = distance;
		this.pickupPlace = pickupPlace;
		this.typeLabel = typeLabel;
		this.shopTypeCode = shopTypeCode;
		this.hasMap= hasMap;
		
		// bind() looks up the sort header text in this map by orderType.
		orderLabels = ContactSync.getInstance().getSortLabels();
		
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		type = layoutResId;
		name = BaseItem.vrNearbyShop;
	}
    
	/**
	 * Returns at most the first 25 entries. With sortFirst set, list is first sorted in place, and
	 * orderType must have an entry in SortOptions. An option matching none of the four leaves the
	 * order unchanged.
	 */
	public static List sortShops(List list, Integer orderType,boolean sortFirst) {
		
		// The lookup key is the order number as a string, so 1 becomes "1".
		String order = (String)SortOptions.getOptions().get(orderType.toString());
		
		// Caps the result at 25 rows, or at the list size when that is smaller, so subList stays
		// in range: 8 shops give subList(0, 8) and 40 give subList(0, 25).
		int maxCount = 25;
		if(list != null && list.size() < maxCount) {
			maxCount = list.size();
		}
		if (sortFirst){
			if (order.equals(SortOptions.nearestDistance)) {
				// Collections.sort reorders the list that was passed in, not a copy.
				Collections.sort(list, new ShopComparatorByEnergy());
			} else if (order.equals(SortOptions.lowPrice)) {
				Collections.sort(list, new ShopComparatorByTempo());
			} else if (order.equals(SortOptions.recommended)) {
				Collections.sort(list, new ShopComparatorByValenceDescending());
				 
			} else if (order.equals(SortOptions.popularity)) {
				Collections.sort(list, new ShopComparatorByLoudnessDescending());
			}
		}
		
		// subList returns a view backed by list, so later changes to list show through it.
		List sublist = list.subList(0,maxCount);
		
		return sublist;
	}
	
	final void showPickup() {
		view.findViewById(R.id.nearby_shop_relativelayout).setVisibility(View.GONE);
		
		view.findViewById(R.id.vr_nearby_pickup_layout).setVisibility(View.VISIBLE);
		
		TextView place = (TextView)view.findViewById(R.id.vr_nearby_pickup_layout).findViewById(R.id.nearby_pickup_place);
		place.setText(pickupPlace);
	}
	
	/**
	 * Reverses showPickup() and clears restoreOnResume, so the next onEnter() leaves the pickup
	 * panel closed once.
	 */
	final void hidePickup() {
		view.findViewById(R.id.nearby_shop_relativelayout).setVisibility(View.VISIBLE);
		view.findViewById(R.id.vr_nearby_pickup_layout).setVisibility(View.GONE);
		restoreOnResume = false;
	}

	/**
	 * Builds the row for shops.get(index), so index must be below shops.size(). Each call inflates
	 * a new layout, and the caller adds it to shopListLayout.
	 */
	public View createItemView(int index) {
        TrackDetail shop = (TrackDetail) shops.get(index);
        View itemView = inflater.inflate(R.layout.nearby_shop_item_layout, null);
        LinearLayout topLayout = (LinearLayout) itemView.findViewById(R.id.nearby_shop_top_linearlayout);
        LinearLayout itemShopLayout = (LinearLayout) itemView.findViewById(R.id.nearby_shop_item_linearlayout);
        TextView distanceTextView = (TextView) itemView.findViewById(R.id.shop_distance_textview);
        TextView nameTextView = (TextView) itemView.findViewById(R.id.shop_name_textview);
        RatingBar ratingBar = (RatingBar) itemView.findViewById(R.id.shop_rating_ratingbar);
        TextView priceTextView = (TextView) itemView.findViewById(R.id.shop_average_peopensity_textview);
        TextView tagsTextView = (TextView) itemView.findViewById(R.id.shop_tags_textview);
        View bottomDividerView = itemView.findViewById(R.id.nearby_shop_divider);
        // Only index shops.size() - 1 loses its divider, so under paging the last row of a page
        // keeps its divider unless it is the last shop.
        if (index == this.shops.size() - 1)
        {
          // The last row has no bottom divider.
          bottomDividerView.setVisibility(View.GONE);
        }
        // A false tag marks the row as collapsed; ShopItemTouchListener reads this tag and flips
        // it on each tap.
        itemShopLayout.setTag(Boolean.valueOf(false));
        topLayout.setOnTouchListener(new ShopItemTouchListener(this, topLayout, index, itemShopLayout, shop, nameTextView));
        // getEnergy is formatted as a distance in metres; Float.MAX_VALUE means there is no value,
        // and 暂无 is shown.
        if (((TrackDetail)this.shops.get(index)).getEnergy().equals(Float.valueOf(Float.MAX_VALUE)))
          distanceTextView.setText("暂无");
        else if (((TrackDetail)this.shops.get(index)).getEnergy().floatValue() < 1000.0F)
        {
          int intDistance = ((TrackDetail)this.shops.get(index)).getEnergy().intValue();
          // Values under 1 truncate to 0 and also show 暂无, e.g. 0.6 gives intValue 0, while 350.7
          // shows "350m".
          if (intDistance == 0)
            distanceTextView.setText("暂无");
          else
            distanceTextView.setText(String.valueOf(intDistance) + "m");
        }
        else if (((TrackDetail)this.shops.get(index)).getEnergy().floatValue() < 10000.0F)
        {
          // From 1000 up to 10000 the value is converted to km and passed to roundTo with one
          // decimal, e.g. 2345 becomes 2.345 before rounding.
          float distance = ((TrackDetail)this.shops.get(index)).getEnergy().floatValue() / 1000.0F;
          distanceTextView.setText(ShopSearch.roundTo(distance, 1).toString() + "km");
        }
        else
        {
          float distance = ((TrackDetail)this.shops.get(index)).getEnergy().floatValue() / 1000.0F;
          // From 10000 up, roundTo is asked for zero decimals and the ".0" text is removed, so a
          // rounded 12.0 shows as "12km".
          distanceTextView.setText(ShopSearch.roundTo(distance, 0).toString().replace(".0", "") + "km");
        }
        String seat = "";
        String shopGenre = ((TrackDetail)this.shops.get(index)).getArtist();
        // A genre that is null, empty or 暂无 adds nothing; any other genre is appended to the title
        // in parentheses.
        if ((shopGenre != null) && (!shopGenre.equals("暂无")) && (!shopGenre.equals("")))
          seat = "(" + shopGenre + ")";
        nameTextView.setText(ellipsize(((TrackDetail)this.shops.get(index)).getTitle() + seat, 30));
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(0.5F);
        ratingBar.setRating(((TrackDetail)this.shops.get(index)).getLoudness());

        // Type code 10003 hides the price view; otherwise getTempo is shown as the per-person
        // price, with Float.MAX_VALUE meaning none.
        if ("10003".equals(this.shopTypeCode)) {
        	priceTextView.setVisibility(View.GONE);
        } else if (((TrackDetail)this.shops.get(index)).getTempo().equals(Float.valueOf(Float.MAX_VALUE)))
          priceTextView.setText("人均：暂无");
        else
          priceTextView.setText("人均：￥" + ((TrackDetail)this.shops.get(index)).getTempo());

        List tags = shop.getSegments();
        int count = 0;
        String loc ="";
        if (tags != null)
        {
          // Joins at most the first four segments with single spaces, so six tags give "a b c d";
          // blank joined text shows 暂无 instead.
          count = 4 > tags.size() ? tags.size() : 4;
          for (int i = 0; i < count; i++)
          {
          if (i == 0) {
        	  loc = (String)tags.get(i);
          }
            else
              loc = loc + " " + (String)tags.get(i);
          }
          if (!"".equals(loc.trim()))
            tagsTextView.setText(loc);
          else
            tagsTextView.setText("暂无");
        }
        else {
        	  tagsTextView.setText("暂无");
        }
        return itemView;
    }

    
    /**
     * Returns null for null. Text longer than max is cut to max - 3 characters plus "...", so the
     * result is exactly max long: a 40-character name with max 30 keeps 27 characters.
     */
    public String ellipsize(String text, int max) {
		if (text == null) {
			return null;
		} else if (text.length() > max) {
			text = text.substring(0, max-3) + "...";
		}
		return text;
    }
    
    @Override
    public void onEnter() {
    	// restoreOnResume is true unless hidePickup() has run since the last onEnter(), in which
    	// case the pickup panel is left closed this time.
    	if(restoreOnResume) {
    		RelativeLayout locationLayout = (RelativeLayout)view.findViewById(R.id.vr_nearby_pickup_layout);
			locationLayout.setVisibility(View.VISIBLE);
    		showPickup();
    		checked = true;  
    		// A tap on the pickup panel goes to ShopSearchClickListener, and a tap on the shop
    		// list area brings the pickup panel back through PickupClickListener.
    		locationLayout.setOnClickListener(new ShopSearchClickListener(this));
    		view.findViewById(R.id.nearby_shop_relativelayout).setOnClickListener(new PickupClickListener(this));
    	}
        // Reset here so each hidePickup() call skips only one onEnter().
        restoreOnResume = true;
    }


	@Override
	public void bind() {
		
		// 初始化商铺列表容器
		shopListLayout = (LinearLayout)view.findViewById(R.id.nearby_shop_linearlayout);
		
		// 初始化查询和搜索结果位置名称
		placeTextView = (TextView)view.findViewById(R.id.nearby_shop_place_textview);
		
		// 初始化查询和搜索结果类型
		typeTextView = (TextView)view.findViewById(R.id.nearby_shop_type_textview);
		
		// 初始化排序按钮
		orderLayout = (LinearLayout)view.findViewById(R.id.nearby_shop_order_linearlayout);
		
		// 初始化排序按钮文字
		orderTextView = (TextView)view.findViewById(R.id.nearby_shop_order_textview);
		
		// OrderTouchListener opens and closes this panel; taps on an item, on the more footer and
		// on a location also close it.
		orderSelectLayout = (LinearLayout)view.findViewById(R.id.nearby_shop_order_select_linearlayout);
		
		// 初始化综合排序容器
		recommendLayout = (LinearLayout)view.findViewById(R.id.nearby_shop_recomment_linearlayout);
		recommendLayout.setOnTouchListener(orderTouchListener);
		
		// 初始化距离最近容器
		distanceLayout = (LinearLayout)view.findViewById(R.id.nearby_shop_distance_linearlayout);
		distanceLayout.setOnTouchListener(orderTouchListener);
		
		// 初始化人均价格容器
		priceLayout = (LinearLayout)view.findViewById(R.id.nearby_shop_price_linearlayout);
		priceLayout.setOnTouchListener(orderTouchListener);
		
		// 初始化人气最高容器
		heatLayout = (LinearLayout)view.findViewById(R.id.nearby_shop_heat_linearlayout);
		heatLayout.setOnTouchListener(orderTouchListener);
		
		placeTextView.setText(ellipsize(placeName, 12));
		typeTextView.setText(typeLabel);
		orderTextView.setText((CharSequence) orderLabels.get(orderType));
		
		orderLayout.setOnTouchListener(new OrderTouchListener(this));
        
        
        
        // With more than pageSize shops, only the first five rows are added, followed by a footer
        // that SearchMoreTouchListener2 uses to add the rest; 12 shops give rows 0 to 4 plus the
        // footer.
        if(shops != null) {
           // 是否需要展示更多
           if( pageSize < shops.size() ) {
              for(int i=0; i<pageSize; i++) {
                 View view = createItemView(i);
                 shopListLayout.addView(view);
              }

              // 添加'查看更多'按钮
              View more = inflater.inflate(R.layout.nearby_shop_item_search_more_layout, null);
              LinearLayout mNearbyShopSearchMoreLinearlayout = (LinearLayout) more.findViewById(R.id.nearby_shop_search_more_linearlayout);
              RelativeLayout mNearbyShopSearchMore = (RelativeLayout) more.findViewById(R.id.nearby_shop_search_more_relativelayout);
              mNearbyShopSearchMoreLinearlayout.setOnTouchListener(new SearchMoreTouchListener2(this, mNearbyShopSearchMoreLinearlayout, mNearbyShopSearchMore));
              // The footer stays the last child, and SearchMoreTouchListener2 inserts new rows
              // just before it.
              shopListLayout.addView(more);
           } else {
              // 展示全部
              for(int i=0; i<shops.size(); i++) {
                 View view = createItemView(i);
                 shopListLayout.addView(view); 
              }

              // The footer is still added but its inner layout is hidden, so the list always ends
              // with one footer child.
              View more = inflater.inflate(R.layout.nearby_shop_item_search_more_layout, null); 
              RelativeLayout mNearbyShopSearchMore = (RelativeLayout) more.findViewById(R.id.nearby_shop_search_more_relativelayout);          
              mNearbyShopSearchMore.setVisibility(View.GONE);
              shopListLayout.addView(more);
           }
        }		
	}
}
