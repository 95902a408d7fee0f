/*
 * Builds a phone-directory result card from two lists in the SessionState response. Corporate
 * entries appear as a title plus number rows; other entries appear as a name with distance and map
 * link plus number rows. bind shows the first three entries at once and splits the rest into
 * firstPage, secondPage and thirdPage. It also sets pageStage and layoutMode, which
 * TelephoneMoreListener reads to append those pages on later clicks. Each number row can dial the
 * number or save it, and its save icon turns gray when isContact finds the number already stored.
 */
package com.bramedor.yy.novel.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.contact.Contact;
import com.bramedor.yy.contact.ContactSync;
import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.ui.main.BaseItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TelephoneNumberFragment extends BaseItem {
    /**
     * Read once when the fragment is created. bind treats null as having no corporate entries.
     */
    private ArrayList corpList = SessionState.getInstance().response.getSecondList();
    /**
     * bind reads this without a null check whenever corpList is null or has fewer than three
     * entries.
     */
    private ArrayList otherList = SessionState.getInstance().response.getThirdList();
    /**
     * bind adds the list sizes to this field instead of resetting it, so bind must run only once
     * per fragment.
     */
    private int totalCount = 0;
    private String queryText = "";
    private int shownCount = 0;
    /**
     * The first entries, up to three, that bind shows at once when a list is cut.
     */
    private ArrayList headItems = new ArrayList();
    /**
     * Filled by bind and appended by TelephoneMoreListener; which list each page draws from
     * depends on layoutMode.
     */
    ArrayList firstPage = new ArrayList();
    ArrayList secondPage = new ArrayList();
    ArrayList thirdPage = new ArrayList();
    private ArrayList extraItems = new ArrayList();
    /**
     * Number of clicks still needed to show every held-back page: 0, 1 or 2.
     */
    int pageStage = 0;
    /**
     * Ranges from 1 to 12 and stays 0 when nothing is paged.
     */
    int layoutMode = 0;
    /**
     * totalCount capped at 13, used in the count text.
     */
    private int displayCount = 0;
    private HashMap queryInfo = SessionState.getInstance().response.getAttrs();
    private boolean anyInContacts = false;
    public static int layoutId = R.layout.vr_telephone_number_layout;

    public TelephoneNumberFragment(Context ctx, Map jsonObj) {
        super(ctx, jsonObj);
        this.type = layoutId;
    }

    /**
     * For each corporate entry, adds a title row with corp_name stripped of spaces, then one row
     * per number. Tapping the number or its icon dials it, and the add layout saves it with the
     * name and area. If corp_name is missing, no title is added and the number rows carry an empty
     * contact name.
     */
    void addPhoneItems(LinearLayout listLayout, ArrayList items) {
        int i = 0;
        LayoutInflater inflater;
        while (i < items.size()) {
            String tmpNumber = "";
            String contactName = "";
            String areaStr = "";
            HashMap item = (HashMap) items.get(i);
            inflater = LayoutInflater.from(this.context);
            View tmpView = inflater.inflate(R.layout.vr_telephone_number_list_content_title_layout, null);
            TextView name = (TextView) tmpView.findViewById(R.id.vr_telephone_number_title_text);
            if (name != null && item.get("corp_name") != null) {
                name.setText(item.get("corp_name").toString().replace(" ", ""));
                listLayout.addView(tmpView);
                contactName = item.get("corp_name").toString().replace(" ", "");
            }
            String tmpNumbers = item.get("tel").toString();
            if (tmpNumbers != null) {
                // Entries are separated by "|", each one is "number" or "number,area"
                String[] temp = tmpNumbers.split("\\|");
                for (int k = 0; k < temp.length; k++) {
                    inflater = LayoutInflater.from(this.context);
                    View numberRow = inflater.inflate(R.layout.vr_telephone_number_list_content_number_layout, null);
                    TextView number = (TextView) numberRow.findViewById(R.id.telephone_value);
                    LinearLayout iconLayout = (LinearLayout) numberRow.findViewById(R.id.telephone_icon_layout);
                    ImageView icon = (ImageView) numberRow.findViewById(R.id.telephone_add_icon);
                    LinearLayout addLayout = (LinearLayout) numberRow.findViewById(R.id.telephone_add_icon_layout);
                    if (number != null) {
                        if (temp[k].contains(",")) {
                            tmpNumber = temp[k].split(",")[0];
                            areaStr = temp[k].split(",")[1];
                        } else {
                            tmpNumber = temp[k];
                            areaStr = "";
                        }
                        // "5551234,Downtown" shows as "Downtown 5551234", and 5551234 is kept for
                        // dialling and saving. A bare "5551234" shows unchanged because trim drops
                        // the leading space.
                        number.setText((areaStr + " " + tmpNumber).trim());
                        number.setOnClickListener(new DialNumberClickListener(this, tmpNumber, contactName));
                        iconLayout.setOnClickListener(new DialNumberClickListener(this, tmpNumber, contactName));
                        addLayout.setOnClickListener(new SaveContactClickListener(this, item.get("corp_name") == null ? "" : item.get("corp_name").toString().replace(" ", ""), tmpNumber, icon, areaStr));
                        listLayout.addView(numberRow);
                        View separator = LayoutInflater.from(this.context).inflate(R.layout.vr_telephone_number_horizontal_layout, null);
                        // A separator is inflated for every number but added only between numbers,
                        // not after the last one.
                        if (k < temp.length - 1) {
                            listLayout.addView(separator);
                        }
                    }
                    // A match grays the add icon and sets anyInContacts.
                    if (isContact(contactName, tmpNumber) && icon != null) {
                        icon.setImageResource(R.drawable.telephone_add_icon_gray);
                        this.anyInContacts = true;
                    }
                }
            }
            i++;
        }
    }

    /**
     * Looks up contacts by name through ContactSync, takes only the first match's id and scans
     * that contact's phone numbers. The comparison uses exact string equality, so "555 1234" does
     * not match "5551234". Returns false when no contact is found.
     */
    private boolean isContact(String contactName, String tmpNumber) {
        boolean result = false;
        ContentResolver resolver;
        String[] contactNames = new String[]{contactName};
        resolver = this.context.getContentResolver();
        List contacts = ContactSync.queryContactsById(resolver, contactNames);
        if (contacts != null) {
            if (contacts.size() > 0) {
                long contactId = ((Contact) contacts.get(0)).getId();
                // Filtering by contact_id restricts the scan to the matched contact's numbers.
                Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id = " + contactId, null, null);
                while (cursor.moveToNext()) {
                    String contactNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    if (contactNumber != null && contactNumber.equals(tmpNumber)) {
                        result = true;
                    }
                }
                cursor.close();
            }
        }
        return result;
    }

    /**
     * For each other-list entry, adds a name row with distance and map link, then one row per
     * number in "tel" split on "|", with no area part. The name row appears only when corp_name,
     * dist and coord_url are all present and all three views are found; otherwise only the number
     * rows appear, with an empty contact name.
     */
    final void addNameItems(LinearLayout listLayout, ArrayList items) {
        int i = 0;
        LayoutInflater inflater;
        while (i < items.size()) {
            String contactName = "";
            HashMap item = (HashMap) items.get(i);
            inflater = LayoutInflater.from(this.context);
            View tmpView = inflater.inflate(R.layout.vr_telephone_number_list_content_name_layout, null);
            TextView name = (TextView) tmpView.findViewById(R.id.vr_telephone_number_name_text);
            TextView distance = (TextView) tmpView.findViewById(R.id.vr_telephone_number_name_icon_text);
            RelativeLayout distanceLayout = (RelativeLayout) tmpView.findViewById(R.id.vr_telephone_number_name_icon_layout);
            if (name != null && item.get("corp_name") != null && distance != null && item.get("dist") != null && distanceLayout != null && item.get("coord_url") != null) {
                float distanceValue = -1.0f;
                String distanceString;
                try {
                    // An unparsable dist leaves distanceValue at -1, so the raw text is shown with
                    // "m".
                    distanceValue = Float.parseFloat(item.get("dist").toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // Above 1000 the value is shown in kilometres at one decimal: "2345" becomes
                // 2.345, then 2.3, shown as "2.3km". "850" is shown as "850m".
                if (distanceValue > 1000.0f) {
                    distanceString = roundTo(distanceValue / 1000.0f, 1) + "km";
                } else {
                    distanceString = item.get("dist").toString() + "m";
                }
                name.setText(item.get("corp_name").toString().replace(" ", ""));
                distance.setText(distanceString);
                // A dist of "-1" hides the whole distance badge, including its map link.
                if (item.get("dist").toString().equals("-1")) {
                    distanceLayout.setVisibility(View.GONE);
                }
                distanceLayout.setOnClickListener(new MapClickListener(this, item.get("coord_url").toString()));
                listLayout.addView(tmpView);
                contactName = item.get("corp_name").toString().replace(" ", "");
            }
            String tmpNumber2 = "";
            String tmpNumbers = item.get("tel").toString();
            if (tmpNumbers != null) {
                ImageView icon;
                String[] temp = tmpNumbers.split("\\|");
                for (int k = 0; k < temp.length; k++) {
                    inflater = LayoutInflater.from(this.context);
                    View numberRow = inflater.inflate(R.layout.vr_telephone_number_list_content_number_layout, null);
                    TextView number = (TextView) numberRow.findViewById(R.id.telephone_value);
                    LinearLayout iconLayout = (LinearLayout) numberRow.findViewById(R.id.telephone_icon_layout);
                    icon = (ImageView) numberRow.findViewById(R.id.telephone_add_icon);
                    LinearLayout addLayout = (LinearLayout) numberRow.findViewById(R.id.telephone_add_icon_layout);
                    if (number != null) {
                        number.setText(temp[k]);
                        tmpNumber2 = temp[k];
                        number.setOnClickListener(new DialNumberClickListener(this, temp[k], contactName));
                        iconLayout.setOnClickListener(new DialNumberClickListener(this, temp[k], contactName));
                        // The area is empty because these numbers carry none.
                        addLayout.setOnClickListener(new SaveContactClickListener(this, item.get("corp_name") == null ? "" : item.get("corp_name").toString().replace(" ", ""), temp[k], icon, ""));
                        listLayout.addView(numberRow);
                        View separator = LayoutInflater.from(this.context).inflate(R.layout.vr_telephone_number_horizontal_layout, null);
                        if (k < temp.length - 1) {
                            listLayout.addView(separator);
                        }
                    }
                    if (isContact(contactName, tmpNumber2) && icon != null) {
                        icon.setImageResource(R.drawable.telephone_add_icon_gray);
                        this.anyInContacts = true;
                    }
                }
            }
            i++;
        }
    }

    /**
     * Scales by 10^n, rounds with Math.round and scales back. For 2.345 with n = 1: 23.45, then
     * 23, then 2.3.
     */
    public Float roundTo(float target, int n) {
        int mask = (int) Math.pow(10.0d, (double) n);
        return Float.valueOf(((float) Math.round(((float) mask) * target)) / ((float) mask));
    }

    /**
     * Shows the first three entries, splits the rest into pages for the more button, then wires up
     * the count text and the button. Corporate entries come before other entries, both in the head
     * and in the pages.
     */
    @Override
    public void bind() {
        Button moreButton;
        int k;
        int i;
        LinearLayout listLayout = (LinearLayout) this.view.findViewById(R.id.vr_telephone_number_list);
        this.queryText = (String) this.queryInfo.get("query");
        String resultCount = (String) this.queryInfo.get("result_count");
        // A null list adds nothing to the total.
        if (this.corpList != null) {
            this.totalCount += this.corpList.size();
        }
        if (this.otherList != null) {
            this.totalCount += this.otherList.size();
        }
        if (this.totalCount > 13) {
            this.displayCount = 13;
        } else {
            this.displayCount = this.totalCount;
        }
        HashMap other;
        // The head takes corporate entries first and fills from the other list up to three. With 2
        // corporate and 5 other entries, the first other entry joins both corporate rows; with 1
        // and 1, both entries are shown.
        if (this.corpList != null) {
            int j;
            if (this.corpList.size() > 3) {
                for (j = 0; j < 3; j++) {
                    other = (HashMap) this.corpList.get(j);
                    this.headItems.add(other);
                }
                addPhoneItems(listLayout, this.headItems);
            } else if (this.corpList.size() == 3) {
                addPhoneItems(listLayout, this.corpList);
            } else if (this.otherList.size() >= 3 - this.corpList.size()) {
                for (j = 0; j < 3 - this.corpList.size(); j++) {
                    other = (HashMap) this.otherList.get(j);
                    this.headItems.add(other);
                }
                addPhoneItems(listLayout, this.corpList);
                addNameItems(listLayout, this.headItems);
            } else {
                addPhoneItems(listLayout, this.corpList);
                addNameItems(listLayout, this.otherList);
            }
        } else if (this.otherList.size() > 3) {
            for (i = 0; i < 3; i++) {
                other = (HashMap) this.otherList.get(i);
                this.headItems.add(other);
            }
            addNameItems(listLayout, this.headItems);
        } else {
            addNameItems(listLayout, this.otherList);
        }
        // Split the remaining entries into the pages shown by the "more" button
        if (this.totalCount >= 13) {
            // Two pages of five follow the three shown, so at most 13 entries can be revealed.
            this.pageStage = 2;
            if (this.corpList != null && this.corpList.size() >= 13) {
                this.layoutMode = 1;
                for (k = 3; k < 8; k++) {
                    this.firstPage.add(this.corpList.get(k));
                }
                for (k = 8; k < 13; k++) {
                    this.secondPage.add(this.corpList.get(k));
                }
            } else if (this.corpList != null && this.corpList.size() >= 8 && this.corpList.size() < 13) {
                this.layoutMode = 2;
                for (k = 3; k < 8; k++) {
                    this.firstPage.add(this.corpList.get(k));
                }
                for (k = 8; k < this.corpList.size(); k++) {
                    this.secondPage.add(this.corpList.get(k));
                }
                for (k = 0; k < 5 - (this.corpList.size() - 8); k++) {
                    this.thirdPage.add(this.otherList.get(k));
                }
            } else if (this.corpList != null && this.corpList.size() >= 3 && this.corpList.size() < 8) {
                this.layoutMode = 3;
                for (k = 3; k < this.corpList.size(); k++) {
                    this.firstPage.add(this.corpList.get(k));
                }
                for (k = 0; k < 5 - (this.corpList.size() - 3); k++) {
                    this.secondPage.add(this.otherList.get(k));
                }
                for (k = 5 - (this.corpList.size() - 3); k < 10 - (this.corpList.size() - 3); k++) {
                    this.thirdPage.add(this.otherList.get(k));
                }
            } else if (this.corpList == null || this.corpList.size() <= 0 || this.corpList.size() >= 3) {
                this.layoutMode = 5;
                for (k = 3; k < 8; k++) {
                    this.firstPage.add(this.otherList.get(k));
                }
                for (k = 8; k < 13; k++) {
                    this.secondPage.add(this.otherList.get(k));
                }
            } else {
                this.layoutMode = 4;
                for (k = 3 - this.corpList.size(); k < 8 - this.corpList.size(); k++) {
                    this.firstPage.add(this.otherList.get(k));
                }
                for (k = 8 - this.corpList.size(); k < 13 - this.corpList.size(); k++) {
                    this.secondPage.add(this.otherList.get(k));
                }
            }
        } else if (this.totalCount > 8 && this.totalCount < 13) {
            this.pageStage = 2;
            if (this.corpList != null && this.corpList.size() >= 8) {
                this.layoutMode = 6;
                for (k = 3; k < 8; k++) {
                    this.firstPage.add(this.corpList.get(k));
                }
                for (k = 8; k < this.corpList.size(); k++) {
                    this.secondPage.add(this.corpList.get(k));
                }
            } else if (this.corpList != null && this.corpList.size() >= 3 && this.corpList.size() < 8) {
                this.layoutMode = 7;
                for (k = 3; k < this.corpList.size(); k++) {
                    this.firstPage.add(this.corpList.get(k));
                }
                for (k = 0; k < 5 - (this.corpList.size() - 3); k++) {
                    this.secondPage.add(this.otherList.get(k));
                }
                for (k = 5 - (this.corpList.size() - 3); k < this.otherList.size(); k++) {
                    this.thirdPage.add(this.otherList.get(k));
                }
            } else if (this.corpList == null || this.corpList.size() >= 3) {
                this.layoutMode = 9;
                for (k = 3; k < 8; k++) {
                    this.firstPage.add(this.otherList.get(k));
                }
                for (k = 8; k < this.otherList.size(); k++) {
                    this.secondPage.add(this.otherList.get(k));
                }
            } else {
                this.layoutMode = 8;
                for (k = 3 - this.corpList.size(); k < 8 - this.corpList.size(); k++) {
                    this.firstPage.add(this.otherList.get(k));
                }
                for (k = 8 - this.corpList.size(); k < this.otherList.size(); k++) {
                    this.secondPage.add(this.otherList.get(k));
                }
            }
        } else if (this.totalCount <= 3 || this.totalCount > 8) {
            this.pageStage = 0;
        } else {
            // 4 to 8 entries: one page holds everything after the head. With more than 3 corporate
            // entries, only the corporate tail is paged.
            this.pageStage = 1;
            if (this.corpList != null && this.corpList.size() > 3) {
                this.layoutMode = 10;
                for (k = 3; k < this.corpList.size(); k++) {
                    this.firstPage.add(this.corpList.get(k));
                }
            } else if (this.corpList == null || this.corpList.size() >= 3) {
                this.layoutMode = 12;
                for (k = this.corpList == null ? 3 : 3 - this.corpList.size(); k < this.otherList.size(); k++) {
                    this.firstPage.add(this.otherList.get(k));
                }
            } else {
                this.layoutMode = 11;
                for (k = 3 - this.corpList.size(); k < this.otherList.size(); k++) {
                    this.firstPage.add(this.otherList.get(k));
                }
            }
        }
        TextView total = (TextView) this.view.findViewById(R.id.telephone_text);
        if (total != null) {
            total.setText("全部" + this.displayCount + "条结果");
        }
        moreButton = (Button) this.view.findViewById(R.id.vr_telephone_more_button);
        LinearLayout buttonLayout = (LinearLayout) this.view.findViewById(R.id.telephone_button_linear);
        ImageView triangle = (ImageView) this.view.findViewById(R.id.telephone_button_triangle);
        // One listener serves both the layout and the button, so they share a stage. It copies
        // pageStage now, so it must be built after the split above.
        TelephoneMoreListener listener = new TelephoneMoreListener(this, listLayout, buttonLayout, total);
        if (buttonLayout != null) {
            buttonLayout.setOnClickListener(listener);
            buttonLayout.setOnTouchListener(new LayoutTouchListener(this, moreButton, triangle, buttonLayout));
        }
        if (moreButton != null) {
            moreButton.setOnClickListener(listener);
            moreButton.setOnTouchListener(new ButtonTouchListener(this, moreButton, triangle, buttonLayout));
        }
        // With more than 3 entries the button stays and the count text waits for the last page;
        // otherwise nothing is held back and the button is hidden.
        if (this.totalCount > 3) {
            total.setVisibility(View.GONE);
        } else {
            buttonLayout.setVisibility(View.GONE);
        }
    }
}
