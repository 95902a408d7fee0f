/*
 * Shows a searchable, letter-indexed list of cities from one of several bundled data sets picked
 * by dialogType, and writes the chosen entry's mapped value into the caller's TextView. The
 * constructor picks a resource path and array sizes. onCreate builds the views and starts
 * CityDataLoader, which calls loadCityData in the background and then binds the listeners. Each
 * resource line holds two space-separated tokens, and the maps key the second token (the name) to
 * the first. Search swaps the adapter between the full arrays and filtered copies, and the
 * searching flag tells every handler which pair is active. List position 0 is a current-city row,
 * so position p maps to names[p - 1].
 */
package com.bramedor.yy.novel.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.menu.dialog.RightCharacterListView;
import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.ui.main.BaseItem;
import com.bramedor.yy.util.DialogManager;
import com.bramedor.yy.util.Logger;
import com.bramedor.yy.util.pinyin.PinyinHelper;
import com.bramedor.yy.util.pinyin.format.CaseType;
import com.bramedor.yy.util.pinyin.format.PinyinFormat;
import com.bramedor.yy.util.pinyin.format.ToneType;
import com.bramedor.yy.util.pinyin.format.VowelMode;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

public class CityPickerDialog extends Dialog implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	
	private RightCharacterListView characterList;
	
	/**
	 * Selects the data set: 0 and 1 use the train file plus the station file, 2 and 3 the flight
	 * file, and 4 and 5 the bus file; any other value leaves the path and arrays unset.
	 */
	private int dialogType = -1;
	/**
	 * These are array capacities. Lines past the capacity are read but dropped, and a shorter file
	 * leaves the tail of the station arrays null.
	 */
	private int flightCount = 155;// 155
	private int trainCount = 295;// 295
	private int stationCount = 2847;// 火车站
	private int busCount = 485;// 485
	CityListAdapter cityAdapter;
	
	/**
	 * Maps each city name to the first token of its line; onItemClick shows the looked-up value,
	 * not the name.
	 */
	Map cityPinyinMap = new HashMap();
	private Map stationPinyinMap = new HashMap();
	TextView letterHint;
	
	// For filtering
	private String[] filteredNames = new String[0];
	private Map filteredMap = new HashMap();
	
	/**
	 * True while a non-empty search is applied; the click, scroll and scroll-to handlers then read
	 * filteredNames and filteredMap instead of cityNames and cityPinyinMap.
	 */
	private Boolean searching = false;
	private String dataPath = null;
	private String pinyinQuery;
	/**
	 * An AsyncTask can be executed only once, so this loader is started only from onCreate.
	 */
	private AsyncTask dataLoader = new CityDataLoader(this);
	
	private BaseItem host;
	
	public CityPickerDialog(Context context, TextView vrTrainCitySettingDialog, String currentCityName, String title, String selectedCity, int dialogType, BaseItem host) {
		super(context, R.style.myDialogTheme);
		
		this.context = context;
		this.cityTextView = vrTrainCitySettingDialog;
		this.currentCity = currentCityName;
		this.selectedCity = selectedCity;
		this.dialogType = dialogType;
		this.host = host;
		DialogManager.getInstance().addDialog(this);
		initDataPaths();
	}

    /**
     * Asks the input method manager to close the soft keyboard for the window that holds the given
     * view.
     */
    void hideKeyboard(View vr_main) {
      InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(vr_main.getWindowToken(), 0);
    }
	
	private TextView cityTextView;
	private String currentCity;
	public String selectedCity;
	public int selectedIndex;
	String[] cityNames;
	private String[] cityCodes;
	private String[] stationCodes;
	
	private String[] stationNames;
	
	Context context;
	
	// Concatenates the char codes of the given text into one number
	public static int toSortKey(String name) {
		char[] chars = name.toCharArray();
		StringBuilder builder = new StringBuilder();
		for(char c : chars) {
			builder.append((int) c);
		}
		String digits = builder.toString();
		// "A" gives "65" and so 65, and "ab" gives "9798"; more than ten digits, or a value above
		// Integer.MAX_VALUE, yields Integer.MAX_VALUE. For a single character the result is its
		// char code.
		return digits.length() > 10 ? Integer.MAX_VALUE : (int) Math.min(Long.parseLong(digits), Integer.MAX_VALUE);
	}
	
	@Override
	public void onClick(View v) {
	}
	
	int scrollState;
	
	HideLetterRunnable hideLetterRunnable;
	Handler handler;
	
	/**
	 * Run by CityDataLoader after loading; wires list clicks and scrolling, the letter index, the
	 * search button, and the search box's text and focus handlers.
	 */
	final void bindListeners() {
		cityList.setOnItemClickListener(this);

    cityList.setOnScrollListener(this);
		
		characterList.setOnTouchingLetterChangedListener(new LetterChangedHandler(this));

		characterList.setOnTouchingLetterEndListener(new LetterTouchEndHandler(this));
		
		ImageButton searchBtn = (ImageButton)this.findViewById(R.id.menu_current_city_search);
		searchBtn.setOnClickListener(new SearchClickListener2(this));
		
		searchEdit.addTextChangedListener(new SearchTextWatcher2(this));
		searchEdit.setOnFocusChangeListener(new HintFocusListener2(this));
	}

  final void showCityList() {
    cityList.setVisibility(View.VISIBLE);
    findViewById(R.id.loading_bar).setVisibility(View.GONE);
  }
  
  /**
   * Runs on the loader's background thread. Each reader skips empty lines, splits a line on spaces
   * into a first token and a name, and fills its arrays up to capacity. Any exception, such as a
   * line with fewer than two tokens, ends that file's loop and keeps the entries read so far.
   */
  final void loadCityData(String file) {
	// Train types also load stations into their own arrays and map, which only filterCities reads.
	if(dialogType == 0 || dialogType == 1) {
		InputStream input = getClass().getResourceAsStream("/com/bramedor/yy/util/pinyin4j/pinyindb/train_station_info.txt");
		BufferedReader reader = new BufferedReader(new InputStreamReader(input));
		int index = 0;
		try {
			while(true) {
				String info = reader.readLine();
				if (info == null)
					break;
				if (info.length() == 0)
					continue;
				info = info.trim();
				StringTokenizer st = new StringTokenizer(info, " ");
				String code = st.nextToken();
				String name = st.nextToken();
				if(index < stationNames.length) {
					stationCodes[index] = code.trim();
					stationNames[index] = name.trim();
					stationPinyinMap.put(stationNames[index], stationCodes[index]);
				}
				index++;
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if(reader!=null) {
				try {
					reader.close();
					input.close();
				} catch (Exception ignored) {
				}
			}
		}
	}
    // Collects the stored names for sorting; cityCodes stays in file order, and lookups go through
    // cityPinyinMap, which keeps each pair together.
    ArrayList cn = new ArrayList();
	InputStream input = getClass().getResourceAsStream(file);
	BufferedReader reader = new BufferedReader(new InputStreamReader(input));
	int index = 0;
	
	try {
		while(true) {
			String info = reader.readLine();
			if (info == null)
				break;
			if (info.length() == 0)
				continue;
			info = info.trim();
			StringTokenizer st = new StringTokenizer(info, " ");
			String code = st.nextToken();
			String name = st.nextToken();
			if(index < cityCodes.length) {
				cityCodes[index] = code.trim();
				cityNames[index] = name.trim();
				cn.add(cityNames[index]);
				cityPinyinMap.put(cityNames[index], cityCodes[index]);
			}
			index++;
		}
	} catch(Exception e) {
		e.printStackTrace();
	} finally {
		if(reader!=null) {
			try {
				reader.close();
				input.close();
			} catch (Exception ignored) {
			}
		}
	}
	
	// Orders names by first letter only, with letters before other characters; names with equal
	// first letters keep file order because Collections.sort is stable.
	Collections.sort(cn, new PinyinComparator(this));
	
	// The sorted names replace the array, sized to the names read, so a file shorter than the
	// count leaves no empty entries.
	cityNames = (String[]) cn.toArray(new String[cn.size()]);
  }
	
	/**
	 * Called from the constructor, so dataPath and the arrays exist before onCreate starts the
	 * loader.
	 */
	public void initDataPaths() {
		if(dialogType == 0 || dialogType == 1) {
			dataPath = "/com/bramedor/yy/util/pinyin4j/pinyindb/train_city_info.txt";
			cityCodes = new String[trainCount];
			cityNames = new String[trainCount];
			
			stationCodes = new String[stationCount];
			stationNames = new String[stationCount];
		} else if(dialogType == 2 || dialogType == 3) {
			dataPath = "/com/bramedor/yy/util/pinyin4j/pinyindb/flight_city_info.txt";
			cityCodes = new String[flightCount];
			cityNames = new String[flightCount];
		} else if(dialogType == 4 || dialogType == 5) {
			dataPath = "/com/bramedor/yy/util/pinyin4j/pinyindb/long_bus_city_info.txt";
			cityCodes = new String[busCount];
			cityNames = new String[busCount];
		}
	}
	
	/**
	 * A city matches when its first token starts with the raw text or its name starts with the
	 * pinyin of the text. Train types then check stations too and append them after the cities.
	 * Empty or null text restores the full list.
	 */
	public void filterCities(String searchText) {
		if(searchText != null && !"".equals(searchText)) {
			// Filter the list
			if(dialogType == 0 || dialogType == 1) {
				filteredNames = new String[cityNames.length + stationNames.length];
			} else {
				filteredNames = new String[cityNames.length];
			}
			
			filteredMap = new HashMap();
			
			pinyinQuery = toPinyin(searchText);
			
			int index = 0;
			for(int i = 0; i < cityNames.length; i++) {
				String code = (String)cityPinyinMap.get(cityNames[i]);
				// Each substring is cut to the query's length, so indexOf can only succeed at
				// position 0: for text "ab", "abc" matches, while "xab" and "a" do not.
				int codeLength = searchText.length() <= code.length() ? searchText.length() : code.length();
				int nameLength = pinyinQuery.length() > cityNames[i].length() ? cityNames[i].length() : pinyinQuery.length();
				if(code.substring(0, codeLength).indexOf(searchText) != -1 ||
						cityNames[i].substring(0, nameLength).indexOf(pinyinQuery) != -1) {
					filteredNames[index] = cityNames[i];
					// A station with the same name as a city appears twice in filteredNames, and
					// its map entry overwrites the city's.
					filteredMap.put(filteredNames[index], cityPinyinMap.get(filteredNames[index]));
					index = index + 1;
				}
			}
			if(dialogType == 0 || dialogType == 1) {
				for(int i = 0; i < stationNames.length; i++) {
					// A failing station, such as a null slot left unfilled whose lookup gives no
					// code, is skipped and the loop goes on.
					try {
						String code = (String)stationPinyinMap.get(stationNames[i]);
						int codeLength = searchText.length() <= code.length() ? searchText.length() : code.length();
						int nameLength = pinyinQuery.length() > stationNames[i].length() ? stationNames[i].length() : pinyinQuery.length();
						if(code.substring(0, codeLength).indexOf(searchText) != -1 ||
								stationNames[i].substring(0, nameLength).indexOf(pinyinQuery) != -1) {
							filteredNames[index] = stationNames[i];
							filteredMap.put(filteredNames[index], stationPinyinMap.get(filteredNames[index]));
							index = index + 1;
						}
				} catch (Exception e) {
					e.printStackTrace();
				}
				}
			}
			
			String[] temp = new String[index];
			for(int i = 0; i < index; i++) {
				temp[i] = filteredNames[i];
			}
			filteredNames = temp;
			cityAdapter = new CityListAdapter(context, filteredNames, this, filteredMap, this);
			
			cityList.setAdapter(cityAdapter);
			searching = true;
		} else {
			// Clear the filter
			cityAdapter = new CityListAdapter(context, cityNames, this, cityPinyinMap, this);
			cityList.setAdapter(cityAdapter);
			searching = false;
		}
		scrollToCurrentCity();
	}
	
  /**
   * Builds a lowercase, toneless pinyin string: each character in U+4E00 to U+9FA5 becomes its
   * first reading from PinyinHelper, and any other character is copied as is. Returns null if
   * anything throws.
   */
  public String toPinyin(String str) {
    String pinyinValue = null;
    try {
      char[] src = str.toCharArray();
      PinyinFormat format = new PinyinFormat();
      format.setCaseType(CaseType.LOWERCASE);
      format.setToneType(ToneType.WITHOUT_TONE);
      format.setVowelMode(VowelMode.WITH_V);

      pinyinValue = "";
      for (int i = 0; i < src.length; i++) {
        String s = Character.toString(src[i]);
        if (s.matches("[\\u4E00-\\u9FA5]+")) {
          pinyinValue += PinyinHelper.getPinyin(src[i], format)[0];
        } else {
          pinyinValue += src[i];
        }
      }
      // Only "抚州" gets an "a" appended, so its pinyin differs from other input that also converts
      // to "fuzhou".
      if ("fuzhou".equals(pinyinValue)) {
        if ("抚州".equals(str)) {
          pinyinValue += "a";
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      pinyinValue = null;
    }
    return pinyinValue;
  }
    
    ListView cityList;
    String searchText;
    EditText searchEdit;
    LinearLayout searchLayout;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vr_long_bus_city_setting_layout);
		
    setTitle(null);
		handler = new Handler(); 
		hideLetterRunnable = new HideLetterRunnable(this);
		
		characterList = (RightCharacterListView)findViewById(R.id.rightCharacterListView);
		
		String[] b={ "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
        characterList.setB(b);
        
        letterHint = (TextView)this.findViewById(R.id.menu_popup_char_textview);
        letterHint.setTextColor(Color.argb(0x66, 0xe8, 0xf2, 0xfc));

        // Starts with no data so the list has an adapter while loading; CityDataLoader fills it
        // later.
        cityAdapter = new CityListAdapter(context, null, this, null, this);
        cityList = (ListView)findViewById(R.id.city_list);      
        
        cityList.setDividerHeight(0);
        cityList.setDivider(null);
        
        cityList.setAdapter(cityAdapter);
        
        cityList.setOnTouchListener(new KeyboardHideListener(this));
        
        searchEdit = (EditText)this.findViewById(R.id.menu_current_city_textview);
        
        searchLayout = (LinearLayout)findViewById(R.id.right_character_list_view);
        
        // Loads on a background thread; the listeners are not bound until the load finishes.
        dataLoader.execute(new String[]{dataPath});
	}
	
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		String selectedCity;
		
		// Position 0 returns the selectedCity passed to the constructor. Any other position p
		// looks up names[p - 1] in the active map, so the TextView gets the mapped first token.
		if(searching) {
			if(position > 0) {
				selectedCity = (String)filteredMap.get(filteredNames[position - 1]);
			} else {
				// Current city option
				selectedCity = this.selectedCity;
			}
		} else {
			if(position > 0) {
				selectedCity = (String)cityPinyinMap.get(cityNames[position - 1]);
			} else {
				// Current city option
				selectedCity = this.selectedCity;
			}
		}
		
		cityTextView.setText(selectedCity);
		selectedIndex = position;
		cityList.setSelectionFromTop(selectedIndex, 0);
		cityAdapter.notifyDataSetChanged();
		LogUploader.recordClick(context, "VRTrainCitySettingDialog", "city_list", position, selectedCity);
		
		dismiss();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Takes the row in the middle of the visible range, minus one for the current-city row:
		// first 10 with 8 visible gives names[4 + 10 - 1] = names[13], at list position 14. An
		// index past the end throws and is caught.
		if ((visibleItemCount >> 1) + firstVisibleItem - 1 >= 0) {
			try {
				if(searching) {
					letterHint.setText(String.valueOf(filteredNames[(visibleItemCount >> 1) + firstVisibleItem - 1].charAt(0)).toUpperCase());
				} else {
					letterHint.setText(String.valueOf(cityNames[(visibleItemCount >> 1) + firstVisibleItem - 1].charAt(0)).toUpperCase());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
		scrollState = state;
		// When scrolling stops, the overlay is hidden 300 ms later; removing first keeps only one
		// hide pending. Any other state shows the overlay at once.
		if (state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			handler.removeCallbacks(hideLetterRunnable);
			handler.postDelayed(hideLetterRunnable, 300);
		} else {
			letterHint.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Looks in the active list for a name equal to the pinyin of currentCity, or to it plus
	 * "zhan". A match at index i selects position i + 1; no match leaves i at -1 and selects
	 * position 0. An empty or unconvertible currentCity changes nothing.
	 */
	public void scrollToCurrentCity() {
		int i = -1;
		if(currentCity != null && !"".equals(currentCity)) {
			String currentCityPinyin = toPinyin(currentCity);
			if(currentCityPinyin != null) {
				if(searching) {
					for (i = 0; i < filteredNames.length; i++) {
						if (currentCityPinyin.equals(filteredNames[i]) || (currentCityPinyin + "zhan").equals(filteredNames[i])) {
							
							break;
						}
					}
					// Nothing matched
					if (i == filteredNames.length)
						i = -1;
				} else {
					for (i = 0; i < cityNames.length; i++) {
						if (currentCityPinyin.equals(cityNames[i]) || (currentCityPinyin + "zhan").equals(cityNames[i])) {
							
							break;
						}
					}
					// Nothing matched
					if (i == cityNames.length)
						i = -1;
				}
				selectedIndex = i + 1;
				cityList.setSelectionFromTop(i + 1, 0);
				cityAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onStop() {
        Logger.debug("TAG", "onStop");
		letterHint.setVisibility(View.GONE);
		// Clears the reference the host holds to this dialog, casting host according to
		// dialogType, then unregisters; types outside 0 to 5 only unregister.
		if(dialogType == 0) {
			((TrainStationToStationPage)host).getAdapter().setListener(null);
		} else if(dialogType == 1) {
			((TrainStationToStationPage)host).getAdapter().setListener(null);
		} else if(dialogType == 2) {
			((FlightAirportFragment)host).setStationDialog(null);
		} else if(dialogType == 3) {
			((FlightAirportFragment)host).setStationDialog(null);
		} else if(dialogType == 4) {
			((LongBusStationFragment)host).setStationDialog(null);
		} else if(dialogType == 5) {
			((LongBusStationFragment)host).setStationDialog(null);
		}
		DialogManager.getInstance().removeDialog(this);
	}
	
}
