/*
 * Turns the result of a recognised voice request into a reply on a MainActivity: a spoken line, a
 * card or page added to the conversation, a started intent, or a change to a system setting.
 * dispatchCommand is the entry point; it switches on the numeric state code and either handles the
 * case inline or hands it to one of the private show and handle helpers, which read shared fields
 * of the SessionState singleton (response, payload, text and type). While AppLinkService is
 * running, every request goes to handleLinkCommand instead, which answers through that service
 * rather than the screen. Many branches reset SessionState.type to 0, or clear the answer,
 * phonetic or tags fields once they have used them, and contact dialling and linking are deferred
 * through Handler posts while the forbidden_click view is shown.
 */
package com.bramedor.yy.ui.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;

import com.bramedor.res.R;
import com.bramedor.timealarm.alarm.AlarmScheduler;
import com.bramedor.timealarm.alarm.TimeAlarm;
import com.bramedor.timealarm.alarm.TimeAlarmEditActivity;
import com.bramedor.yy.app.AppListUploader;
import com.bramedor.yy.contact.Contact;
import com.bramedor.yy.contact.ContactSync;
import com.bramedor.yy.contact.ListPanelFactory;
import com.bramedor.yy.contact.RelationDatabase;
import com.bramedor.yy.contact.RelationGroup;
import com.bramedor.yy.contact.ValuePair;
import com.bramedor.yy.core.MusicState;
import com.bramedor.yy.core.RequestDispatcher;
import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.core.DateUtils;
import com.bramedor.yy.core.action.PageConfig;
import com.bramedor.yy.core.action.XmlResultParseAction;
import com.bramedor.yy.ford.AppLinkService;
import com.bramedor.yy.ford.CallConfirmItem;
import com.bramedor.yy.ford.FordLogger;
import com.bramedor.yy.ford.ContactChoiceFlow;
import com.bramedor.yy.ford.ExitConfirmItem;
import com.bramedor.yy.ford.SmsVoiceDialog;
import com.bramedor.yy.menu.HelpMenuData;
import com.bramedor.yy.menu.MenuFeedBackActivity;
import com.bramedor.yy.phone.PhoneDialer;
import com.bramedor.yy.config.Json2Response;
import com.bramedor.yy.sms.Session;
import com.bramedor.yy.sms.SmsUtils;
import com.bramedor.yy.sms.SmsPages;
import com.bramedor.yy.novel.ui.AppDownloadPage;
import com.bramedor.yy.novel.ui.AppLauncher;
import com.bramedor.yy.novel.ui.AreaCodeView;
import com.bramedor.yy.novel.ui.BaikeView;
import com.bramedor.yy.novel.ui.BatteryMonitor;
import com.bramedor.yy.novel.ui.CalculatorCardView;
import com.bramedor.yy.novel.ui.ContactDetailFragment;
import com.bramedor.yy.novel.ui.ContactsListPage;
import com.bramedor.yy.novel.ui.CookbookView;
import com.bramedor.yy.novel.ui.CustomNewsPage;
import com.bramedor.yy.novel.ui.FilmInfoCard;
import com.bramedor.yy.novel.ui.FlightAirportFragment;
import com.bramedor.yy.novel.ui.FlightInfoPage;
import com.bramedor.yy.novel.ui.GroupedMessageView;
import com.bramedor.yy.novel.ui.HolidayListPage;
import com.bramedor.yy.novel.ui.HotNewsItemView;
import com.bramedor.yy.novel.ui.HotPicturePage;
import com.bramedor.yy.novel.ui.HotTvShowsPage;
import com.bramedor.yy.novel.ui.InterestRateListView;
import com.bramedor.yy.novel.ui.InterestRateSingleView;
import com.bramedor.yy.novel.ui.LongBusStationFragment;
import com.bramedor.yy.novel.ui.LotteryManyView;
import com.bramedor.yy.novel.ui.LotteryOneView;
import com.bramedor.yy.novel.ui.MainActivity;
import com.bramedor.yy.novel.ui.MapLineFragment;
import com.bramedor.yy.novel.ui.MusicPlayer;
import com.bramedor.yy.novel.ui.NbaFragment;
import com.bramedor.yy.novel.ui.NearbyShopView;
import com.bramedor.yy.novel.ui.NewsFragment;
import com.bramedor.yy.novel.ui.NewsSearchPage;
import com.bramedor.yy.novel.ui.NovelDetailView;
import com.bramedor.yy.novel.ui.NovelListView;
import com.bramedor.yy.novel.ui.OilPricePage;
import com.bramedor.yy.novel.ui.OpenAppListView;
import com.bramedor.yy.novel.ui.OpenAppUrlView;
import com.bramedor.yy.novel.ui.QuestionStructureItemPage;
import com.bramedor.yy.novel.ui.ReadSingleMessagePage;
import com.bramedor.yy.novel.ui.SearchFragment;
import com.bramedor.yy.novel.ui.ComposePage;
import com.bramedor.yy.novel.ui.StarFeatureCard;
import com.bramedor.yy.novel.ui.StarFeatureItem;
import com.bramedor.yy.novel.ui.StarInfoCard;
import com.bramedor.yy.novel.ui.StockView;
import com.bramedor.yy.novel.ui.TelephoneNumberFragment;
import com.bramedor.yy.novel.ui.TimeAlarmItemView;
import com.bramedor.yy.novel.ui.TimeAlarmListView;
import com.bramedor.yy.novel.ui.TrainNumberDetailView;
import com.bramedor.yy.novel.ui.TrainStationToStationPage;
import com.bramedor.yy.novel.ui.TvProgramListPage;
import com.bramedor.yy.novel.ui.TvScheduleDayPage;
import com.bramedor.yy.novel.ui.VRFuzzySearchPage;
import com.bramedor.yy.novel.ui.VRFuzzySearchWebview;
import com.bramedor.yy.novel.ui.VarietyShowPage;
import com.bramedor.yy.novel.ui.VariousVrCard;
import com.bramedor.yy.novel.ui.VehicleSelectPage;
import com.bramedor.yy.novel.ui.VideoEntertainmentPage;
import com.bramedor.yy.novel.ui.VideoMovieItem;
import com.bramedor.yy.novel.ui.VideoMovieItem2;
import com.bramedor.yy.novel.ui.VrOpenUrlCard;
import com.bramedor.yy.novel.ui.VrRestrictionPage;
import com.bramedor.yy.novel.ui.VrSearchAnswerPage;
import com.bramedor.yy.novel.ui.VrSearchPage;
import com.bramedor.yy.novel.ui.VrSearchResultPage;
import com.bramedor.yy.novel.ui.VrWeather1DayCard;
import com.bramedor.yy.novel.ui.VrWeatherContentCard;
import com.bramedor.yy.novel.ui.WeatherFiveDayCard;
import com.bramedor.yy.novel.ui.WeatherThreeDayCard;
import com.bramedor.yy.novel.ui.WebSearchPage;
import com.bramedor.yy.novel.ui.ZhidaoSaidCard;
import com.bramedor.yy.ui.main.service.MusicPlaybackService;
import com.bramedor.yy.task.UploadDataTask;
import com.bramedor.yy.util.Logger;
import com.bramedor.yy.util.NetworkUtils;
import com.bramedor.yy.util.Preferences;
import com.bramedor.yy.util.StringUtils;
import com.bramedor.yy.vr.model.AlbumInfo;
import com.bramedor.yy.vr.model.ConfigDetail;
import com.bramedor.yy.vr.model.MediaDetail;
import com.bramedor.yy.vr.model.LotteryResult;
import com.bramedor.yy.vr.model.ContentHolder;
import com.bramedor.yy.vr.model.ConfigHolder;
import com.bramedor.yy.vr.model.NewsItem;
import com.bramedor.yy.vr.model.QuestionStructure;
import com.bramedor.yy.vr.model.PlaylistInfo;
import com.bramedor.yy.vr.model.MediaGroup;
import com.bramedor.yy.vr.model.TagGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps no state of its own beyond the activity passed in at construction; every method replies by
 * speaking, adding items or starting activities through it.
 */
public class MainPage {
    /**
     * Package-private, so same-package classes can reach it; the deferred tasks and callbacks
     * below are constructed with this MainPage rather than with the activity.
     */
    MainActivity activity;

    public MainPage(MainActivity act) {
        this.activity = act;
    }

    /**
     * Builds a where clause on the alarms' hour column from a spoken time and passes it to
     * AlarmScheduler.getAlarmsWhere. Only the hour is used and the minutes are dropped, so "08:45"
     * matches every alarm whose hour is 8. A single time gives "hour=H"; a range "A-B" gives
     * "hour>=HA and hour<=HB". A blank value, the four-character text "null", or a value without
     * ':' leaves the clause null, and that null is what getAlarmsWhere receives.
     */
    private ArrayList getAlarmsByTime(String value) {
        String where = null;
        // Both a blank value and the literal text "null" are treated as no time; a value must also
        // contain ':' before any parsing is tried.
        if (!StringUtils.isBlank(value) && !value.equals("null") && (value.indexOf(":") != -1)) {
            if (value.indexOf("-") == -1) {
                String[] valueArray = value.split(":");
                // The hour is read from the first two characters as digits, so the time must start
                // with a two-digit hour: "08:30" gives 0*10+8 = 8 and "21:05" gives 2*10+1 = 21.
                // Fewer than two characters before the colon, as in "0:30", throws
                // StringIndexOutOfBoundsException from charAt(1).
                int value1 = ((valueArray[0].charAt(0) - '0') * 10) + (valueArray[0].charAt(1) - '0');
                where = "hour=" + value1;
            } else {
                // The two pieces around '-' are parsed the same way as a single time, so
                // "08:00-12:30" yields 8 and 12 and the clause "hour>=8 and hour<=12", which also
                // matches alarms at 12:59 because minutes are ignored.
                String value1 = value.split("-")[0];
                String value2 = value.split("-")[1];
                String[] value1Array = value1.split(":");
                int new1 = ((value1Array[0].charAt(0) - '0') * 10) + (value1Array[0].charAt(1) - '0');
                String[] value2Array = value2.split(":");
                int new2 = ((value2Array[0].charAt(0) - '0') * 10) + (value2Array[0].charAt(1) - '0');
                where = "hour>=" + new1 + " and hour<=" + new2;
            }
        }
        return AlarmScheduler.getAlarmsWhere(activity, where);
    }

    /**
     * Narrows the hour-based alarm query by date. dateAndTime[0] is the date part and
     * dateAndTime[1] the time part; the time always goes through getAlarmsByTime first, then the
     * date picks the filter. An eight-character date is passed to filterAlarmsByDate as both start
     * and end; a seventeen-character value is read as two eight-character numbers joined by ':'
     * (8+1+8 = 17). Any other non-blank length returns null, which the 7002/7004 case treats the
     * same as an empty result.
     */
    private ArrayList getAlarmsByDateAndTime(String[] dateAndTime) {
        String date = dateAndTime[0];
        String time = dateAndTime[1];
        ArrayList allAlarms = getAlarmsByTime(time);
        // With no date the hour-filtered list is returned unchanged, including when the time was
        // absent as well.
        if (StringUtils.isBlank(date) || date.equals("null")) {
            return allAlarms;
        } else if (date.length() == 8) {
            // Integer.valueOf throws NumberFormatException if the eight characters aren't all
            // digits; nothing here catches it, so it propagates out of dispatchCommand.
            int startDate = Integer.valueOf(date.substring(0, 8));
            return AlarmScheduler.filterAlarmsByDate(allAlarms, startDate, startDate);
        } else if (date.length() == 17) {
            // A seventeen-character value that doesn't split into at least two pieces on ':' skips
            // the filter and ends at the null return.
            String[] dateArray = date.split(":");
            if (dateArray.length >= 2) {
                int startDate = Integer.valueOf(dateArray[0]);
                int endDate = Integer.valueOf(dateArray[1]);
                return AlarmScheduler.filterAlarmsByDate(allAlarms, startDate, endDate);
            }
        }
        return null;
    }

    /**
     * Chooses between the search-answer page and a plain web search page only by whether the
     * current response carries a payload; the payload itself isn't passed, and both pages get null
     * as their second argument.
     */
    private void showSearchAnswer() {
        if (com.bramedor.yy.core.SessionState.getInstance().response.getPayload() != null) {
            String reply = activity.getResources().getString(R.string.vr_search_answer);
            activity.speak(reply);
            VrSearchAnswerPage vrSearchAnswer = new VrSearchAnswerPage(activity, null);
            activity.addItem(vrSearchAnswer);
        } else {
            activity.speak(activity.getResources().getString(R.string.vr_search_answer_sorry));
            WebSearchPage webSearchPage = new WebSearchPage(activity, null);
            activity.addItem(webSearchPage);
        }
    }

    /**
     * Speaks the "操作已取消" (operation cancelled) prompt; each of the four relation codes and the
     * default branch produce the same line.
     */
    void showOperationCancelled(int vrCode) {
        switch (vrCode) {
            case 26250: activity.speak("操作已取消"); break;
            case 57650: activity.speak("操作已取消"); break;
            case 131150: activity.speak("操作已取消"); break;
            case 133050: activity.speak("操作已取消"); break;
            default: activity.speak("操作已取消"); break;
        }
    }

