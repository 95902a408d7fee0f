/*
 * Builds the detail card for a queried contact inside the main activity's item list. bind() finds
 * the card's vertical container, and addContactViews fills it from the first contact in the list:
 * a header with photo and name, one row per phone entry, one row per email entry, then a button
 * bar. Row and button taps go to small listener classes that keep this fragment as owner and read
 * its context, name, contacts and messagePanel. messagePanel is shared state that the send-message
 * listeners replace when they open a compose page. Each build step reads contacts.get(0), so the
 * list must hold a contact before bind() runs.
 */
package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.Contacts;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.contact.Contact;
import com.bramedor.yy.contact.ContactSync;
import com.bramedor.yy.contact.ValuePair;
import com.bramedor.yy.ui.main.BaseItem;

import java.util.List;


public class ContactDetailFragment extends BaseItem {

  public static int contactListLayout = R.layout.contactlist_list_layout;
  public static String KEY_NAMES[] = {"contactname", "mRet", "position"};
  public static long ANIMATION_DURATION = 500;
  public static int itemShowUpAnim = R.anim.item_normal_showup;
  public static int NO_POSITION = -1;

  LinearLayout contactLayout = null;
  /**
   * Name prefilled by AddressEditClickListener when inserting a new contact; nothing in this class
   * assigns it.
   */
  String name4 = null;
  /**
   * Raw list of Contact objects; this class and its listeners only ever read index 0.
   */
  List contacts = null;
  int selectedIndex = 0;

  /**
   * Compose page opened from this card; null until a send-message fade-out ends and
   * SendMmsAnimationListener stores the new page here.
   */
  ComposePage messagePanel = null;

  /**
   * Only sets the BaseItem fields (name, layout type, show-up animation, ANIMATION_DURATION in
   * timestamp, viewId of NO_POSITION); no views exist until bind().
   */
  public ContactDetailFragment(Context context, List contacts) {
    this.context = context;

    name = BaseItem.queryContactList;
    type = contactListLayout;

    this.contacts = contacts;

    animationRes = itemShowUpAnim;
    timestamp = ANIMATION_DURATION;
    viewId = NO_POSITION;
  }

