/*
 * Receives push messages and turns their numeric "action" data field into changes to the app-wide
 * state that CasinoActivity reads. That state covers validity dates, the server time offset, the
 * session key and the stored HTML source. After such changes it sends the local "sub_valid_date"
 * broadcast, which a started CasinoActivity answers by refreshing its profile. Some actions also
 * post a system notification that opens the launcher screen, and one starts PurchaseIntentService.
 * New push tokens are saved under push_token for the activity's server sync.
 */
package com.galnerex.casino;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.icu.util.TimeZone;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galnerex.android.BaseApplication;
import com.galnerex.android.PreferenceUtils;
import com.galnerex.android.SettingDBPreference;
import com.galnerex.component.AES256Cipher;
import com.galnerex.component.StaticClass;
import com.galnerex.util.DateUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class CasinoFirebaseMessagingService extends FirebaseMessagingService {

    private LocalBroadcastManager localBroadcastManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set up before any message arrives, because the clear action and updateValidDate both
        // broadcast through it.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        String action = message.getData().get("action");
        // Messages without an action are dropped. An action that is not a number makes parseInt
        // throw out of this method.
        if( action == null ) return;

        int action_int = Integer.parseInt(action);
        // 100  사용자 정보 초기화 후 갱신 요청
        if( action_int == GlobalConstants.ACTION_CLEAR_VALID_DATE ) {
            // Writes the reset value that CasinoActivity.onStart treats as unsynced, and empties
            // the session key. The activity's next start therefore asks the server for a fresh
            // profile and key, while the broadcast below lets a running activity refresh
            // meanwhile.
            GlobalConstants.VALID_DATE = "20210101000000";
            GlobalConstants.INAPP_VALID_DATE = null;
            GlobalConstants.SUB_VALID_DATE = null;
            StaticClass.AES256_KEY = "";
            SettingDBPreference.putString("html_source", "");
            SettingDBPreference.putString("html_source_version_code", "");
            localBroadcastManager.sendBroadcast(new Intent("sub_valid_date"));
        }
        // 301  서버키 변경후 내용 전달
        else if( action_int == GlobalConstants.ACTION_SECURE_KEY ) {
            try {
                // secure_key is decrypted with the current session key, and the result becomes the
                // new key. If decryption throws, the old key stays, and the dates below are still
                // updated.
                StaticClass.AES256_KEY = AES256Cipher.decrypt(message.getData().get("secure_key"), StaticClass.AES256_KEY );
            } catch (Exception e) {
                e.printStackTrace();
            }
            updateValidDate(message);
        }
        // 111  회원상태변경
        else if( action_int == GlobalConstants.ACTION_SUB_PURCHASE ) {
            updateValidDate(message);
        }
        // 401  어플리케이션 단순 메세지
        else if( action_int == GlobalConstants.ACTION_SEND_MESSAGE ) {
            // Reads the payload's notification part. The 402 action instead takes title and
            // message from the data map.
            sendNotification(message.getNotification().getTitle(), message.getNotification().getBody());
        }
        // 402  어플리케이션 구독상태 변경방침 메세지
        else if( action_int == GlobalConstants.ACTION_VALID_DATE_MESSAGE ) {
            updateValidDate(message);
            sendNotification(message.getData().get("title"), message.getData().get("message"));
        }
        // 701  구글 어플리케이션 구독정보 수정
        else if( action_int == GlobalConstants.ACTION_PURCHASE_RETRY ) PurchaseIntentService.startAction(BaseApplication.ApplicationObject);

    }

    /**
     * current_time is converted to the device time zone by DateUtils.changeFormatTimezone.
     * TIME_GAP becomes server time minus local time, with the local time also passed through the
     * yyyyMMddHHmmss string so that both sides come from the same format. Any parse failure skips
     * the remaining steps, but the broadcast still goes out.
     */
    private void updateValidDate(RemoteMessage message) {
        try {
            // 서버시간 동기화 구간 갱신    ------------------------------------------------------------
            long ask_server_tick    = DateUtils.convertDateToLong(DateUtils.changeFormatTimezone(message.getData().get("current_time"), "yyyyMMddHHmmss", TimeZone.getDefault().getID()), "yyyyMMddHHmmss");
            // Records when the gap was measured.
            GlobalConstants.LOCAL_BASE_TIME = System.currentTimeMillis();
            GlobalConstants.TIME_GAP           = ask_server_tick - DateUtils.convertDateToLong( DateUtils.getStringFormat(GlobalConstants.LOCAL_BASE_TIME, "yyyyMMddHHmmss"), "yyyyMMddHHmmss");

            // 앱사용 정지여부 설정 -----------------------------------------------------------------
            String inapp_valid_date    = message.getData().get("inapp_valid_date");
            // A missing or blank in-app date keeps the previous VALID_DATE.
            if( inapp_valid_date != null && inapp_valid_date.trim().length() > 0 ) {
                GlobalConstants.VALID_DATE = inapp_valid_date;
            }

            // 서비스 사용날짜 설정 -----------------------------------------------------------------
            String sub_valid_date = message.getData().get("sub_valid_date");
            // Unlike the in-app date, a missing or blank sub_valid_date clears the stored one.
            if( sub_valid_date != null && sub_valid_date.trim().length() > 0 ) {
                GlobalConstants.SUB_VALID_DATE = sub_valid_date;
            } else {
                GlobalConstants.SUB_VALID_DATE = null;
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        // Sent even after an exception, so listeners refresh with whatever state was set before
        // it.
        localBroadcastManager.sendBroadcast(new Intent("sub_valid_date"));
    }


    /**
     * Called if the FCM registration token is updated. This may occur if the security of
     * the previous token had been compromised. Note that this is called when the FCM
     * registration token is initially generated so this is where you would retrieve the token.
     */
    @Override
    public void onNewToken(String token) {
        // Saved under the key syncProfileWithServer reads as pushKey. The server learns of the new
        // token only on the next sync.
        PreferenceUtils.putString("push_token", token);
    }

    /**
     * Posts with the fixed id 0, so each notification replaces the previous one. On Android O and
     * later the "Casino Modeling" channel is created first. Creating a channel whose id already
     * exists keeps the user's settings for it. Older releases take sound, vibration and
     * auto-cancel from flags set on the built notification.
     */
    private void sendNotification(String title, String message) {
        Context context = BaseApplication.ApplicationObject;

        long when = System.currentTimeMillis();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "Casino Modeling");
        builder.setContentTitle(title);                                 // 타이틀바의 제목
        builder.setWhen(when);                                          // 받은 시간
        builder.setContentText(message);                                // 상세 메시지

        builder.setAutoCancel(true);                                    // (선택)클릭시 알림이 삭제되도록 함.

        //private할 경우 alert Name을 표시, public할 경우 AppName+alert Name 표시
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);    // (선택)잠금 화면에서 보이도록설정
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);       // (선택)기본 우선순위

        // The app's launcher screen; the context is the application, which no intent can open.
        Intent notificationIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // CLEAR_TOP with SINGLE_TOP brings an existing launcher activity forward instead of
        // stacking a new copy.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with no update flag makes every notification reuse one PendingIntent.
        // Android 12 and later require a mutability flag such as FLAG_IMMUTABLE.
        PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(intent);

        Notification notification;
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
            builder.setSmallIcon(R.drawable.casino_noti_icon);              // 상태바에 표시될 아이콘

            // 채널 생성, 채널 설정
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel("Casino Modeling", "Casino Modeling Channel", importance);
            channel.setDescription("Casino Modeling Message");                          // 채널 설명
            channel.enableLights(true);                                                 // 알림 수신시 불빛으로 알려줌
            channel.enableVibration(true);
            channel.setShowBadge(false);
            channel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            // Milliseconds, alternating wait and vibrate: 100 off, 200 on, 100 off, 200 on.
            channel.setVibrationPattern(new long[]{100, 200, 100, 200});

            // 채널을 NotificationManager에 설정
            notificationManager.createNotificationChannel(channel);
            // Notification 생성
            notification = builder.build();
        } else {
            builder.setSmallIcon(R.mipmap.casino_noti_icon);

            notification = builder.build();
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
        }
        notificationManager.notify(0, notification);
    }

    private void sendNotificationOld(String title, String message) {
        Context context = BaseApplication.ApplicationObject;
        int icon = R.drawable.casino_noti_icon;
        long when = System.currentTimeMillis();

        NotificationManager notificationmanager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "casino_channel");

        builder.setSmallIcon(icon);
        builder.setContentTitle(title);
        builder.setWhen(when);
        builder.setContentText(message);
        builder.setTicker(title);

        // The app's launcher screen; the context is the application, which no intent can open.
        Intent notificationIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(intent);

        int defaults = 0;
        String pushAlert = PreferenceUtils.getString("setting_sound", "Y");
        String pushVibration = PreferenceUtils.getString("setting_vibrate", "Y");
        if(pushAlert.equals("Y")) defaults |= Notification.DEFAULT_SOUND;
        if(pushVibration.equals("Y")) defaults |= Notification.DEFAULT_VIBRATE;

        Notification notification = builder.build();
        notification.defaults |= defaults;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationmanager.notify(0, notification);
    }
}
