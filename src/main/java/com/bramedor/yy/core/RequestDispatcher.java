/*
 * Routes the current SessionState response to a handler chosen by its command id. refreshAll and
 * refreshForCodes first run SessionState.execute, and reloadAll runs executeOffline; each then
 * dispatches, writes two measured durations into the session's SpeechRequest and passes the
 * response, context and uid to MessageManager.processFetchResponse. dispatchByCode reads only the
 * shared SessionState singleton, so it must run after a response has been prepared. When a
 * response holds several final results and the call is not local, CardIconConfig takes them all;
 * otherwise the single command id picks a handler, a code to record, or a speech mode.
 */
package com.bramedor.yy.core;

import com.bramedor.yy.config.SpeechRequest;
import com.bramedor.yy.core.action.AlarmAction;
import com.bramedor.yy.core.action.AnswerAction;
import com.bramedor.yy.core.action.AnswerLoader;
import com.bramedor.yy.core.action.AppInfoListTask;
import com.bramedor.yy.core.action.AppListTask;
import com.bramedor.yy.core.action.AreaCodeAction;
import com.bramedor.yy.core.action.BaikeAction;
import com.bramedor.yy.core.action.CalcResultFormatter;
import com.bramedor.yy.core.action.CallLookupAction;
import com.bramedor.yy.core.action.CardIconConfig;
import com.bramedor.yy.core.action.ChartQuery;
import com.bramedor.yy.core.action.ContactListAction;
import com.bramedor.yy.core.action.ContactListAction2;
import com.bramedor.yy.core.action.ContactMatchAction;
import com.bramedor.yy.core.action.ContactMatchTask;
import com.bramedor.yy.core.action.ContactPhoneAction;
import com.bramedor.yy.core.action.ContactSearchAction;
import com.bramedor.yy.core.action.ContactSyncAction;
import com.bramedor.yy.core.action.CookbookLoader;
import com.bramedor.yy.core.action.CorpPhoneQuery;
import com.bramedor.yy.core.action.DateStoreAction;
import com.bramedor.yy.core.action.DefaultErrorAction;
import com.bramedor.yy.core.action.DialCallAction;
import com.bramedor.yy.core.action.DialUrlAction;
import com.bramedor.yy.core.action.EmptyContactListAction;
import com.bramedor.yy.core.action.ExchangeRateLoader;
import com.bramedor.yy.core.action.FetchNumberAction;
import com.bramedor.yy.core.action.FlightLoader;
import com.bramedor.yy.core.action.FormQueryAction;
import com.bramedor.yy.core.action.GoldPriceQuery;
import com.bramedor.yy.core.action.HolidayUpdater;
import com.bramedor.yy.core.action.ImageSearchAction;
import com.bramedor.yy.core.action.InterestRateUpdater;
import com.bramedor.yy.core.action.KeyLookupAction;
import com.bramedor.yy.core.action.LotteryLoader;
import com.bramedor.yy.core.action.LunarCalendarAction;
import com.bramedor.yy.core.action.MusicPlayAction;
import com.bramedor.yy.core.action.NbaScheduleQuery;
import com.bramedor.yy.core.action.NovelInfoFetcher;
import com.bramedor.yy.core.action.OilPriceQuery;
import com.bramedor.yy.core.action.ParseAnswerAction;
import com.bramedor.yy.core.action.QuestionAction;
import com.bramedor.yy.core.action.ReplyCode68101Action;
import com.bramedor.yy.core.action.ReplyCode68201Action;
import com.bramedor.yy.core.action.ResetStateTask;
import com.bramedor.yy.core.action.RestrictionAction;
import com.bramedor.yy.core.action.ScheduleLoader;
import com.bramedor.yy.core.action.ScheduleQuery;
import com.bramedor.yy.core.action.SearchAction;
import com.bramedor.yy.core.action.SearchResultAction;
import com.bramedor.yy.core.action.SearchUrlAction;
import com.bramedor.yy.core.action.ServiceUnavailableAction;
import com.bramedor.yy.core.action.SessionInitTask;
import com.bramedor.yy.core.action.ShopSearch;
import com.bramedor.yy.core.action.SmsGroupAction;
import com.bramedor.yy.core.action.SmsRecordAction;
import com.bramedor.yy.core.action.StatusCodeAction;
import com.bramedor.yy.core.action.TimeAction;
import com.bramedor.yy.core.action.TrainQuery;
import com.bramedor.yy.core.action.TripDisplayLoader;
import com.bramedor.yy.core.action.TripSaver;
import com.bramedor.yy.core.action.TvScheduleQuery;
import com.bramedor.yy.core.action.VideoPageParser;
import com.bramedor.yy.core.action.WeatherForecastTask;
import com.bramedor.yy.core.action.WebSearch;
import com.bramedor.yy.core.action.XmlResultParseAction;
import com.bramedor.yy.core.message.MessageManager;

import java.util.Arrays;

import org.json.JSONException;

public class RequestDispatcher {

