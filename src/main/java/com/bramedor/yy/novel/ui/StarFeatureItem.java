/*
 * Builds a list card for a PlaylistInfo: a title, a count and a row of up to ten posters, each
 * labelled with a name and, in mode 0, a year. The constructor prepares the image options, the
 * inflater and goalId from the session response; bind must run after the inherited view is set,
 * because it looks up every child view from it. Each poster gets a StarPosterTouchListener and the
 * more link a StarItemSearchMoreTouchListener, and both read mode, starModel, displayHelper,
 * context and goalId from this item to build the page they open.
 */
package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.bramedor.res.R;
import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.ui.main.BaseItem;
import com.bramedor.yy.util.DisplayHelper;
import com.bramedor.yy.vr.model.PlaylistInfo;

import java.util.List;
import java.util.StringTokenizer;

public class StarFeatureItem extends BaseItem {
	/**
	 * Also copied into the inherited type field, so this layout id marks the item kind.
	 */
	public static int layoutId = R.layout.knowledge_mapping_star_item_layout;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayHelper displayHelper;
	private TextView titleTextView;
	private TextView numTextView;
	private LinearLayout posterLayout;
	private TextView searchMoreTextView;
	LinearLayout searchMoreLayout;
	PlaylistInfo starModel;
	protected DisplayImageOptions displayOptions;
	
	//mode =0 表示电影，mode=1    表示绯闻
	
	int mode;
	/**
	 * Read once at construction from the session's response, then appended to every page address
	 * the touch listeners build.
	 */
	String goalId;// 目标ID
	private LayoutInflater mInflater;
	Context context;

	public StarFeatureItem(Context context, PlaylistInfo starModel,
			int mode) {
		super(context, null);
		this.context=context;
		this.displayHelper=DisplayHelper.getInstance(context);
		this.starModel = starModel;
		this.mode = mode;

		// All three placeholders use the same unknown-poster drawable; RGB_565 uses half the
		// bitmap memory of ARGB_8888 but drops alpha.
		displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.knowledge_mapping_movie_unkown_poster)// 加载中显示的图片
				.showImageForEmptyUri(R.drawable.knowledge_mapping_movie_unkown_poster)// 地址为空时的图片
				.showImageOnFail(R.drawable.knowledge_mapping_movie_unkown_poster)// 加载失败时的图片
				.cacheInMemory().cacheOnDisc()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY)
				.build();

		goalId = SessionState.getInstance().response.getFieldValue("goalID");

		this.type = layoutId;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Keeps len - 1 characters and appends an ellipsis, so truncate("ABCDEFG", 5) gives "ABCD...";
	 * null or strings of length len or less come back unchanged.
	 */
	public String truncate(String str, int len) {
		if (str != null && str.length() > len) {
			str = str.substring(0, len - 1);
			str += "...";
		}
		return str;
	}

	@Override
	public void bind() {
		titleTextView = (TextView) view
				.findViewById(R.id.star_title_textview);
		numTextView = (TextView) view.findViewById(R.id.star_num_textview);
		posterLayout = (LinearLayout) view.findViewById(R.id.star_poster_linearlayout);
		searchMoreLayout = (LinearLayout) view.findViewById(R.id.star_search_more_linearlayout);
		searchMoreTextView = (TextView) view.findViewById(R.id.star_search_more_textview);

		if (starModel != null) {

			titleTextView.setText(starModel.getName());
			numTextView.setText(starModel.getId());

			// Covers and names are parallel lists in which entry i of each describes the same
			// poster, so nameList needs at least as many entries as posters drawn.
			List<String> coverList = starModel.getSongs();

			starModel.getTags();
			
			List<String> nameList = starModel.getArtists();

			if (coverList != null && nameList != null) {
				// At most ten posters are drawn; for example, 14 covers draw 10.
				int len = coverList.size() > 10 ? 10 : coverList.size();
				for (int i = 0; i < len; i++) {
					final String image = coverList.get(i);
					String year="";
					String name="";
					//如果是 电影
					if(mode==0){
						// A name without '|' keeps the whole text as name, while the second
						// nextToken throws and leaves year empty so its view is hidden; "Title |
						// 2010" gives Title and 2010 after trimming.
						try {
							// 格式为 "名字|年份"
							StringTokenizer stringTokenizer = new StringTokenizer(nameList.get(i),"|"); 
							name=stringTokenizer.nextToken();
							if(name!=null){
								name=	name.trim();
							}
							year = stringTokenizer.nextToken();
							if(year!=null){
							    year=	year.trim();
							}
						}catch(Exception e){
							e.printStackTrace();
						}
					}else{
						name=nameList.get(i);
					}
					
					View v = null;
	                 //如果是电影的话
					if (mode == 0) {
						v = mInflater.inflate(
								R.layout.knowledge_mapping_movie_poster_item_layout, null);
					}
					//绯闻
					else if(mode==1){
						v = mInflater.inflate(
								R.layout.knowledge_mapping_scandal_poster_item_layout, null);
					}

					LinearLayout customButton = (LinearLayout) v.findViewById(R.id.poster_linearlayout);
				    // The untruncated name becomes the tag that StarPosterTouchListener reads as
				    // its search keyword, while the label below shows the truncate(name, 5) form.
				    customButton.setTag(name);		
					customButton.setOnTouchListener(new StarPosterTouchListener(this,customButton,i));
					
					// 设置海报
					ImageView imageView = (ImageView) v.findViewById(R.id.poster_imageview);
					imageLoader.displayImage(image, imageView, displayOptions);
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	                String newStr=truncate(name, 5);
					// 设置海报名字
					TextView nameView = (TextView) v.findViewById(R.id.poster_name_textview);
					nameView.setText(newStr);
					
					if(mode==0){
						// 设置电影年份名字
						TextView yearTextView = (TextView) v.findViewById(R.id.poster_year_textview);
						if(year!=null && !"".equals(year)){
							yearTextView.setText(year);
						}else{
							yearTextView.setVisibility(View.GONE);
						}
					}
	                //添加图片
					posterLayout.addView(v);
				}
			}
		}
		
		//更多点击
		searchMoreLayout.setOnTouchListener(new StarItemSearchMoreTouchListener(this));
		// The more link's listener is attached even without a model, but its label is only set
		// when a model exists.
		if (starModel != null) {
			searchMoreTextView.setText(starModel.getCreator());
		}
	}

}
