/*
 * Base activity for the casino screens. It forces an immediate Play Store update when one is
 * offered, stores the push token, and keeps the member profile in step with the server. onCreate
 * starts the update check and the token fetch. onStart and onStop pair the install listener with a
 * local receiver for "sub_valid_date". onStart then either refreshes the profile at once or asks
 * the server through syncProfileWithServer. Subclasses supply refreshProfile, which the receiver,
 * the server reply and an accepted update all call. Shared state lives in GlobalConstants,
 * StaticClass and the two preference stores, which CasinoFirebaseMessagingService also writes.
 */
package com.galnerex.casino;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.icu.util.TimeZone;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.VolleyError;
import com.galnerex.android.BaseActivity;
import com.galnerex.android.PreferenceUtils;
import com.galnerex.android.SettingDBPreference;
import com.galnerex.casino.util.HttpRequestVolley;
import com.galnerex.casino.util.HttpRequestVolleyFactory;
import com.galnerex.component.StaticClass;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.InstallException;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallErrorCode;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Locale;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CasinoActivity extends BaseActivity {
    private static int UPDATE_REQUEST_CODE = 991;

    /**
     * Called whenever member or validity data may have changed: on the local broadcast, after a
     * member info reply other than -1000, and after the user accepts the update.
     */
    abstract protected void refreshProfile();


    /**
     * Registered only between onStart and onStop, so it misses broadcasts sent while the activity
     * is stopped. The check at the end of onStart covers that gap by refreshing or syncing on
     * every start.
     */
    private BroadcastReceiver broadcastReceiverValidDate = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshProfile();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // 구글스토어 업데이트 관리  -----------------------------------------------------
            PackageInfo pInfo = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
            // getLongVersionCode carries the major version in its upper 32 bits. The int cast
            // keeps the lower 32 bits, which is the value versionCode gives on older releases.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) GlobalConstants.VERSION_CODE = (int) pInfo.getLongVersionCode();
            else GlobalConstants.VERSION_CODE = pInfo.versionCode;

            // onStart and onStop register and unregister the install listener on this instance, so
            // they depend on onCreate having set it.
            appUpdateManager = AppUpdateManagerFactory.create(this);

            // Checks whether an update is available.
            Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
            appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
                @Override
                public void onSuccess(AppUpdateInfo appUpdateInfo) {
                    // An offered update and one already started for this app both go through the
                    // immediate flow, so an update that was interrupted is shown again.
                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE || appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                        //check flow update is started or not
                        try {
                            // The outcome arrives in activityResultLauncher. If starting the flow
                            // throws, the user sees the same message as for a copy not installed
                            // from the store.
                            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, activityResultLauncher, AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build());
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(CasinoActivity.this, getString(R.string.message_not_installed_from_store), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
            appUpdateInfoTask.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // Only the not-owned error closes the screen. Any other failure leaves the app
                    // running without an update check.
                    if (e instanceof InstallException) {
                        int errorCode = ((InstallException) e).getErrorCode();
                        if (errorCode == InstallErrorCode.ERROR_APP_NOT_OWNED) {
                            Toast.makeText(CasinoActivity.this, getString(R.string.message_not_installed_from_store), Toast.LENGTH_LONG).show();
                            // Closes after five seconds without holding the main thread.
                            getWindow().getDecorView().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    CasinoActivity.this.finish();
                                }
                            }, 5000);
                        }
                    }
                }
            });



            // Stored under push_token, which syncProfileWithServer sends as pushKey. onNewToken in
            // the messaging service writes the same key. A failed fetch leaves any earlier token
            // in place.
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(@NonNull Task<String> task) {
                    if (!task.isSuccessful()) {
                        return;
                    }
                    // Get new FCM registration token
                    String token = task.getResult();
                    PreferenceUtils.putString("push_token", token);
                }
            });

        } catch(Exception e) {
            // Any exception above, such as package info that cannot be found, is shown as a short
            // toast, and the activity carries on.
            e.printStackTrace();
            Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onStart() {
        // The listener and receiver registered next stay active only until onStop removes them.
        super.onStart();

        // 구글스토어 업데이트 체크 --------------------------------------------------------------------------
        appUpdateManager.registerListener(installStateUpdatedListener);
        // 유저 정보 갱신이 필요할 경우 ----------------------------------------------
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiverValidDate, new IntentFilter("sub_valid_date"));

        // Refreshes locally only when the validity date is not the reset value the messaging
        // service writes on a clear action and a session key exists. Otherwise it asks the server,
        // which also creates a new key. Example: after a clear message, VALID_DATE holds that
        // reset value and AES256_KEY is empty, so the server path is taken.
        if(!GlobalConstants.VALID_DATE.equals("20210101000000") && StaticClass.AES256_KEY != null && StaticClass.AES256_KEY.trim().length() != 0) {
            refreshProfile();
        } else {
            // 장시간 지난후 갱신되는 키값
            syncProfileWithServer();
        }
    }

    @Override
    protected void onStop() {
        // Removes exactly what onStart registered, so each start and stop stay paired.
        super.onStop();
        // 구글스토어 업데이트 체크 --------------------------------------------------------------------------
        appUpdateManager.unregisterListener(installStateUpdatedListener);
        // 사용자 정보 갱신이 필요할 경우 ---------------------------------------------------------------
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiverValidDate);
    }

    // 구글스토어에서 설치여부 확인  ----------------------------------------------------------
    private AppUpdateManager appUpdateManager = null;

    /**
     * Resets the refusal counter once an update installs, so the two-refusal limit in
     * activityResultLauncher starts over.
     */
    InstallStateUpdatedListener installStateUpdatedListener = new InstallStateUpdatedListener() {
        @Override
        public void onStateUpdate(InstallState installState) {
            if (installState.installStatus() == InstallStatus.INSTALLED) {
                PreferenceUtils.putString("update_cancel_count", "0");
            }
        }
    };

    /**
     * Handles the /member/info reply. A positive resultCode stores whichever of html_source, its
     * version code and member_type are present. Each is read in its own try, so a missing key does
     * not block the others, and a blank html_source keeps the stored page. With -1000, the server
     * message is shown and refreshProfile is skipped. Any other code, or a reply without
     * resultCode, still ends in refreshProfile.
     */
    HttpRequestVolley.HttpCallback httpCallbackMemberInfo = new HttpRequestVolley.HttpCallback() {
        @Override
        public void onResponse(JSONObject jsonObject) {
            // 체크후 회원 정보   데이터 확인 =================================================
            try {
                int resultCode = jsonObject.getInt("resultCode");
                if( resultCode > 0 ) {
                    // 업데이트 여부 처리
                    try {
                        String html_source = jsonObject.getString("html_source");
                        if (html_source != null && html_source.trim().length() > 0) {
                            SettingDBPreference.putString("html_source", html_source);
                        }
                    } catch (Exception e) {
                    }
                    try {
                        SettingDBPreference.putString("html_source_version_code", jsonObject.getString("html_source_version_code"));
                    } catch (JSONException e) {
                    }
                    try {
                        SettingDBPreference.putString("member_type", jsonObject.getString("member_type"));
                    } catch (JSONException e) {
                    }
                } else {
                    if (resultCode == -1000) {
                        String resultMessage = jsonObject.getString("resultMessage");
                        showAlert(resultMessage);
                        return;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            refreshProfile();
        }

        // Network errors end here silently: no refresh and no message.
        @Override
        public void onError(VolleyError error) {
        }
    };

    /**
     * Does nothing until an email is stored. Otherwise it replaces the shared session key with a
     * new random one and sends it as subState. With it go the device id, time zone, language, push
     * token and app version, in a POST whose reply reaches httpCallbackMemberInfo.
     */
    public void syncProfileWithServer() {
        String email = SettingDBPreference.getString("email", null);
        if(email != null) {
            // 유저키 재발급
            StaticClass.AES256_KEY = UUID.randomUUID().toString();
            // A UUID string has 36 characters including hyphens. The first 32 are kept, hyphens in
            // that span included.
            StaticClass.AES256_KEY = StaticClass.AES256_KEY.substring(0, 32);

            String subState = StaticClass.AES256_KEY;
            String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            String timeZone  = TimeZone.getDefault().getID();
            // Built as language_country, for example ko_KR. For a locale without a country this
            // gives a trailing underscore, as in ko_.
            String language = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();

            // The TreeMap keeps the parameters sorted by name.
            TreeMap<String, String> params = new TreeMap<String, String>();
            params.put("email", email);
            params.put("subState",subState);
            params.put("timeZone", timeZone);
            params.put("language", language);
            params.put("androidId",androidId);

            // Empty until a token has been stored, and then sent as an empty pushKey.
            String pushToken = PreferenceUtils.getString("push_token", "");
            params.put("pushKey", pushToken);
            // The app version goes out under the key resultCode.
            params.put("resultCode", String.valueOf(GlobalConstants.VERSION_CODE));

            HttpRequestVolley httpRequestVolley = HttpRequestVolleyFactory.getInstance().createHttpRequestVolley();
            httpRequestVolley.setHttpCallBack(httpCallbackMemberInfo);
            httpRequestVolley.connectWithPost(GlobalConstants.APP_URL_PATH + "/member/info", params);
        }
    }


    // 구글스토어 업데이트 관리  -----------------------------------------------------
    ActivityResultLauncher<IntentSenderRequest> activityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartIntentSenderForResult(), new ActivityResultCallback<ActivityResult>() {
                // Registered as a field initializer, so it exists before the activity starts, as
                // the Activity Result API requires, and before onCreate can start the update flow.
                // RESULT_OK means the user accepted the update. Any other result counts as a
                // refusal, and the count survives restarts in PreferenceUtils.
                @Override
                public void onActivityResult(ActivityResult result) {
                    //  when user clicks update button
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        refreshProfile();
                    } else {
                        // Handle failure
                        int cancel_count = Integer.parseInt(PreferenceUtils.getString("update_cancel_count", "0")) + 1;
                        PreferenceUtils.putString("update_cancel_count", Integer.toString(cancel_count));
                        // The first refusal leaves the activity open and the second closes it.
                        // Example: stored "1" plus this refusal gives 2, so finish runs. Only a
                        // completed install resets the count.
                        if( cancel_count > 1 ) CasinoActivity.this.finish();
                    }
                }
            });
}
