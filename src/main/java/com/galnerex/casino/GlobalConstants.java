/*
 * Holds the app's shared values: one-letter result and member codes, preference key names, server
 * URLs built from one base address, betting step sequences, and mutable static state such as the
 * network flag and validity dates. Three static helpers sit beside them. sendNotification posts a
 * notification that opens the launcher screen, with sound and vibration taken from stored
 * settings. sortByValue returns a copy of a map ordered by value. checkNetworkAvailble keeps
 * isNetworkConnected current through a connectivity callback. Every server URL constant is derived
 * from SERVER_IP while the class initializes, so the order of those declarations matters.
 */
package com.galnerex.casino;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;

import androidx.core.app.NotificationCompat;

import com.galnerex.android.BaseApplication;
import com.galnerex.android.PreferenceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GlobalConstants {

    public static class MEMBER_TYPE {
        public static final String JINSANG = "J";   // 진상 회원
        public static final String FAKE = "F";
        public static final String BILL_FAKE = "B";
    }

    /**
     * Product kinds as ints; PurchaseIntentService selects in-app purchases through
     * BillingClient.ProductType, not through these values.
     */
    public static class SKU_TYPE {
        public static final int SUB = 0;
        public static final int IN_APP = 1;
    }

    /**
     * By their names, the action codes are grouped by hundreds: 100s for validity and purchases
     * (in-app at 101 and 102, subscription at 111 to 114), 200s for member changes, then key and
     * message actions in the 300s and 400s, and a purchase retry at 701. A new code needs a value
     * distinct from all of these.
     */
    public static final int ACTION_CLEAR_VALID_DATE = 100;
    public static final int ACTION_INAPP_PURCHASE = 101;
    public static final int ACTION_INAPP_CANCEL = 102;

    public static final int ACTION_SUB_PURCHASE = 111;
    public static final int ACTION_SUB_RENEW = 112;
    public static final int ACTION_SUB_CANCEL = 113;
    public static final int ACTION_SUB_REVOKE = 114;

    public static final int ACTION_ADD_MEMBER = 201;
    public static final int ACTION_MODIFY_MEMBER = 202;
    public static final int ACTION_LOGIN_MEMBER = 203;
    public static final int ACTION_REMOVE_MEMBER = 204;
    public static final int ACTION_MODIFY_REGID_MEMBER = 205;

    public static final int ACTION_SECURE_KEY = 301;
    public static final int ACTION_SEND_MESSAGE = 401;
    public static final int ACTION_VALID_DATE_MESSAGE = 402;

    public static final int ACTION_PURCHASE_RETRY = 701;

    /**
     * The system property "analyzer.server" points the app at another server, such as the local
     * stand-in of the tests.
     */
    public static final String SERVER_IP = System.getProperty("analyzer.server", "https://www.analyzer-service.example");

    /**
     * Not final, but every SERVER_URL_* constant below is computed from it once during class
     * initialization, so assigning it later changes none of them. Static initializers run in
     * textual order, so this line has to stay above those constants.
     */
    public static String SERVER_PATH = SERVER_IP + "/analyzer";
    public static final int MAX_GAME_SIZE = 72;
    public static final int MAX_PREDICT_SIZE = 80;
    public static final int START_POSITION = 10;
    public static final int START_BETTING = 20;

    public static final String APP_SICBO = "sicbo";
    public static final String APP_BACCARAT = "baccarat";
    public static final String APP_DRAGON_TIGER = "dragon";
    public static final String APP_ROULETTE = "roulette";

    public static final String TAG = "GalneRex";
    public static final String TIGER = "G";
    public static final String DRAGON = "D";
    public static final String BANKER = "B";
    public static final String PLAYER = "P";
    public static final String TIE = "T";
    public static final String IN_VALID = "I";
    public static final String VALID = "V";
    /**
     * Several codes share a letter: BANKER, BIG and BLACK are all "B", and TIE and TRIPLE are both
     * "T", so a code alone does not say which of them it means without knowing which game it came
     * from.
     */
    public static final String BIG = "B";
    public static final String SMALL = "S";
    public static final String ODD = "O";
    public static final String EVEN = "E";
    public static final String YES = "Y";
    public static final String NO = "N";
    public static final String RED = "R";
    public static final String BLACK = "B";
    public static final String ZERO = "Z";
    public static final String HIGH = "H";
    public static final String LOW = "L";
    public static final String FIRST = "1st";
    public static final String SECOND = "2nd";
    public static final String THIRD = "3rd";
    public static final String TRIPLE = "T";

    public static final String COLUMN_1 = "C1";
    public static final String COLUMN_2 = "C2";
    public static final String COLUMN_3 = "C3";

    /**
     * These category codes take the values 1 through 5 with no gaps, though they are declared out
     * of numeric order: DOZEN 1, COLUMN 2, ODD_EVEN 3, HIGH_LOW 4, COLOR 5.
     */
    public static final int COLOR = 5;
    public static final int DOZEN = 1;
    public static final int COLUMN = 2;
    public static final int HIGH_LOW = 4;
    public static final int ODD_EVEN = 3;

    public static final int WRONG_INDEX_1 = 4;
    public static final int WRONG_INDEX_2 = 5;

    public static final int PAIR_RATE = 11;
    public static final int TIE_RATE = 8;

    /**
     * Fourteen digits in the yyyyMMddHHmmss layout that PurchaseIntentService uses when it formats
     * purchase dates.
     */
    public static final String DEFAULT_GAME_START_TIME = "20190401000000";

    public static final String FCM_MESSAGE = "message";
    public static final String FCM_ACTION = "action";

    public static final String RESULT_CODE = "resultCode";
    public static final String RESULT_MESSAGE = "resultMessage";

    /**
     * Each game URL is SERVER_PATH plus a game segment and an endpoint, so with the default server
     * the sicbo URL is SERVER_IP + "/analyzer/sicbo/mobile3". Roulette alone has two endpoints,
     * mobile and mobile3.
     */
    public static final String SERVER_URL_SICBO = SERVER_PATH + "/sicbo/mobile3";
    public static final String SERVER_URL_BACCARAT = SERVER_PATH + "/baccarat/mobile3";
    public static final String SERVER_URL_ROULETTE = SERVER_PATH + "/roulette/mobile";
    public static final String SERVER_URL_ROULETTE3 = SERVER_PATH + "/roulette/mobile3";
    public static final String SERVER_URL_DRAGON_TIGER = SERVER_PATH + "/dragon/mobile3";


    /**
     * Names under which values are stored. Changing one of these strings leaves any value saved
     * under the old name unreachable. sendNotification reads the sound and vibrate keys through
     * PreferenceUtils, while PurchaseIntentService reads KEY_EMAIL through SettingDBPreference, so
     * the same key names serve two stores.
     */
    public static final String KEY_SETTING_VIBRATE = "setting_vibrate";
    public static final String KEY_SETTING_SOUND = "setting_sound";
    public static final String KEY_PREDICTION_METHOD = "prediction_method";
    public static final String KEY_PREDICT_VERSION = "predict_version";
    public static final String KEY_STEP_LENGTH = "step_length";
    public static final String KEY_BETTING_PATTERN = "betting_pattern";
    public static final String KEY_BETTING_PATTERN_OE = "betting_pattern_oe";
    public static final String KEY_SUB_STATE = "sub_state";
    public static final String KEY_SUB_VALID_DATE = "sub_valid_date";
    public static final String KEY_INAPP_VALID_DATE = "inapp_valid_date";
    public static final String KEY_CAN_REGISTER = "can_register";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_NICKNAME = "nickname";
    public static final String KEY_MEMBER_TYPE = "member_type";
    public static final String KEY_UPDATE_CANCEL_COUNT = "update_cancel_count";
    public static final String KEY_CURRENT_TIME = "current_time";
    public static final String KEY_SELECTED_TABLE_ID = "selectedTableId";
    public static final String KEY_KIND = "kind";
    public static final String KEY_PUSH_TOKEN = "push_token";
    public static final String KEY_SECURE_KEY = "secure_key";

    public static final String KEY_PURCHASE_SEND_SERVER = "purchase_send_server";
    public static final String KEY_COMMISSION = "commission";

    public static final String KEY_CHART_NO = "chart_no";
    public static final String KEY_ROULETTE_ID = "roulette_id";
    public static final String KEY_ROULETTE_NAME = "roulette_name";
    public static final String KEY_SELECTED_LOCATION_POSITION = "selected_location_position";
    public static final String KEY_TABLE_GAME_ID = "table_game_id";
    public static final String KEY_DATA_LIST = "data_list";

    public static final String KEY_DOZEN = "dozen";
    public static final String KEY_COLUMN = "column";
    public static final String KEY_OE = "oe";
    public static final String KEY_HL = "hl";
    public static final String KEY_COLOR = "color";
    public static final String KEY_TIE_RATE = "tie_rate";
    public static final String KEY_REPEAT_GAME_ID = "repeat_game_id";

    public static final String KEY_HTML_SOURCE = "html_source";
    public static final String KEY_HTML_SOURCE_VERSION_CODE = "html_source_version_code";
    public static final String KEY_WRONG_PREDICTED_VALUE_COLOR = "wrong_predicted_value_color";
    public static final String KEY_BETTING = "betting";
    public static final String KEY_BETTING_UNIT = "betting_unit";
    public static final String KEY_URL_PATH = "urlPath";
    public static final String KEY_SIX_ARRAY = "six_array";
    public static final String KEY_SEVEN_ARRAY = "seven_array";
    public static final String KEY_EIGHT_ARRAY = "eight_array";
    public static final String KEY_ONE_ARRAY = "one_array";
    public static final String KEY_THREE_ARRAY = "three_array";
    public static final String KEY_FIVE_ARRAY = "five_array";

    public static final String KEY_CHINA = "china";
    public static final String KEY_CHINA_1 = "china1";
    public static final String KEY_CHINA_2 = "china2";
    public static final String KEY_CHINA_3 = "china3";
    public static final String KEY_BANKER6 = "banker6";
    public static final String KEY_CASINO = "casino";

    public static final String KEY_CHART = "chart";
    public static final String KEY_PREDICT_SERVER_URL = "predict_server_url";
    public static final String KEY_START_POSITION = "start_position";
    public static final String KEY_PSP_POSITION = "psp_position";
    public static final String KEY_ONE = "aone";
    public static final String KEY_PURCHASE_TOKEN = "purchase_token";
    public static final String KEY_ACCOUNT_NO_1XBET = "account_no_1xbet";

    /**
     * Seventeen entries: seven single digits from "0" to "6", then ten comma-separated pairs.
     */
    public static final String[] BETTING_MODELS = new String[]{"0", "1", "2", "3", "4", "5", "6", "1,2", "2,3", "3,4", "4,5", "1,3", "2,4", "3,5", "1,4", "2,5", "3,6"};

    /**
     * Written only by checkNetworkAvailble and its callback. The callback sets it on a
     * ConnectivityManager thread, after the registering call has already returned.
     */
    public static boolean isNetworkConnected = false;


    // BACCARAT
    public static final double BANKER_RATE = 0.95;
    public static final double BANKER6_RATE = 0.5;


    public static boolean DONE_PURCHASE = false;

    // BETTING
    public static final int[] BETTING_MARTIN_STEP3 = new int[]{1, 2, 4};
    /**
     * Each step doubles the one before, so entry i (counting from 0) is 2^i. For example, the
     * seventh entry of the nine-step list is 2^6 = 64.
     */
    public static final int[] BETTING_MARTIN_STEP7 = new int[]{1, 2, 4, 8, 16, 32, 64};
    public static final int[] BETTING_MARTIN_STEP9 = new int[]{1, 2, 4, 8, 16, 32, 64, 128, 256};

    /**
     * Each step is twice the previous one plus one, so entry i is 2^(i+1) − 1: 7 = 2·3 + 1, and 15
     * = 2·7 + 1.
     */
    public static final int[] BETTING_SUPER_MARTIN_STEP3 = new int[]{1, 3, 7};
    public static final int[] BETTING_SUPER_MARTIN_STEP7 = new int[]{1, 3, 7, 15, 31, 63, 127};
    public static final int[] BETTING_SUPER_MARTIN_STEP9 = new int[]{1, 3, 7, 15, 31, 63, 127, 255, 511};

    public static final int[] BETTING_1111 = new int[]{1, 1, 1, 1};
    public static final int[] BETTING_1248 = new int[]{1, 2, 4, 8};
    public static final int[] BETTING_124816 = new int[]{1, 2, 4, 8, 16};
    public static final int[] BETTING_13715 = new int[]{1, 3, 7, 15};
    public static final int[] BETTING_1371531 = new int[]{1, 3, 7, 15, 31};
    public static final int[] BETTING_13711 = new int[]{1, 3, 7, 11};
    public static final int[] BETTING_1371122 = new int[]{1, 3, 7, 11, 22};
    /**
     * From the third entry on, each value is the sum of the two before it, for example 13 = 5 + 8.
     */
    public static final int[] BETTING_FIBONACCI = new int[]{1, 1, 2, 3, 5, 8, 13, 21};
    public static final int[] BETTING_HK_CRUISE = new int[]{3, 4, 5, 7, 9, 12, 16};


    /**
     * Copies SERVER_IP once at class load. APP_URL_PATH starts empty. PurchaseIntentService both
     * picks its XML root type from APP_URL_PATH and posts to it.
     */
    public static String APP_URL_PATH_WEB = GlobalConstants.SERVER_IP;
    public static String APP_URL_PATH = "";

    public static final String XML_MESSAGE = "xmlMessage";

    public static int PATTERN_COUNT_LIMIT = 3;
    public static int PATTERN_RESULT_LIMIT = 3;

    /**
     * Comma-separated codes that alternate between BANKER and PLAYER, beginning with BANKER.
     */
    public static final String PREDICT_VALUE = "B,P,B,P,B,P,B,P,B,P,B,P,B,P,B,P,B,P,B,P,B,P,B,P,B,P,B,P,B,P,B,P,B,P,B,P,B,P,B,P,B,P,B,P,B,P,B,P,B,P,B,P,B,P,B,P,B,P,B,P,B,P,B,P,B,P,B,P,B,P,B,P,B,P,B,P";

    public static final String ONLINE_LOCATION_KEY = "100";
    public static final String ONLINE_LOCATION_VALUE = "Online";

    public static long LOCAL_BASE_TIME = 0;
    /**
     * Same 14-digit yyyyMMddHHmmss layout as DEFAULT_GAME_START_TIME. Unlike that constant, this
     * one is mutable.
     */
    public static String VALID_DATE = "20210101000000";
    public static String INAPP_VALID_DATE = null;
    public static String SUB_VALID_DATE = null;
    public static long TIME_GAP = 0;

    public static final String YOUTUBE_CHANNEL_URL = "https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID/";
    public static final String YOUTUBE_PACKAGE_NAME = "com.google.android.youtube";

    public static int VERSION_CODE = 0;

    public static void sendNotification(String title, String contents) {
        // Works from the application object, so it can be called from code that has no activity at
        // hand.
        Context context = BaseApplication.ApplicationObject;

        int icon = R.drawable.casino_noti_icon;
        long when = System.currentTimeMillis();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // On Android 8.0 and later, a notification is shown only if a channel with this id exists.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "Casino Modeling");

        builder.setSmallIcon(icon);
        builder.setContentTitle(title);
        builder.setWhen(when);
        builder.setContentText(contents);
        builder.setTicker(title);

        // The app's launcher screen; the context is the application, which no intent can open.
        Intent notificationIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // CLEAR_TOP with SINGLE_TOP reuses the launcher activity if it is already in the task and
        // closes any activities above it, instead of stacking a new copy.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Android 12 and later reject a PendingIntent that declares neither FLAG_IMMUTABLE nor
        // FLAG_MUTABLE. With request code 0, every call asks for the same PendingIntent.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(contentIntent);

        Notification noti = builder.build();

        // Both settings default to "Y". Sound or vibration is added only when the stored value is
        // exactly "Y".
        String soundL = PreferenceUtils.getString(KEY_SETTING_SOUND, "Y");
        String vibrateL = PreferenceUtils.getString(KEY_SETTING_VIBRATE, "Y");

        // The defaults are changed on the already built Notification, which notify reads below. On
        // Android 8.0 and later, the channel's settings govern sound and vibration instead of
        // these fields.
        if (soundL.equals("Y")) {
            noti.defaults = noti.defaults | Notification.DEFAULT_SOUND;
        }

        if (vibrateL.equals("Y")) {
            noti.defaults = noti.defaults | Notification.DEFAULT_VIBRATE;
        }

        // Auto-cancel removes the notification once the user taps it.
        noti.flags = noti.flags | Notification.FLAG_AUTO_CANCEL;
        // With the fixed id 0, each call replaces the notification posted before it instead of
        // adding another.
        notificationManager.notify(0, noti);
    }

    /**
     * Builds a new map ordered by ascending value and leaves the input unchanged. Values and keys
     * are sorted separately. For each value in order, the method takes the alphabetically first
     * unused key holding that value, then removes that key so equal values go to different keys.
     * Example: {b=1, a=2, c=1} gives values [1, 1, 2] and keys [a, b, c]. The first 1 takes b, the
     * second 1 takes c, and 2 takes a, so the result is {b=1, c=1, a=2}. Each value rescans the
     * key list, so the work grows with the square of the size.
     */
    public static LinkedHashMap<String, Float> sortByValue(Map<String, Float> hm) {
        List<String> keys = new ArrayList<>(hm.keySet());
        List<Float> values = new ArrayList<>(hm.values());
        Collections.sort(values);
        Collections.sort(keys);

        LinkedHashMap<String, Float> sorted = new LinkedHashMap<>();
        for (Float value : values) {
            Iterator<String> iterator = keys.iterator();

            while (iterator.hasNext()) {
                String key = iterator.next();
                // A null value in the map already throws NullPointerException at the sort above,
                // before this comparison is reached.
                if (hm.get(key).equals(value)) {
                    iterator.remove();
                    sorted.put(key, value);
                    break;
                }
            }
        }
        return sorted;
    }

    /**
     * Each call registers one more default-network callback. The flag is reset to false before
     * registering and stays false until onAvailable fires. It also stays false if registration
     * throws.
     */
    public static void checkNetworkAvailble(Context context) {
        try {
            isNetworkConnected = false;
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // When a default network already exists, onAvailable is called soon after
            // registration. The flag therefore turns true shortly after this method returns, not
            // during it.
            connMgr.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    isNetworkConnected = true;
                }

                @Override
                public void onLost(Network network) {
                    // Called when the default network goes away. The flag then stays false until a
                    // later onAvailable.
                    isNetworkConnected = false;
                }
            });
        } catch (Exception e) {
            isNetworkConnected = false;
        }
    }
}
