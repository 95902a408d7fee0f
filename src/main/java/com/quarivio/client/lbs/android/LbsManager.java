/*
 * Gathers cell, Wi‑Fi and last-fix data on an Android device, packs it into an encrypted hex
 * payload, posts it over HTTP to a location service and hands the returned position to registered
 * LocationListeners. Telephony and connectivity callbacks keep the shared gsmCells, cdmaCells,
 * phoneType and mobileConnected state up to date, while GPS and network listeners keep the last
 * known fixes. Each requestLbsLocationUpdates call starts one LbsTimerTask thread per listener.
 * Every round, that thread calls requestLbsCipherText, sends the result through requstLocation,
 * parses the XML reply into lastLocation and posts it to the listener's Looper. The instance comes
 * from getInstance, and destroy cancels tasks, unregisters callbacks and clears the singleton so a
 * later getInstance builds a new one.
 */
package com.quarivio.client.lbs.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Singleton holding all device-sampling state; only getInstance can create it because the
 * constructor is private. Its fields are written by system callbacks and read by the LbsTimerTask
 * threads.
 */
class LbsManager
{
    /**
     * Library version string; updateTelephoneInfo stores it as phone.deviceSoftwareVersion.
     */
    private static final String      LBS_VERSION               = "3.2.5";

    /**
     * Values for phoneType: GSM after a GsmCellLocation update, CDMA after a CDMA location could
     * be read, UNKNOWN until either has happened.
     */
    private static final int         CELL_LOCATION_TYPE_CDMA   = 2;
    private static final int         CELL_LOCATION_TYPE_GSM    = 1;
    private static final int         CELL_LOCATION_TYPE_UNKNOWN= -1;
    
    /**
     * The one shared instance; getInstance fills it and destroy resets it to null.
     */
    private static LbsManager        lbsManager;
    /**
     * When true, buildLbsCipherText scans Wi‑Fi even if it must switch the radio on for the scan,
     * and requstLocation then waits for a mobile connection before sending. It is static, so it
     * applies to every task.
     */
    static boolean                   wifiForceOn                 = false;
    
    /**
     * Sent as the key attribute of each request; set only when getInstance creates the instance,
     * so a later call with a different key leaves it unchanged.
     */
    static String                    apiKey                    = null;
    
    /**
     * Request counter shared by all tasks and incremented once per payload in orgnizeLbsHexData.
     * Its low 16 bits go into the payload header, and LbsTimerTask.run only starts pacing rounds
     * by minTime once it exceeds 3.
     */
    static int                       serial                    = 0;
    
    /**
     * Receives each round's status code from every task; being static, setting it replaces the
     * listener for all tasks at once.
     */
    static LbsStatusListener         statusListener            = null;

    boolean                          wifiOn                    = false;                                                     // 用于临时WifiOn的标记
    /**
     * True while gpsLocationListener is registered; startGps, stopGps and the listener's own
     * enable/disable callbacks keep it in step so startGps does not register a second time.
     */
    boolean                          gpsLocationOn             = false;                                                  // 监听gps的标记
    /**
     * Same role as gpsLocationOn, for networkLocationListener.
     */
    boolean                          networkLocationOn         = false;

    /**
     * Most recent payload built by requestLbsCipherText.
     */
    private String                   lastLbsCipherText         = "";
    /**
     * Position handed to listeners. It starts as a GPS-provider Location with no coordinates set,
     * and each successful reply replaces it with a new object, so a caller holding an earlier
     * reference keeps the old values.
     */
    Location                         lastLocation              = new Location(LocationManager.GPS_PROVIDER);
    /**
     * Set by the phone state callbacks; decides which cell list debugRender prints and which
     * placeholder onServiceStateChanged records.
     */
    int                              phoneType                 = CELL_LOCATION_TYPE_UNKNOWN;
    /**
     * Last fix from gpsLocationListener; it goes into each payload only while its lat and lon are
     * both below 100000.
     */
    PhoneLocation                    lastKnownGpsLocation      = new PhoneLocation();
    /**
     * Last fix from networkLocationListener, filtered by the same 100000 bound.
     */
    PhoneLocation                    lastKnownNetworkLocation  = new PhoneLocation();

    /**
     * Device and network details, refreshed by updateTelephoneInfo and written at the start of
     * every payload.
     */
    private Telephone                phone                     = new Telephone();
    /**
     * Recent GSM cells, at most 10 after each callback update; Vector methods are synchronized, so
     * single operations from the callback thread and the task threads do not interleave.
     */
    Vector<GsmCell>                   gsmCells                  = new Vector<GsmCell>();
    /**
     * Recent CDMA cells, kept under the same rules as gsmCells.
     */
    Vector<CdmaCell>                  cdmaCells                 = new Vector<CdmaCell>();
    /**
     * Access points from the latest scan; buildLbsCipherText clears and refills it every round.
     */
    private Vector<Wifi>              wifis                     = new Vector<Wifi>();

    private Context                   context;
    private WifiManager               wifiManager;
    private TelephonyManager          telephonyManager;

