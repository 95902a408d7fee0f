/*
 * Supplies the rows of a help list, choosing one of five parallel data sets from HelpMenuData by
 * category: icons, titles, description strings and offline flags, all indexed by row position.
 * expandedStates holds one Boolean per title with at most one true entry; setExpandedIndex writes
 * it, while getView and getExpandedIndex read it. The constructor and setCategory pick the arrays
 * first and then reset expandedStates, so its size always follows the current titles. getView
 * binds each row and, for the expanded row, fills its content area through fillMeSaidItems, which
 * turns the description into tappable example sentences.
 */
package com.bramedor.yy.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.animation.ViewSlideAnimator;
import com.bramedor.speech.RecognizerFactory;
import com.bramedor.yy.util.Logger;
import com.bramedor.yy.util.Preferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class HelpListAdapter extends BaseAdapter {

	private LayoutInflater	inflater;

	/**
	 * The holder of the row being bound right now; each getView call overwrites it, so it never
	 * refers to an earlier row.
	 */
	private HelpItemViewHolder	holder;

	Context	context;

	private int			category			= 0;

	/**
	 * Set to the row view most recently bound in the expanded state.
	 */
	View		expandedView;

	int							maxItems			= 200;

	/**
	 * These four arrays run in parallel: getView indexes each one by position, so every array
	 * needs at least getCount() entries.
	 */
	private int[]				icons				= HelpMenuData.featureIcons;
	private String[]			titles				= HelpMenuData.featureTitles;
	String[]		descriptions		= HelpMenuData.featureExamples;
	private Boolean[]			offlineFlags		= HelpMenuData.featureFlags;
	private String[]			actionNames			= { "打电话", "收短信", "闹钟提醒" };

	/**
	 * Becomes true once any expanded row is bound; nothing in this class sets it back to false.
	 */
	Boolean						hasExpanded			= false;

	/**
	 * Holds one Boolean per title, and a true entry marks the expanded row.
	 */
	List					expandedStates		= null;

	private Preferences			settingsStore;
	private Boolean				pendingFlag			= false;
	Boolean	flagEnabled			= false;

	/**
	 * Only the keys are read: a title found here gets the partial-offline label instead of the
	 * full one.
	 */
	private Map<String, Boolean>	offlineMap			= new HashMap<String, Boolean>();

	/**
	 * Categories 0 to 4 each choose a data set; any other value keeps the feature set from the
	 * field defaults, the same as category 0.
	 */
	public HelpListAdapter(Context context, int category, ListView listView) {
		this.context = context;
		this.category = category;
		this.settingsStore = new Preferences(context);
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (category == 0) {
			icons = HelpMenuData.featureIcons;
			titles = HelpMenuData.featureTitles;
			descriptions = HelpMenuData.featureExamples;
			offlineFlags = HelpMenuData.featureFlags;
		} else if (category == 1) {
			icons = HelpMenuData.helpIcons;
			titles = HelpMenuData.helpTitles;
			descriptions = HelpMenuData.helpExamples;
			offlineFlags = HelpMenuData.helpFlags;
		} else if (category == 2) {
			icons = HelpMenuData.knowledgeIcons;
			titles = HelpMenuData.knowledgeCategories;
			descriptions = HelpMenuData.knowledgeExamples;
			offlineFlags = HelpMenuData.knowledgeFlags;
		} else if (category == 3) {
			icons = HelpMenuData.knowledgeIconsAlt;
			titles = HelpMenuData.knowledgeCategoriesAlt;
			descriptions = HelpMenuData.knowledgeExamplesAlt;
			offlineFlags = HelpMenuData.knowledgeFlagsAlt;
		} else if (category == 4) {
			icons = HelpMenuData.quickIcons;
			titles = HelpMenuData.quickTitles;
			descriptions = HelpMenuData.quickExamples;
			offlineFlags = HelpMenuData.quickFlags;
		}
		offlineMap.put("收发短信", true);
		offlineMap.put("号码查询", true);
		// Must run after the arrays are chosen, since it sizes expandedStates from titles.length;
		// every row starts collapsed.
		setExpandedIndex(-1);
		this.listView = listView;
	}

	/**
	 * Rebuilds the same list object in place; for example, with 4 titles and index 2 it becomes
	 * [false, false, true, false]. An index outside 0 to length-1 leaves every entry false, and
	 * null titles leave the list empty.
	 */
	final void setExpandedIndex(int index) {
		if (expandedStates == null) {
			expandedStates = new ArrayList();
		} else {
			expandedStates.clear();
		}
		if (index == -1) {
			if (titles != null) {
				int l = titles.length;
				for (int i = 0; i < l; i++) {
					expandedStates.add(new Boolean(false));
				}
			}
		} else if (titles != null) {
			int l = titles.length;
			for (int i = 0; i < l; i++) {
				if (i == index) {
					expandedStates.add(new Boolean(true));
				} else {
					expandedStates.add(new Boolean(false));
				}
			}
		}
	}

	/**
	 * Scans from the start and returns the first true position, or -1 when every row is collapsed.
	 */
	public int getExpandedIndex() {
		for (int i = 0; i < expandedStates.size(); i++) {
			if ((Boolean) expandedStates.get(i) == true) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Uses the same mapping as the constructor; an unknown category keeps the current arrays, yet
	 * still stores the value and collapses every row. It does not notify the list itself.
	 */
	public void setCategory(int category) {
		this.category = category;
		if (category == 0) {
			icons = HelpMenuData.featureIcons;
			titles = HelpMenuData.featureTitles;
			descriptions = HelpMenuData.featureExamples;
			offlineFlags = HelpMenuData.featureFlags;
		} else if (category == 1) {
			icons = HelpMenuData.helpIcons;
			titles = HelpMenuData.helpTitles;
			descriptions = HelpMenuData.helpExamples;
			offlineFlags = HelpMenuData.helpFlags;
		} else if (category == 2) {
			icons = HelpMenuData.knowledgeIcons;
			titles = HelpMenuData.knowledgeCategories;
			descriptions = HelpMenuData.knowledgeExamples;
			offlineFlags = HelpMenuData.knowledgeFlags;
		} else if (category == 3) {
			icons = HelpMenuData.knowledgeIconsAlt;
			titles = HelpMenuData.knowledgeCategoriesAlt;
			descriptions = HelpMenuData.knowledgeExamplesAlt;
			offlineFlags = HelpMenuData.knowledgeFlagsAlt;
		} else if (category == 4) {
			icons = HelpMenuData.quickIcons;
			titles = HelpMenuData.quickTitles;
			descriptions = HelpMenuData.quickExamples;
			offlineFlags = HelpMenuData.quickFlags;
		}
		setExpandedIndex(-1);
	}

	/**
	 * Clears parentLayout, then adds one inflated example view per segment of the description.
	 */
	public void fillMeSaidItems(LinearLayout parentLayout, String descriptionString) {
		parentLayout.removeAllViews();
		List<String> segments = HelpMenuData.splitSegmentsRaw(descriptionString);
		if (segments != null) {
			if (segments.get(0).equals("断网时可使用的功能")) {
				// Drops a leading segment equal to the fixed header text, so that header never
				// shows as a tappable example.
				segments.remove(0);
			}
			View layout;
			TextView category;
			TextView meSaidText;
			Iterator<String> iter = segments.iterator();
			while (iter.hasNext()) {
				String segment = iter.next();
				layout = this.inflater.inflate(R.layout.menu_help_me_said_layout, null);
				LinearLayout catView = (LinearLayout) layout.findViewById(R.id.menu_help_category_view);
				category = (TextView) layout.findViewById(R.id.menu_help_category_textview);
				meSaidText = (TextView) layout.findViewById(R.id.menu_help_me_said_text);
				// a tab separates an optional category label from the example sentence
				if (segment.indexOf('\t') == -1) {
					catView.setVisibility(View.GONE);
					meSaidText.setText(segment);
				} else {
					// Only the first two tokens are used: "A\tB" shows A as the category label and
					// B as the example sentence.
					StringTokenizer tk = new StringTokenizer(segment, "\t");
					catView.setVisibility(View.VISIBLE);
					category.setText(tk.nextToken());
					meSaidText.setText(tk.nextToken());
				}
				// Each sentence gets its own listener, bound to this adapter and to that TextView.
				meSaidText.setOnClickListener(new HelpSaidClickListener(this, meSaidText));
				parentLayout.addView(layout);
			}
		}
	}

	@Override
	public int getCount() {
		// The row count comes from titles alone, and null titles give an empty list.
		return (titles == null) ? 0 : titles.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position itself rather than a data object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	ListView	listView;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A fresh row inflates the layout and caches its child views in a new holder; the tag
		// stores {holder, position}.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.help_item_layout, null);
			holder = new HelpItemViewHolder(this);
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.help_item_relativelayout);
			holder.iconView = (ImageView) convertView.findViewById(R.id.help_icon_imageview);
			holder.titleView = (TextView) convertView.findViewById(R.id.help_item_title_description_textview);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.help_item_title_textview);
			holder.detailView = (TextView) convertView.findViewById(R.id.help_item_offline_textview);
			holder.arrowView = (ImageView) convertView.findViewById(R.id.help_item_control_imageview);
			holder.contentLayout = convertView.findViewById(R.id.help_item_divider);
			holder.expandableLayout = (LinearLayout) convertView.findViewById(R.id.help_item_content_linearlayout);
			convertView.setTag(new Object[] { holder, position });
		} else {
			try {
				// A recycled row takes its holder from element 0 of the tag set when that row was
				// first built.
				holder = (HelpItemViewHolder) ((Object[]) convertView.getTag())[0];
			} catch (Exception e) {
			}
		}
		// Resets the divider, because a recycled view keeps the visibility from its last use; the
		// expanded and last rows hide it again further down.
		holder.contentLayout.setVisibility(View.VISIBLE);

		Logger.debug("HelpListAdapter", "getView " + String.valueOf(position));
		// An expanded row rebuilds its examples on every bind, shows the up arrow, runs the slide
		// animation and hides the divider.
		if ((Boolean) expandedStates.get(position) == true) {
			Logger.debug("HelpListAdapter", String.valueOf(true));
			holder.arrowView.setImageResource(R.drawable.help_up);
			holder.expandableLayout.setVisibility(View.VISIBLE);
			fillMeSaidItems(holder.expandableLayout, descriptions[position]);
			ViewSlideAnimator.expand(holder.expandableLayout, 1, null);
			holder.contentLayout.setVisibility(View.GONE);
			hasExpanded = true;
			expandedView = convertView;
		} else {
			Logger.debug("HelpListAdapter", String.valueOf(false));
			holder.arrowView.setImageResource(R.drawable.help_down);
			holder.expandableLayout.setVisibility(View.GONE);
		}

		holder.iconView.setImageResource(icons[position]);
		// The row's headline text is the first segment of its description, while the title goes
		// into subtitleView further down.
		holder.titleView.setText(HelpMenuData.firstSegment(descriptions[position]));

		// The offline label appears only when the row's flag is true and the default recognizer
		// engine equals the offline engine.
		if (offlineFlags[position] && RecognizerFactory.offlineEngine.equals(RecognizerFactory.getDefaultEngine(settingsStore))) {
			if (offlineMap.containsKey(titles[position])) {
				holder.detailView.setText("部分支持离线");
			} else {
				holder.detailView.setText("离线可用");
			}
			holder.detailView.setVisibility(View.VISIBLE);
		} else {
			holder.detailView.setVisibility(View.GONE);
		}

		// The row whose title equals this fixed text shows no subtitle at all.
		if (titles[position].equals("离线功能")) {
			holder.subtitleView.setText("");
			holder.subtitleView.setVisibility(View.GONE);
		} else {
			holder.subtitleView.setText(titles[position]);
			holder.subtitleView.setVisibility(View.VISIBLE);
		}
		// Rewritten on every bind so the tag's position matches the row this view now shows.
		convertView.setTag(new Object[] { holder, position });

		holder.itemLayout.setOnClickListener(new HelpItemClickListener(this));
		// The last row never shows a divider.
		if (position == titles.length - 1) {
			holder.contentLayout.setVisibility(View.GONE);
		}
		// These three titles make detailView visible whatever the offline check above decided.
		if (titles[position].equals("打电话") || titles[position].equals("收短信") || titles[position].equals("找应用")) {
			holder.detailView.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

}