    /**
     * Online path: SessionState.execute prepares the response, then the whole response is
     * dispatched, so several responses go to CardIconConfig (the tabbed page, code 12345).
     */
    public void refreshAll() {
        long request_start = System.currentTimeMillis();

        SessionState.getInstance().execute();

        long request_stop = System.currentTimeMillis();

        /* dispatch by codes */
        long dispatch_start = request_stop;
        dispatchByCode(false);
        long dispatch_stop = System.currentTimeMillis();

        // set report
        SpeechRequest state = SessionState.getInstance().request;
        // Both fields hold durations in milliseconds, not clock times. The first covers
        // preparation and the second covers dispatch, and the two spans adjoin because
        // dispatch_start reuses request_stop.
        state.startTimeMs = request_stop - request_start;
        state.endTimeMs = dispatch_stop - dispatch_start;

        // report message
        MessageManager.processFetchResponse(SessionState.getInstance().response,
                SessionState.getInstance().context, state.getUid());
    }

    /**
     * Passing true skips the multi-result branch, so only the command id of the currently selected
     * item counts; refreshForCodes relies on this after selectItem. MusicPlayAction also receives
     * the flag.
     */
    public void dispatchByCode(boolean isLocal) {

        // several responses are handled together unless a single one was picked
        if (SessionState.getInstance().response.getFinalResultCount() > 1 && !isLocal) {
            new CardIconConfig().initMappings();
        } else {

            int code = SessionState.getInstance().response.getCmdId();
            // Each case builds a fresh handler and calls it once; no result is read back here.
            // Several cases group codes that share one handler.
            switch (code) {
            case 101:
                new CallLookupAction().execute();
                break;

            case 25101:
                new NbaScheduleQuery().run();
                break;

            case 30101:
                new BaikeAction().execute();
                break;

            case 50101:
            case 50102:
                new DialUrlAction().run();
                break;

            case 50103:
                new TripDisplayLoader().execute();
                break;

            case 50110:
                new TripSaver().execute();
                break;

            case 50104:
                new ScheduleLoader().loadSchedule();
                break;

            case 50105:
            case 50115:
                new ScheduleQuery().run();
                break;

            case 50201:
                new TrainQuery().execute();
                break;

            case 50202:
                new FlightLoader().execute();
                break;

            case 50203:
                new DialCallAction().run();
                break;

            case 60101:
                new AnswerAction().run();
                break;

            case 61101:
                new FormQueryAction().execute();
                break;

            case 61102:
                new HolidayUpdater().updateHoliday();
                break;

            case 62101:
                new TimeAction().execute();
                break;

            case 62102:
                new LunarCalendarAction().execute();
                break;

            case 65101:
                new InterestRateUpdater().updateInterestRates();
                break;

            case 64101:
                new OilPriceQuery().run();
                break;

            case 67001:
            case 67101:
            case 67201:
                new WebSearch().run();
                break;

            case 68101:
                new ReplyCode68101Action().execute();
                break;

            case 68201:
                new ReplyCode68201Action().execute();
                break;

            case 9999:
                new AnswerLoader().execute();
                break;

            case 9998:
                new ParseAnswerAction().execute();
                break;

            case 16101:
                new ChartQuery().execute();
                break;

            case 32101:
                new ExchangeRateLoader().execute();
                break;

            case 8888:
                new ResetStateTask().resetState();
                break;

            case 17101:
                new CorpPhoneQuery().execute();
                break;

            case 10101:
                new WeatherForecastTask().updateWeatherForecast();
                break;

            // Only this handler and DateStoreAction receive arguments: this one gets isLocal, and
            // DateStoreAction gets the code itself.
            case 18101:
            case 18301:
            case 18401:
                new MusicPlayAction(isLocal).execute();
                break;

            case 21101:
                new RestrictionAction().execute();
                break;

            case 26250:
                new ContactSyncAction().execute();
                break;

            case 23201:
                new AppInfoListTask().loadAppInfoList();
                break;

            case 15101:
                new KeyLookupAction().execute();
                break;

            case 15102:
                new LotteryLoader().execute();
                break;

            // No handler runs; the code is only recorded in SessionState.code.
            case 23202:
                SessionState.getInstance().code = 23202;
                break;

            case 23204:
                new AppListTask().loadAppList();
                break;

            // StatusCodeAction also serves the 696xx group below.
            case 999:
                new StatusCodeAction().execute();
                break;

            case 105:
                new ContactMatchAction().execute();
                break;

            case 501:
                new ServiceUnavailableAction().execute();
                break;

            case 112:
                new ContactSearchAction().execute();
                break;

            case 22101:
                new TvScheduleQuery().execute();
                break;

            // Records 8010 in SessionState.code, not the incoming 23101.
            case 23101:
                SessionState.getInstance().code = 8010;
                break;

            case 33101:
            case 33102:
                new CookbookLoader().execute();
                break;

            case 109:
                new ContactPhoneAction().execute();
                break;

            case 108:
                new DefaultErrorAction().execute();
                break;

            // Sixteen codes from 69601 to 69618 share StatusCodeAction. 69605 has its own case
            // further down, and 69607 is not listed anywhere, so it reaches the default branch.
            case 69601:
            case 69602:
            case 69603:
            case 69604:
            case 69606:
            case 69608:
            case 69609:
            case 69610:
            case 69611:
            case 69612:
            case 69613:
            case 69614:
            case 69615:
            case 69616:
            case 69617:
            case 69618:
                new StatusCodeAction().execute();
                break;

            case 103:
            case 104:
                new ContactMatchTask().matchContacts();
                break;

            case 110:
                new FetchNumberAction().execute();
                break;

            case 19101:
                new SearchUrlAction().execute();
                break;

            case 19102:
                new ImageSearchAction().execute();
                break;

            case 34101:
                new CalcResultFormatter().execute();
                break;

            // Like 23202, this only records the incoming code in SessionState.code.
            case 92416:
                SessionState.getInstance().code = 92416;
                break;

            case 106:
                new SmsRecordAction().execute();
                break;

            case 102:
                new SmsGroupAction().execute();
                break;

            case 12101:
                new ShopSearch().run();
                break;

            case 57650:
                new ContactListAction().execute();
                break;
                
            case 133050:
                new ContactListAction2().execute();
                break;

            case 131150:
                new EmptyContactListAction().execute();
                break;

            case 14101:
                new AlarmAction().execute();
                break;

            // DateStoreAction receives the code so that one class can serve both ids.
            case 14102:
            case 14104:
                new DateStoreAction(code).execute();
                break;

            case 69605:
                new SessionInitTask().initSession();
                break;

            case 19201:
                new SearchAction().execute();
                break;

            case 19202:
                new XmlResultParseAction().execute();
                break;

            case 19301:
                new SearchResultAction().execute();
                break;

            case 70101:
                new NovelInfoFetcher().handleQueryResult();
                break;

            case 72601:
                new VideoPageParser().parsePageData();
                break;

            case 60601:
            case 60602:
                new AreaCodeAction().execute();
                break;

            case 51101:
                new QuestionAction().execute();
                break;

            case 69101:
                new GoldPriceQuery().run();
                break;
                
            // Code 0 runs no handler; it only sets the request's speechMode to 7.
            case 0:
                SessionState.getInstance().request.speechMode = 7;
                break;
            // 11201 and 11501 reuse the handler for 50203.
            case 11201:
                new DialCallAction().run();
                break;
            case 11501:
                new DialCallAction().run();
                break;
            
            // Any command id not listed here runs no handler and sets speechMode to 2.
            default:
                SessionState.getInstance().request.speechMode = 2;
                break;
            }
        }
    }