    /**
     * Follows serving-cell changes, keeping gsmCells or cdmaCells as a deduplicated, sorted list
     * of at most 10 entries.
     */
    private PhoneStateListener        phoneStateListener        = new PhoneStateListener()
                                                                {
                                                                    public void onCellLocationChanged ( CellLocation location )
                                                                    {
                                                                        if ( location != null )
                                                                        {
                                                                            // GSM locations are read directly; any other kind is
                                                                            // tried as CDMA below.
                                                                            if ( location instanceof GsmCellLocation )
                                                                            {
                                                                                phoneType = CELL_LOCATION_TYPE_GSM;
                                                                                GsmCell cell = new GsmCell();
                                                                                cell.lac = ((GsmCellLocation) location).getLac();
                                                                                cell.cid = ((GsmCellLocation) location).getCid();
                                                                                cell.time = System.currentTimeMillis();
                                                                                // The platform reports -1 for an unknown lac or cid,
                                                                                // and such a cell is not recorded.
                                                                                if ( cell.lac != -1 && cell.cid != -1)
                                                                                {
                                                                                    // The new cell is inserted first, then the list is
                                                                                    // rebuilt: the HashSet drops entries equal under
                                                                                    // GsmCell's equals and hashCode, Collections.sort
                                                                                    // applies GsmCell's ordering, and anything past
                                                                                    // index 9 is cut. Example: 10 stored cells plus one
                                                                                    // new distinct cell give 11, and the 11th after
                                                                                    // sorting is removed.
                                                                                    gsmCells.add( 0, cell);
                                                                                    Vector<GsmCell> temp = new Vector<GsmCell>(new HashSet<GsmCell>(gsmCells));
                                                                                    Collections.sort(temp);
                                                                                    if ( temp.size() > 10 )
                                                                                        temp.subList(10, temp.size()).clear();
                                                                                    // clear and addAll replace the contents in place, so
                                                                                    // every holder of the gsmCells reference sees the
                                                                                    // rebuilt list.
                                                                                    gsmCells.clear();
                                                                                    gsmCells.addAll(temp);
                                                                                }
                                                                            }
                                                                            else
                                                                            {
                                                                                try
                                                                                {
                                                                                    // Checks that the CDMA class exists on this
                                                                                    // platform; if it does not, the
                                                                                    // ClassNotFoundException is swallowed and the update
                                                                                    // is ignored.
                                                                                    Class.forName("android.telephony.cdma.CdmaCellLocation");
                                                                                    phoneType = CELL_LOCATION_TYPE_CDMA;
                                                                                    // The CDMA fields are read through
                                                                                    // CdmaCellLocationProxy instead of a direct cast.
                                                                                    CdmaCellLocationProxy cl = new CdmaCellLocationProxy(location);
                                                                                    CdmaCell cell = new CdmaCell();
                                                                                    // A negative id from the proxy is not copied, so the
                                                                                    // CdmaCell keeps its own initial value for that
                                                                                    // field.
                                                                                    cell.stationId = cl.getBaseStationId() < 0 ? cell.stationId : cl.getBaseStationId();
                                                                                    cell.networkId = cl.getNetworkId() < 0 ? cell.networkId : cl.getNetworkId();
                                                                                    cell.systemId = cl.getSystemId() < 0 ? cell.systemId : cl.getSystemId();
                                                                                    cell.time = System.currentTimeMillis();
                                                                                    int lat = cl.getBaseStationLatitude();
                                                                                    int lon = cl.getBaseStationLongitude();
                                                                                    // Base station coordinates are copied only when both
                                                                                    // are below 2147473647; otherwise the cell keeps its
                                                                                    // own lat and lon.
                                                                                    if ( lat < 2147473647 && lon < 2147473647 )
                                                                                    {
                                                                                        cell.lat = lat;
                                                                                        cell.lon = lon;
                                                                                    }
                                                                                    // The cell is stored only when all three ids differ
                                                                                    // from -1, then deduplicated, sorted and capped at
                                                                                    // 10 exactly like the GSM list.
                                                                                    if ( cell.stationId != -1 && cell.networkId != -1 && cell.systemId != -1 )
                                                                                    {
                                                                                        cdmaCells.add( 0, cell);
                                                                                        Vector<CdmaCell> temp = new Vector<CdmaCell>(new HashSet<CdmaCell>(cdmaCells));
                                                                                        Collections.sort(temp);
                                                                                        if ( temp.size() > 10 )
                                                                                            temp.subList(10, temp.size()).clear();
                                                                                        cdmaCells.clear();
                                                                                        cdmaCells.addAll(temp);
                                                                                    }
                                                                                }
                                                                                catch (ClassNotFoundException e)
                                                                                {
                                                                                }
                                                                            }
                                                                        }
                                                                    }

                                                                    // When the phone leaves service, a placeholder cell
                                                                    // with every id set to -1 is pushed onto the list
                                                                    // that matches phoneType. It passes through the same
                                                                    // dedup, sort and 10-entry cap as real cells.
                                                                    public void onServiceStateChanged ( ServiceState state )
                                                                    {
                                                                        super.onServiceStateChanged(state);
                                                                        // Any state other than STATE_IN_SERVICE counts, such
                                                                        // as out of service, emergency only or power off.
                                                                        if ( state.getState() != ServiceState.STATE_IN_SERVICE )
                                                                        {
                                                                            // While phoneType is still UNKNOWN, nothing is
                                                                            // recorded.
                                                                            if ( phoneType == CELL_LOCATION_TYPE_GSM )
                                                                            {
                                                                                GsmCell cell = new GsmCell();
                                                                                cell.lac = -1;
                                                                                cell.cid = -1;
                                                                                cell.time = System.currentTimeMillis();
                                                                                gsmCells.add(0, cell);
                                                                                Vector<GsmCell> temp = new Vector<GsmCell>(new HashSet<GsmCell>(gsmCells));
                                                                                Collections.sort(temp);
                                                                                if ( temp.size() > 10 )
                                                                                    temp.subList(10, temp.size()).clear();
                                                                                gsmCells.clear();
                                                                                gsmCells.addAll(temp);
                                                                            } else if ( phoneType == CELL_LOCATION_TYPE_CDMA )
                                                                            {
                                                                                CdmaCell cell = new CdmaCell();
                                                                                cell.stationId = -1;
                                                                                cell.networkId = -1;
                                                                                cell.systemId = -1;
                                                                                cell.time = System.currentTimeMillis();
                                                                                // The placeholder's lat and lon are set to 0
                                                                                // explicitly.
                                                                                cell.lat = 0;
                                                                                cell.lon = 0;
                                                                                cdmaCells.add(0, cell);
                                                                                Vector<CdmaCell> temp = new Vector<CdmaCell>(new HashSet<CdmaCell>(cdmaCells));
                                                                                Collections.sort(temp);
                                                                                if ( temp.size() > 10 )
                                                                                    temp.subList(10, temp.size()).clear();
                                                                                cdmaCells.clear();
                                                                                cdmaCells.addAll(temp);
                                                                            }
                                                                        }
                                                                    }
                                                                };