  /**
   * Adds rows at explicit indexes: header at 0, phone entries at 1 to n, email entries right after
   * them, and the button bar appended last.
   */
  public void addContactViews(LinearLayout layout) {
    View layoutView;
    ImageView contactImage;
    TextView contactName;

    // Row 0 is the contact header, the following rows are the phone entries.
    int AdditionView = 0;
    // Header plus phone rows; e.g. three phone entries give 4, and a null phone list gives 1 so
    // only the header is built. Email rows are later placed starting at this index.
    if (((Contact) contacts.get(0)).getContactEntries() != null)
      AdditionView = ((Contact) contacts.get(0)).getContactEntries().size() + 1;
    else
      AdditionView = 1;
    for (int m = 0; m < AdditionView; m++) {
      if (m == 0) {
        layoutView =
            LayoutInflater.from(context).inflate(R.layout.contacthead_query_layout, null);
        contactImage = (ImageView) layoutView.findViewById(R.id.adress_image);
        contactName = (TextView) layoutView.findViewById(R.id.adress_name);
        // A contact without a photo shows the default contact image.
        Bitmap mbap = ((Contact) contacts.get(0)).getPhoto();
        if (mbap == null)
          contactImage.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
              R.drawable.call_item_contact_image));
        else {
          contactImage.setImageBitmap(mbap);
        }
        contactName.setText(((Contact) contacts.get(0)).getName());
        layout.addView(layoutView, m);
      }
      else {
        layoutView =
            LayoutInflater.from(context).inflate(R.layout.contactlist_query_layout, null);
        ImageView mTYPE_Image =
            (ImageView) layoutView.findViewById(R.id.contacttype_image);
        TextView mTYPE_Name =
            (TextView) layoutView.findViewById(R.id.contacttype_name);
        TextView mTYPE_Content =
            (TextView) layoutView.findViewById(R.id.contacttype_content);
        View divider = layoutView.findViewById(R.id.contact_content_divider);
        RelativeLayout smsLayout =
            (RelativeLayout) layoutView.findViewById(R.id.contact_sms_layout);
        RelativeLayout contentLayout =
            (RelativeLayout) layoutView.findViewById(R.id.contact_content_layout);

        // Row m shows phone entry m - 1 because row 0 is the header; both listeners receive that
        // entry index as the logged position.
        final ValuePair tmpValuePair =
            (ValuePair) ((Contact) contacts.get(0)).getContactEntries().get(m - 1);
        contentLayout.setOnClickListener(new CallClickListener(ContactDetailFragment.this, m - 1, tmpValuePair));
        smsLayout.setOnClickListener(new SendMmsClickListener(ContactDetailFragment.this, m - 1, tmpValuePair));
        // The key is checked against the mobile and home type labels to pick the icon; any other
        // key keeps the cellphone icon and shows the key itself as the label.
        if (tmpValuePair.getKey() == ContactSync.getPhoneTypeLabel(Contacts.PhonesColumns.TYPE_MOBILE)) {

          mTYPE_Image.setImageResource(R.drawable.cellphone);
          mTYPE_Name.setText(ContactSync.getPhoneTypeLabel(Contacts.PhonesColumns.TYPE_MOBILE));
          // Values are shown with a trailing full-width space.
          mTYPE_Content.setText(tmpValuePair.getValue() + "　");
        }
        else if (tmpValuePair.getKey() == ContactSync.getPhoneTypeLabel(Contacts.PhonesColumns.TYPE_HOME)) {
          mTYPE_Image.setImageResource(R.drawable.familyphone);
          mTYPE_Name.setText(ContactSync.getPhoneTypeLabel(Contacts.PhonesColumns.TYPE_HOME));
          mTYPE_Content.setText(tmpValuePair.getValue() + "　");
        }
        else {
          mTYPE_Image.setImageResource(R.drawable.cellphone);
          mTYPE_Name.setText(tmpValuePair.getKey());
          mTYPE_Content.setText(tmpValuePair.getValue() + "　");
        }
        layout.addView(layoutView, m);
      }
    }

    // Stays 0 when the contact has no email list, so no email rows are built.
    int huachulianxiren = 0;

    if (((Contact) contacts.get(0)).getEmailEntries() != null)
      huachulianxiren = ((Contact) contacts.get(0)).getEmailEntries().size();
    for (int k = 0; k < huachulianxiren; k++) {
      layoutView =
          LayoutInflater.from(context).inflate(R.layout.contactlist_query_layout, null);

      ImageView mTYPE_Image = (ImageView) layoutView.findViewById(R.id.contacttype_image);
      TextView mTYPE_Name = (TextView) layoutView.findViewById(R.id.contacttype_name);
      TextView mTYPE_Content =
          (TextView) layoutView.findViewById(R.id.contacttype_content);
      View divider = layoutView.findViewById(R.id.contact_content_divider);
      RelativeLayout smsLayout =
          (RelativeLayout) layoutView.findViewById(R.id.contact_sms_layout);
      RelativeLayout contentLayout =
          (RelativeLayout) layoutView.findViewById(R.id.contact_content_layout);
      // Email rows reuse the phone-row layout but clear its tap background, hide the SMS button
      // and divider, and get a listener that does nothing, so tapping them has no effect.
      contentLayout.setBackgroundResource(android.R.color.transparent);
      mTYPE_Image.setImageResource(R.drawable.email);
      smsLayout.setVisibility(View.GONE);
      divider.setVisibility(View.GONE);
      final ValuePair tmpValuePair = (ValuePair) ((Contact) contacts.get(0)).getEmailEntries().get(k);
      mTYPE_Name.setText(tmpValuePair.getKey());
      mTYPE_Content.setText(tmpValuePair.getValue() + "　");

      contentLayout.setOnClickListener(new EmptyClickListener(ContactDetailFragment.this));
      // Email row k follows the header and phone rows; e.g. with AdditionView 4 the first email
      // lands at index 4.
      layout.addView(layoutView, k + AdditionView);
    }

    // Contact's URI in the system contacts provider, built from its id; the edit button opens it.
    String asdUri = "content://com.android.contacts/contacts/" + ((Contact) contacts.get(0)).getId();


    layoutView = LayoutInflater.from(context).inflate(R.layout.contact_button_layout, null);
    TextView mTYPE_adressedit = (TextView) layoutView.findViewById(R.id.adressedit);
    TextView mTYPE_forward = (TextView) layoutView.findViewById(R.id.forward);
    mTYPE_adressedit.setOnClickListener(new AddressEditClickListener(ContactDetailFragment.this, asdUri));
    mTYPE_forward.setOnClickListener(new ForwardClickListener(ContactDetailFragment.this));

    // Added without an index, so the button bar ends up after every row above.
    layout.addView(layoutView);
  }

  public void onVisibilityChanged(boolean newVisibility) {

  }

  /**
   * The context is cast to MainActivity, so the card must be created with that activity; entering
   * it asks the activity to remove the item at this card's index.
   */
  @Override
  public void onEnter() {

    ((MainActivity) context).removeItemAt(index);
  }

  /**
   * Needs view already set on the base item; looks up the linear container and fills it.
   */
  @Override
  public void bind() {
    contactLayout =
        (LinearLayout) view.findViewById(R.id.contact_linear);
    addContactViews(contactLayout);
  }



}
