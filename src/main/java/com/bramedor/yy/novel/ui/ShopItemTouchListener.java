/*
 * Expands or collapses the detail panel under one shop row on each release. Before expanding, it
 * removes any panel open elsewhere through adapter.expandedContainer and expandedView, so at most
 * one row is open at a time. It then inflates a new panel, fills the address, phone, dishes and
 * save-contact parts from the TrackDetail, and attaches listeners that each get this listener as
 * their back reference. The row's own state lives in two tags: itemLayout holds a Boolean expanded
 * flag, and headerLayout holds the inflated panel so that it can be removed later.
 */
package com.bramedor.yy.novel.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.core.ContactSync;
import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.vr.model.TrackDetail;

import java.util.List;

class ShopItemTouchListener implements View.OnTouchListener {
	final NearbyShopView adapter;
	final LinearLayout headerLayout;
	final int position;
	final LinearLayout itemLayout;
	final TrackDetail shop;
	final TextView nameView;

	ShopItemTouchListener(NearbyShopView nearbyShopView,
			LinearLayout topLayout, int i, LinearLayout itemShopLayout,
			TrackDetail shop, TextView nameTextView) {
		adapter = nearbyShopView;
		headerLayout = topLayout;
		position = i;
		itemLayout = itemShopLayout;
		this.shop = shop;
		nameView = nameTextView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		  switch(event.getAction())
	      {
	        case MotionEvent.ACTION_DOWN:
	          // The row header has no pressed background; it is cleared on down, up and cancel
	          // alike.
	          headerLayout.setBackgroundResource(0);
	          break;
	        case MotionEvent.ACTION_UP:
	          LogUploader.recordClick(adapter.context, "NearbyShopItem", "mNearbyShopTopLinearLayout", position, "onTouch");

	          // Any open sort panel is closed first, as the other tap handlers do.
	          if (adapter.orderSelectShown)
	          {
	            adapter.orderSelectLayout.setVisibility(View.GONE);
	            adapter.orderSelectShown = false;
	          }

	          // 取消展开
	          if ((Boolean)itemLayout.getTag())
	          {
	            // Removes the panel that was saved in the header tag when this row was expanded,
	            // and returns the row to collapsed.
	            View tempView = (View)headerLayout.getTag();
	            itemLayout.removeView(tempView);
	            adapter.expandedShown = false;
	            itemLayout.setTag(Boolean.valueOf(false));
	          }
	          // 展开
	          else
	          {
	            if (adapter.expandedShown)
	            {
	              // Collapses the row that was open before; its container tag is set to false so
	              // that a later tap on that row expands it again.
	              adapter.expandedContainer.removeView(adapter.expandedView);
	              adapter.expandedContainer.setTag(new Boolean(false));
	              adapter.expandedShown = false;
	              adapter.expandedContainer = null;
	              adapter.expandedView = null;
	            }

	            // A new panel is inflated on every expansion, so values such as the saved-contact
	            // state are read again each time.
	            View tempView = adapter.inflater.inflate(R.layout.nearby_shop_expand_item_layout, null);
	            
	            LinearLayout shopFunctionLayout = (LinearLayout)tempView.findViewById(R.id.shop_function_linearlayout);
	            // Type code "20001" hides the function row.
	            if ("20001".equals(adapter.shopTypeCode))
	            {
	              shopFunctionLayout.setVisibility(View.GONE);
	            }

	            // 商铺地址
	            RelativeLayout mShopLocationRelativelayout = (RelativeLayout)tempView.findViewById(R.id.shop_location_relativelayout);
	            mShopLocationRelativelayout.setOnTouchListener(new ShopLocationTouchListener(this, mShopLocationRelativelayout));
	            TextView locationTextview = (TextView)tempView.findViewById(R.id.shop_location_textview);
	            locationTextview.setText(shop.getGenre());
	            
	            // 终点站按钮
	            RelativeLayout lineEndRelativelayout = (RelativeLayout)tempView.findViewById(R.id.shop_line_end_relativelayout);
	            lineEndRelativelayout.setOnTouchListener(new NearbyShopLineEndListener(this, lineEndRelativelayout));
	            TextView mShopLineEndTextview = (TextView)tempView.findViewById(R.id.shop_line_end_textview);
	            
	            // 起点站按钮
	            RelativeLayout lineStartRelativelayout = (RelativeLayout)tempView.findViewById(R.id.shop_line_start_relativelayout);
	            lineStartRelativelayout.setOnTouchListener(new NearbyShopLineStartListener(this, lineStartRelativelayout));
	            TextView mShopLineStartTextview = (TextView)tempView.findViewById(R.id.shop_line_start_textview);
	            
	            // 电话容器
	            RelativeLayout shopTelephoneRelativelayout = (RelativeLayout)tempView.findViewById(R.id.shop_telephone_relativelayout);
	            TextView shopTelephoneTextview = (TextView)tempView.findViewById(R.id.shop_telephone_textview);
	            shopTelephoneRelativelayout.setOnTouchListener(new ShopPhoneListener(this, shopTelephoneRelativelayout, shopTelephoneTextview));
	            
	            
	            // The numbers from getFeaturedArtists are joined with single spaces; a null or
	            // empty list leaves an empty string, which is shown as it is.
	            List phones = shop.getFeaturedArtists();
	            
	            String phoneStr = "";
	            if (phones != null)
	            {
	              for (int j = 0; j < phones.size(); j++)
	              {
	                if (j == 0)
	                  phoneStr = (String)phones.get(j);
	                else {
	                  phoneStr = phoneStr + " " + (String)phones.get(j);
	                }
	              }
	            }
	            
	            // The phone row is hidden only when the joined text is exactly 暂无, for example a
	            // list with that single entry.
	            if (!"暂无".equals(phoneStr))
	              shopTelephoneTextview.setText(phoneStr);
	            else {
	                shopTelephoneRelativelayout.setVisibility(View.GONE);
	            }
	            
	            LinearLayout shopRecommentDishFirstLineLinearlayout = (LinearLayout)tempView.findViewById(R.id.shop_recomment_dish_first_line_linearlayout);
	            TextView shopRecommentDishFirstTextview = (TextView)tempView.findViewById(R.id.shop_recomment_dish_first_textview);
	            // Only type code 10001 shows the dishes line, with up to the first five genres
	            // joined by spaces; a null or empty list, or a result of exactly 暂无, hides the
	            // line.
	            if ("10001".equals(adapter.shopTypeCode))
	            {
	              List dishs = shop.getGenres();
	              if ((dishs == null) || (dishs.size() <= 0))
	              {
	                shopRecommentDishFirstTextview.setText("暂无");
	                shopRecommentDishFirstLineLinearlayout.setVisibility(View.GONE);
	              }
	              else
	              {
	                int count = 5 > dishs.size() ? dishs.size() : 5;
	                String str = "";
	                for (int j = 0; j < count; j++)
	                {
	                  if (j == 0) {
	                    str = (String)dishs.get(j);
	                  } else
	                  {
	                    str = str + " " + (String)dishs.get(j);
	                  }

	                }

	                if (!"暂无".equals(str)) {
	                  shopRecommentDishFirstTextview.setText(str);
	                } else {
	                  shopRecommentDishFirstTextview.setText("暂无");
	                  shopRecommentDishFirstLineLinearlayout.setVisibility(View.GONE);
	                }

	              }

	            }
	            else
	            {
	              shopRecommentDishFirstLineLinearlayout.setVisibility(View.GONE);
	            }

	            // 保存联系人
	            RelativeLayout shopTelephoneSaveRelativelayout = (RelativeLayout)tempView.findViewById(R.id.shop_telephone_save_relativelayout);
	            LinearLayout shopTelephoneSaveLinearlayout = (LinearLayout)tempView.findViewById(R.id.shop_telephone_save_linearlayout);
	            ImageView shopTelephoneSaveImageview = (ImageView)tempView.findViewById(R.id.shop_telephone_save_imageview);
	            TextView shopTelephoneSaveTextview = (TextView)tempView.findViewById(R.id.shop_telephone_save_textview);
	            
	            // The contact check uses the row's displayed title, which may carry the genre
	            // suffix and may have been cut to 30 characters by ellipsize.
	            String displayName = nameView.getText().toString();
	            List phoneList = shop.getFeaturedArtists();
	            // The result picks the icon and text: the lookup icon with 查看 when the contact
	            // exists, and the save icon with 保存 otherwise.
	            boolean wasSaved = ContactSync.containsContactPhones(adapter.context, displayName, phoneList);
	            if (wasSaved)
	            {
	              shopTelephoneSaveImageview.setImageResource(R.drawable.nearby_shop_telephone_lookup_icon);
	              shopTelephoneSaveTextview.setText("查看");
	            }
	            else
	            {
	              shopTelephoneSaveImageview.setImageResource(R.drawable.nearby_shop_telephone_save_icon);
	              shopTelephoneSaveTextview.setText("保存");
	            }
	            // Uses the same 暂无 test as the phone row, so without a number the save button is
	            // hidden too.
	            if ("暂无".equals(phoneStr))
	            {
	              shopTelephoneSaveRelativelayout.setVisibility(View.GONE);
	            }

	            // 保存
	            shopTelephoneSaveLinearlayout.setOnTouchListener(new ShopSaveContactListener(this, shopTelephoneSaveLinearlayout, shopTelephoneSaveImageview, shopTelephoneSaveTextview));

	            // 获取容器
	            LinearLayout shopForwardMessageLinearlayout = (LinearLayout)tempView.findViewById(R.id.shop_forward_message_linearlayout);
	            // 发送短信容器
	            shopForwardMessageLinearlayout.setOnTouchListener(new ShopForwardSmsListener(this, shopForwardMessageLinearlayout, locationTextview, shopTelephoneTextview));
	            
	            // 更多资料容器
	            LinearLayout shopMoreInfoLinearlayout = (LinearLayout)tempView.findViewById(R.id.shop_more_info_linearlayout);
	            
	            // 更多资料
	            shopMoreInfoLinearlayout.setOnTouchListener(new ShopMoreInfoListener(this, shopMoreInfoLinearlayout));

	            // 展开
	            itemLayout.addView(tempView);
	            // The header tag keeps the panel so that the collapse branch can find and remove
	            // it.
	            headerLayout.setTag(tempView);

	            itemLayout.setTag(Boolean.valueOf(true));

	            // Records this row as the open one, so expanding another row removes this panel
	            // first.
	            adapter.expandedContainer = itemLayout;
	            adapter.expandedView = tempView;
	            adapter.expandedShown = true;
	          }

	          headerLayout.setBackgroundResource(0);
	          break;
	        case MotionEvent.ACTION_CANCEL:
	          headerLayout.setBackgroundResource(0);
	      }

	      return true;
	}
}