    /**
     * Copies each GPS fix into lastKnownGpsLocation, and unregisters or re-registers itself as the
     * GPS provider is turned off or on.
     */
    LocationListener                 gpsLocationListener       = new LocationListener()
                                                                {
                                                                    public void onLocationChanged ( Location location )
                                                                    {
                                                                        // getTime is the fix's own timestamp, not the time
                                                                        // it was delivered.
                                                                        lastKnownGpsLocation.lat = location.getLatitude();
                                                                        lastKnownGpsLocation.lon = location.getLongitude();
                                                                        lastKnownGpsLocation.accuracy = location.getAccuracy();
                                                                        lastKnownGpsLocation.time = location.getTime();
                                                                    }

                                                                    // Clears gpsLocationOn while the provider is off so
                                                                    // a later startGps can register again.
                                                                    public void onProviderDisabled ( String provider )
                                                                    {
                                                                        if ( LocationManager.GPS_PROVIDER.equals(provider) )
                                                                        {
                                                                            locationManager.removeUpdates(gpsLocationListener);
                                                                            gpsLocationOn = false;
                                                                        }
                                                                    }

                                                                    public void onProviderEnabled ( String provider )
                                                                    {
                                                                        if ( LocationManager.GPS_PROVIDER.equals(provider) )
                                                                        {
                                                                            // Re-registration asks for a minimum distance of 100
                                                                            // metres, unlike the 0 that startGps uses.
                                                                            locationManager.requestLocationUpdates(
                                                                                    LocationManager.GPS_PROVIDER, 0, 100,
                                                                                    gpsLocationListener);
                                                                            gpsLocationOn = true;
                                                                        }
                                                                    }

                                                                    public void onStatusChanged ( String provider , int status ,
                                                                            Bundle extras )
                                                                    {
                                                                    }
                                                                };

    /**
     * Behaves like gpsLocationListener for the network provider, writing into
     * lastKnownNetworkLocation.
     */
    LocationListener                 networkLocationListener   = new LocationListener()
                                                                {
                                                                    public void onLocationChanged ( Location location )
                                                                    {
                                                                        lastKnownNetworkLocation.lat = location.getLatitude();
                                                                        lastKnownNetworkLocation.lon = location.getLongitude();
                                                                        lastKnownNetworkLocation.accuracy = location.getAccuracy();
                                                                        lastKnownNetworkLocation.time = location.getTime();
                                                                    }

                                                                    public void onProviderDisabled ( String provider )
                                                                    {
                                                                        if ( LocationManager.NETWORK_PROVIDER.equals(provider) )
                                                                        {
                                                                            locationManager.removeUpdates(networkLocationListener);
                                                                            networkLocationOn = false;
                                                                        }
                                                                    }

                                                                    public void onProviderEnabled ( String provider )
                                                                    {
                                                                        if ( LocationManager.NETWORK_PROVIDER.equals(provider) )
                                                                        {
                                                                            locationManager.requestLocationUpdates(
                                                                                    LocationManager.NETWORK_PROVIDER, 0, 100,
                                                                                    networkLocationListener);
                                                                            networkLocationOn = true;
                                                                        }
                                                                    }

                                                                    public void onStatusChanged ( String provider , int status ,
                                                                            Bundle extras )
                                                                    {
                                                                    }
                                                                };

