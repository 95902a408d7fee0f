/*
 * Shows a nearly full-screen dialog for picking up to five contacts to link, with an A–Z index
 * bar, a scroll-position letter popup and a search box. openDialog builds and shows it, and
 * onCreate sets up the views with confirm disabled and starts LoadContactsTask. That task runs
 * loadContacts off the main thread, then fills the adapter and attaches the search and index
 * listeners. Item clicks toggle a contact's selected flag and its membership in linkedContacts,
 * and searches swap in a new adapter over the filtered arrays and set searchActive. Confirm
 * reloads the chosen contacts through ContactSync and hands them to the callback; cancel, or
 * closing without confirm, reports onCancel.
 */
package com.bramedor.yy.novel.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bramedor.res.R;
import com.bramedor.yy.contact.Contact;
import com.bramedor.yy.contact.ContactSync;
import com.bramedor.yy.menu.dialog.RightCharacterListView;
import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.util.DialogManager;
import com.bramedor.yy.util.Logger;
import com.bramedor.yy.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ContactLinkedSelectDialog extends Dialog implements View.OnClickListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener {
	Context context;
	Button confirmButton;
	private List contactList;
	private List selectedList;
	/**
	 * Holds the chosen contacts. loadContacts seeds it from the preselected list, onItemClick
	 * grows and shrinks it up to maxLinkedCount, and confirm passes it to the callback.
	 */
	public List linkedContacts = new ArrayList();
	ContactListAdapter adapter;
	private Button cancelButton;
	EditText searchBox;
	LinearLayout rightCharacterLayout;
	private RightCharacterListView rightCharacterListView;
	TextView letterPopup;
	Handler handler;
	/**
	 * Tells onStop whether a button has already answered the callback.
	 */
	private boolean confirmed = false;
	int scrollState;
	private final int maxLinkedCount = 5;
	
	/**
	 * Both maps are keyed by the contact id boxed as Long; filteredContactsById is rebuilt on each
	 * non-empty search.
	 */
	public Map filteredContactsById = new HashMap();
	public Map contactsById = new HashMap();
	/**
	 * Chooses which array onItemClick and onScroll index into: filteredContacts when true,
	 * allContacts otherwise.
	 */
	public Boolean searchActive = false;
	public Contact[] filteredContacts = new Contact[0];
	/**
	 * Holds the preselected contacts, shown as the adapter's leading section ahead of the full
	 * list when no search is active.
	 */
	Contact[] selectedContacts = new Contact[0];
	Contact[] allContacts = new Contact[0];
	private ContactSelectCallback callback;
	/**
	 * Created once per dialog, because an AsyncTask can be executed only one time.
	 */
	private AsyncTask loadTask = new LoadContactsTask(this);
	private String searchPinyin;
	String searchKeyword;
	ListView contactListView;
	/**
	 * Holds the last dialog opened through openDialog; onStop removes it from DialogManager and
	 * clears it.
	 */
	private static ContactLinkedSelectDialog instance;
	HidePopupTask hidePopupTask;

	private ContactLinkedSelectDialog(Context context,
			List selectedContactList, List contactList,
			ContactSelectCallback callback) {
		super(context, R.style.myDialogTheme);
		this.context = context;
		selectedList = selectedContactList;
		this.contactList = contactList;
		this.callback = callback;
	}

	/**
	 * Runs on LoadContactsTask's background thread. Blank sort names are filled with the pinyin of
	 * the display name so the comparator has a key. The list is then sorted, copied into
	 * allContacts, normalized and indexed by id. Preselected contacts are flagged selected and
	 * copied into linkedContacts.
	 */
	final void loadContacts() {
		List contacts = contactList;
		if (contacts != null && contacts.size() > 0) {
			for (Iterator it = contacts.iterator(); it.hasNext();) {
				Contact c = (Contact) it.next();
				if (StringUtils.isBlank(c.sortName)) {
					c.sortName = StringUtils.toPinyin(c.getName());
				}

			}

		}
		// Sorts the caller's list in place.
		Collections.sort(contacts, new ContactNameComparator(this));
		List sortedContactList = contactList;
		if (sortedContactList != null) {
			allContacts = (Contact[]) sortedContactList
					.toArray(allContacts);
			Contact c;
			// The update clause stores each contact by id after the body has normalized its sort
			// name.
			for (Iterator it = sortedContactList.iterator(); it.hasNext(); contactsById
					.put(c.id, c)) {
				c = (Contact) it.next();
				c.sortName = normalizeName(c.sortName);
			}

		}
		if (selectedList != null) {
			selectedContacts = (Contact[]) selectedList
					.toArray(selectedContacts);
			Contact c;
			for (Iterator it = selectedList.iterator(); it.hasNext();
				linkedContacts.add(c)) {
				c = (Contact) it.next();
				c.selected = true;
				if (linkedContacts == null)
					linkedContacts = new ArrayList();
			}

		}
	}

	/**
	 * Needs an Activity context, since the window size is taken from its display.
	 * requestWindowFeature must come before show, because show runs onCreate and installs the
	 * content. The size is set after show: a 1080 by 1920 display gives a 1026 by 1728 window.
	 */
	public static void openDialog(Context context,
			List selectedContactList, List contactList,
			ContactSelectCallback callback) {
		instance = new ContactLinkedSelectDialog(context, selectedContactList, contactList, callback);
		instance.requestWindowFeature(Window.FEATURE_NO_TITLE);
		instance.show();
		WindowManager.LayoutParams p = instance.getWindow().getAttributes();

		p.width = (int) (((Activity) context).getWindowManager()
				.getDefaultDisplay().getWidth() * 0.95);
		p.height = (int) (((Activity) context).getWindowManager()
				.getDefaultDisplay().getHeight() * 0.9);

		instance.getWindow().setAttributes(p);
		instance.setCanceledOnTouchOutside(true);
		DialogManager.getInstance().addDialog(instance);

	}

	void hideKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	final void bindListeners() {
		contactListView.setOnItemClickListener(this);
		contactListView.setOnScrollListener(this);
		rightCharacterListView.setOnTouchingLetterChangedListener(new LetterSelectListener(this));
		rightCharacterListView.setOnTouchingLetterEndListener(new LetterTouchEndListener(this));
		ImageButton searchButton = (ImageButton)findViewById(R.id.contact_linked_search);
		searchButton.setOnClickListener(new SearchClickListener(this));
		searchBox.addTextChangedListener(new SearchTextWatcher(this));
		searchBox.setOnFocusChangeListener(new HintFocusListener(this));
	}

	// Concatenates the decimal codes of all characters and parses the result as an int.
	public static int sumCharCodes(String input) {
		char a[] = input.toCharArray();
		StringBuilder builder = new StringBuilder();
		char[] arr$ = a;
		int len$ = arr$.length;
		for (int i$ = 0; i$ < len$; i$++) {
			char c = arr$[i$];
			builder.append((int) c);
		}

		// "A" gives 65 and "ab" gives 9798. A few characters soon produce more digits than an int
		// holds, and parseInt then throws NumberFormatException.
		return Integer.parseInt(builder.toString());
	}

	/**
	 * Called once loading finishes, to replace the loading bar with the list.
	 */
	final void showContactList() {
		contactListView.setVisibility(View.VISIBLE);
		findViewById(R.id.loading_bar).setVisibility(View.GONE);
	}

	/**
	 * A non-empty filter keeps contacts whose sort name begins with the filter text or with its
	 * pinyin. A null or empty filter restores the full list with the preselected section. Each
	 * call replaces the adapter.
	 */
	public void filterContacts(String filter) {
		if (filter != null && !"".equals(filter)) {
			int index = 0;
			filteredContacts = new Contact[allContacts.length];
			filteredContactsById = new HashMap();
			searchPinyin = StringUtils.toPinyin(filter);
			for (int i = 0; i < allContacts.length; i++) {
				int filterLen = filter.length();
				int contactLen = ((Contact) contactsById.get(Long.valueOf(allContacts[i].id)))
						.sortName.length();
				int filterLen2 = searchPinyin.length();
				int contactLen2 = allContacts[i].sortName.length();
				
				// Each test cuts the sort name to the pattern's length and searches only there,
				// which makes it a prefix match. Filter "zh" against "zhangsan" checks "zh" and
				// matches, while "an" does not match.
				if (((Contact) contactsById.get(Long
						.valueOf(allContacts[i].id)))
						.sortName
						.substring(0,
								filterLen > contactLen ? contactLen
										: filterLen).indexOf(filter) != -1
						|| allContacts[i]
								.sortName
								.substring(
										0,
										filterLen2 > contactLen2 ? contactLen2
												: filterLen2)
								.indexOf(searchPinyin) != -1) {
					filteredContacts[index] = allContacts[i];
					filteredContactsById
							.put(Long.valueOf(filteredContacts[index].id),
									contactsById
											.get(Long
													.valueOf(filteredContacts[index].id)));
					index++;
				}
			}

			// Copies the matches into an array of exact length, so array positions line up with
			// adapter rows.
			Contact tmpFilteredContacts[] = new Contact[index];
			for (int i = 0; i < index; i++)
				tmpFilteredContacts[i] = filteredContacts[i];

			filteredContacts = tmpFilteredContacts;

			// The filtered adapter gets no preselected section.
			adapter = new ContactListAdapter(context,
					null, filteredContacts, this,
					filteredContactsById, this);
			contactListView.setAdapter(adapter);

			searchActive = true;
		} else {
			adapter = new ContactListAdapter(
					context, selectedContacts, allContacts, this,
					contactsById, this);
			contactListView.setAdapter(adapter);
			searchActive = false;
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Rebuilds the name one character at a time, lowercasing what it keeps, then trims. Any
	 * exception, such as a null name, yields null.
	 */
	public String normalizeName(String name) {
		String str;
		try {
			char k[] = name.toCharArray();
			name = "";
			for (int i = 0; i < k.length; i++)
				if (!Character.toString(k[i]).matches("") && !Character.toString(k[i]).matches(""))
					name = (new StringBuilder(String.valueOf(name)))
							.append(Character.toLowerCase(k[i])).toString();

			str = name.trim();
		} catch (Exception e) {
			e.printStackTrace();
			str = null;
		}
		return str;
	}

	/**
	 * Only the confirm and cancel buttons are registered with this listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.certain_btn:
			if (callback != null) {
				if (linkedContacts != null && linkedContacts.size() > 0) {
					try {
						List tmpLinkedContacts = linkedContacts;
						String s[] = new String[linkedContacts.size()];
						int index = 0;
						Contact c;
						// The update clause stores each contact id as a string after the body
						// fetches the contact.
						for(Iterator<Contact> it = linkedContacts.iterator(); it.hasNext();s[index++] = String.valueOf(c.id)) {
							c = it.next();
						}

						ContentResolver cr = ((Activity) context).getContentResolver();
						// Reloads the chosen contacts by id. A null result keeps the previous
						// list; otherwise every previous contact whose id is missing from the
						// result is appended, so no chosen contact is dropped.
						linkedContacts = ContactSync.queryContactsById(cr, s, false);
						Map tmpMap = new HashMap();
						if (linkedContacts == null) {
							linkedContacts = tmpLinkedContacts;
						} else {
							Contact linkedContact;
							Contact oldContact;
							// tmpMap records the ids that came back, for the membership check
							// below.
							for (Iterator<Contact> it = linkedContacts.iterator(); it.hasNext(); tmpMap.put(linkedContact.id, linkedContact.id))
								linkedContact = it.next();
							for (Iterator<Contact> oldIt = tmpLinkedContacts.iterator(); oldIt.hasNext();) {
									oldContact = oldIt.next();
									if (tmpMap.get(oldContact.id) == null)
										linkedContacts.add(oldContact);
							}

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				callback.onSelected(linkedContacts);
			}
			break;
		case R.id.cancle_btn:
			if (callback != null) {
				callback.onCancel();
			}
			break;
		}
		// dismiss leads to onStop, which reads this flag so it does not send onCancel a second
		// time.
		confirmed = true;
		dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_linked_select_layout);
		setTitle(null);
		handler = new Handler();
		hidePopupTask = new HidePopupTask(this);

		rightCharacterListView = (RightCharacterListView) findViewById(R.id.rightCharacterListView);
		String b[] = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
				"T", "U", "V", "W", "X", "Y", "Z", "#" };
		rightCharacterListView.setB(b);
		letterPopup = (TextView) findViewById(R.id.menu_popup_char_textview);
		letterPopup.setTextColor(Color.argb(102, 232, 242, 252));
		// Starts with empty arrays; LoadContactsTask supplies the data after loading.
		adapter = new ContactListAdapter(context,
				selectedContacts, null, this, null, this);
		contactListView = (ListView) findViewById(R.id.contact_list);
		contactListView.setDividerHeight(0);
		contactListView.setDivider(null);
		contactListView.setAdapter(adapter);
		contactListView.setOnTouchListener(new ContactListTouchListener(this));
		searchBox = (EditText) findViewById(R.id.contact_linked_edittext);
		rightCharacterLayout = (LinearLayout) findViewById(R.id.right_character_list_view);
		
		confirmButton = (Button) findViewById(R.id.certain_btn);
		confirmButton.setOnClickListener(this);

		cancelButton = (Button) findViewById(R.id.cancle_btn);
		cancelButton.setOnClickListener(this);

		// Confirm stays disabled until loading finishes, so onClick cannot hand back a list before
		// the preselected contacts are added.
		confirmButton.setEnabled(false);
		loadTask.execute(new String[0]);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		
		// When updateEmptyState returns true, the click ends without any change to the selection.
		if(adapter.updateEmptyState()) return;
		searchBox.clearFocus();
		Contact contactSelected;
		// Rows before getRecentCount() come from selectedContacts. Later rows index the active
		// array after subtracting that count: with 3 leading rows, position 5 maps to index 2.
		if (searchActive && filteredContacts.length > 0) {
			if (position > adapter.getRecentCount() - 1)
				contactSelected = (Contact) filteredContactsById
						.get(Long.valueOf(filteredContacts[position
								- adapter.getRecentCount()].id));
			else
				contactSelected = selectedContacts[position];
		} else if (position > adapter.getRecentCount() - 1) {
			contactSelected = (Contact) contactsById
					.get(Long.valueOf(allContacts[position - adapter.getRecentCount()].id));
		} else {
			contactSelected = selectedContacts[position];
		}
		if (contactSelected != null) {
			if (!contactSelected.selected) {
				// Adding another contact is refused with a toast when maxLinkedCount contacts are
				// already linked.
				if (linkedContacts != null
						&& linkedContacts.size() >= maxLinkedCount) {
					Toast.makeText(context,"\u5173\u8054\u8054\u7cfb\u4eba\u4e0d\u80fd\u8d85\u8fc7" + maxLinkedCount + "\u4e2a\uff01", 300).show();
				return;
				}
			contactSelected.selected = true;
			if (linkedContacts == null)
				linkedContacts = new ArrayList();
			linkedContacts.add(contactSelected);
			} else {
				contactSelected.selected = false;
				if (linkedContacts != null)
					linkedContacts.remove(contactSelected);
			}
			// Refreshes the adapter with the arrays the current view shows, so a toggle during a
			// search keeps the filtered list.
			if (searchActive) {
				adapter.updateData(null, filteredContacts,
						filteredContactsById);
			} else {
				adapter.updateData(selectedContacts, allContacts,
						contactsById);
			}
			adapter.notifyDataSetChanged();
			LogUploader.recordClick(context, "ContactLinkedSelectDialog",
					"contact_list", position, contactSelected.getName());
		}
	}

	/**
	 * The popup letter is the uppercased first character of the contact in the middle visible row.
	 * First row 10, 8 visible rows and 2 leading rows give index 10 + 4 - 2 = 12. Rows in the
	 * leading section are skipped, and index or empty-name errors are caught and printed.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		int i = 0;
		i = visibleItemCount >> 1;
		int j = i + firstVisibleItem;
		try {
			if (j - adapter.getRecentCount() >= 0) {
				if (searchActive)
					letterPopup
							.setText(String
									.valueOf(
											filteredContacts[(visibleItemCount >> 1)
													+ firstVisibleItem
													- adapter.getRecentCount()].sortName
													.charAt(0)).toUpperCase());
				else
					letterPopup
							.setText(String
									.valueOf(
											allContacts[(visibleItemCount >> 1)
													+ firstVisibleItem
													- adapter.getRecentCount()].sortName
													.charAt(0)).toUpperCase());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
		// When scrolling stops, any pending hide is dropped and a new one is posted 300 ms later;
		// while scrolling, the popup is shown.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			handler.removeCallbacks(hidePopupTask);
			handler.postDelayed(hidePopupTask, 300L);
		} else {
			letterPopup.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Closing without a button, for example by touching outside, reports onCancel here. The static
	 * instance is also released from DialogManager.
	 */
	@Override
	protected void onStop() {
		Logger.debug("TAG", "onStop");
		letterPopup.setVisibility(View.GONE);
		if (confirmed) {
			confirmed = false;
		} else if (callback != null) {
			callback.onCancel();
		}

		if (instance != null) {
			DialogManager.getInstance().removeDialog(instance);
			instance = null;
		}
	}
}