    /**
     * codes must be sorted ascending for Arrays.binarySearch, and unsorted input gives undefined
     * matches. Only the first response item whose command id is in codes is dispatched. If none
     * match, nothing is dispatched, but the timings and report are still written.
     */
    public void refreshForCodes(int... codes) throws JSONException {
        long request_start = System.currentTimeMillis();

        SessionState.getInstance().execute();

        long request_stop = System.currentTimeMillis();

        /* dispatch by codes */
        long dispatch_start = request_stop;

        /*
         * Traversal responses and distinguish whether to call dispatchByCode
         */
        for (int i = 0; i < SessionState.getInstance().response.getFinalResultCount(); i++) {
            SessionState.getInstance().response.selectItem(i);
            int code = SessionState.getInstance().response.getCmdId();
            // Example: with codes {101, 105, 9999} and items with ids 60101 and 105, item 0
            // misses, item 1 matches, dispatchByCode(true) runs the 105 handler and the loop
            // stops.
            if (Arrays.binarySearch(codes, code) >= 0) {
                dispatchByCode(true);
                break;
            }
        }

        long dispatch_stop = System.currentTimeMillis();

        // set report
        SpeechRequest state = SessionState.getInstance().request;
        // Here the dispatch span covers the whole search loop, including items that did not match.
        state.startTimeMs = request_stop - request_start;
        state.endTimeMs = dispatch_stop - dispatch_start;

        // report message
        MessageManager.processFetchResponse(SessionState.getInstance().response,
                SessionState.getInstance().context, state.getUid());
    }

    /**
     * Offline counterpart of refreshAll: the response comes from executeOffline, and dispatch
     * still uses false, so a response with several results goes to CardIconConfig.
     */
    public void reloadAll() {
        long prepare_start = System.currentTimeMillis();

        SessionState.getInstance().executeOffline();

        long prepare_stop = System.currentTimeMillis();

        /* dispatch by codes */
        long dispatch_start = prepare_stop;
        dispatchByCode(false);
        long dispatch_stop = System.currentTimeMillis();

        // set report
        SpeechRequest state = SessionState.getInstance().request;
        // The same duration bookkeeping as refreshAll, with the offline preparation time in place
        // of the request time.
        state.startTimeMs = prepare_stop - prepare_start;
        state.endTimeMs = dispatch_stop - dispatch_start;

        MessageManager.processFetchResponse(SessionState.getInstance().response,
                SessionState.getInstance().context, state.getUid());
    }
}