    /**
     * requstLocation uses this to tell whether the active network is Wi‑Fi.
     */
    ConnectivityManager              connManager;
    /**
     * Becomes true when a non-Wi‑Fi network reports CONNECTED and false when Wi‑Fi does;
     * disconnect events leave it unchanged. requstLocation polls it after buildLbsCipherText has
     * switched a temporarily enabled Wi‑Fi back off.
     */
    boolean                          mobileConnected           = false;
    /**
     * Receives CONNECTIVITY_ACTION broadcasts; the constructor registers it and destroy
     * unregisters it.
     */
    private BroadcastReceiver        connectivityReceiver      = new BroadcastReceiver()
                                                                {
                                                                    public void onReceive ( Context context , Intent intent )
                                                                    {
                                                                        Parcelable parcelableExtra = intent
                                                                                .getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                                                                        if ( null != parcelableExtra )
                                                                        {
                                                                            NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                                                                            if ( parcelableExtra instanceof NetworkInfo )
                                                                            {
                                                                                // Only CONNECTED states change the flag.
                                                                                if (networkInfo.getState() == NetworkInfo.State.CONNECTED )
                                                                                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI )
                                                                                        mobileConnected = false;
                                                                                    else
                                                                                        mobileConnected = true;
                                                                            }
                                                                        }
                                                                    }
                                                                };

    /**
     * Source of GPS and network fixes and of the provider list in debugRender.
     */
    LocationManager                  locationManager;
    
    /**
     * One worker per listener; every shown method that touches the map synchronizes on the map
     * itself.
     */
    private HashMap<LocationListener, LbsTimerTask> lbsTasks = new HashMap<LocationListener, LbsTimerTask>();

    /**
     * When true, requestLbsCipherText also fills debugText.
     */
    private boolean                  debug                    = false;

    /**
     * TESTING 调试字符串
     */
    private String                   debugText;

    /**
     * Worker thread that repeats a location round for one listener until cancel is called: build
     * the payload, send it, parse the reply, report the status code, then post lastLocation to the
     * listener's Looper.
     */
    class LbsTimerTask extends Thread
    {
        /**
         * Route choices for the request; requstLocation picks one from the active network and the
         * default proxy.
         */
        private final static int IS_NET            = 0;
        private final static int IS_CMWAP          = 1;
        private final static int IS_CTWAP          = 2;
        private final static int IS_UNIWAP         = 3;
        
        /**
         * Status codes passed to statusListener; -11 to -14 correspond to the server's err
         * attribute values 1 to 4.
         */
        final static int       GPS_CODE_SUCCESS              = 0;
        final static int       GPS_CODE_UNKNOWN_ERROR        = -1;
        final static int       GPS_CODE_XML_ERROR            = -2;
        final static int       GPS_CODE_CONNECTION_ERROR     = -3;
        final static int       GPS_CODE_BAD_USERNAME_AND_PWD = -11;
        final static int       GPS_CODE_NO_AUTHORITY         = -12;
        final static int       GPS_CODE_LBS_MALFUNCTION      = -13;
        final static int       GPS_CODE_URI_VERSION_TOO_LOW  = -14;
        
        /**
         * 上次定位的错误码，主要用于通知定位成功或异常状态
         */
        private int             statusCode     = -1;

        /**
         * Target period of a round in milliseconds; requestLbsLocationUpdates has already raised
         * it to at least 10.
         */
        private long             minTime;

        private LocationListener listener;
        /**
         * Looper whose thread receives the onLocationChanged calls.
         */
        private Looper           looper;

        private float            minDistance;

        /**
         * Checked at the top of each loop pass.
         */
        private boolean          taskRunning    = false;

        /**
         * taskRunning starts true, so run loops until cancel; the thread itself begins only when
         * requestLbsLocationUpdates calls start.
         */
        public LbsTimerTask(long minTime, float minDistance, LocationListener listener, Looper looper)
        {
            super();
            this.minTime = minTime;
            this.listener = listener;
            this.looper = looper;
            this.minDistance = minDistance;
            this.taskRunning = true;
        }

        /**
         * Only clears the flag; a sleeping or blocked thread is not interrupted, so it ends after
         * its current round and may still deliver one more callback.
         */
        void cancel()
        {
            taskRunning = false;
        }

        /**
         * Sends one payload as an XML body and returns the raw reply with line breaks removed. It
         * chooses a direct connection or a proxy route from the current network.
         */
        private String requstLocation(String querys) throws IOException
        {
            // When buildLbsCipherText had to switch Wi‑Fi on for the scan, it has already switched
            // it off again. This loop waits up to 10 × 600 ms = 6 s for mobileConnected, and stops
            // early once a mobile network reports connected.
            if (LbsManager.wifiForceOn && wifiOn)
            {
                // 如果wifi已开启
                for (int i = 0; i < 10; i++)
                {
                    if (LbsManager.this.mobileConnected)
                    {
                        break;
                    }
                    else
                    {
                        try
                        {
                            sleep(600);
                        }
                        catch (InterruptedException e)
                        {}
                    }
                }
            }
            
            // Default proxy host and port from the platform; a null host means no proxy is
            // configured.
            String host = Proxy.getDefaultHost();
            int port = Proxy.getDefaultPort();
            int netType;
            // Wi‑Fi or no proxy host gives a direct request; a host equal to the fixed address
            // below selects IS_CTWAP; any other proxy host selects IS_CMWAP.
            if( (connManager.getActiveNetworkInfo() != null &&
                    connManager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI) || host == null)
            {
                netType = IS_NET; //wifi访问，或本地未设置代理设置
            }
            else if("10.0.0.200".equals(host))
            {
                netType = IS_CTWAP;
            }
            else
            {
                netType = IS_CMWAP;
            }
            
            HttpURLConnection urlConnection = null;
            switch(netType)
            {
            // Plain direct HTTP connection to the service host.
            case IS_NET:
            {
                urlConnection = (HttpURLConnection)(new URL(
                        "http", "locator.example", "/api/lbs/location_service.php")).openConnection();
                break;
            }
            // Goes through the default proxy as a standard HTTP proxy.
            case IS_CTWAP:
            {
                urlConnection = (HttpURLConnection)(new URL(
                        "http", "locator.example", "/api/lbs/location_service.php")).openConnection(
                                new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(host, port)));
                break;
            }
            // Connects to the proxy host and port as if they were the server, and names the real
            // host in the X-Online-Host header.
            case IS_CMWAP:
            case IS_UNIWAP:
            {
                urlConnection = (HttpURLConnection)(new URL(
                        "http", host, port, "/api/lbs/location_service.php")).openConnection();
                urlConnection.addRequestProperty("X-Online-Host", "locator.example");
                break;
            }
            }
            
            BufferedReader bufferedReader = null;
            try
            {
                // Only reading is bounded, at 5 seconds; the Connection: close header asks the
                // server to close the connection after the reply.
                urlConnection.setReadTimeout(5000);
                urlConnection.setRequestProperty("Connection", "close");
                urlConnection.setDoOutput(true);
                urlConnection.setDoInput(true);
                
                // The body is a location element carrying apiKey (empty when null), the device
                // model and the hex payload as attributes; getBytes uses the platform default
                // charset.
                OutputStream os = urlConnection.getOutputStream();
                os.write(new StringBuffer()
                        .append("<location ver='3.0' key='")
                        .append(apiKey != null ? apiKey : "").append("' os='").append(Build.MODEL)
                        .append("'><locate hex='").append(querys).append("'/></location>")
                        .toString().getBytes());
                os.flush();
                
                // readLine drops line terminators, so a reply spread over several lines is joined
                // into one string.
                bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "utf-8"), 8192);
                String oneline = null;
                StringBuilder responseString = new StringBuilder();
                while ((oneline = bufferedReader.readLine()) != null)
                    responseString.append(oneline);
                return responseString.toString();
                
            }
            finally
            {
                // Disconnect runs whether reading succeeded or threw; an IOException still
                // propagates to run.
                if (urlConnection != null) urlConnection.disconnect();
            }
        }

        /**
         * Repeats rounds until taskRunning is cleared. Every round ends in the finally block,
         * which paces, reports the status and posts a callback whether the round succeeded or
         * failed.
         */
        public void run ()
        {
            System.currentTimeMillis();
            while (taskRunning)
            {
                long start = System.currentTimeMillis();
                // The new coordinates are written into this copy, so lastLocation is swapped only
                // when a reply parses successfully.
                Location location = new Location(lastLocation);
                try {
                    // The payload is rebuilt from fresh cell, Wi‑Fi and fix data every round.
                    String querys = requestLbsCipherText();
                    
                    String responseString = requstLocation(querys);
                    if(responseString != null)
                    {
                        ByteArrayInputStream bais = null;
                        bais = new ByteArrayInputStream(responseString.getBytes());
                        // Parses the reply as XML; DOCTYPE declarations are refused when the
                        // parser supports that feature.
                        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                        try
                        {
                            // 禁止DOCTYPE，避免解析外部实体
                            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                        }
                        catch (ParserConfigurationException e)
                        {
                            // 解析器不支持该特性时忽略
                        }
                        Element rootElement =  factory.
                            newDocumentBuilder().parse(bais).getDocumentElement();
                        
                        // A root element other than location counts as an XML error.
                        if("location".equals(rootElement.getTagName()))
                        {
                            // Without an err attribute, lat, lon and range are read as numbers;
                            // range becomes the accuracy in metres, and the time is set to the
                            // local clock, not to a time from the server.
                            if(!rootElement.hasAttribute("err"))
                            {
                                String slat        = rootElement.getAttribute("lat");
                                String slon        = rootElement.getAttribute("lon");
                                String srange      = rootElement.getAttribute("range");
                                double lat         = Double.parseDouble(slat);
                                double lon         = Double.parseDouble(slon);
                                float range        = Float.parseFloat(srange);
                                location.setLongitude(lon);
                                location.setLatitude(lat);
                                location.setAccuracy(range);
                                location.setTime(System.currentTimeMillis());
                                
                                float[] results = new float[3];
                                Location.distanceBetween(     
                                          Double.parseDouble(slat),   
                                          Double.parseDouble(slon),   
                                          lastLocation.getLatitude(),   
                                          lastLocation.getLongitude(),   
                                          results);  
                                // This is the only place lastLocation is replaced.
                                lastLocation = location;
                                this.statusCode = GPS_CODE_SUCCESS;
                            }
                            else
                            {
                                // err is read as an integer; e.g. err='3' yields
                                // GPS_CODE_LBS_MALFUNCTION and err='7' yields
                                // GPS_CODE_UNKNOWN_ERROR.
                                int errCode = Integer.parseInt(rootElement.getAttribute("err"));
                                switch(errCode)
                                {
                                case 1:
                                    this.statusCode = GPS_CODE_BAD_USERNAME_AND_PWD;
                                    break;
                                case 2:
                                    this.statusCode = GPS_CODE_NO_AUTHORITY;
                                    break;
                                case 3:
                                    this.statusCode = GPS_CODE_LBS_MALFUNCTION;
                                    break;
                                case 4:
                                    this.statusCode = GPS_CODE_URI_VERSION_TOO_LOW;
                                    break;
                                default:
                                    this.statusCode = GPS_CODE_UNKNOWN_ERROR;
                                    break;
                                }
                            }
                        }
                        else
                        {
                            this.statusCode = GPS_CODE_XML_ERROR;
                        }
                    }
                    else
                    {
                        this.statusCode = GPS_CODE_CONNECTION_ERROR;
                    }
                }
                catch (ParserConfigurationException e)
                {
                    // Parser setup failures and malformed XML both map to GPS_CODE_XML_ERROR;
                    // network failures from requstLocation map to GPS_CODE_CONNECTION_ERROR.
                    this.statusCode = GPS_CODE_XML_ERROR;
                }
                catch (SAXException e)
                {
                    this.statusCode = GPS_CODE_XML_ERROR;
                }
                catch (IOException e)
                {
                    this.statusCode = GPS_CODE_CONNECTION_ERROR;
                }
                finally
                {
                    // Pacing follows every round whatever its outcome. Example: minTime 5000 and a
                    // 1200 ms round sleep 3800 ms, while a round longer than minTime sleeps 0.
                    // While the shared serial is 3 or less there is no sleep, so the first rounds
                    // after start follow each other directly.
                    long now = System.currentTimeMillis();
                    long timeLeft = (now - start);
                    if (serial > 3)
                    {
                        try
                        {
                            sleep(minTime - timeLeft < 0 ? 0 : minTime - timeLeft);
                        }
                        catch (InterruptedException e)
                        {
                        }
                    }
                    // The status listener runs on this worker thread, not on the looper.
                    if(statusListener != null)
                    {
                        statusListener.onLbsStatusCodeChanged(this.statusCode);
                    }
                    // The listener is called on the looper it was registered with.
                    final Location changed = lastLocation;
                    // A new Handler is created each round, bound to the listener's looper, so
                    // onLocationChanged runs on that looper's thread.
                    new Handler(looper).post(new Runnable()
                    {
                        public void run ()
                        {
                            listener.onLocationChanged(changed);
                        }
                    });
                }
            }
        }
    }

    /**
     * Fetches the system services and seeds the cell lists from the current cell. It then starts
     * cell-location callbacks and the connectivity receiver, which destroy later removes.
     */
    private LbsManager(Context context)
    {
        this.context = context;
        connManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // gainCells is skipped when TELEPHONY_SERVICE returns no manager.
        if ( telephonyManager != null )
            gainCells(telephonyManager);
        telephonyManager.listen(this.phoneStateListener, PhoneStateListener.LISTEN_CELL_LOCATION);
        context.registerReceiver(this.connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Refreshes telephony details and the Wi‑Fi list for one payload. With wifiForceOn and Wi‑Fi
     * disabled, it sets wifiOn, switches Wi‑Fi on, reads scan results, waits 1 s and switches
     * Wi‑Fi off again. Otherwise it starts a scan and reads the results that are available now.
     */
    private void buildLbsCipherText ()
    {
        updateTelephoneInfo();

        // wifis is rebuilt from scratch every round.
        wifis.clear();
        wifiOn = false;
        if (wifiForceOn && wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED)
        {
            wifiOn = true;
        }
        try
        {
            if (wifiForceOn)
            {
                if (wifiOn)
                {
                    // setWifiEnabled only requests the change, and startScan only starts a scan;
                    // refreshWifiResult reads whatever results the platform already has.
                    wifiManager.setWifiEnabled(true);
                    refreshWifiResult();
                }
                else
                {
                    wifiManager.startScan();
                    refreshWifiResult();
                }
            }
            else if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED)
            {
                // Without wifiForceOn, scanning happens only when Wi‑Fi is already enabled;
                // otherwise wifis stays empty this round.
                wifiManager.startScan();
                refreshWifiResult();
            }
        }
        finally
        {
            // Runs even when the scan threw, so a radio switched on here is switched off again
            // after a 1 s pause.
            if (wifiForceOn && wifiOn)
            {
                try
                {
                    Thread.sleep(1000);
                }
                catch (InterruptedException e)
                {
                }
                wifiManager.setWifiEnabled(false);
            }
        }

    }

    /**
     * 返回要调试时的字符串信息
     */
    private String debugRender ( long scanTime )
    {
        // Builds a readable dump of serial, model, network type, enabled providers, last fixes,
        // the cell list for phoneType, the Wi‑Fi list and neighboring cells, with scanTime passed
        // to each record's toString.
        StringBuffer buffer = new StringBuffer();
        buffer.append("TESTING: No." + serial + " GET Location.\n");
        buffer.append("phone model: " + phone.model + "\n");
        buffer.append("network type = " + telephonyManager.getNetworkType() + "\n");
        Iterator<String> it = locationManager.getProviders(true).iterator();
        buffer.append("avaible providers =");
        while (it.hasNext())
        {
            buffer.append(it.next().toString() + "; ");
        }
        buffer.append("\n");
        // Uses the same 100000 bound as the payload, so the dump lists the same fixes that are
        // sent.
        if ( lastKnownGpsLocation.lat < 100000 && lastKnownGpsLocation.lon < 100000 )
            buffer.append("lastKnownGpsLocation: " + lastKnownGpsLocation.toString(scanTime));
        if ( lastKnownNetworkLocation.lat < 100000 && lastKnownNetworkLocation.lon < 100000 )
            buffer.append("lastKnownNetworkLocation: " + lastKnownNetworkLocation.toString(scanTime));
        if ( phoneType == CELL_LOCATION_TYPE_GSM )
        {
            buffer.append("phoneType=GSM; ");
            buffer.append("Size=" + gsmCells.size() + "\n");
            for(GsmCell cell : gsmCells)
            {
                buffer.append(cell.toString(scanTime));
            }
        }
        else if ( phoneType == CELL_LOCATION_TYPE_CDMA )
        {
            buffer.append("phoneType=CDMA; ");
            buffer.append("Size=" + cdmaCells.size() + "\n");
            for(CdmaCell cell : cdmaCells)
            {
                buffer.append(cell.toString(scanTime));
            }
        }
        Iterator<Wifi> wifiIt = wifis.iterator();
        buffer.append("wifi scan time:" + scanTime + "; size=" + wifis.size() + "\n");
        while (wifiIt.hasNext())
        {
            Wifi wifi = wifiIt.next();
            buffer.append(wifi.toString());
        }
        buffer.append("\n");
        // Neighboring cells are only printed here; orgnizeLbsHexData does not include them.
        List<NeighboringCellInfo> Neighboring = telephonyManager.getNeighboringCellInfo();
        Iterator<NeighboringCellInfo> NeighboringIt = Neighboring.iterator();
        buffer.append("NeighboringCell scan time:" + scanTime + "; size=" + Neighboring.size() + "\n");
        while (NeighboringIt.hasNext())
        {
            NeighboringCellInfo cell = NeighboringIt.next();
            buffer.append("neighbor cell id: " + cell.getCid() + "\n");
        }
        return buffer.toString();
    }

    /**
     * Tears down everything the instance set up: location listeners, every worker task, cell
     * history, phone-state callbacks, Wi‑Fi when wifiOn is set, and the connectivity receiver. It
     * then clears the singleton. Tasks stop at their next loop check, so one may still deliver a
     * callback.
     */
    void destroy ()
    {
        stopGps();
        // cancel only flags each task; clearing the map drops the references.
        synchronized (lbsTasks)
        {
            for (LbsTimerTask task : lbsTasks.values())
            {
                task.cancel();
            }
            lbsTasks.clear();
        }
        resetCell();
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        // If wifiOn was left set by the last buildLbsCipherText round, destroy also switches Wi‑Fi
        // off.
        if (wifiOn)
        {
            wifiManager.setWifiEnabled(false);
            wifiOn = false;
        }
        context.unregisterReceiver(connectivityReceiver);
        // With the singleton nulled, a later getInstance creates a fresh manager and takes a new
        // apiKey.
        lbsManager = null;
    }

    /**
     * Records the current serving cell once, at construction, and only when a network operator is
     * reported. Unlike the callback, it adds without deduplication or trimming. Any exception,
     * including a missing CDMA class, leaves the lists as they were.
     */
    private void gainCells ( TelephonyManager manager )
    {
        try
        {
            String networkOperator = manager.getNetworkOperator();
            if ( networkOperator != null && !networkOperator.equals("") )
            {
                CellLocation location = manager.getCellLocation();
                if ( location != null )
                {
                    if ( location instanceof GsmCellLocation )
                    {
                        GsmCellLocation cdmaCell = (GsmCellLocation) location;
                        GsmCell cell = new GsmCell();
                        cell.lac = cdmaCell.getLac();
                        cell.cid = cdmaCell.getCid();
                        cell.time = System.currentTimeMillis();
                        // The same -1 rule as in onCellLocationChanged.
                        if ( cell.lac != -1 && cell.cid != -1)
                        {
                            gsmCells.add( 0, cell);
                        }
                    }
                    else
                    {
                        Class<?> cdmaClass = null;
                        cdmaClass = Class.forName("android.telephony.cdma.CdmaCellLocation");
                        if ( manager.getCellLocation() != null && cdmaClass != null ) // 打开CDMA
                        {
                            CdmaCellLocationProxy cl = new CdmaCellLocationProxy(location);
                            CdmaCell cell = new CdmaCell();
                            // Negative ids and out-of-range coordinates are handled exactly as in
                            // onCellLocationChanged.
                            cell.stationId = cl.getBaseStationId() < 0 ? cell.stationId : cl.getBaseStationId();
                            cell.networkId = cl.getNetworkId() < 0 ? cell.networkId : cl.getNetworkId();
                            cell.systemId = cl.getSystemId() < 0 ? cell.systemId : cl.getSystemId();
                            cell.time = System.currentTimeMillis();
                            int lat = cl.getBaseStationLatitude();
                            int lon = cl.getBaseStationLongitude();
                            if ( lat < 2147473647 && lon < 2147473647 )
                            {
                                cell.lat = lat;
                                cell.lon = lon;
                            }
                            if ( cell.stationId != -1 && cell.networkId != -1 && cell.systemId != -1 )
                            {
                                cdmaCells.add( 0, cell);
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Creates the instance on the first call only; later calls return it and ignore both arguments
     * until destroy resets it.
     */
    static LbsManager getInstance ( Context context , String apiKey )
    {
        if (lbsManager == null)
        {
            LbsManager.apiKey = apiKey;
            lbsManager = new LbsManager(context);
        }
        return lbsManager;
    }
    
    /**
     * 定位状态的监听器
     */
    void setLbsStatusListener(LbsStatusListener listener)
    {
        // Static, so it applies to every running task.
        LbsManager.statusListener = listener;
    }

    /**
     * Returns the shared object itself; after a successful round, lastLocation is a newer object
     * than one returned earlier.
     */
    Location getLastKnownLocation ()
    {
        return lastLocation;
    }

    /**
     * Appends one record per usable fix: tag 0x06, a source byte (0x01 GPS, 0x02 network), then
     * the PhoneLocation's own encoding with the round's time. A fix whose lat or lon is 100000 or
     * more is left out.
     */
    private void organizeCarrierLocationHexData ( ByteArrayOutputStream baos , long time )
    {
        if ( lastKnownGpsLocation.lat < 100000 && lastKnownGpsLocation.lon < 100000 )
        {
            baos.write(0x06);
            baos.write(0x01); // Gps来源
            lastKnownGpsLocation.write(baos, time);
        }
        if ( lastKnownNetworkLocation.lat < 100000 && lastKnownNetworkLocation.lon < 100000 )
        {
            baos.write(0x06);
            baos.write(0x02); // Network来源
            lastKnownNetworkLocation.write(baos, time);
        }
    }

    /**
     * JSON counterpart of organizeCarrierLocationHexData, with types lastgps and lastnetwork and
     * the same 100000 bound; orgnizeLbsJsonData uses it.
     */
    private JSONArray organizeCarrierLocationJsonData ( long time ) throws JSONException
    {
        JSONArray jsonArray = new JSONArray();

        if ( lastKnownGpsLocation.lat < 100000 && lastKnownGpsLocation.lon < 100000 )
        {
            JSONObject jobj_gps = new JSONObject();
            jobj_gps.put("type", "lastgps");
            jobj_gps.put("location", lastKnownGpsLocation.json(time));
            jsonArray.put(jobj_gps);
        }

        if ( lastKnownNetworkLocation.lat < 100000 && lastKnownNetworkLocation.lon < 100000 )
        {
            JSONObject jobj_net = new JSONObject();
            jobj_net.put("type", "lastnetwork");
            jobj_net.put("location", lastKnownNetworkLocation.json(time));
            jsonArray.put(jobj_net);
        }
        return jsonArray;
    }

    /**
     * Builds one round's payload. The time is taken before scanning and passed to the debug dump
     * and to every record writer, so all records in a payload share one reference time.
     */
    String requestLbsCipherText ()
    {
        long now = System.currentTimeMillis();
        buildLbsCipherText();
        if ( debug )
        {
            debugText = debugRender(now);
        }
        // Stored in lastLbsCipherText as well as returned.
        lastLbsCipherText = orgnizeLbsHexData(now);
        return lastLbsCipherText;
    }

    private String orgnizeLbsHexData ( long time )
    {
        // 依次写入头部、设备与网络信息、基站、Wifi和上次位置，按16字节补齐后加密
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Header: 0x03, then serial as two bytes with the high byte first, then three fixed bytes.
        // serial is incremented first, so the first payload carries 1; e.g. serial 300 writes 0x01
        // 0x2C, and values above 65535 wrap in these two bytes.
        baos.write(0x03);
        serial++;
        baos.write((byte) ((serial >> 8) & 0xff));
        baos.write((byte) (serial & 0xff));
        baos.write(0x08);
        baos.write(0xC9);
        baos.write(0x00);
        // The device and network sections come from Telephone's own writers.
        phone.writeDeviceInfo(baos);
        phone.writeNetworkInfo(baos);
        
        // Each list becomes a section of tag, one count byte and the entries, written only with 1
        // to 254 entries so the count fits in a byte. Tags are 0x01 GSM, 0x02 CDMA and 0x03 Wi‑Fi;
        // e.g. 3 GSM cells give 0x01 0x03 followed by three cell records.
        int gsmSize = gsmCells.size();
        if( gsmSize > 0 && gsmSize < 255)
        {
            baos.write(0x01);
            baos.write((byte) (gsmSize & 0xff));
            // Looping over a clone means the phone callbacks can change gsmCells meanwhile without
            // a ConcurrentModificationException here.
            for ( GsmCell c : (Vector<GsmCell>) gsmCells.clone())
            {
                c.write(baos, time);
            }
        }
        int cdmaSize = cdmaCells.size();
        if( cdmaSize > 0 && cdmaSize < 255)
        {
            baos.write(0x02);
            baos.write((byte) (cdmaSize & 0xff));
            for ( CdmaCell c : (Vector<CdmaCell>) cdmaCells.clone())
            {
                c.write(baos, time);
            }
        }
        
        int wifiSize = wifis.size();
        if( wifiSize > 0 && wifiSize < 255)
        {
            baos.write(0x03);
            baos.write((byte) (wifiSize & 0xff));
            for ( Wifi w : (Vector<Wifi>) wifis.clone())
            {
                w.write(baos);
            }
        }
        // Last known fixes are written after the cell and Wi‑Fi sections.
        this.organizeCarrierLocationHexData(baos, time);
        
        // Pads with zero bytes to a multiple of 16, the AES block size: e.g. 37 bytes give
        // checkFill 5, so 11 zeros are added for 48 bytes.
        int checkFill = baos.size() % 16;
        if( checkFill != 0)
        {
            for (int i = 0; i < (16 - checkFill); i++)
                baos.write(0x00);
        }
        
        byte[] temp = baos.toByteArray();
        try {
            baos.close();
        } catch (IOException e) {
        }
        // Encrypts the padded bytes with AESEncrypt and returns them as hex, which requstLocation
        // places in the request's hex attribute.
        return AESEncrypt.byte2HexString(AESEncrypt.encrypt(temp, "YOUR_AES_KEY_16B"));
    }

    /**
     * JSON form of the same data. gsms is always present, even when empty, while cdmas and wifis
     * appear only with 1 to 254 entries. Returns null if any put throws JSONException.
     */
    private String orgnizeLbsJsonData ( long time )
    {
        JSONObject jobj = new JSONObject();
        try
        {
            jobj.put("version", "1.0");
            jobj.put("serial", serial);
            JSONObject jclient = new JSONObject();
            jclient.put("platform", "android");
            // Build.VERSION.SDK is the SDK level as a string.
            jclient.put("sdk", Build.VERSION.SDK);
            jobj.put("client", jclient);
            jobj.put("device", phone.jsonDevice());
            jobj.put("network", phone.jsonNetwork());

            int gsmSize = gsmCells.size();
            JSONArray gsmsbject = new JSONArray();
            if( gsmSize > 0 && gsmSize < 255)
            {
                for ( GsmCell c : (Vector<GsmCell>) gsmCells.clone())
                    gsmsbject.put(c.json(time));
            }
            jobj.put("gsms", gsmsbject);
            
            int cdmaSize = cdmaCells.size();
            if( cdmaSize > 0 && cdmaSize < 255)
            {
                JSONArray cdmasbject = new JSONArray();
                for ( CdmaCell c : (Vector<CdmaCell>) cdmaCells.clone())
                {
                    cdmasbject.put(c.json(time));
                }
                jobj.put("cdmas", cdmasbject);
            }
            
            int wifiSize = wifis.size();
            if( wifiSize > 0 && wifiSize < 255)
            {
                JSONArray wifisubject = new JSONArray();
                for ( Wifi w : (Vector<Wifi>) wifis.clone())
                {
                    wifisubject.put(w.json());
                }
                jobj.put("wifis", wifisubject);
            }
            
            jobj.put("locations", this.organizeCarrierLocationJsonData(time));
        }
        catch (JSONException e )
        {
            e.printStackTrace();
            return null;
        }
        return jobj.toString();
    }

    /**
     * Appends one Wifi per scan result to wifis, with BSSID as mac, SSID as ssid and signal level
     * as rssi; buildLbsCipherText clears the list beforehand. Any exception stops the copy and
     * keeps the entries already added.
     */
    private void refreshWifiResult ()
    {
        try
        {
            if ( wifiManager.getScanResults() != null )
            {
                Vector<ScanResult> scan = new Vector<ScanResult>();
                scan.addAll(wifiManager.getScanResults());
                for (ScanResult sr : (Vector<ScanResult>) scan.clone())
                {
                    Wifi wifi = new Wifi();
                    wifi.mac = sr.BSSID;
                    wifi.ssid = sr.SSID;
                    wifi.rssi = sr.level;
                    wifis.add(wifi);
                }
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Empties both cell histories; destroy calls it.
     */
    private void resetCell ()
    {
        gsmCells.clear();
        cdmaCells.clear();
    }

    /**
     * Cancels and forgets the task for this listener and returns whether one existed. It first
     * stops GPS and network listening for the whole manager, whatever other listeners remain.
     */
    boolean removeLbsUpdates ( LocationListener listener )
    {
        stopGps();
        synchronized (lbsTasks)
        {
            LbsTimerTask task = lbsTasks.remove(listener);
            if (task != null)
            {
                task.cancel();
                return true;
            }
            return false;
        }
    }

    /**
     * Same as the four-argument form, with callbacks on the main looper.
     */
    boolean requestLbsLocationUpdates ( long minTime , float minDistance , LocationListener listener )
    {
        return requestLbsLocationUpdates(minTime, minDistance, listener, Looper.getMainLooper());
    }

    /**
     * Starts a worker for a new listener and returns true. A listener that already has a task gets
     * false, and its task keeps its original minTime and looper. minTime below 10 ms is raised to
     * 10, a negative minDistance becomes 0, and GPS and network listening are started on every
     * call.
     */
    boolean requestLbsLocationUpdates ( long minTime , float minDistance , LocationListener listener ,
            Looper looper )
    {
        if (listener == null)
        {
            // A null listener is rejected before any state changes.
            throw new IllegalArgumentException("Listener==null.");
        }
        minTime = minTime < 10 ? 10 : minTime;
        minDistance = minDistance < 0 ? 0 : minDistance;
        startGps();
        synchronized (lbsTasks)
        {
            LbsTimerTask task = lbsTasks.get(listener);

            if (task == null)
            {
                task = new LbsTimerTask(minTime, minDistance, listener, looper);
                // The thread is started and stored while the lock is held, so a concurrent call
                // for the same listener cannot add a second task.
                task.start();
                lbsTasks.put(listener, task);
                return true;
            }
        }
        return false;
    }
    
    /**
     * For each provider that is enabled and not yet registered, registers the matching listener
     * and asks for every update (0 ms, 0 m); the on flags prevent a second registration.
     */
    void startGps()
    {
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !gpsLocationOn)
        {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, gpsLocationListener);
            gpsLocationOn = true;
        }

        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) && !networkLocationOn)
        {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, networkLocationListener);
            networkLocationOn = true;
        }
    }
    
    /**
     * Unregisters whichever location listeners are currently on and clears their flags.
     */
    void stopGps()
    {
        if (gpsLocationOn)
        {
            locationManager.removeUpdates(gpsLocationListener);
            gpsLocationOn = false;
        }
        if (networkLocationOn)
        {
            locationManager.removeUpdates(networkLocationListener);
            networkLocationOn = false;
        }
    }

    /**
     * Dump from the latest round while debug is on; null before any such round.
     */
    String getDebugText ()
    {
        return debugText;
    }

    /**
     * Copies telephony details into phone, keeping the previous value whenever a getter returns
     * null or the network type is unknown. The model is read only once, and roaming is refreshed
     * on every call.
     */
    private void updateTelephoneInfo ()
    {
        if ( phone.model == null )
            phone.model = Build.MODEL;
        if ( telephonyManager.getDeviceId() != null )
            phone.deviceId = telephonyManager.getDeviceId();
        // A non-null device software version causes LBS_VERSION, not the reported value, to be
        // stored.
        if ( telephonyManager.getDeviceSoftwareVersion() != null )
            phone.deviceSoftwareVersion = LBS_VERSION;
        if ( telephonyManager.getLine1Number() != null )
            phone.line1Number = telephonyManager.getLine1Number();
        if ( telephonyManager.getNetworkCountryIso() != null )
            phone.networkCountryIso = telephonyManager.getNetworkCountryIso();
        if ( telephonyManager.getNetworkOperator() != null )
            phone.networkOperator = telephonyManager.getNetworkOperator();
        if ( telephonyManager.getNetworkOperatorName() != null )
            phone.networkOperatorName = telephonyManager.getNetworkOperatorName();
        if ( telephonyManager.getNetworkType() != TelephonyManager.NETWORK_TYPE_UNKNOWN )
            phone.networkType = telephonyManager.getNetworkType();
        if ( telephonyManager.getSimCountryIso() != null )
            phone.simCountryIso = telephonyManager.getSimCountryIso();
        if ( telephonyManager.getSimOperator() != null )
            phone.simOperator = telephonyManager.getSimOperator();
        if ( telephonyManager.getSimOperatorName() != null )
            phone.SimOperatorName = telephonyManager.getSimOperatorName();
        if ( telephonyManager.getSimSerialNumber() != null )
            phone.SimSerialNumber = telephonyManager.getSimSerialNumber();
        if ( telephonyManager.getSubscriberId() != null )
            phone.subscriberId = telephonyManager.getSubscriberId();
        phone.isNetworkRoaming = telephonyManager.isNetworkRoaming();
    }
}
