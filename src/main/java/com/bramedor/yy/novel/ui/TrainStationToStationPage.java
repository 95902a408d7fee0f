/*
 * Page that lists station-to-station train results. It keeps the query's departure, arrival, date
 * and mode, plus the result items. bind() looks up the list view and calls bindAdapter(), which
 * builds a fresh StationToStationAdapter from those fields and wires each row's click to
 * StationItemClickListener. That listener reads `items` by the tapped row's parent id.
 */
package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.view.View;

import com.bramedor.res.R;
import com.bramedor.yy.ui.main.BaseItem;
import com.bramedor.yy.ui.main.LinearLayoutForListView;

import java.util.ArrayList;
import java.util.List;

public class TrainStationToStationPage extends BaseItem {
	public static int layoutId = R.layout.vr_train_stationtostation_layout;
	/**
	 * Replaced by the constructor argument, so the initial empty list is used only if a caller
	 * passes null.
	 */
	List items = new ArrayList();
	private LinearLayoutForListView listView;
	private StationToStationAdapter adapter;
	private int mode = 0;
	private String departureName = "";
	private String arrivalName = "";
	private String trainDate = "";
	private VRFuzzySearchPage callback;
	/**
	 * Created once per page and reused on every bind. It reaches back into this page's `items` and
	 * `context`.
	 */
	private View.OnClickListener itemClickListener = new StationItemClickListener(this);
	
	public TrainStationToStationPage(Context mContext,List items,int mode,String departureName,String arrivalName,String trainDate){
		this.context = mContext;
		this.items = items;
		this.mode = mode;
		this.departureName = departureName;
		this.arrivalName = arrivalName;
		this.type = layoutId;
		this.name = vrTrainStationToStationItem;
		this.trainDate = trainDate;
	}
	
	public TrainStationToStationPage(VRFuzzySearchPage callback,Context mContext,List items,int mode,String departureName,String arrivalName,String trainDate){
		// Delegates to the main constructor first, so `callback` is the only extra state.
		this(mContext,items,mode,departureName,arrivalName,trainDate);
		this.callback = callback;
	}
	
	/**
	 * Stored only. The adapter sees the new name only when bindAdapter() runs again.
	 */
	public void setDepartureName(String departureName){
		this.departureName = departureName;
	}
	
	/**
	 * listView is assigned in bind(), so calling this earlier throws a NullPointerException. The
	 * current adapter keeps the list it was built with; only the click listener, which reads this
	 * field, sees the new items.
	 */
	public void setItems(List items){
		this.items = items;
		listView.setOnclickLinstener(itemClickListener);
	}
	
	public void setArrivalName(String arrivalName){
		this.arrivalName = arrivalName;
	}
	
	public void bindAdapter(){
		// The same list is passed twice, so both of the adapter's list arguments share one
		// instance.
		adapter = new StationToStationAdapter(callback,this.context,this,
				items,items,departureName,arrivalName,mode,trainDate);
		// The click listener is set before the adapter.
		listView.setOnclickLinstener(itemClickListener);
		listView.setAdapter(adapter);
	}
	
	public LinearLayoutForListView getListView(){
		return this.listView;
	}
	
	public StationToStationAdapter getAdapter(){
		return this.adapter;
	}
	
	@Override
	public void bind() {
		// The list view must be looked up before bindAdapter(), which uses it at once.
		listView = (LinearLayoutForListView)this.view.findViewById(R.id.linear_layout_for_listview);

		bindAdapter();
	}
}
