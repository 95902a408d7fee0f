/*
 * Fills a three-row fuel price card from the session response's candidate list, with a city
 * heading taken from the response keyword. bind sets the heading and then calls bindOilRow for
 * rows 1, 2 and 3. Each row reads the candidate at that same list index, so the entry at index 0
 * is never shown. Rows with no name fall back to a fixed list of three fuel grades.
 */
package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.ui.main.BaseItem;
import com.bramedor.yy.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OilPricePage extends BaseItem {

	public static int layoutId = R.layout.vr_oil_price_layout;

	/**
	 * Candidate maps whose "col1" holds the fuel name and "col2" the price, read once in the
	 * constructor.
	 */
	private ArrayList priceList;

	/**
	 * Default row names, indexed by row number minus one.
	 */
	private static final String[] oilTypes = new String[] { "92号汽油", "95号汽油", "0号柴油" };

	public OilPricePage(Context context, Map map) {
		super(context, map);
		this.priceList = SessionState.getInstance().response.getCandidates();
		type = layoutId;
	}

	/**
	 * 填充一行油价信息
	 * 
	 * @param typeName - 对应油料显示的文字视图
	 * @param priceTxt - 对应油料价格显示的文字视图
	 * @param index - 油料类型的索引，
	 */
	private void bindOilRow (TextView typeName, TextView priceTxt, int index) {
		String price = null;
		String type = null;
		// If the list has fewer than index + 1 entries, both price and name stay null; with three
		// candidates, for example, row 3 gets no data.
		if (this.priceList != null && this.priceList.size() > index) {
            // 如果返回的数据随机，每个id对应的数据是固定的。油价1的xml部件一直填充id为1的数据，油价2填充id为2的数据，以此类推
            price = ((HashMap)this.priceList.get(index)).get("col2").toString();
            type = ((HashMap)this.priceList.get(index)).get("col1").toString();
		}
		// 查找并去掉价格部分内包含的"元/升"字段
		if (price != null && price.contains("元/升")) {
			// Removes the "元/升" suffix, so "7.52元/升" becomes "7.52".
			price = price.replace("元/升", "");
		}

		priceTxt.setText(price);
		// The range check limits the fallback to rows 1 to 3, which map to oilTypes[0] through
		// oilTypes[2].
		if (StringUtils.isBlank(type) && index > 0 && index < oilTypes.length + 1) {
			// 没有油料名称时使用默认名称
			type = oilTypes[index - 1];
		}
		typeName.setText(type);

	}

	@Override
	public void bind() {
		String city = SessionState.getInstance().response.getKeyword();
		// 防止取到以前的城市名称
		SessionState.getInstance().response.setKeyword(null);
		String locationMsg;
		// A null or empty city gives the heading without the city prefix and separator.
		if (city == null || city.equals("")) {
			locationMsg = "今天的油价";
		} else {
			locationMsg = city + "·今天的油价";
		}

		TextView locationView = (TextView)this.view.findViewById(R.id.vr_oil_price_location_text);
		// The heading is set only when the layout contains that text view.
		if (locationView != null) {
		    locationView.setText(locationMsg);
        }
		

		TextView oilType1 = (TextView)this.view.findViewById(R.id.oil_type1);
		TextView oilPrice1 = (TextView)this.view.findViewById(R.id.oil_price1);
		bindOilRow(oilType1, oilPrice1, 1);
		
		TextView oilType2 = (TextView)this.view.findViewById(R.id.oil_type2);
		TextView oilPrice2 = (TextView)this.view.findViewById(R.id.oil_price2);
		bindOilRow(oilType2, oilPrice2, 2);
		
		TextView oilType3 = (TextView)this.view.findViewById(R.id.oil_type3);
		TextView oilPrice3 = (TextView)this.view.findViewById(R.id.oil_price3);
		bindOilRow(oilType3, oilPrice3, 3);
	}

}
