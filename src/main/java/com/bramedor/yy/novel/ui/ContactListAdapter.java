/*
 * Supplies the rows of a contact selection list from two arrays: recent contacts first, then all
 * contacts, whose shown name and selected flag are looked up in contactMap by each entry's id.
 * getCount adds the two lengths, and when the total is zero while the dialog's search is active it
 * reports a single row, which getView renders as a no-data layout. getCount writes the empty flag
 * and getView reads it, so the count must be taken before views are requested, as a ListView does.
 * Recent rows and full-list rows use separate holders, and each row shows either a header
 * container or a divider. updateData only replaces the references and does not call
 * notifyDataSetChanged.
 */
package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.contact.Contact;
import com.bramedor.yy.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class ContactListAdapter extends BaseAdapter {

    /**
     * Shown first, at positions 0 to getRecentCount()-1; a null array counts as zero rows.
     */
    private Contact[] recentContacts;
    /**
     * Shown after the recent block; each entry supplies the id used for the contactMap lookup and
     * the sortName used for index headers.
     */
    private Contact[] allContacts;
    /**
     * Maps a contact id to the Contact whose name and selected flag are displayed; the constructor
     * replaces this initial empty map.
     */
    private Map contactMap = new HashMap();
    private View.OnClickListener clickListener;
    private LayoutInflater inflater;
    /**
     * Its searchActive flag decides whether an empty list shows one no-data row or nothing.
     */
    private ContactLinkedSelectDialog options;
    /**
     * Set by getCount and updateEmptyState, and read by getView to pick the no-data row.
     */
    private boolean empty = false;

    public ContactListAdapter(Context context,
                              Contact[] recentContacts,
                              Contact[] allContacts,
                              View.OnClickListener clickListener, Map contactMap, ContactLinkedSelectDialog options) {
        inflater = LayoutInflater.from(context);
        this.clickListener = clickListener;
        this.recentContacts = recentContacts;
        this.allContacts = allContacts;
        this.contactMap = contactMap;
        this.options = options;

    }

    /**
     * Number of recent rows, or zero when the array is null; it is also the offset from a list
     * position to an allContacts index.
     */
    public int getRecentCount() {
        return recentContacts == null ? 0 : recentContacts.length;
    }

    /**
     * Replaces all three sources together, so allContacts ids are resolved against the matching
     * map; the list redraws only when the caller notifies it.
     */
    public void updateData(Contact[] recentContacts,
                           Contact[] allContacts, Map contactMap) {
        this.recentContacts = recentContacts;
        this.allContacts = allContacts;
        this.contactMap = contactMap;
    }

    /**
     * Computes the same total as getCount but sets empty whenever it is zero, ignoring
     * searchActive; for example, 0 recent contacts and a null allContacts give true.
     */
    public boolean updateEmptyState() {
        int count1 = allContacts == null ? getRecentCount()
                : allContacts.length + getRecentCount();
        if (count1 == 0) {
            empty = true;
        } else {
            empty = false;
        }
        return empty;
    }

    @Override
    public int getCount() {
        // With 2 recent and 5 full contacts this returns 7; with none it returns 1 while search is
        // active, so the no-data row appears, and 0 otherwise, clearing empty.
        int count = allContacts == null ? getRecentCount()
                : allContacts.length + getRecentCount();
        if (count == 0 && options.searchActive) {
            empty = true;
            return 1;
        } else {
            empty = false;
            return count;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns a name rather than a Contact: recent positions read recentContacts directly, and
        // later ones subtract the recent count and resolve the id through contactMap, so with 3
        // recent contacts position 4 reads allContacts[1].
        Logger.debug("position",position+"--->"+getRecentCount());
        return position < getRecentCount() ? recentContacts[position].getName() : allContacts != null ? ((Contact) contactMap.get(allContacts[position - getRecentCount()].id)).getName() : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only position 0 can be the no-data row, because getCount reports exactly one row in that
        // state.
        if (empty && position == 0 && options.searchActive) {
            convertView = inflater.inflate(R.layout.contact_linked_list_no_data_layout, null);
            // A tag that is not a holder makes a recycled no-data row fail the holder cast and
            // be rebuilt.
            convertView.setTag(R.layout.contact_linked_list_no_data_layout);
        } else if (position < getRecentCount()) {//有最近联系人的情况下
            RecentViewHolder holder = null;
            // No view to reuse: inflate a recent-row layout, cache its child views in a holder and
            // store the holder as the tag.
            if (convertView == null) {
                holder = new RecentViewHolder(this);
                convertView = inflater.inflate(R.layout.contact_linked_recent_select_item_layout,
                        null);
                holder.container = (LinearLayout) convertView.findViewById(R.id.contact_linked_linearlayout);
                holder.nameView = (TextView) convertView.findViewById(R.id.contact_linked_contact_textview);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.contact_linked_select_checkbox);
                holder.divider = convertView.findViewById(R.id.contact_divider);
                convertView.setTag(holder);
            } else {
                // A recycled view tagged with a ContactViewHolder or with the no-data layout id
                // fails this cast, and the catch inflates a fresh recent row in its place.
                try {
                    holder = (RecentViewHolder) convertView.getTag();
                } catch (Exception e) {
                    if (holder == null) {
                        holder = new RecentViewHolder(this);
                        convertView = inflater.inflate(R.layout.contact_linked_recent_select_item_layout,
                                null);
                        holder.container = (LinearLayout) convertView.findViewById(R.id.contact_linked_linearlayout);
                        holder.nameView = (TextView) convertView.findViewById(R.id.contact_linked_contact_textview);
                        holder.checkBox = (CheckBox) convertView.findViewById(R.id.contact_linked_select_checkbox);
                        holder.divider = convertView.findViewById(R.id.contact_divider);
                        convertView.setTag(holder);
                    }
                }
            }
            //屏蔽点击事件
            holder.checkBox.setOnTouchListener(new RecentTouchListener(this));
            // Only the first recent row shows the header container; every later recent row shows a
            // divider instead.
            if (position == 0) {
                holder.container.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.container.setVisibility(View.GONE);
                holder.divider.setVisibility(View.VISIBLE);
            }
            // Safe to index directly, because this branch runs only for positions below a non-zero
            // recent count.
            Contact contact = recentContacts[position];
            holder.nameView.setText(contact.getName());
            // The checked state is set on every bind from the contact's selected flag, so a
            // recycled row never keeps the previous contact's state.
            if (contact.selected) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        } else {
            // Full-list branch, for positions at or after the end of the recent block.
            ContactViewHolder holder = null;
            if (convertView == null) {
                holder = new ContactViewHolder(this);
                convertView = inflater.inflate(R.layout.contact_linked_list_item_layout,
                        null);
                holder.container = (LinearLayout) convertView.findViewById(R.id.contact_linked_linearlayout);
                holder.indexView = (TextView) convertView.findViewById(R.id.contact_linked_index_textview);
                holder.nameView = (TextView) convertView.findViewById(R.id.contact_linked_contact_textview);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.contact_linked_select_checkbox);
                holder.divider = convertView.findViewById(R.id.contact_linked_divider);

                convertView.setTag(holder);
            } else {
                // Same fallback as for recent rows: a view tagged with anything but a
                // ContactViewHolder is replaced by a newly inflated full-list row.
                try {
                    holder = (ContactViewHolder) convertView.getTag();
                } catch (Exception e) {
                    if (holder == null) {
                        holder = new ContactViewHolder(this);
                        convertView = inflater.inflate(R.layout.contact_linked_list_item_layout,
                                null);
                        holder.container = (LinearLayout) convertView.findViewById(R.id.contact_linked_linearlayout);
                        holder.indexView = (TextView) convertView.findViewById(R.id.contact_linked_index_textview);
                        holder.nameView = (TextView) convertView.findViewById(R.id.contact_linked_contact_textview);
                        holder.checkBox = (CheckBox) convertView.findViewById(R.id.contact_linked_select_checkbox);
                        holder.divider = convertView.findViewById(R.id.contact_linked_divider);

                        convertView.setTag(holder);
                    }
                }
            }
            try {
                // Checkbox touches go to the row here as well, so a tap anywhere on the row is
                // handled by the row.
                holder.checkBox.setOnTouchListener(new ContactTouchListener(this));

                // The allContacts index is position minus the recent count; the displayed Contact
                // comes from contactMap, while the previous entry's sort key below comes from
                // allContacts itself.
                Contact contact = (Contact) contactMap.get(allContacts[position - getRecentCount()].id);

                // Both letters default to a space, so a missing sort key compares as blank.
                char curIndex = ' ';
                char preIndex = ' ';
                // Index of the previous full-list entry; it is -1 for the first full-list row,
                // which then keeps a blank preIndex.
                int preIndex_ = position - getRecentCount() - 1;
                if (preIndex_ >= 0
                        && allContacts[preIndex_].sortName != null
                        && allContacts[preIndex_].sortName.length() > 0) {
                    if (preIndex_ >= 0) {
                        preIndex = allContacts[preIndex_].sortName.charAt(0);
                    }
                }
                // The index letter is the first char of sortName, else the first char of the name;
                // if the name is null or empty the exception is swallowed and the letter stays a
                // space.
                if (contact.sortName != null && contact.sortName.length() > 0) {
                    curIndex = contact.sortName.charAt(0);
                } else {
                    try {
                        curIndex = contact.getName().charAt(0);
                    } catch (Exception e) {

                    }
                }
                // A header appears when the letter changes, or at the first full-list row whatever
                // its letter. Example after 2 recent rows: sortNames "anna", "alex", "bob" give
                // headers at positions 2 and 4 and a divider at 3.
                if (curIndex == preIndex && position != getRecentCount()) {
                    holder.container.setVisibility(View.GONE);
                    holder.divider.setVisibility(View.VISIBLE);
                } else {
                    holder.container.setVisibility(View.VISIBLE);
                    holder.divider.setVisibility(View.GONE);
                    // The header shows the letter in upper case, so 'a' displays as "A".
                    holder.indexView.setText(String.valueOf(curIndex).toUpperCase());
                }
                holder.nameView.setText(contact.getName());
                if (contact.selected) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return convertView;
    }
}