    /**
     * Stores and acts on the contacts picked for a nickname under one of the four relation codes
     * 26250, 57650, 131150 and 133050, the same codes for which dispatchCommand posts a
     * LoadCallback carrying code and nickname. An empty or null pick records the nickname against
     * contact id -1 and stops. Otherwise the ids are saved as a RelationGroup, an upload task is
     * started, and the code decides the follow-up: call, contact details, message list or SMS
     * compose. Each follow-up speaks a "已关联" (linked) line whose wording reflects whether numbers
     * were found.
     */
    final void handleContactsAction(final int vrCode, List contactsList, final String nickName) {
        // Cancelling still writes a relation row, with id -1 and the nickname, before returning;
        // when RelationDatabase.getInstance returns null nothing is written.
        if (contactsList == null || contactsList.size() == 0) {
            activity.speak("操作已取消");
            RelationDatabase database = RelationDatabase.getInstance(activity);
            if (database != null) {
                database.insertRelation(-1L, nickName);
            }
            return;
        }
        RelationGroup relationGroup = new RelationGroup();
        relationGroup.nickname = nickName;
        // Each element is cast to Contact and its id boxed as Long, so the list must hold only
        // Contact objects or ClassCastException is thrown.
        ArrayList ids = new ArrayList();
        for (Object item : contactsList) {
            Contact contact = (Contact) item;
            ids.add(Long.valueOf(contact.getId()));
        }
        relationGroup.contactIds = ids;
        RelationDatabase database = RelationDatabase.getInstance(activity);
        if (database != null) {
            database.insertGroup(relationGroup);
        }
        // The TYPE_CONTACTS_MUSIC upload starts before any prompt, for every non-empty pick and
        // whatever the code, including codes the switch below ignores.
        UploadDataTask uploadDataTask = new UploadDataTask(activity);
        uploadDataTask.execute(new Integer[]{UploadDataTask.TYPE_CONTACTS_MUSIC});
        switch (vrCode) {
            // Call relation. With one contact its number-entry count decides: none gives the
            // "linked but no number" prompt and nothing else, one number is dialled through
            // dialAfterDelay with dial type 1, and several numbers show a ContactsListPage of type
            // 2617 so the user picks one.
            case 26250:
                if (contactsList.size() == 1) {
                    Contact contact = (Contact) contactsList.get(0);
                    int entries = 0;
                    if (null != contact.getContactEntries()) {
                        entries = contact.getContactEntries().size();
                    }
                    if (entries == 0) {
                        activity.speak("已关联，但您选择的联系人无号码，您可去设置里修改。");
                    } else if (entries == 1) {
                        activity.speak("已关联，您可去设置里修改。");
                        dialAfterDelay(contact, contact.getName(), contact.getPrimaryEntryValue(), 1);
                    } else {
                        activity.speak("已关联，您可去设置里修改。");
                        ContactsListPage contactsListPage = new ContactsListPage(activity, contactsList, 2617);
                        activity.addItem(contactsListPage);
                    }
                } else {
                    // With several contacts only those with at least one number entry are kept.
                    // Example: three picked, one without numbers, filterList holds two, 2 ≠ 3, so
                    // the "部分联系人无号码" (some contacts have no number) prompt is spoken and the page
                    // lists the two. All kept gives the plain prompt; none kept gives only the
                    // no-number prompt and no page.
                    List filterList = new ArrayList();
                    for (Object item : contactsList) {
                        Contact contact = (Contact) item;
                        if (contact.getContactEntries() != null && contact.getContactEntries().size() != 0) {
                            filterList.add(contact);
                        }
                    }
                    if (filterList.size() == 0) {
                        activity.speak("已关联，但您选择的联系人无号码，您可去设置里修改。");
                    } else if (filterList.size() == contactsList.size()) {
                        activity.speak("已关联，您可去设置里修改。");
                        ContactsListPage contactsListPage = new ContactsListPage(activity, filterList, 2617);
                        activity.addItem(contactsListPage);
                    } else {
                        activity.speak("已关联，但部分联系人无号码，您可去设置里修改。");
                        ContactsListPage contactsListPage = new ContactsListPage(activity, filterList, 2617);
                        activity.addItem(contactsListPage);
                    }
                }
                break;
            // Contact-details relation. Phone and email entries are counted together, yet all
            // three outcomes add the same ContactDetailFragment; only the spoken line differs,
            // with zero entries saying the contact has no information.
            case 57650:
                if (contactsList.size() == 1) {
                    Contact contact = (Contact) contactsList.get(0);
                    int entries = 0;
                    if (null != contact.getContactEntries()) {
                        entries += contact.getContactEntries().size();
                    }
                    if (null != contact.getEmailEntries()) {
                        entries += contact.getEmailEntries().size();
                    }
                    if (entries == 0) {
                        activity.speak("已关联，但您选择的联系人无信息，您可去设置里修改。");
                        ContactDetailFragment contactView = new ContactDetailFragment(activity, contactsList);
                        activity.addItem(contactView);
                    } else if (entries == 1) {
                        activity.speak("已关联，您可去设置里修改。");
                        ContactDetailFragment contactView = new ContactDetailFragment(activity, contactsList);
                        activity.addItem(contactView);
                    } else {
                        activity.speak("已关联，您可去设置里修改。");
                        ContactDetailFragment contactView = new ContactDetailFragment(activity, contactsList);
                        activity.addItem(contactView);
                    }
                } else {
                    // Several contacts show a type-2613 list with its action type set to this
                    // code; the call and SMS relation cases add their lists without setActionType.
                    activity.speak("已关联，您可去设置里修改。");
                    ContactsListPage contactsListPage = new ContactsListPage(activity, contactsList, 2613);
                    contactsListPage.setActionType(vrCode);
                    activity.addItem(contactsListPage);
                }
                break;
            // Message relation. The conversations of every picked contact are merged into one
            // list; if none exist only a "无短信" (no SMS) line is spoken, otherwise SmsPages shows
            // all of them together.
            case 131150:
                ArrayList messages = new ArrayList();
                for (Object item : contactsList) {
                    Contact contact = (Contact) item;
                    messages.addAll(SmsUtils.loadConversationsForContact(activity, contact));
                }
                if (messages.size() == 0) {
                    activity.speak("已关联，您选择的联系人无短信。");
                } else {
                    activity.speak("已关联，您可去设置里修改。");
                    SmsPages.showMessages(activity, messages, null);
                }
                break;
            // SMS relation, parallel to the call case: one contact with one number opens a compose
            // page addressed to its primary entry, one contact with several numbers opens a
            // ListPanelFactory panel with code 1333, and several contacts go through the same
            // number filter into a type-1334 list.
            case 133050:
                if (contactsList.size() == 1) {
                    Contact contact = (Contact) contactsList.get(0);
                    int entries = 0;
                    if (null != contact.getContactEntries()) {
                        entries = contact.getContactEntries().size();
                    }
                    if (entries == 0) {
                        activity.speak("已关联，但您选择的联系人无号码，您可去设置里修改。");
                    } else if (entries == 1) {
                        activity.speak("已关联，您可去设置里修改。");
                        // createSendPage returns a BaseItem, which is added like any other card.
                        BaseItem sendMessagePage = SmsPages.createSendPage(activity, contact.getName(), contact.getPrimaryEntryValue());
                        activity.addItem(sendMessagePage);
                    } else {
                        activity.speak("已关联，您可去设置里修改。");
                        ListPanelFactory.createPanel(activity, contactsList, 1333);
                    }
                } else {
                    List filterList = new ArrayList();
                    for (Object item : contactsList) {
                        Contact contact = (Contact) item;
                        if (contact.getContactEntries() != null && contact.getContactEntries().size() != 0) {
                            filterList.add(contact);
                        }
                    }
                    if (filterList.size() == 0) {
                        activity.speak("已关联，但您选择的联系人无号码，您可去设置里修改。");
                    } else if (filterList.size() == contactsList.size()) {
                        activity.speak("已关联，您可去设置里修改。");
                        ContactsListPage contactsListPage = new ContactsListPage(activity, filterList, 1334);
                        activity.addItem(contactsListPage);
                    } else {
                        activity.speak("已关联，但部分联系人无号码，您可去设置里修改。");
                        ContactsListPage contactsListPage = new ContactsListPage(activity, filterList, 1334);
                        activity.addItem(contactsListPage);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Schedules a call instead of placing it at once. A Handler bound to the calling thread's
     * Looper runs ContactTask after 500 ms, handing it the DialConfirmCallback built here, and
     * HideForbiddenClickTask after 1000 ms; the forbidden_click view is made visible straight
     * away. Callers pass dial type 1 with a contact and name, 2 with only a number, and 3 with a
     * customer-service name and no contact. new Handler() requires a Looper on the current thread,
     * so this must run on one that has it, such as the UI thread.
     */
    private void dialAfterDelay(final Contact contact, final String name, final String phoneNumber, final int dialType) {
        DialConfirmCallback callback = new DialConfirmCallback(this, phoneNumber, contact, name, dialType);
        Handler handler = new Handler();
        handler.postDelayed(new ContactTask(this, contact, name, phoneNumber, dialType, callback), 500L);
        handler.postDelayed(new HideForbiddenClickTask(this), 1000L);
        // Setting visibility after posting still happens before either task, because both are
        // delayed and run later on this same thread.
        activity.findViewById(R.id.forbidden_click).setVisibility(View.VISIBLE);
    }

    /**
     * Builds the spoken reply and the NearbyShopView for a merchant search. It gathers place,
     * city, area and a category id from the response, lets the query string of call_url override
     * city, area and the shop name, falls back to a category label when no shop name was given,
     * then reads the search source and channel flag from the payload. The result list and a status
     * flag come from the core ContactSync singleton rather than the response, and the flag picks
     * the spoken line. showGuide true speaks the line but skips the view; the only call here
     * passes false.
     */
    private void searchMerchants(Json2Response response, boolean showGuide) {
        // place and placeUrl default to empty strings; an empty place is later replaced with
        // "我的位置" (my location) once results exist.
        String place = response.getFieldValue("place");
        if (place == null) {
            place = "";
        }
        String placeUrl = response.getFieldValue("place_url");
        if (placeUrl == null) {
            placeUrl = "";
        }
        String city = response.getFieldValue("city");
        String area = response.getFieldValue("area");
        String classID = null;
        // When present, the payload is an Object[] read at three positions: [0] the source code,
        // [1] the category id and [2] a Boolean channel flag, so it must hold at least three
        // elements.
        if (response.getPayload() != null) {
            Object[] objs = (Object[]) response.getPayload();
            classID = (String) objs[1];
        }
        // A category id from the payload wins; the class_id field is only read when the payload
        // gave none.
        if (classID == null) {
            classID = response.getFieldValue("class_id");
        }
        String shopName = "商户";
        String callUrl = response.getFieldValue("call_url");
        // This is the fully qualified com.bramedor.yy.core.ContactSync, a different class from the
        // imported com.bramedor.yy.contact.ContactSync used elsewhere. Its map holds String[]
        // values, and only the first element of each is read.
        Map queryMap = com.bramedor.yy.core.ContactSync.parseQuery(callUrl, "utf-8");
        if (queryMap != null) {
            if (queryMap.get("city") != null) {
                city = ((String[]) queryMap.get("city"))[0];
            }
            if (queryMap.get("area") != null) {
                area = ((String[]) queryMap.get("area"))[0];
            }
            // shops is checked after tags, so when both are present and non-blank the shop name
            // comes from shops: tags A and shops B give B.
            String[] tagArray = (String[]) queryMap.get("tags");
            if (tagArray != null && !"".equals(tagArray[0].trim())) {
                shopName = tagArray[0];
            }
            String[] shopArray = (String[]) queryMap.get("shops");
            if (shopArray != null && !"".equals(shopArray[0].trim())) {
                shopName = shopArray[0];
            }
        }
        // A known class_id only replaces the name while it is still the default "商户" (merchant) or
        // blank, so a name taken from tags or shops is kept. An id not listed, such as 10007,
        // leaves the default.
        if (classID == null) {
            // no category id: the default name stays
        } else if (classID.equals("10001")) {
            if (shopName.equals("商户") || shopName == null || "".equals(shopName.trim())) {
                shopName = "美食";
            }
        } else if (classID.equals("10002")) {
            if (shopName.equals("商户") || shopName == null || "".equals(shopName.trim())) {
                shopName = "购物";
            }
        } else if (classID.equals("10003")) {
            if (shopName.equals("商户") || shopName == null || "".equals(shopName.trim())) {
                shopName = "生活服务";
            }
        } else if (classID.equals("10004")) {
            if (shopName.equals("商户") || shopName == null || "".equals(shopName.trim())) {
                shopName = "丽人";
            }
        } else if (classID.equals("10005")) {
            if (shopName.equals("商户") || shopName == null || "".equals(shopName.trim())) {
                shopName = "休闲娱乐";
            }
        } else if (classID.equals("10006")) {
            if (shopName.equals("商户") || shopName == null || "".equals(shopName.trim())) {
                shopName = "酒店";
            }
        } else if (classID.equals("10008")) {
            if (shopName.equals("商户") || shopName == null || "".equals(shopName.trim())) {
                shopName = "运动健身";
            }
        } else if (classID.equals("10009")) {
            if (shopName.equals("商户") || shopName == null || "".equals(shopName.trim())) {
                shopName = "结婚";
            }
        } else if (classID.equals("10010")) {
            if (shopName.equals("商户") || shopName == null || "".equals(shopName.trim())) {
                shopName = "亲子";
            }
        } else if (classID.equals("20001")) {
            if (shopName.equals("商户") || shopName == null || "".equals(shopName.trim())) {
                shopName = "厕所";
            }
        }
        // Final guard so the spoken name is never blank, whatever the category lookup did.
        if (shopName == null || "".equals(shopName.trim())) {
            shopName = "商户";
        }
        // Defaults keep the sentence readable: a missing city becomes "您所在城市" (your city), and
        // area gets "附近的" (nearby) appended or becomes that word alone. Example: area null and
        // class 10001 give the result "附近的美食", spoken as "为您找到附近的美食".
        if (city == null) {
            city = "您所在城市";
        }
        if (area != null) {
            area = area + "附近的";
        } else {
            area = "附近的";
        }

        int source = 0;
        boolean isChannel = false;
        // Source "1" also replaces the area phrase with "最近的" (nearest), overriding whatever area
        // was computed above; an unknown source value leaves source at 0.
        if (response.getPayload() != null) {
            Object[] objs = (Object[]) response.getPayload();
            String src = (String) objs[0];
            if ("0".equals(src)) {
                source = 0;
            } else if ("1".equals(src)) {
                source = 1;
                area = "最近的";
            } else if ("2".equals(src)) {
                source = 2;
            } else if ("3".equals(src)) {
                source = 3;
            }
            if (objs[2] != null) {
                isChannel = (Boolean) objs[2];
            }
        }
        String result = null;
        List shopList = com.bramedor.yy.core.ContactSync.getInstance().getItems();
        // An empty list skips the status flag entirely and speaks either the response answer or
        // the usage hint.
        if (shopList.size() >= 1) {
            if (place.equals("")) {
                place = "我的位置";
            }
            int flag = com.bramedor.yy.core.ContactSync.getInstance().getSelectedIndex();
            // The status flag picks the line: 0 reports what was found using the area and shop
            // phrase; -1 gives usage guidance with an empty result label; 1 says the location
            // wasn't obtained; 2, 4 and 5 say nothing matched near the place; 3 says the place
            // wasn't found; 6 says place and city don't match. Cases 1 to 6 all label the result
            // "<city>的查询结果". Any other value sets an empty label and speaks nothing.
            switch (flag) {
                case 0:
                    result = area + shopName;
                    activity.speak("为您找到" + result);
                    break;
                case -1:
                    result = "";
                    activity.speak("想找商户，您可以问“最近的电影院在哪”或者“查找王府井附近的餐厅”");
                    break;
                case 1:
                    result = city + "的查询结果";
                    activity.speak("不好意思，没有获取到您的位置，为您找到" + city + "的查询结果");
                    break;
                case 2:
                case 4:
                case 5:
                    result = city + "的查询结果";
                    activity.speak(place + "附近没有找到您要找的" + shopName + ", 为您找到" + city + "的查询结果");
                    break;
                case 3:
                    result = city + "的查询结果";
                    activity.speak("不好意思，没有找到您说的地点，为您找到" + city + "的查询结果");
                    break;
                case 6:
                    result = city + "的查询结果";
                    activity.speak("您所说的地点和您所在的城市不对应，为您找到" + city + "的查询结果");
                    break;
                default:
                    result = "";
                    break;
            }
            // The result label from the switch is passed to the view together with the raw shop
            // name, category id, source and channel flag.
            if (!showGuide) {
                NearbyShopView shopView = new NearbyShopView(activity, shopList, place, placeUrl, -1, source, result, shopName, classID, isChannel);
                activity.addItem(shopView);
            }
        } else {
            // Without results, a non-empty server answer is spoken as it is; only a null or empty
            // answer falls back to the usage hint.
            if (response.getAnswer() == null || response.getAnswer().equals("")) {
                activity.speak("想找商户，您可以问“最近的电影院在哪”或者“查找王府井附近的餐厅”。");
            } else {
                activity.speak(response.getAnswer());
            }
        }
    }

    /**
     * Shows a list payload in a HotTvShowsPage; without a payload it speaks the vr_caipu_sorry
     * resource and adds a web search page instead.
     */
    private void showRecipeList() {
        if (com.bramedor.yy.core.SessionState.getInstance().response.getPayload() != null) {
            List recipeList = (List) com.bramedor.yy.core.SessionState.getInstance().response.getPayload();
            HotTvShowsPage visPage = new HotTvShowsPage(activity, recipeList);
            activity.addItem(visPage);
        } else {
            activity.speak(activity.getResources().getString(R.string.vr_caipu_sorry));
            WebSearchPage webSearchPage = new WebSearchPage(activity, null);
            activity.addItem(webSearchPage);
        }
    }

    /**
     * Handles a request while AppLinkService is running, answering through that service instead of
     * the screen. greetUser is called on every request before the switch. SMS and call codes
     * either speak a fixed line or install an interaction listener (SmsVoiceDialog,
     * ContactChoiceFlow, CallConfirmItem, ExitConfirmItem) that carries the rest of the dialogue.
     * The remaining codes speak weather, chat or offline lines, and an unrecognised code speaks a
     * capability list or an offline notice depending on network type.
     */
    private void handleLinkCommand(int commandCode, Json2Response jsonResponse) {
        // contactList starts as the response options; only the 1333 path replaces it before use.
        List contactList = jsonResponse.getOptions();
        AppLinkService appLinkService = AppLinkService.getInstance();
        appLinkService.greetUser();
        switch (commandCode) {
            case 1338:
                FordLogger.getInstance().log("SEND_NO_CONTACT" + " 没有找到符合的联系人");
                appLinkService.speak("没有找到符合的联系人", null);
                break;
            case 1337:
                FordLogger.getInstance().log("SEND_ACCURATE_NO_NUMBER" + " 该联系人没有电话");
                appLinkService.speak("该联系人没有电话", null);
                break;
            case 1335: {
                FordLogger.getInstance().log("SEND_COMMAND_FOR_DEAL" + " 发短信一个用户唯一号码或发短信给号码");
                // An empty SMS body is turned into null before it reaches SmsVoiceDialog, so the
                // dialog gets either real text or none.
                String text = jsonResponse.getContent();
                text = TextUtils.isEmpty(text) ? null : text;
                SmsVoiceDialog smsVoiceDialog = new SmsVoiceDialog(jsonResponse.getName(), jsonResponse.getPhoneNumber(), text);
                appLinkService.setInteractionListener(smsVoiceDialog);
                break;
            }
            case 1333: // SEND_ACCURATE_MULTI_FOR_DEAL 发短信一个用户多个号码
                FordLogger.getInstance().log("SEND_ACCURATE_MULTI_FOR_DEAL" + " 发短信一个用户多个号码");
                // For one contact with several numbers the list is re-read from the contacts
                // provider by the response name, then control falls through, so the 1334 flow
                // works on that query result instead of the response options.
                contactList = ContactSync.queryContactsByName(activity.getContentResolver(), new String[]{jsonResponse.getName()});
                // fall through
            case 1334: {
                FordLogger.getInstance().log("SEND_FUZZY_MULTI_FOR_DEAL" + " 发短信模糊匹配或发短信多个联系人");
                String content = jsonResponse.getContent();
                content = TextUtils.isEmpty(content) ? null : content;
                // ContactChoiceFlow gets 20 as its second argument on the SMS path and 10 on the
                // call path below. The listener is installed only when isReadyToSend is false;
                // otherwise no listener is set here.
                ContactChoiceFlow contactChoiceFlow = new ContactChoiceFlow(contactList, 20, content);
                if (!contactChoiceFlow.isReadyToSend()) {
                    appLinkService.setInteractionListener(contactChoiceFlow);
                }
                break;
            }
            case 1331: // SEND_ALL_FOR_DEAL 只说了发短信
                FordLogger.getInstance().log("SEND_ALL_FOR_DEAL" + " 只说了发短信");
                // The hint is spoken with a SendSmsAction as the second argument to speak, where
                // the plain lines pass null.
                appLinkService.speak("发短信请这样说，如‘给张三发短信说我马上到’", new SendSmsAction(this));
                break;
            case 2617:
            case 2618: {
                ContactChoiceFlow callFlow = new ContactChoiceFlow(contactList, 10);
                if (!callFlow.isReadyToSend()) {
                    appLinkService.setInteractionListener(callFlow);
                }
                break;
            }
            case 2622:
                appLinkService.speak("打电话请这样说，如“给张三打电话”", new AppLinkCallback(this));
                break;
            case 5004: {
                // The number field may hold the literal text "null", in which case the response
                // phone number is used. A non-null, non-empty kefu_name takes priority over name
                // as the label, and when both name fields are missing or "null" the confirm item
                // gets a null label.
                String numberName = jsonResponse.getFieldValue("number");
                if (numberName == null || numberName.equals("null")) {
                    numberName = jsonResponse.getPhoneNumber();
                }
                String nameGroup = jsonResponse.getFieldValue("name");
                String khName = jsonResponse.getFieldValue("kefu_name"); // 客服姓名
                CallConfirmItem item = null;
                if ((nameGroup == null || nameGroup.equals("null")) && (khName == null || khName.equals("null"))) {
                    item = new CallConfirmItem(numberName, null);
                } else {
                    if (khName != null && !khName.equals("")) {
                        item = new CallConfirmItem(numberName, khName);
                    } else {
                        item = new CallConfirmItem(numberName, nameGroup);
                    }
                }
                AppLinkService.getInstance().setInteractionListener(item);
                break;
            }
            case 5009:
                AppLinkService.getInstance().speak("电话号码不存在", null);
                break;
            case 60101:
            case 9999: {
                // The reply is looked up in two steps: answer_id names a key in the response
                // metadata map, and that entry is spoken when present. Example: answer_id "a1"
                // with metadata {"a1": "text"} speaks "text". Failing that the plain answer is
                // spoken, and as a last resort the fixed line "脑子乱".
                HashMap metaData = SessionState.getInstance().response.getMetaData();
                String metaInfo = SessionState.getInstance().response.getFieldValue("answer_id");
                String contt = null;
                if (metaInfo != null) {
                    contt = (String) metaData.get(metaInfo);
                }
                if (contt != null) {
                    AppLinkService.getInstance().speak(contt, null);
                } else {
                    if (SessionState.getInstance().response.getAnswer() != null) {
                        AppLinkService.getInstance().speak(SessionState.getInstance().response.getAnswer(), null);
                    } else {
                        AppLinkService.getInstance().speak("脑子乱", null);
                    }
                }
                break;
            }
            case 8001: {
                // entityName carries the weather text that is shown and formatted; when it is null
                // and sourceText is blank as well, a usage hint is spoken with an OpenAppAction as
                // follow-up.
                String cityOrAnswer = SessionState.getInstance().response.getEntityName();
                String answer1 = SessionState.getInstance().response.getSourceText();
                if (cityOrAnswer == null && StringUtils.isBlank(answer1)) {
                    AppLinkService.getInstance().speak("抱歉，目前无法获取您所在的城市，请这样说，如‘北京天气’。", new OpenAppAction(this));
                } else if (cityOrAnswer == null || (cityOrAnswer != null && cityOrAnswer.contains("null"))) {
                    AppLinkService.getInstance().speak("对不起，暂时没有您要查的天气预报。请您输入某地某日的天气。", null);
                } else if (cityOrAnswer != null) {
                    // The weather text is shown at once, scheduleCallback gets an OpenAppAction
                    // and 30 * 1000 = 30000, and then the forecast formatted by StringUtils is
                    // spoken.
                    AppLinkService.getInstance().showMessage(cityOrAnswer);
                    AppLinkService.getInstance().scheduleCallback(new OpenAppAction(this), 30 * 1000);
                    String cityAnswer = StringUtils.formatWeatherForecast(cityOrAnswer);
                    AppLinkService.getInstance().speak(cityAnswer, null);
                }
                break;
            }
            case 69605: {
                ExitConfirmItem exitInteraction = new ExitConfirmItem();
                AppLinkService.getInstance().setInteractionListener(exitInteraction);
                break;
            }
            case 92416:
                AppLinkService.getInstance().speakText("断网了，小助手只支持给联系人打电话、来信播报。", null);
                break;
            default:
                FordLogger.getInstance().log("default 抱歉，车载环境下我只能打电话、发短信、来信播报、查天气、陪聊讲笑话");
                // Only network type 0 picks the offline notice, spoken with speakText rather than
                // speak.
                if (NetworkUtils.getNetworkType2(activity) == 0) {
                    AppLinkService.getInstance().speakText("断网了，小助手只支持给联系人打电话、来信播报。", null);
                } else {
                    AppLinkService.getInstance().speak("抱歉，车载环境下我只能打电话、发短信、来信播报、查天气、陪聊讲笑话。", null);
                }
                break;
        }
    }

    /**
     * Expects an Object[] payload whose first element is a NewsItem; a missing payload and a null
     * first element both give the vr_caipu_sorry prompt and a web search page.
     */
    private void showHotNewsItem() {
        if (com.bramedor.yy.core.SessionState.getInstance().response.getPayload() != null) {
            Object[] items = (Object[]) com.bramedor.yy.core.SessionState.getInstance().response.getPayload();
            if (items[0] != null) {
                NewsItem newsItem = (NewsItem) items[0];
                HotNewsItemView hotsNewPage = new HotNewsItemView(activity, newsItem);
                activity.addItem(hotsNewPage);
            } else {
                activity.speak(activity.getResources().getString(R.string.vr_caipu_sorry));
                WebSearchPage webSearchPage = new WebSearchPage(activity, null);
                activity.addItem(webSearchPage);
            }
        } else {
            activity.speak(activity.getResources().getString(R.string.vr_caipu_sorry));
            WebSearchPage webSearchPage = new WebSearchPage(activity, null);
            activity.addItem(webSearchPage);
        }
    }

    /**
     * Handles flight and travel-mode requests whose city and date values are read from the
     * DateUtils singleton rather than the response. Each branch that adds a page clears DateUtils
     * fields afterwards, so the next request doesn't find them; when a city is missing the fields
     * are left as they are and the user is asked to query again.
     */
    private void handleTransportCommand(int vrCode, Json2Response response) {
        switch (vrCode) {
            case 50103: {
                // The label text is used as the date, the value text as the departure city and the
                // hint text as the arrival city; user_city defaults to "北京" when absent.
                String date = DateUtils.getInstance().getLabelText();
                String fromCity = DateUtils.getInstance().getValueText();
                String toCity = DateUtils.getInstance().getHintText();
                String userCity = response.getFieldValue("user_city");
                if (userCity == null) {
                    userCity = "北京";
                }
                if (fromCity != null && toCity != null) {
                    activity.speak("为您查询" + fromCity + "到" + toCity + "的航班");
                    String flightData = (String) response.getPayload();
                    FlightAirportFragment flightFragment = new FlightAirportFragment(activity, date, fromCity, toCity, userCity, flightData);
                    activity.addItem(flightFragment);
                    // All three fields read above are cleared once the fragment has been added.
                    DateUtils.getInstance().setLabelText(null);
                    DateUtils.getInstance().setValueText(null);
                    DateUtils.getInstance().setHintText(null);
                } else {
                    activity.speak("城市解析错误，请重新查询！");
                }
                break;
            }
            case 50110: {
                String fromCity = DateUtils.getInstance().getValueText();
                String toCity = DateUtils.getInstance().getHintText();
                // The tip text supplies the travel mode; after the page is added the label, value
                // and tip texts are cleared, while the hint text read as the arrival city is not
                // cleared here.
                String mode = DateUtils.getInstance().getTipText();
                if (fromCity != null && toCity != null) {
                    activity.speak("您要选择什么交通工具");
                    VehicleSelectPage vehiclePage = new VehicleSelectPage(activity, fromCity, toCity, mode);
                    activity.addItem(vehiclePage);
                    DateUtils.getInstance().setLabelText(null);
                    DateUtils.getInstance().setValueText(null);
                    DateUtils.getInstance().setTipText(null);
                } else {
                    activity.speak("城市解析错误，请重新查询！");
                }
                break;
            }
            case 50202: {
                new MediaDetail();
                // The payload must be a List; exactly one entry shows its FlightInfoPage, while
                // zero or several entries both give the no-flight prompt and a web search page.
                List flightList = (List) response.getPayload();
                if (flightList.size() == 1) {
                    activity.speak("为您找到航班信息");
                    MediaDetail flightInfo = (MediaDetail) flightList.get(0);
                    FlightInfoPage flightInfoPage = new FlightInfoPage(activity, flightInfo);
                    activity.addItem(flightInfoPage);
                } else {
                    activity.speak("对不起，暂时没有您说的航班信息。您可以试着搜索一下。");
                    WebSearchPage webSearchPage = new WebSearchPage(activity, null);
                    activity.addItem(webSearchPage);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Speaks a non-empty server answer first, then expects a three-element Object[] payload: [0]
     * an Integer count, [1] an Integer total and [2] the recipe list, all passed to CookbookView.
     * Any missing piece (no payload, wrong length, empty list) speaks vr_caipu_sorry and adds a
     * web search page; the answer, if any, has then already been spoken before the apology.
     */
    private void showCookingResults() {
        if (com.bramedor.yy.core.SessionState.getInstance().response.getPayload() != null) {
            String answer = com.bramedor.yy.core.SessionState.getInstance().response.getAnswer();
            if (answer != null && !"".equals(answer)) {
                activity.speak(answer);
            }
            if (com.bramedor.yy.core.SessionState.getInstance().response.getPayload() != null) {
                Object[] caipu = (Object[]) com.bramedor.yy.core.SessionState.getInstance().response.getPayload();
                // A length other than exactly 3 counts as no result; the elements are cast
                // unchecked, so a wrong type throws ClassCastException.
                if (caipu != null && caipu.length == 3) {
                    Integer count = (Integer) caipu[0];
                    Integer total = (Integer) caipu[1];
                    List caipuList = (List) caipu[2];
                    if (caipuList != null && caipuList.size() > 0) {
                        CookbookView cookbookPage = new CookbookView(activity, caipuList, count, total);
                        activity.addItem(cookbookPage);
                    } else {
                        activity.speak(activity.getResources().getString(R.string.vr_caipu_sorry));
                        WebSearchPage webSearchPage = new WebSearchPage(activity, null);
                        activity.addItem(webSearchPage);
                    }
                } else {
                    activity.speak(activity.getResources().getString(R.string.vr_caipu_sorry));
                    WebSearchPage webSearchPage = new WebSearchPage(activity, null);
                    activity.addItem(webSearchPage);
                }
            } else {
                activity.speak(activity.getResources().getString(R.string.vr_caipu_sorry));
                WebSearchPage webSearchPage = new WebSearchPage(activity, null);
                activity.addItem(webSearchPage);
            }
        } else {
            activity.speak(activity.getResources().getString(R.string.vr_caipu_sorry));
            WebSearchPage webSearchPage = new WebSearchPage(activity, null);
            activity.addItem(webSearchPage);
        }
    }

    /**
     * Handles long-distance bus requests: 50105 searches between the spoken trip ends, and 50115
     * opens the same LongBusStationFragment with the default endpoint names "起点城市" and "终点城市"
     * (start city, destination city) for the user to fill in.
     */
    private void handleLongDistanceCommand(int vrCode, Json2Response response) {
        switch (vrCode) {
            case 50105: {
                String tripFrom = response.getFieldValue("trip_from");
                String tripTo = response.getFieldValue("trip_to");
                String userCity = response.getFieldValue("user_city");
                // Null and blank values are both replaced: user_city with "北京", and the trip ends
                // with the same default names 50115 uses, so after this block only the payload
                // decides between the fragment and the error line.
                if (userCity == null || "".equals(userCity.trim())) {
                    userCity = "北京";
                }
                if (tripFrom == null || "".equals(tripFrom.trim())) {
                    tripFrom = "起点城市";
                }
                if (tripTo == null || "".equals(tripTo.trim())) {
                    tripTo = "终点城市";
                }
                AlbumInfo alinfo = (AlbumInfo) response.getPayload();
                if (alinfo != null && (tripFrom != null) && (tripTo != null)) {
                    activity.speak("为您查询" + tripFrom + "到" + tripTo + "的长途车");
                    LongBusStationFragment busFragment = new LongBusStationFragment(activity, alinfo, userCity, tripFrom, tripTo);
                    activity.addItem(busFragment);
                } else {
                    activity.speak("查询出错，请重新查询");
                }
                break;
            }
            case 50115: {
                AlbumInfo alInfo = (AlbumInfo) response.getPayload();
                // Unlike 50105, an empty but non-null user_city is kept here; only null becomes
                // "北京".
                String defaultCity = response.getFieldValue("user_city");
                if (defaultCity == null) {
                    defaultCity = "北京";
                }
                activity.speak("请输入查询的起始城市和终点城市：");
                LongBusStationFragment lbsfragment = new LongBusStationFragment(activity, alInfo, defaultCity, "起点城市", "终点城市");
                activity.addItem(lbsfragment);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Same flow as showCookingResults, applied to this payload, with the vr_shicai_sorry resource
     * on every failure path.
     */
    private void showShicaiResults() {
        if (com.bramedor.yy.core.SessionState.getInstance().response.getPayload() != null) {
            String answer = com.bramedor.yy.core.SessionState.getInstance().response.getAnswer();
            if (answer != null && !"".equals(answer)) {
                activity.speak(answer);
            }
            if (com.bramedor.yy.core.SessionState.getInstance().response.getPayload() != null) {
                Object[] shicai = (Object[]) com.bramedor.yy.core.SessionState.getInstance().response.getPayload();
                if (shicai != null && shicai.length == 3) {
                    Integer count = (Integer) shicai[0];
                    Integer total = (Integer) shicai[1];
                    List shicaiList = (List) shicai[2];
                    if (shicaiList != null && shicaiList.size() > 0) {
                        CookbookView cookbookPage = new CookbookView(activity, shicaiList, count, total);
                        activity.addItem(cookbookPage);
                    } else {
                        activity.speak(activity.getResources().getString(R.string.vr_shicai_sorry));
                        WebSearchPage webSearchPage = new WebSearchPage(activity, null);
                        activity.addItem(webSearchPage);
                    }
                } else {
                    activity.speak(activity.getResources().getString(R.string.vr_shicai_sorry));
                    WebSearchPage webSearchPage = new WebSearchPage(activity, null);
                    activity.addItem(webSearchPage);
                }
            } else {
                activity.speak(activity.getResources().getString(R.string.vr_shicai_sorry));
                WebSearchPage webSearchPage = new WebSearchPage(activity, null);
                activity.addItem(webSearchPage);
            }
        } else {
            activity.speak(activity.getResources().getString(R.string.vr_shicai_sorry));
            WebSearchPage webSearchPage = new WebSearchPage(activity, null);
            activity.addItem(webSearchPage);
        }
    }

    /**
     * Handles train requests: 50104 lists trains between two stations, 50144 only speaks the
     * answer, and 50201 shows one train's details. type starts at 1 and is only changed in the
     * 50104 branch.
     */
    private void handleTrainCommand(int vrCode, Json2Response response) {
        List trainList;
        String startTrain, arriveTrain;
        int type = 1;

        switch (vrCode) {
            case 50104:
                trainList = (List) response.getPayload();
                startTrain = response.getFieldValue("trip_from");
                arriveTrain = response.getFieldValue("trip_to");
                String userCity = response.getFieldValue("user_city");
                if (userCity == null) {
                    userCity = "北京";
                }
                // trip_mode decides both the type number passed to TrainStationToStationPage and
                // the word spoken: 高铁 gives 1, 动车 2, 城际 3, 直达 4, 特快 5, 快速 6, anything else 0. The
                // last four are lengthened for speech, so "特快" gives type 5 and is spoken as
                // "为您查询A到B的特快列车".
                if (trainList.size() >= 1) {
                    String typeName = response.getFieldValue("trip_mode");
                    if (typeName != null && typeName.equals("高铁")) {
                        type = 1;
                    } else if (typeName != null && typeName.equals("动车")) {
                        type = 2;
                    } else if (typeName != null && typeName.equals("城际")) {
                        typeName = "城际列车";
                        type = 3;
                    } else if (typeName != null && typeName.equals("直达")) {
                        typeName = "直达列车";
                        type = 4;
                    } else if (typeName != null && typeName.equals("特快")) {
                        typeName = "特快列车";
                        type = 5;
                    } else if (typeName != null && typeName.equals("快速")) {
                        typeName = "快速列车";
                        type = 6;
                    } else {
                        type = 0;
                    }
                    activity.speak("为您查询" + startTrain + "到" + arriveTrain + "的" + typeName);
                    // The station codes come from the first list item's min and max values; the
                    // list is non-empty on this branch.
                    String stationCodeFrom = ((ConfigDetail) trainList.get(0)).getMin();
                    String stationCodeTo = ((ConfigDetail) trainList.get(0)).getMax();
                    TrainStationToStationPage tralTrainPage = new TrainStationToStationPage(activity, trainList, type, stationCodeFrom, stationCodeTo, userCity);
                    activity.addItem(tralTrainPage);
                } else {
                    // Without trains the prompt names the endpoints unless both are null or empty;
                    // either way a web search page follows.
                    if ((startTrain == null || "".equals(startTrain)) && (arriveTrain == null || "".equals(arriveTrain))) {
                        activity.speak("没有你查询的信息，你可以更换起始地和终点地搜索一下");
                    } else {
                        activity.speak("没有从" + startTrain + "到" + arriveTrain + "的信息，你可以更换起始地和终点地搜索一下");
                    }
                    WebSearchPage webSearchPage = new WebSearchPage(activity, null);
                    activity.addItem(webSearchPage);
                }
                break;
            case 50144:
                String answer = response.getAnswer();
                if (!"".equals(answer) && answer != null) {
                    activity.speak(answer);
                }
                break;
            case 50201:
                ConfigDetail trainInfo = new ConfigDetail();
                List trainInfoList = (List) response.getPayload();
                // Exactly one entry shows its details and speaks its label; zero or several
                // entries give the not-found prompt. The ConfigDetail created just above is
                // replaced before it is used.
                if (trainInfoList.size() == 1) {
                    trainInfo = (ConfigDetail) trainInfoList.get(0);
                    activity.speak("为您找到" + trainInfo.getLabel() + "的车次信息");
                    TrainNumberDetailView trainNumberPage = new TrainNumberDetailView(activity, trainInfo);
                    activity.addItem(trainNumberPage);
                } else {
                    activity.speak("对不起，没找到您说的车次。您可以试着搜索一下。");
                    WebSearchPage webSearchPage = new WebSearchPage(activity, null);
                    activity.addItem(webSearchPage);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the restriction page when a payload exists, otherwise the vr_restriction_sorry line
     * and a web search page; SessionState.type is reset to 0 in both outcomes.
     */
    private void showRestrictionIntro() {
        if (com.bramedor.yy.core.SessionState.getInstance().response.getPayload() != null) {
            activity.speak(activity.getResources().getString(R.string.vr_restriction_intro));
            VrRestrictionPage vrRestriction = new VrRestrictionPage(activity, null);
            activity.addItem(vrRestriction);
        } else {
            activity.speak(activity.getResources().getString(R.string.vr_restriction_sorry));
            WebSearchPage webSearchPage = new WebSearchPage(activity, null);
            activity.addItem(webSearchPage);
        }
        com.bramedor.yy.core.SessionState.getInstance().type = 0;
    }

    /**
     * Reads a list payload and, from the first map in the response alternatives, its "moreurl" and
     * "keyword" entries, which stay null when there are no alternatives. The list goes to
     * NewsFragment after the vr_news_intro line; without a payload vr_news_sorry is spoken and a
     * web search page added. SessionState.type is reset to 0 either way.
     */
    private void showNews() {
        String keyword = null;
        String more_url = null;
        ArrayList payloadList = (ArrayList) com.bramedor.yy.core.SessionState.getInstance().response.getPayload();

        if (payloadList != null) {
            ArrayList hints = com.bramedor.yy.core.SessionState.getInstance().response.getAlternatives();
            if (hints != null) {
                // Only the first alternative is read; a non-null but empty alternatives list
                // throws IndexOutOfBoundsException at get(0).
                more_url = (String) ((HashMap) hints.get(0)).get("moreurl");
                keyword = (String) ((HashMap) hints.get(0)).get("keyword");
            }
            String reply = activity.getResources().getString(R.string.vr_news_intro);
            activity.speak(reply);

            NewsFragment newsFragment = new NewsFragment(activity, keyword, more_url, payloadList);
            activity.addItem(newsFragment);
        } else {
            activity.speak(activity.getResources().getString(R.string.vr_news_sorry));
            WebSearchPage webSearchPage = new WebSearchPage(activity, null);
            activity.addItem(webSearchPage);
        }
        com.bramedor.yy.core.SessionState.getInstance().type = 0;
    }

    /**
     * Dispatches on the payload map's Integer template_id: 1 speaks the answer, or vr_news_intro
     * when it is empty, and adds a CustomNewsPage; 2 shows the "data" list in a HotTvShowsPage
     * after speaking the answer; 3 shows the "data" NewsItem in a HotNewsItemView. Any other id
     * adds nothing but type is still reset to 0, and a missing template_id throws
     * NullPointerException on unboxing.
     */
    private void showTemplateAnswer() {
        HashMap paloadMap = (HashMap) com.bramedor.yy.core.SessionState.getInstance().response.getPayload();
        if (paloadMap != null) {
            if (((Integer) paloadMap.get("template_id")).intValue() == 1) {
                Object answer1 = ((HashMap) com.bramedor.yy.core.SessionState.getInstance().response.getPayload()).get("answer");
                // Template 1 accepts any answer object and converts it with toString; templates 2
                // and 3 cast the answer to String.
                String reply1 = answer1 == null ? null : answer1.toString();
                if ((reply1 == null) || (reply1.equals("")))
                    reply1 = activity.getResources().getString(R.string.vr_news_intro);
                activity.speak(reply1);

                CustomNewsPage customNewsPage = new CustomNewsPage(activity, null);
                activity.addItem(customNewsPage);
            } else if (((Integer) paloadMap.get("template_id")).intValue() == 2) {
                List hots = (List) paloadMap.get("data");
                HotTvShowsPage visPage = new HotTvShowsPage(activity, hots);
                activity.speak((String) paloadMap.get("answer"));
                activity.addItem(visPage);
            } else if (((Integer) paloadMap.get("template_id")).intValue() == 3) {
                activity.speak((String) paloadMap.get("answer"));
                NewsItem vrNewsItem = (NewsItem) paloadMap.get("data");
                HotNewsItemView hotsNewPage = new HotNewsItemView(activity, vrNewsItem);
                activity.addItem(hotsNewPage);
            }
        } else {
            activity.speak(activity.getResources().getString(R.string.vr_news_sorry));
            WebSearchPage webSearchPage = new WebSearchPage(activity, null);
            activity.addItem(webSearchPage);
        }
        com.bramedor.yy.core.SessionState.getInstance().type = 0;
    }

    /**
     * The payload is a LotteryResult whose key fills the vr_caipiao_intro format string before
     * LotteryOneView is added; without one, vr_caipiao_sorry and a web search page. Type is reset
     * to 0 in both cases.
     */
    private void showLottery() {
        if (com.bramedor.yy.core.SessionState.getInstance().response.getPayload() != null) {
            LotteryResult lotteryInfo = (LotteryResult) com.bramedor.yy.core.SessionState.getInstance().response.getPayload();
            String reply = String.format(activity.getResources().getString(R.string.vr_caipiao_intro), lotteryInfo.key);
            activity.speak(reply);
            LotteryOneView lotteryOnePage = new LotteryOneView(activity, lotteryInfo);
            activity.addItem(lotteryOnePage);
        } else {
            activity.speak(activity.getResources().getString(R.string.vr_caipiao_sorry));
            WebSearchPage webSearchPage = new WebSearchPage(activity, null);
            activity.addItem(webSearchPage);
        }
        com.bramedor.yy.core.SessionState.getInstance().type = 0;
    }

    /**
     * Works from the response candidates, not the payload. The lottery name is the answer text, or
     * the vr_caipiao resource when that is empty; it is formatted into vr_caipiao_intro and
     * spoken, and the answer is cleared before LotteryManyView is built from the candidates.
     */
    private void showLotteryList() {
        if (com.bramedor.yy.core.SessionState.getInstance().response.getCandidates() != null && com.bramedor.yy.core.SessionState.getInstance().response.getCandidates().size() > 0) {
            String name = com.bramedor.yy.core.SessionState.getInstance().response.getAnswer();
            if (name == null || name.equals("")) {
                name = activity.getResources().getString(R.string.vr_caipiao);
            }
            String reply = String.format(activity.getResources().getString(R.string.vr_caipiao_intro), name);
            activity.speak(reply);
            com.bramedor.yy.core.SessionState.getInstance().response.setAnswer(null);
            LotteryManyView lotteryManyPage = new LotteryManyView(activity, com.bramedor.yy.core.SessionState.getInstance().response.getCandidates());
            activity.addItem(lotteryManyPage);
        } else {
            activity.speak(activity.getResources().getString(R.string.vr_caipiao_sorry));
            WebSearchPage webSearchPage = new WebSearchPage(activity, null);
            activity.addItem(webSearchPage);
        }
        com.bramedor.yy.core.SessionState.getInstance().type = 0;
    }

    /**
     * Reads SessionState.payload directly, not the response payload, as a list of Pairs whose
     * second element is a HashMap. The first pair's "re_type" list, when present, gives the result
     * kind. A single result that isn't "小说类_阅读记录" shows NovelDetailView; several results, or a
     * single one of that kind, show NovelListView. Any exception, including a failed cast, is
     * caught, printed and answered with "数据解析错误" (data parse error).
     */
    private void showReadingResults() {
        try {
            ArrayList readResults = (ArrayList) com.bramedor.yy.core.SessionState.getInstance().payload;
            if (readResults != null && readResults.size() > 0) {
                // 确定延展类型
                String reType = null;
                // Each link of the chain is null-checked, but the casts are not: the map value
                // must be a List of Strings, and only its first entry is read.
                if (readResults.get(0) != null && ((Pair) readResults.get(0)).second != null && ((HashMap) ((Pair) readResults.get(0)).second).get("re_type") != null) {
                    reType = (String) ((List) ((HashMap) ((Pair) readResults.get(0)).second).get("re_type")).get(0);
                }

                if (readResults.size() == 1 && !("小说类_阅读记录".equals(reType))) {//显示单本小说信息
                    NovelDetailView nDetailView = new NovelDetailView(activity, readResults);
                    activity.addItem(nDetailView);
                } else {//显示小说列表
                    NovelListView nListView = new NovelListView(activity, readResults);
                    activity.addItem(nListView);
                }
            } else {
                activity.speak("对不起，暂时没有您要查找的数据");
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.speak("数据解析错误");
        }
    }

    /**
     * Expects a map payload with "picList", "videosList" and "newsList" lists; they are passed to
     * VariousVrCard interleaved with the PageConfig prefix, suffix and separator strings, plus the
     * screen width. The card is added only when at least one list is non-empty; a null map and
     * three empty lists give the same "no data" line.
     */
    private void showMixedResults() {
        ArrayList result1 = new ArrayList();
        ArrayList result2 = new ArrayList();
        ArrayList result3 = new ArrayList();
        Map map = (HashMap) com.bramedor.yy.core.SessionState.getInstance().response.getPayload();
        if (map != null) {
            result1 = (ArrayList) map.get("picList");
            result2 = (ArrayList) map.get("videosList");
            result3 = (ArrayList) map.get("newsList");
        } else {
            activity.speak("对不起，暂时没有您要查询的数据");
            return;
        }
        // The PageConfig values are static fields read at call time, so the card gets whatever was
        // last stored in them.
        String prefix = PageConfig.prefix;
        String suffix = PageConfig.suffix;
        String separator = PageConfig.separator;
        if (result1.size() == 0 && result2.size() == 0 && result3.size() == 0) {
            activity.speak("对不起，暂时没有您要查询的数据");
        } else {
            activity.speak("为您找到以下相关信息：");
            VariousVrCard vCard = new VariousVrCard(activity, prefix, result1, suffix, result2, separator, result3, activity.getScreenWidth());
            activity.addItem(vCard);
        }
    }

    /**
     * Shows a list payload with the static XmlResultParseAction.moreUrl as its more-link; at least
     * one entry is needed, otherwise the "no data" line is spoken.
     */
    private void showRelatedInfo() {
        List json = new ArrayList();
        json = (ArrayList) com.bramedor.yy.core.SessionState.getInstance().response.getPayload();
        String more_url = XmlResultParseAction.moreUrl;
        if (json != null && json.size() >= 1) {
            activity.speak("为您找到以下相关信息：");
            VrSearchResultPage rVrSearch = new VrSearchResultPage(activity, null, (ArrayList) json, more_url);
            activity.addItem(rVrSearch);
        } else {
            activity.speak("对不起，暂时没有您要查询的数据");
        }
    }

    /**
     * Entry point that routes one recognised request, identified by vrCode, to its reply. Most
     * cases end with return; only 5022 and 8002 break out and reach the tags/candidates follow-up
     * after the switch. Cases read fields from the response argument, from
     * SessionState.getInstance().response, or from both, and some read SessionState.payload or
     * SessionState.text instead.
     */
    public void dispatchCommand(int vrCode, Json2Response response) throws RemoteException {
        // In app-link mode the request never reaches the screen switch. The code handed on is
        // SessionState's code, not vrCode, and 12345 first runs
        // RequestDispatcher.dispatchByCode(true).
        if (AppLinkService.isRunning()) {
            if (vrCode == 12345) {
                new RequestDispatcher().dispatchByCode(true);
            }
            handleLinkCommand(SessionState.getInstance().code, response);
            return;
        }
        List contactList = response.getOptions();
        // The music fields are copied into locals before the switch; the music branch later nulls
        // the activity fields but keeps using these locals, so they still refer to the previous
        // service, session and binder.
        MusicPlaybackService playService = activity.playService;
        MusicPlayer musicSession = activity.musicSession;
        ContextHolder playServiceBinder = activity.playServiceBinder;
        // A SystemSettingsHelper is created on every call, whether or not a settings case runs.
        // cmd is the response's "cmd" field, read by the settings cases to choose among open,
        // close, set, add and reduce.
        SystemSettingsHelper systemSettingsHelper = new SystemSettingsHelper(activity);
        String cmd = response.getFieldValue("cmd");
        Logger.error("image", "stateId:" + vrCode);
        switch (vrCode) {
            case 999: {
                String answer999 = SessionState.getInstance().response.getAnswer();
                this.activity.speak(answer999);
                return;
            }
            case 1313: {
                this.activity.speak("请选择您要查看的号码");
                GroupedMessageView v = new GroupedMessageView(this.activity, (Map) response.getPayload());
                this.activity.addItem(v);
                return;
            }
            case 1316: {
                this.activity.speak("为您打开未读短信");
                Map unread = (Map) response.getPayload();
                // Only the first value of the unread map is shown, and it must be a List; an empty
                // map throws NoSuchElementException from next().
                ReadSingleMessagePage rsmp = new ReadSingleMessagePage(this.activity, (List) unread.values().iterator().next());
                this.activity.addItem(rsmp);
                return;
            }
            case 1317:
                this.activity.speak("您没有未读短信");
                return;
            case 1320: {
                // Opens the system contacts app through ACTION_VIEW on the Contacts CONTENT_URI;
                // nothing is spoken.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(ContactsContract.Contacts.CONTENT_URI);
                this.activity.startActivity(intent);
                return;
            }
            case 1322: {
                if (1320 == vrCode)
                    this.activity.speak("您要查看谁的短信？");
                else if (1322 == vrCode)
                    this.activity.speak("请选择您要查看的号码");
                // The sessions shown come from SessionState.payload, not from the response.
                SmsPages.showMessages(this.activity, (ArrayList) SessionState.getInstance().payload, null);
                return;
            }
            case 1323: {
                this.activity.speak("您是不是要找以下联系人？");
                SmsPages.showMessages(this.activity, (ArrayList) SessionState.getInstance().payload, null);
                return;
            }
            case 1324: {
                ArrayList alms = (ArrayList) SessionState.getInstance().payload;
                // More than one session asks the user to choose and exactly one names that
                // session's contact; an empty list speaks nothing but still calls showMessages.
                if (alms.size() > 1) {
                    this.activity.speak("请选择您要查看的号码");
                } else if (alms.size() == 1) {
                    this.activity.speak("为您打开" + ((Session) alms.get(0)).getName() + "的短信");
                }
                SmsPages.showMessages(this.activity, (ArrayList) SessionState.getInstance().payload, null);
                return;
            }
            case 1331: {
                // Opens the platform SMS composer with an empty smsto: address; the body is
                // prefilled from SessionState.text when that is set.
                Uri uri = Uri.parse("smsto:");
                Intent iIntent = new Intent(android.content.Intent.ACTION_SENDTO, uri);
                if (com.bramedor.yy.core.SessionState.getInstance().text != null) {
                    iIntent.putExtra("sms_body", com.bramedor.yy.core.SessionState.getInstance().text);
                }
                this.activity.startActivity(iIntent);
                return;
            }
            case 1333: // SEND_ACCURATE_MULTI_FOR_DEAL 发短信一个用户多个号码
                this.activity.speak("请选择收短信的号码");
                // The panel receives vrCode itself, 1333 or 1334, together with the response
                // options.
                ListPanelFactory.createPanel(activity, contactList, vrCode);
                return;
            case 1334: // SEND_FUZZY_MULTI_FOR_DEAL 发短信模糊匹配或发短信多个联系人
                this.activity.speak("您是不是要找以下联系人？");
                ListPanelFactory.createPanel(activity, contactList, vrCode);
                return;
            case 1335: { // SEND_COMMAND_FOR_DEAL 发短信一个用户唯一号码或发短信给号码
                // The edit prompt is spoken only when SessionState.text holds no body; the send
                // page, addressed to the response name and number, is added either way.
                if (com.bramedor.yy.core.SessionState.getInstance().text == null || com.bramedor.yy.core.SessionState.getInstance().text.length() == 0) {
                    this.activity.speak("请编辑短信内容。");
                }
                BaseItem sendPage = SmsPages.createSendPage(this.activity, response.getName(), response.getPhoneNumber());
                this.activity.addItem(sendPage);
                return;
            }
            case 1337: // 该联系人没有电话  SEND_ACCURATE_NO_NUMBER
                this.activity.speak("该联系人没有电话");
                return;
            case 1338: // 没有找到符合的联系人
                this.activity.speak("没有找到符合的联系人");
                return;
            case 2612:
            case 2615: {
                this.activity.speak("您是不是要找以下联系人？");
                ContactsListPage contactsListPage = new ContactsListPage(activity, contactList, vrCode);
                contactsListPage.setActionType(vrCode);
                this.activity.addItem(contactsListPage);
                return;
            }
            case 2613:
            case 5011: {
                // The question names the first contact, so contactList must hold at least one
                // Contact here or get(0) throws.
                String name = "您要找哪个" + ((Contact) contactList.get(0)).getName() + "？";
                this.activity.speak(name);
                ContactsListPage contactsListPage = new ContactsListPage(activity, contactList, vrCode);
                contactsListPage.setActionType(vrCode);
                this.activity.addItem(contactsListPage);
                return;
            }
            case 2617: {
                this.activity.speak("请选择您要拨打的号码");
                ContactsListPage contactsListPage = new ContactsListPage(activity, contactList, 2617);
                this.activity.addItem(contactsListPage);
                return;
            }
            case 2618: {
                this.activity.speak("您是不是要找以下联系人？");
                ContactsListPage contactsListPage = new ContactsListPage(activity, contactList, vrCode);
                contactsListPage.setActionType(vrCode);
                this.activity.addItem(contactsListPage);
                return;
            }
            case 2622: {
                // ACTION_DIAL without data opens the dialer with no number filled in.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                this.activity.startActivity(dialIntent);
                return;
            }
            case 5000:
                this.activity.speak("通讯录里没有所要查询的联系人");
                return;
            case 5004: {
                // The "number" field may hold the literal "null", in which case the response phone
                // number is used. A non-empty kefu_name wins and dials with type 3 and no contact;
                // otherwise a present name dials the first contact in contactList with type 1;
                // with neither, the number itself is announced through PhoneDialer.toAsciiDigits
                // and dialled with type 2.
                String number5004 = response.getFieldValue("number");
                if (number5004 == null || number5004.equals("null")) {
                    number5004 = response.getPhoneNumber();
                }
                String name5004 = response.getFieldValue("name");
                String khName = response.getFieldValue("kefu_name"); // 客服姓名
                // The outer test treats "null" text as missing for both names, while the inner
                // test only rejects an empty kefu_name. Example: name "N" and kefu_name "" pass
                // the outer test, fail the inner one, and announce "为您拨打N的电话".
                if ((name5004 != null && !name5004.equals("null")) || (khName != null && !khName.equals("null"))) {
                    if (khName != null && !khName.equals("")) {
                        this.activity.sendQueryAndClear("为您拨打" + khName + "的电话", true);
                        dialAfterDelay(null, khName, number5004, 3);
                        return;
                    }
                    this.activity.sendQueryAndClear("为您拨打" + name5004 + "的电话", true);
                    // This path needs at least one Contact in contactList.
                    dialAfterDelay((Contact) contactList.get(0), name5004, number5004, 1);
                    return;
                }
                this.activity.sendQueryAndClear("为您拨打" + PhoneDialer.toAsciiDigits(number5004), true);
                dialAfterDelay(null, null, number5004, 2);
                return;
            }
            case 5007:
                this.activity.speak("没有符合短信！");
                return;
            case 5008:
            case 5013: {
                if (vrCode == 5013) {
                    // 5013 announces found contact details and 5008 a phone lookup; both then add
                    // the same ContactDetailFragment.
                    this.activity.speak("为您找到" + com.bramedor.yy.core.SessionState.getInstance().response.getName() + "的联系方式");
                } else if (vrCode == 5008) {
                    this.activity.speak("正在为您查找" + com.bramedor.yy.core.SessionState.getInstance().response.getName() + "的电话");
                }
                ContactDetailFragment contactView = new ContactDetailFragment(activity, contactList);
                this.activity.addItem(contactView);
                return;
            }
            case 5009:
                this.activity.speak("所要查询的人还没有电话信息，您可以编辑该信息");
                // The prompt is spoken regardless; the detail view is only added when there is a
                // contact to show.
                if (contactList != null && contactList.size() > 0) {
                    ContactDetailFragment cv = new ContactDetailFragment(activity, contactList);
                    this.activity.addItem(cv);
                }
                return;
            case 5015: {
                Intent intent = new Intent();
                // The query text is sent before the contacts app starts, with false as the flag,
                // where the dialling cases pass true.
                activity.sendQueryAndClear("为您打开通讯录", false);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(ContactsContract.Contacts.CONTENT_URI);
                activity.startActivity(intent);
                return;
            }
            case 5020: {
                this.activity.speak("您是不是要找以下联系人？");
                ContactsListPage contactsListPage = new ContactsListPage(activity, contactList, 5020);
                // The already-selected contacts come from SessionState.payload and are set on the
                // page before it is added.
                contactsListPage.setSelectedContacts((List) com.bramedor.yy.core.SessionState.getInstance().payload);
                this.activity.addItem(contactsListPage);
                return;
            }
            case 5021: {
                // Shares contact details by SMS. With no selection in SessionState.payload, the
                // text ContactSync.buildContactText builds from contactList goes straight into an
                // SMS composer. With a selection, every number entry of every selected contact
                // becomes a (name, number) pair, and the number of pairs picks the path below.
                List selectedContacts = (List) com.bramedor.yy.core.SessionState.getInstance().payload;
                if (selectedContacts == null) {
                    String result5021 = ContactSync.buildContactText(contactList, this.activity);
                    Uri uri5021 = Uri.parse("smsto:");
                    Intent intent5021 = new Intent(android.content.Intent.ACTION_SENDTO, uri5021);
                    intent5021.putExtra("sms_body", result5021);
                    this.activity.startActivity(intent5021);
                    return;
                }
                // Example: two selected contacts, one with two numbers and one with one, give
                // three pairs and so the number-choice list; one contact with one number gives one
                // pair and a compose page addressed to it.
                List<Pair<String, String>> rawContactList = new ArrayList<Pair<String, String>>();
                for (int i = 0; i < selectedContacts.size(); i++) {
                    Contact selected = (Contact) selectedContacts.get(i);
                    if (selected.getContactEntries() != null) {
                        for (int j = 0; j < selected.getContactEntries().size(); j++) {
                            ValuePair s = (ValuePair) selected.getContactEntries().get(j);
                            rawContactList.add(new Pair<String, String>(selected.getName(), s.getValue()));
                        }
                    }
                }
                // A selection with no numbers at all falls back to the same composer path as no
                // selection.
                if (rawContactList.size() == 0) {
                    String result21 = ContactSync.buildContactText(contactList, activity);
                    Uri uri21 = Uri.parse("smsto:");
                    Intent intent21 = new Intent(android.content.Intent.ACTION_SENDTO, uri21);
                    intent21.putExtra("sms_body", result21);
                    this.activity.startActivity(intent21);
                    return;
                }
                if (rawContactList.size() == 1) {
                    String result21 = ContactSync.buildContactText(contactList, activity);
                    // The contact text is stored in SessionState.text before the send page is
                    // built; the 1331 and 1335 cases read that same field as the SMS body.
                    com.bramedor.yy.core.SessionState.getInstance().text = result21;
                    ComposePage composePage = (ComposePage) SmsPages.createSendPage(this.activity,
                            rawContactList.get(0).first,
                            rawContactList.get(0).second);
                    this.activity.addItem(composePage);
                    return;
                }
                // With several numbers the page is inflated and bound here, using getType() as the
                // layout resource, before it is added; the other ContactsListPage cases add their
                // page without this step. The first entry of contactList becomes its current
                // contact.
                if (rawContactList.size() > 1) {
                    this.activity.speak("发给哪个号码？");
                    ContactsListPage contactsListPage = new ContactsListPage(activity, selectedContacts, 5021);
                    contactsListPage.setCurrentContact((Contact) contactList.get(0));
                    contactsListPage.setView(LayoutInflater.from(activity).inflate(contactsListPage.getType(), null));
                    contactsListPage.bind();
                    this.activity.addItem(contactsListPage);
                }
                return;
            }
            case 5022: {
                this.activity.speak("打开收件箱");
                Intent intentSms = new Intent(Intent.ACTION_MAIN);
                intentSms.setData(Uri.parse("content://mms-sms/"));
                this.activity.startActivity(intentSms);
                break;
            }
            case 6004:
                this.activity.speak(SessionState.getInstance().response.getAnswer());
                return;
            case 7001: {
                // The payload must be a TimeAlarm; the item view is built with true as its third
                // argument, and the confirmation question is spoken before it is added.
                TimeAlarmItemView itemview = new TimeAlarmItemView(this.activity, (TimeAlarm) SessionState.getInstance().response.getPayload(), true);
                this.activity.speak("您要设置如下提醒吗？");
                this.activity.addItem(itemview);
                return;
            }
            case 7002:
            case 7004: {
                // The payload is a two-element String array of date and time, each of which may be
                // null, empty or the text "null". When both are missing the reminder manager is
                // opened by OpenAlarmTask 300 ms later instead of searching.
                String[] dateAndTime = (String[]) SessionState.getInstance().response.getPayload();
                if ((dateAndTime[0] == null || dateAndTime[0].length() == 0 || dateAndTime[0].equals("null"))
                        && (dateAndTime[1] == null || dateAndTime[1].length() == 0 || dateAndTime[1].equals("null"))) {
                    this.activity.speak("打开提醒管理");
                    new Handler().postDelayed(new OpenAlarmTask(this), 300L);
                    return;
                }
                // 7002 with exactly one match opens TimeAlarmEditActivity directly with the
                // alarm's extras, isEdit true and request code 0xc9 (201). Otherwise the matches
                // are listed, editable only for 7002. A null result from getAlarmsByDateAndTime
                // and an empty list both end in the "您还没有设置符合的提醒" (no matching reminder) line.
                ArrayList alAlarms = getAlarmsByDateAndTime(dateAndTime);
                if (alAlarms != null && alAlarms.size() != 0) {
                    if (alAlarms.size() == 1 && vrCode == 7002) {
                        TimeAlarm alarm = (TimeAlarm) alAlarms.get(0);
                        Intent intent = new Intent(this.activity, TimeAlarmEditActivity.class);
                        AlarmScheduler.putAlarmExtras(intent, alarm);
                        intent.putExtra("isEdit", true);
                        this.activity.startActivityForResult(intent, 0xc9);
                        return;
                    }
                    if (vrCode == 7004) {
                        this.activity.speak("为您找到提醒");
                    } else {
                        this.activity.speak("您可以点击提醒进行修改");
                    }
                    TimeAlarmListView timeAlarmList = new TimeAlarmListView(this.activity, null, alAlarms, vrCode == 7002);
                    this.activity.addItem(timeAlarmList);
                    return;
                }
                this.activity.speak("您还没有设置符合的提醒。");
                return;
            }
            case 8001: {
                // The entity text must be present and not contain "null"; showAnswer receives it
                // with its formatted forecast before any card is chosen.
                String myWeather = SessionState.getInstance().response.getEntityName();
                if (myWeather != null && !myWeather.contains("null")) {
                    String reason = StringUtils.formatWeatherForecast(myWeather);
                    this.activity.showAnswer(myWeather, reason, true, false, "weather");
                    // The candidate count picks the card: 1 or 2 gives VrWeather1DayCard, 3 or 4
                    // WeatherThreeDayCard, 5 or 6 WeatherFiveDayCard, and 7 or more
                    // VrWeatherContentCard. Example: 4 candidates fail the first test, pass 2 < 4
                    // <= 4 and show the three-day card. With null or zero candidates only the
                    // answer is shown and type is left unchanged.
                    if (SessionState.getInstance().response.getCandidates() != null
                            && SessionState.getInstance().response.getCandidates().size() > 0
                            && (SessionState.getInstance().response.getCandidates().size() <= 2)) {
                        VrWeather1DayCard vw1 = new VrWeather1DayCard(this.activity, null);
                        this.activity.addItem(vw1);
                        SessionState.getInstance().type = 0;
                        return;
                    }
                    if ((SessionState.getInstance().response.getCandidates() != null)
                            && (2 < SessionState.getInstance().response.getCandidates().size())
                            && (SessionState.getInstance().response.getCandidates().size() <= 4)) {
                        WeatherThreeDayCard wc = new WeatherThreeDayCard(this.activity, null);
                        this.activity.addItem(wc);
                        SessionState.getInstance().type = 0;
                        return;
                    }
                    if ((SessionState.getInstance().response.getCandidates() != null)
                            && (4 < SessionState.getInstance().response.getCandidates().size())
                            && (SessionState.getInstance().response.getCandidates().size() <= 6)) {
                        WeatherFiveDayCard wf = new WeatherFiveDayCard(this.activity, null);
                        this.activity.addItem(wf);
                        SessionState.getInstance().type = 0;
                        return;
                    }
                    if ((SessionState.getInstance().response.getCandidates() != null)
                            && (SessionState.getInstance().response.getCandidates().size() > 6)) {
                        VrWeatherContentCard vwContentCard = new VrWeatherContentCard(this.activity, null);
                        this.activity.addItem(vwContentCard);
                        SessionState.getInstance().type = 0;
                    }
                    return;
                }
                this.activity.speak("对不起，暂时没有您要查的天气预报。您可以试着查询所在城市的天气，或者搜索一下。");
                WebSearchPage webSearchPage = new WebSearchPage(this.activity, null);
                this.activity.addItem(webSearchPage);
                return;
            }
            case 8002:
                // 8002 does nothing inside the switch; its reply comes from the follow-up after
                // it.
                break;
            case 8003: {
                // Needs at least one hint; the answer is spoken and cleared, TvScheduleDayPage
                // added and type reset.
                if (SessionState.getInstance().response.getHints() != null && SessionState.getInstance().response.getHints().size() > 0) {
                    String text = SessionState.getInstance().response.getAnswer();
                    if (text != null) {
                        this.activity.speak(text);
                        SessionState.getInstance().response.setAnswer(null);
                    }
                    TvScheduleDayPage vrTvProgramDayPage = new TvScheduleDayPage(this.activity, null);
                    this.activity.addItem(vrTvProgramDayPage);
                    SessionState.getInstance().type = 0;
                    return;
                }
                this.activity.speak("对不起,暂时没有您要查询电视台的电视节目.您可以试着搜索一下。");
                WebSearchPage webSearchPage = new WebSearchPage(this.activity, null);
                this.activity.addItem(webSearchPage);
                return;
            }
            case 8004: { // 处理 客服电话
                HashMap attrs = SessionState.getInstance().response.getAttrs();
                // Only an attrs map whose "view" entry is exactly the string "true" shows the
                // number page; anything else gets the sorry line and a web search page.
                if (attrs != null && attrs.get("view") != null && ((String) attrs.get("view")).equals("true")) {
                    this.activity.speak(SessionState.getInstance().response.getAnswer());
                    TelephoneNumberFragment telephoneNumberPage = new TelephoneNumberFragment(this.activity, null);
                    this.activity.addItem(telephoneNumberPage);
                    return;
                }
                this.activity.speak("对不起，暂时没有您要查的客服电话。您可以试着搜索一下");
                WebSearchPage webSearchPage = new WebSearchPage(this.activity, null);
                this.activity.addItem(webSearchPage);
                return;
            }
            case 8005: {
                // The answer is spoken once and cleared, and the phonetic value is handed to
                // VrSearchPage and then cleared on the response.
                String anwser = SessionState.getInstance().response.getAnswer();
                if (anwser != null) {
                    activity.speak(anwser);
                    SessionState.getInstance().response.setAnswer(null);
                }
                VrSearchPage vrSearchPage = new VrSearchPage(activity, null, SessionState.getInstance().response.getPhonetic());
                SessionState.getInstance().response.setPhonetic((String) null);
                activity.addItem(vrSearchPage);
                SessionState.getInstance().type = 0;
                return;
            }
            case 8006:
                showRestrictionIntro();
                return;
            case 8007: {
                // Non-null tags lead straight to the sorry line, which quotes the "key" field.
                // Otherwise the first candidate map needs non-blank "content" for BaikeView, and a
                // response with neither speaks "百科数据准备中".
                if (SessionState.getInstance().response.getTags() != null) {
                    this.activity.speak("对不起,暂时没找到“" + SessionState.getInstance().response.getFieldValue("key") + "”的百科.您可以试着搜索一下.");
                    WebSearchPage webSearchPage = new WebSearchPage(this.activity, null);
                    this.activity.addItem(webSearchPage);
                    return;
                }
                if (SessionState.getInstance().response.getCandidates() != null && SessionState.getInstance().response.getCandidates().size() > 0
                        && ((HashMap) SessionState.getInstance().response.getCandidates().get(0)).get("content") != null
                        && !((HashMap) SessionState.getInstance().response.getCandidates().get(0)).get("content").toString().trim().equals("")) {
                    BaikeView baikePage = new BaikeView(this.activity, null, this.activity.getScreenWidth());
                    this.activity.addItem(baikePage);
                    return;
                }
                this.activity.speak("百科数据准备中");
                return;
            }
            case 8008: {
                String zhidaoSaidReply = SessionState.getInstance().response.getAnswer();
                if (zhidaoSaidReply != null) {
                    // The answer is wrapped in a map under "words" for the card; with no answer no
                    // card is added, but type is still reset.
                    HashMap answerMap = new HashMap();
                    answerMap.put("words", zhidaoSaidReply);
                    ZhidaoSaidCard zhidaoSaid = new ZhidaoSaidCard(this.activity, answerMap);
                    this.activity.addItem(zhidaoSaid);
                }
                SessionState.getInstance().type = 0;
                return;
            }
            case 8010: {
                // 8010 and 8011 both require the "name" field; without it they speak the same
                // usage hint and return without resetting type.
                if (SessionState.getInstance().response.getFieldValue("name") == null) {
                    this.activity.speak("如果想打开网页或者应用，您可以说“打开搜狐网”或“打开微博”");
                    return;
                }
                this.activity.speak("为您打开网页");
                VrOpenUrlCard vrOpenUrlCard = new VrOpenUrlCard(this.activity, null);
                this.activity.addItem(vrOpenUrlCard);
                SessionState.getInstance().type = 0;
                return;
            }
            case 8011: {
                if (SessionState.getInstance().response.getFieldValue("name") == null) {
                    this.activity.speak("如果想打开网页或者应用，您可以说“打开搜狐网”或“打开微博”");
                    return;
                }
                // name_type selects the action: "1" launches the app through AppLauncher, "2"
                // lists choices in OpenAppListView, "3" speaks the "answer" field, and anything
                // else says the app is missing. Type is reset to 0 afterwards in every branch.
                String name11 = SessionState.getInstance().response.getFieldValue("name_type");
                if (name11 != null && name11.equals("1")) {
                    new AppLauncher(this.activity).launchApp();
                } else if (name11 != null && name11.equals("2")) {
                    this.activity.speak("请选择您要打开的应用：");
                    OpenAppListView appList = new OpenAppListView(this.activity, null, this.activity.getScreenWidth());
                    this.activity.addItem(appList);
                } else if (name11 != null && name11.equals("3")) {
                    this.activity.speak(SessionState.getInstance().response.getFieldValue("answer"));
                } else {
                    this.activity.speak("没有您要打开的应用");
                }
                SessionState.getInstance().type = 0;
                return;
            }
            case 8012: {
                CalculatorCardView calculatorCard = new CalculatorCardView(this.activity, null);
                this.activity.addItem(calculatorCard);
                SessionState.getInstance().type = 0;
                return;
            }
            case 8013: {
                SearchFragment searchWorldFragment = new SearchFragment(this.activity, null);
                this.activity.addItem(searchWorldFragment);
                SessionState.getInstance().type = 0;
                return;
            }
            case 8014:
                this.showLottery();
                return;
            case 8015: {
                // Same speak-and-clear order as 8005, but the phonetic value goes to a
                // VRFuzzySearchWebview and type is not reset.
                String anwser15 = SessionState.getInstance().response.getAnswer();
                if (anwser15 != null) {
                    activity.speak(anwser15);
                    SessionState.getInstance().response.setAnswer(null);
                }
                VRFuzzySearchWebview vrFuzzySearch = new VRFuzzySearchWebview(activity, null, SessionState.getInstance().response.getPhonetic());
                SessionState.getInstance().response.setPhonetic((String) null);
                activity.addItem(vrFuzzySearch);
                return;
            }
            case 8016:
                if (SessionState.getInstance().response.getCandidates() != null && SessionState.getInstance().response.getCandidates().size() > 0) {
                    // The utterance is woven into the found line and then cleared; the stock view
                    // is added whenever candidates exist, with or without an utterance.
                    if (SessionState.getInstance().response.getUtterance() != null) {
                        this.activity.speak("为您找到" + SessionState.getInstance().response.getUtterance() + "的最新股票行情");
                        SessionState.getInstance().response.setUtterance((String) null);
                    }
                    StockView stockView = new StockView(this.activity, null, this.activity.getScreenWidth());
                    this.activity.addItem(stockView);
                } else {
                    this.activity.speak("对不起,暂时没有您要查的股票信息,您可以试着搜索一下");
                    WebSearchPage webSearchPage = new WebSearchPage(this.activity, null);
                    this.activity.addItem(webSearchPage);
                }
                SessionState.getInstance().type = 0;
                return;
            case 8020: {
                if (SessionState.getInstance().response.getCandidates() != null && SessionState.getInstance().response.getCandidates().size() > 0) {
                    // With candidates only the answer is spoken and cleared; no page is added.
                    this.activity.speak(SessionState.getInstance().response.getAnswer());
                    SessionState.getInstance().response.setAnswer(null);
                    return;
                }
                this.activity.speak("对不起,您说的节日没有放假通知.您可以试着搜索一下.");
                WebSearchPage webSearchPage = new WebSearchPage(this.activity, null);
                this.activity.addItem(webSearchPage);
                return;
            }
            case 8030:
                if (SessionState.getInstance().response.getCandidates() != null
                        && SessionState.getInstance().response.getCandidates().size() > 0) {
                    HolidayListPage holidayListPage = new HolidayListPage(this.activity, null);
                    this.activity.addItem(holidayListPage);
                    return;
                }
                this.activity.speak("现在暂时查不到节假日情况，请稍等一会儿");
                return;
            case 8103:
                if (SessionState.getInstance().response.getCandidates() != null
                        && SessionState.getInstance().response.getCandidates().size() > 0) {
                    TvProgramListPage programPage = new TvProgramListPage(this.activity, null);
                    this.activity.addItem(programPage);
                } else {
                    this.activity.speak("对不起,暂时没有您要查询的电视节目.您可以试着搜索一下。");
                    WebSearchPage webSearchPage = new WebSearchPage(this.activity, null);
                    this.activity.addItem(webSearchPage);
                }
                SessionState.getInstance().type = 0;
                return;
            case 8888: {
                String anwser8888 = SessionState.getInstance().response.getAnswer();
                if (anwser8888 != null) {
                    this.activity.speak(anwser8888);
                }
                // The webview gets the webview_url field and is handed to removeItemAndShowNext
                // with false instead of addItem, as 12345 does as well.
                String webviewUrl = SessionState.getInstance().response.getFieldValue("webview_url");
                VRFuzzySearchWebview webview = new VRFuzzySearchWebview(this.activity, null, webviewUrl);
                this.activity.removeItemAndShowNext(webview, false);
                return;
            }
            case 9998:
                this.showTemplateAnswer();
                return;
            case 9999: {
                Object payload9999 = SessionState.getInstance().response.getPayload();
                // The payload is converted with toString and spoken; a null payload falls back to
                // "脑子乱".
                String anwser9999 = payload9999 != null ? payload9999.toString() : null;
                if (anwser9999 != null) {
                    this.activity.speak(anwser9999);
                    return;
                }
                this.activity.speak("脑子乱");
                return;
            }
            case 12101:
                this.searchMerchants(response, false);
                return;
            case 12345: {
                // The page is built with the activity passed twice, and showAnswer runs on it
                // before it is handed to removeItemAndShowNext.
                VRFuzzySearchPage vrMazz = new VRFuzzySearchPage(activity, null, this.activity);
                vrMazz.showAnswer();
                this.activity.removeItemAndShowNext(vrMazz, false);
                return;
            }
            case 18101:
            case 18301: {
                // Two paths. For 18101 while MusicState reports loading, the offset value is used
                // as a playback action on the existing service. Otherwise, for 18301 or when not
                // loading, the current player is torn down and a new MusicPlayer is built from
                // MusicState's cursor and song list.
                boolean isCacheMusic = MusicState.getInstance().isLoading();
                if (vrCode == 18101 && isCacheMusic) {
                    // With a service, action 1 skips to the next track, 2 enables auto-play and
                    // then stops, and 5 releases the session; 1 and 2 first reset the seek bar's
                    // secondary progress. Other actions apply only when the service isn't muted: 4
                    // resumes and 3 pauses. A muted service answers that nothing is playing.
                    int action = MusicState.getInstance().getOffset();
                    if (playService != null) {
                        if (action == 1) {
                            if (musicSession != null) {
                                musicSession.progressSeekBar.setSecondaryProgress(0);
                            }
                            playService.next();
                            return;
                        }
                        if (action == 2) {
                            playService.setAutoPlay(true);
                            if (musicSession != null) {
                                musicSession.progressSeekBar.setSecondaryProgress(0);
                            }
                            playService.stop();
                            return;
                        }
                        if (action == 5) {
                            if (musicSession != null) {
                                musicSession.release(true);
                            }
                            return;
                        }
                        if (!playService.isMuted()) {
                            if (action == 4) {
                                // On action 4 with repeat set, TTS is stopped first, any exception
                                // from that is only printed, and play follows; with shuffle set
                                // instead it speaks that music is playing. Crossfade is then
                                // turned off.
                                if (playService.isRepeat()) {
                                    try {
                                        this.activity.stopTts();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    playService.play();
                                } else if (playService.isShuffle()) {
                                    this.activity.speak("正在播放音乐！");
                                }
                                playService.setCrossfade(false);
                                return;
                            }
                            if (action == 3) {
                                // Action 3 pauses while not muted, turns crossfade on and
                                // announces the pause; any other action value reaches the return
                                // with no reply.
                                if (!playService.isMuted()) {
                                    playService.pause();
                                }
                                playService.setCrossfade(true);
                                this.activity.speak("暂停播放音乐");
                            }
                            return;
                        }
                        this.activity.speak("不好意思，现在没有歌曲在播放");
                        return;
                    }
                    // Without a service, action 5 opens dialog 1, the same dialog 69605 shows; any
                    // other action speaks the music usage hint.
                    if (action == 5) {
                        this.activity.showDialog(1);
                        return;
                    }
                    this.activity.speak("想听音乐的话，您可以说“听周杰伦的七里香”或“播放歌曲”");
                    return;
                }
                // The index and page count that choose the reason line are read before the
                // teardown.
                int index = MusicState.getInstance().getCurrentIndex();
                int mode = MusicState.getInstance().getPageCount();
                // Teardown order: unbind the binder and clear the activity field, stop the old
                // session's progress updates, footer and service binding, then call previous and
                // saveState on the service and clear that field. An exception from previous or
                // saveState is only printed and the rebuild continues.
                if (playServiceBinder != null) {
                    ArtworkCache.unbind(playServiceBinder);
                    this.activity.playServiceBinder = null;
                }
                if (musicSession != null) {
                    musicSession.cancelProgressUpdates();
                    musicSession.removeFooter();
                    musicSession.unbindPlayService();
                }
                if (playService != null) {
                    try {
                        playService.previous();
                        playService.saveState();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    this.activity.playService = null;
                }
                MusicCursorWrapper albumCursor = MusicState.getInstance().getMainPanel();
                List songList = MusicState.getInstance().getSongs();
                // num is the cursor row count plus the song list size, for example 3 rows and 2
                // songs give 5; an exception while counting is printed and the partial sum kept.
                int num = 0;
                try {
                    if (albumCursor != null)
                        num += albumCursor.getCount();
                    if (songList != null && songList.size() > 0)
                        num += songList.size();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An empty save path becomes "这首歌" (this song) and an empty search keyword "这个歌手"
                // (this singer), so the sentences below still read.
                String savePath = MusicState.getInstance().getSavePath();
                Boolean isEdit = true;
                if (savePath == null || "".equals(savePath)) {
                    savePath = "这首歌";
                }
                String searchKeycity = MusicState.getInstance().getSearchKeyword();
                if (searchKeycity == null || "".equals(searchKeycity)) {
                    searchKeycity = "这个歌手";
                }
                String reason = "";
                // The (index, page count) pair selects the reason: (0,2) offers other versions;
                // (1,2) depends on isRepeatEnabled and turns isEdit off; (2,0) and (2,1) say the
                // singer wasn't found, isEdit off; (2,2) says the song wasn't found; (0,1) with
                // more than one result asks to pick a version. Example: index 1, mode 2, repeat
                // off and both names empty give "没有找到这首歌， 选择这个歌手其他的歌听吧", spoken because isEdit is
                // false. Any other pair leaves the reason empty.
                if (index == 0 && mode == 2) {
                    reason = "对不起，没有找到您说歌曲，听听其他版本吧";
                } else if (index == 1 && mode == 2) {
                    if (MusicState.getInstance().isRepeatEnabled()) {
                        reason = searchKeycity + "还没唱过" + savePath + ", 听听其他版本吧";
                    } else {
                        reason = "没有找到" + savePath + "， 选择" + searchKeycity + "其他的歌听吧";
                    }
                    isEdit = false;
                } else if (index == 2 && mode == 0) {
                    reason = "对不起，没有找到您说歌手，听听其他版本吧";
                    isEdit = false;
                } else if (index == 2 && mode == 1) {
                    reason = "对不起，没有找到您说歌手，听听其他版本吧";
                    isEdit = false;
                } else if (index == 2 && mode == 2) {
                    reason = "对不起，没有找到您说的歌曲";
                } else if (index == 0 && mode == 1 && num > 1) {
                    reason = "选一个喜欢的版本听吧";
                    isEdit = true;
                }

                // With results, the receiver is unregistered once if enabledFlag is set, the line
                // is sent, and the new MusicPlayer is stored on the activity and in MusicState
                // before bindPlayService is called.
                if (num >= 1) {
                    if (this.activity.enabledFlag && musicSession != null) {
                        musicSession.unregisterReceiver();
                        this.activity.enabledFlag = false;
                    }
                    if (reason != null && !"".equals(reason)) {
                        // isEdit chooses between adding the line as a query and speaking it. When
                        // a reason is set it replaces the generic found line.
                        if (isEdit)
                            this.activity.sendQueryAndClear(reason, false);
                        else
                            this.activity.speak(reason);
                    } else {
                        if (isEdit)
                            this.activity.sendQueryAndClear("为您找到歌曲：", false);
                        else
                            this.activity.speak("为您找到歌曲：");
                    }
                    MusicPlayer musicPlayer = new MusicPlayer(this.activity, albumCursor, songList, this.activity.getContentLayout(), this.activity.getScrollView(), isEdit, 0, null);
                    this.activity.musicSession = musicPlayer;
                    MusicState.getInstance().setMainView(musicPlayer);
                    this.activity.bindPlayService();
                    return;
                }
                // Without results, musicSession is still the old session captured before the
                // switch, and that one is released. A playlist source (mode 1) reports that the
                // list has no songs; otherwise the search_online_music preference chooses between
                // a plain not-found line and a hint to turn on online search in settings.
                if (musicSession != null)
                    musicSession.release(true);
                if (MusicState.getInstance().getMode() == 1) {
                    String listName = MusicState.getInstance().getSourceName();
                    if (listName == null || "".equals(listName)) {
                        listName = "播放列表";
                    }
                    this.activity.speak(listName + "中没有歌曲");
                    return;
                }
                if (Boolean.valueOf(new Preferences(this.activity).getBoolean("search_online_music"))) {
                    this.activity.speak("对不起，没有找到您说的歌曲");
                    return;
                }
                this.activity.speak("对不起，本地没有您说的歌曲。在设置中打开“搜索在线音乐”，您就可以播放和下载在线歌曲了。");
                return;
            }
            case 19102: {
                // Any candidate shows HotPicturePage; none gives the sorry line and a web search
                // page.
                if (SessionState.getInstance().response.getCandidates() != null && SessionState.getInstance().response.getCandidates().size() > 0) {
                    this.activity.speak("为您找到图片：");
                    HotPicturePage hotPicPage = new HotPicturePage(this.activity, null, this.activity.getScreenWidth());
                    this.activity.addItem(hotPicPage);
                    return;
                }
                this.activity.speak("对不起，查不到您想要的图片，您可以试着搜索一下");
                WebSearchPage webSearchPage = new WebSearchPage(this.activity, null);
                this.activity.addItem(webSearchPage);
                return;
            }
            case 19202:
                this.showRelatedInfo();
                return;
            case 19301:
                this.showSearchAnswer();
                return;
            case 23202: {
                // app_web_type 3 or 5 shows an OpenAppUrlView built from app_name; any other
                // value, or none, says no app is installed. Type 3 splits app_name on tabs ("A\tB"
                // gives A and B), looks the names up among installed apps, and only asks the user
                // to choose when at least one is found, a failed lookup counting as none. Type 5
                // speaks "为您打开网页" only when app_name contains "网". Type is reset in every outcome.
                String mixString = SessionState.getInstance().response.getFieldValue("app_name");
                if (SessionState.getInstance().response.getFieldValue("app_web_type") != null
                        && (SessionState.getInstance().response.getFieldValue("app_web_type").equals("3") || SessionState.getInstance().response.getFieldValue("app_web_type").equals("5"))) {
                    if (SessionState.getInstance().response.getFieldValue("app_web_type").equals("3")) {
                        String[] str = null;
                        mixString = SessionState.getInstance().response.getFieldValue("app_name");
                        if (mixString != null) {
                            str = mixString.split("\t");
                        }
                        List list = null;
                        if (str != null) {
                            try {
                                list = AppListUploader.getAppsByNames(this.activity, str);
                            } catch (Exception e) {
                                e.printStackTrace();
                                list = null;
                            }
                        }
                        if (list != null && list.size() >= 1) {
                            this.activity.speak("请选择您要打开的应用：");
                        }
                    }
                    if (SessionState.getInstance().response.getFieldValue("app_web_type").equals("5")
                            && SessionState.getInstance().response.getFieldValue("app_name").contains("网")) {
                        this.activity.speak("为您打开网页");
                    }
                    OpenAppUrlView openAppView = new OpenAppUrlView(this.activity, null, mixString, this.activity.getScreenWidth());
                    this.activity.addItem(openAppView);
                } else {
                    this.activity.speak("您没有安装应用");
                }
                SessionState.getInstance().type = 0;
                return;
            }
            case 23204: {
                // Uses SessionState.payload as a map whose "xml" entry is a list of app maps; a
                // missing map or entry gives "查询失败！". The page gets the request's input string.
                // With exactly one app its name, or "应用", is spoken, and user_said_download "1"
                // switches both wordings from "not installed, download now" to "found the latest
                // version" or "download the app you like".
                Map map236 = (Map) SessionState.getInstance().payload;
                if (map236 == null || map236.get("xml") == null) {
                    this.activity.speak("查询失败！");
                    return;
                }
                AppDownloadPage appDownloadListPage = new AppDownloadPage(this.activity, map236, SessionState.getInstance().request.getInputString());
                int contactSize = ((ArrayList) map236.get("xml")).size();
                if (contactSize == 1) {
                    String appName = (String) ((HashMap) ((ArrayList) map236.get("xml")).get(0)).get("name");
                    if ("1".equals(SessionState.getInstance().response.getFieldValue("user_said_download"))) {
                        this.activity.speak("为您找到最新版的" + (appName == null ? "应用" : appName));
                    } else {
                        this.activity.speak("您还没有安装" + (appName == null ? "应用" : appName) + ",可以立刻下载");
                    }
                } else {
                    if ("1".equals(SessionState.getInstance().response.getFieldValue("user_said_download"))) {
                        this.activity.speak("您可以立即下载喜欢的应用");
                    } else {
                        this.activity.speak("您还没有安装相关应用,可以立刻下载");
                    }
                }
                this.activity.addItem(appDownloadListPage);
                return;
            }
            case 26250:
            case 57650:
            case 131150:
            case 133050: {
                // Asks the user to pick contacts for the nickname, then, in the same pattern as
                // dialAfterDelay, posts LoadContactsTask at 500 ms with a LoadCallback carrying
                // this code and nickname, posts the hide task at 1000 ms, and shows
                // forbidden_click at once.
                String nickName = response.getFieldValue("nick_name");
                this.activity.speak("请在通讯录中选择“" + nickName + "”相关联的联系人。");
                response.getOptions();
                Logger.verbose("hotcache", "");
                LoadCallback callback = new LoadCallback(this, vrCode, nickName);
                Handler handler = new Handler();
                handler.postDelayed(new LoadContactsTask(this, callback), 500L);
                handler.postDelayed(new HideForbiddenClickDelayedTask(this), 1000L);
                this.activity.findViewById(R.id.forbidden_click).setVisibility(View.VISIBLE);
                return;
            }
            case 33101:
                this.showCookingResults();
                return;
            case 33102:
                this.showShicaiResults();
                return;
            case 50101: {
                // Route kind: trip_mode "bus" means 公交 (bus) and any other non-empty value 自驾
                // (driving). Without a mode, ride_preference is consulted only when
                // second_entrance is true: 0 gives bus and any other value, including -1, gives
                // driving; otherwise the route stays empty and the reply asks the user to confirm
                // the endpoints.
                String fromName = SessionState.getInstance().response.getFieldValue("trip_from");
                String toName = SessionState.getInstance().response.getFieldValue("trip_to");
                String mode = SessionState.getInstance().response.getFieldValue("trip_mode");
                String route;
                if (mode != null && !mode.equals("")) {
                    if (mode.equals("bus")) {
                        route = "公交";
                    } else {
                        route = "自驾";
                    }
                } else {
                    Preferences prefs = new Preferences(activity);
                    int temp = prefs.getIntOrMinusOne("ride_preference");
                    if (prefs.getBoolean("second_entrance", false)) {
                        if (temp == 0) {
                            route = "公交";
                        } else {
                            route = "自驾";
                        }
                    } else {
                        route = "";
                    }
                }
                // Both trip ends must be present for MapLineFragment to be added; type is reset to
                // 0 either way.
                if (fromName != null && toName != null) {
                    if ("公交".equals(route)) {
                        this.activity.speak("正在查询公交路线");
                    } else if ("自驾".equals(route)) {
                        this.activity.speak("正在查询自驾路线");
                    } else {
                        this.activity.speak("请确定起终点");
                    }
                    MapLineFragment mapLineFragment = new MapLineFragment(activity, null);
                    activity.addItem(mapLineFragment);
                } else {
                    this.activity.speak("对不起，暂时没有您要查询的路线");
                }
                SessionState.getInstance().type = 0;
                return;
            }
            case 50103:
            case 50110:
            case 50202:
                this.handleTransportCommand(vrCode, response);
                return;
            case 50104:
            case 50144:
            case 50201:
                this.handleTrainCommand(vrCode, response);
                return;
            case 50105:
            case 50115:
                this.handleLongDistanceCommand(vrCode, response);
                return;
            case 51101: {
                QuestionStructure questionStructure = (QuestionStructure) response.getPayload();
                // A null payload speaks "查询出错！" instead of adding the page.
                if (questionStructure != null) {
                    QuestionStructureItemPage questionStructureItem = new QuestionStructureItemPage(this.activity, questionStructure);
                    this.activity.addItem(questionStructureItem);
                    return;
                }
                this.activity.speak("查询出错！");
                return;
            }
            case 54321:
                this.showRecipeList();
                return;
            case 60101: {
                String anwser60101 = SessionState.getInstance().response.getAnswer();
                if (anwser60101 != null) {
                    this.activity.speak(anwser60101);
                }
                SessionState.getInstance().type = 0;
                return;
            }
            case 60601: {
                // Needs both slot name and intent name; the answer is spoken and cleared before
                // AreaCodeView is added.
                if (SessionState.getInstance().response.getSlotName() != null && SessionState.getInstance().response.getIntentName() != null) {
                    this.activity.speak(SessionState.getInstance().response.getAnswer());
                    SessionState.getInstance().response.setAnswer(null);
                    AreaCodeView areaCodeView = new AreaCodeView(this.activity, null);
                    this.activity.addItem(areaCodeView);
                    return;
                }
                this.activity.speak("对不起,暂时没有您查询的区号,您可以试着搜索一下。");
                WebSearchPage webSearchPage = new WebSearchPage(this.activity, null);
                this.activity.addItem(webSearchPage);
                return;
            }
            case 62101:
                activity.speak(SessionState.getInstance().response.getAnswer());
                SessionState.getInstance().response.setAnswer(null);
                return;
            case 62102:
                // The intent name itself is spoken as the reply.
                if (SessionState.getInstance().response.getIntentName() != null) {
                    this.activity.speak(SessionState.getInstance().response.getIntentName());
                    return;
                }
                this.activity.speak("很抱歉，查不到您要的信息");
                return;
            case 64101: {
                // Candidates are required; the answer is spoken once and cleared, then
                // OilPricePage is added.
                if (SessionState.getInstance().response.getCandidates() != null && SessionState.getInstance().response.getCandidates().size() > 0) {
                    String anwser = SessionState.getInstance().response.getAnswer();
                    if (anwser != null) {
                        this.activity.speak(anwser);
                        SessionState.getInstance().response.setAnswer(null);
                    }
                    OilPricePage oilPricePage = new OilPricePage(this.activity, null);
                    this.activity.addItem(oilPricePage);
                    return;
                }
                this.activity.speak("对不起,暂时没有你要查的油价.您可以试着查询所在省份的油价或者搜索一下.");
                WebSearchPage webSearchPage = new WebSearchPage(this.activity, null);
                this.activity.addItem(webSearchPage);
                return;
            }
            case 65101:
                // The answer is spoken whenever present; the list view needs more than one
                // expression, so a single expression gets only the spoken answer. 65201 follows
                // the same rule with InterestRateSingleView.
                if (SessionState.getInstance().response.getAnswer() != null) {
                    this.activity.speak(SessionState.getInstance().response.getAnswer());
                    SessionState.getInstance().response.setAnswer(null);
                }
                if (SessionState.getInstance().response.getExpressions() != null
                        && SessionState.getInstance().response.getExpressions().size() > 1) {
                    InterestRateListView interestRateListPage = new InterestRateListView(this.activity, null);
                    this.activity.addItem(interestRateListPage);
                }
                return;
            case 65201:
                if (SessionState.getInstance().response.getAnswer() != null) {
                    this.activity.speak(SessionState.getInstance().response.getAnswer());
                    SessionState.getInstance().response.setAnswer(null);
                }
                if (SessionState.getInstance().response.getExpressions() != null && SessionState.getInstance().response.getExpressions().size() > 1) {
                    InterestRateSingleView interestRateSinglePage = new InterestRateSingleView(this.activity, null);
                    this.activity.addItem(interestRateSinglePage);
                }
                return;
            case 67001:
                this.showNews();
                return;
            case 67101:
                // NewsSearchPage gets 1 for 67101 and 2 for 67201; both cases require the response
                // raw text.
                if (SessionState.getInstance().response.getRawText() != null) {
                    this.activity.speak("为您打开新闻");
                    NewsSearchPage newsSearchPage1 = new NewsSearchPage(this.activity, null, 1);
                    this.activity.addItem(newsSearchPage1);
                    return;
                }
                this.activity.speak("对不起，暂时没有您要查的新闻信息");
                return;
            case 67201:
                if (SessionState.getInstance().response.getRawText() != null) {
                    this.activity.speak("为您打开新闻");
                    NewsSearchPage newsSearchPage21 = new NewsSearchPage(this.activity, null, 2);
                    this.activity.addItem(newsSearchPage21);
                    return;
                }
                this.activity.speak("对不起，暂时没有您要查的新闻信息");
                return;
            case 68101:
                this.activity.speak("看看使用帮助就知道啦！");
                HelpMenuData.openHelpActivity(this.activity, 0);
                return;
            case 68201: {
                // The root view's drawing cache is built and stored in the static
                // MenuFeedBackActivity.cachedBitmap before the feedback activity starts, so the
                // capture shows the screen as it is at this moment. meSaid carries the current
                // question's said text, or "" when there is no current question.
                View rootView = this.activity.getContentLayout().getRootView();
                rootView.buildDrawingCache();
                MenuFeedBackActivity.cachedBitmap = rootView.getDrawingCache();
                Intent feedbackIntent = new Intent(this.activity, MenuFeedBackActivity.class);
                feedbackIntent.putExtra("meSaid", this.activity.getCurrentQuestion() == null ? "" : this.activity.getCurrentQuestion().getSaidText());
                this.activity.startActivityForResult(feedbackIntent, 0);
                return;
            }
            case 69101:
                if (SessionState.getInstance().response.getAnswer() != null) {
                    this.activity.speak(SessionState.getInstance().response.getAnswer());
                    SessionState.getInstance().response.setAnswer(null);
                }
                return;
            case 69601: {
                String wifiAnswer = SessionState.getInstance().response.getAnswer();
                // Toggle pattern shared by Wi-Fi, Bluetooth and airplane mode: null or "open"
                // passes the first code (50 here) and speaks the answer, "close" passes the second
                // (51) and speaks, "set" passes the third (52) silently, and any other cmd only
                // logs. Bluetooth uses 70, 71 and 72, airplane mode 40, 41 and 42.
                if (cmd != null && !cmd.equals("open")) {
                    if (cmd.equals("close")) {
                        systemSettingsHelper.handleWifiConnection(51);
                        this.activity.speak(wifiAnswer);
                    } else if (cmd.equals("set")) {
                        systemSettingsHelper.handleWifiConnection(52);
                    }
                } else {
                    systemSettingsHelper.handleWifiConnection(50);
                    this.activity.speak(wifiAnswer);
                }
                Logger.info("TAG", "wifiAnswer:" + wifiAnswer);
                return;
            }
            case 69602: {
                String bluetoothAnswer = SessionState.getInstance().response.getAnswer();
                if (cmd != null && !cmd.equals("open")) {
                    if (cmd.equals("close")) {
                        systemSettingsHelper.setBluetooth(71);
                        this.activity.speak(bluetoothAnswer);
                    } else if (cmd.equals("set")) {
                        systemSettingsHelper.setBluetooth(72);
                    }
                } else {
                    systemSettingsHelper.setBluetooth(70);
                    this.activity.speak(bluetoothAnswer);
                }
                Logger.info("TAG", "bluetoothAnswer:" + bluetoothAnswer);
                return;
            }
            case 69603: {
                String airPlanModeAnswer = SessionState.getInstance().response.getAnswer();
                if (cmd != null && !cmd.equals("open")) {
                    if (cmd.equals("close")) {
                        systemSettingsHelper.setAirplaneMode(41);
                        this.activity.speak(airPlanModeAnswer);
                    } else if (cmd.equals("set")) {
                        systemSettingsHelper.setAirplaneMode(42);
                    }
                } else {
                    systemSettingsHelper.setAirplaneMode(40);
                    this.activity.speak(airPlanModeAnswer);
                }
                Logger.info("TAG", "airPlanModeAnswer:" + airPlanModeAnswer);
                return;
            }
            case 69604: {
                HashMap<String, String> myHashMap = new HashMap<String, String>();
                myHashMap.put("words", "正在获取电池信息...");
                // The monitor card starts with the words "正在获取电池信息..." (getting battery
                // information) in its map.
                BatteryMonitor batteryMonitor = new BatteryMonitor(this.activity, myHashMap);
                this.activity.addItem((BaseItem) batteryMonitor);
                return;
            }
            case 69605:
                this.activity.showDialog(1);
                return;
            case 69606: {
                String clearAnswer = SessionState.getInstance().response.getAnswer();
                // The answer text goes to the delete-all dialog rather than being spoken here.
                systemSettingsHelper.showDeleteAllDialog(clearAnswer);
                Logger.info("TAG", "clearAnswer:" + clearAnswer);
                return;
            }
            case 69608:
                this.activity.speak("对不起，暂时不支持此功能");
                return;
            case 69609:
                this.activity.speak("对不起，暂时不支持此功能");
                return;
            case 69610:
                systemSettingsHelper.openLocationSettings();
                return;
            case 69611: {
                String behindAnswer = SessionState.getInstance().response.getAnswer();
                // null or "open" passes 33 and "close" passes 34; any other cmd passes nothing,
                // and the answer is spoken in all cases.
                if (cmd == null || cmd.equals("open")) {
                    systemSettingsHelper.adjustBrightness(33);
                }
                if ("close".equals(cmd)) {
                    systemSettingsHelper.adjustBrightness(34);
                }
                this.activity.speak(behindAnswer);
                Logger.info("TAG", "behindBrightAnswer:" + behindAnswer);
                return;
            }
            case 69612: {
                String brightnessAnswer = SessionState.getInstance().response.getAnswer();
                // Always passes 32 and speaks the answer; cmd is not read.
                systemSettingsHelper.adjustBrightness(32);
                this.activity.speak(brightnessAnswer);
                Logger.info("TAG", "brightnessAnswer:" + brightnessAnswer);
                return;
            }
            case 69613: {
                String volumeAnswer = SessionState.getInstance().response.getAnswer();
                // The volume state is read before acting: state 1 answers "已经最大" (already at
                // maximum) instead of raising, state 2 answers "已经最小" (already at minimum) instead
                // of lowering. null or "add" raises with 10, "reduce" lowers with 11, "set" passes
                // 12 silently, and any other cmd only logs.
                int state = systemSettingsHelper.getVolumeState();
                if (cmd != null && !cmd.equals("add")) {
                    if (cmd.equals("reduce")) {
                        if (state == 2) {
                            this.activity.speak("您目前音量已经最小");
                        } else {
                            systemSettingsHelper.adjustVolume(11);
                            this.activity.speak(volumeAnswer);
                        }
                    } else if (cmd.equals("set")) {
                        systemSettingsHelper.adjustVolume(12);
                    }
                } else if (state == 1) {
                    this.activity.speak("您目前音量已经最大");
                } else {
                    systemSettingsHelper.adjustVolume(10);
                    this.activity.speak(volumeAnswer);
                }
                Logger.info("TAG", "volumeAnswer:" + volumeAnswer);
                return;
            }
            case 69614:
                systemSettingsHelper.openDateSettings();
                return;
            case 69615: {
                String autoAnswer = SessionState.getInstance().response.getAnswer();
                // Auto-brightness follows the open/close/set pattern with 30, 31 and 32; 32 is
                // also the value 69612 passes.
                if (cmd != null && !cmd.equals("open")) {
                    if (cmd.equals("close")) {
                        systemSettingsHelper.adjustBrightness(31);
                        this.activity.speak(autoAnswer);
                    } else if (cmd.equals("set")) {
                        systemSettingsHelper.adjustBrightness(32);
                    }
                } else {
                    systemSettingsHelper.adjustBrightness(30);
                    this.activity.speak(autoAnswer);
                }
                Logger.info("TAG", "autoBrightAnswer:" + autoAnswer);
                return;
            }
            case 69616: {
                String mobileDataAnswer = SessionState.getInstance().response.getAnswer();
                if (cmd != null && !cmd.equals("open")) {
                    if (cmd.equals("close")) {
                        // The answer is spoken only when setMobileData returns true; "set" passes
                        // 102 and speaks nothing.
                        if (systemSettingsHelper.setMobileData(101)) {
                            this.activity.speak(mobileDataAnswer);
                        }
                    } else if (cmd.equals("set")) {
                        systemSettingsHelper.setMobileData(102);
                    }
                } else if (systemSettingsHelper.setMobileData(100)) {
                    this.activity.speak(mobileDataAnswer);
                }
                Logger.info("TAG", "mobileDataAnswer:" + mobileDataAnswer);
                return;
            }
            case 69617:
                this.activity.speak("对不起，暂时不支持此功能");
                return;
            case 69618: {
                String networkAnswer = SessionState.getInstance().response.getAnswer();
                boolean result = false;
                // Whole-network toggle: "close" turns Wi-Fi off with 51 and mobile data with 101,
                // and an exception from setMobileData opens the system settings screen instead.
                // "set" only opens settings. null or "open" does the same as close with 50 and
                // 100. The answer is spoken only when setMobileData returned true.
                if (cmd != null && !cmd.equals("open")) {
                    if (cmd.equals("close")) {
                        systemSettingsHelper.handleWifiConnection(51);
                        try {
                            result = systemSettingsHelper.setMobileData(101);
                        } catch (Exception e) {
                            e.printStackTrace();
                            this.activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
                        }
                        if (result) {
                            this.activity.speak(networkAnswer);
                        }
                        return;
                    }
                    if (cmd.equals("set")) {
                        this.activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
                    }
                    return;
                }
                systemSettingsHelper.handleWifiConnection(50);
                try {
                    result = systemSettingsHelper.setMobileData(100);
                } catch (Exception e) {
                    e.printStackTrace();
                    this.activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
                }
                if (result) {
                    this.activity.speak(networkAnswer);
                }
                return;
            }
            case 72601: {
                // The payload must be a TagGroup with a non-empty items list for the page;
                // otherwise "对不起，没有找到相关视频！" is spoken.
                TagGroup videoData = (TagGroup) SessionState.getInstance().response.getPayload();
                if (videoData.getItems() != null && videoData.getItems().size() > 0) {
                    this.activity.speak("为您找到以下相关信息：");
                    VideoEntertainmentPage entertainmentPage = new VideoEntertainmentPage(this.activity, videoData);
                    this.activity.addItem(entertainmentPage);
                    return;
                }
                this.activity.speak("对不起，没有找到相关视频！");
                return;
            }
            case 72602: {
                this.activity.speak("为您找到以下相关信息：");
                // 72602, 72603 and 72604 speak the same found line and wrap the payload, cast to
                // ContentHolder, ConfigHolder or MediaGroup, in the matching page without checking
                // it.
                ContentHolder movieData = (ContentHolder) SessionState.getInstance().response.getPayload();
                VideoMovieItem movieItem = new VideoMovieItem(this.activity, movieData);
                this.activity.addItem(movieItem);
                return;
            }
            case 72603: {
                this.activity.speak("为您找到以下相关信息：");
                ConfigHolder movieData2 = (ConfigHolder) SessionState.getInstance().response.getPayload();
                VideoMovieItem2 movieItem2 = new VideoMovieItem2(this.activity, movieData2);
                this.activity.addItem(movieItem2);
                return;
            }
            case 72604: {
                this.activity.speak("为您找到以下相关信息：");
                MediaGroup varietyShowData = (MediaGroup) SessionState.getInstance().response.getPayload();
                VarietyShowPage varietyShowPage = new VarietyShowPage(this.activity, varietyShowData);
                this.activity.addItem(varietyShowPage);
                return;
            }
            case 72605:
                this.activity.speak("对不起，没有找到相关视频！");
                return;
            case 80001:
                this.showMixedResults();
                return;
            case 88888:
                this.showHotNewsItem();
                return;
            case 92416:
                this.activity.speak("断网了，小助手只能为您打电话/发短信/打开应用");
                return;
            case 171011: {
                // Any slot metadata is enough for StarInfoCard; without it the sorry line and a
                // web search page follow.
                if (SessionState.getInstance().response.getSlotMeta() != null) {
                    StarInfoCard starInfoCard = new StarInfoCard(this.activity, null, true);
                    this.activity.addItem(starInfoCard);
                    return;
                }
                this.activity.speak("对不起，暂时没有您要查询的数据，您可以试着搜索一下");
                WebSearchPage webSearchPage = new WebSearchPage(this.activity, null);
                this.activity.addItem(webSearchPage);
                return;
            }
            case 171012: {
                PlaylistInfo starFeature = (PlaylistInfo) SessionState.getInstance().response.getPayload();
                // StarFeatureItem gets 0 for 171012 and 1 for 171013; 171013 with an empty song
                // list shows StarFeatureCard instead.
                StarFeatureItem starFeatureItem = new StarFeatureItem(this.activity, starFeature, 0);
                this.activity.addItem(starFeatureItem);
                return;
            }
            case 171013: {
                PlaylistInfo starFeature = (PlaylistInfo) SessionState.getInstance().response.getPayload();
                if (starFeature.getSongs().size() == 0) {
                    StarFeatureCard starFeatureCard = new StarFeatureCard(this.activity, starFeature);
                    this.activity.addItem(starFeatureCard);
                    return;
                }
                StarFeatureItem starFeatureItem = new StarFeatureItem(this.activity, starFeature, 1);
                this.activity.addItem(starFeatureItem);
                return;
            }
            case 171014:
            case 171015: {
                // Needs an "iconadd" entry in the slot metadata for FilmInfoCard; otherwise the
                // sorry line and a web search page.
                if (SessionState.getInstance().response.getSlotMeta() != null
                        && SessionState.getInstance().response.getSlotMeta().get("iconadd") != null) {
                    FilmInfoCard filmInfoCard = new FilmInfoCard(this.activity, null);
                    this.activity.addItem(filmInfoCard);
                    return;
                }
                this.activity.speak("对不起，暂时没有您要查询的数据，您可以试着搜索一下");
                WebSearchPage webSearchPage = new WebSearchPage(this.activity, null);
                this.activity.addItem(webSearchPage);
                return;
            }
            case 171016:
                this.showReadingResults();
                return;
            case 1118014:
                this.showLotteryList();
                return;
            default:
                // Unknown codes: a null response gets a network reply chosen by ReplyPhrases from
                // networkReplies, addressed with the nick_name preference or "主人" when that is
                // empty; cmdId 0 asks the user to repeat; any other cmdId suggests upgrading.
                if (SessionState.getInstance().response == null) {
                    String nickname = new Preferences(this.activity).getStringOrEmpty("nick_name");
                    if ((nickname == null) || (nickname.length() <= 0)) {
                        nickname = "主人";
                    }
                    String netPrompt = ReplyPhrases.pickReply(ReplyPhrases.networkReplies, nickname);
                    this.activity.speak(netPrompt);
                    return;
                }
                if (SessionState.getInstance().response.getCmdId() == 0) {
                    this.activity.speak("不好意思，刚刚走神了，您在说什么？");
                    return;
                }
                this.activity.speak("您的版本好像不是最新哦，对我说“升级”来体验最新版吧！");
                return;
        }
        // Only cases that break out of the switch (5022, 8002) reach this follow-up.
        if (SessionState.getInstance().response.getTags() != null) {
            // Tags, when set, are spoken and then cleared; only without tags does a non-empty
            // candidate list add NbaFragment and reset type.
            this.activity.speak(SessionState.getInstance().response.getTags());
            SessionState.getInstance().response.setTags((String) null);
        } else if (SessionState.getInstance().response.getCandidates() != null && SessionState.getInstance().response.getCandidates().size() > 0) {
            NbaFragment nbaFragment = new NbaFragment(this.activity, null);
            this.activity.addItem(nbaFragment);
            SessionState.getInstance().type = 0;
        }
    }
}
