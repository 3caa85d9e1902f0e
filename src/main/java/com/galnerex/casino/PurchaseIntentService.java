/*
 * Sends the receipts of owned in-app purchases to the server and then consumes them, in a
 * background service started through startAction. onHandleIntent builds a fresh BillingClient.
 * Once its connection setup finishes, purchaseAction queries in-app purchases. Each purchase whose
 * order id contains "GPA" is reported with sendPurchaseInappToServer; the thread then pauses a
 * second, and the purchase is consumed and reported again with the consume result code. Each
 * report is an XML document whose root type follows GlobalConstants.APP_URL_PATH. The document is
 * encrypted with AES256Cipher and posted together with the stored email.
 */
package com.galnerex.casino;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.volley.VolleyError;
import com.galnerex.android.BaseApplication;
import com.galnerex.android.SettingDBPreference;
import com.galnerex.casino.util.HttpRequestVolley;
import com.galnerex.casino.util.HttpRequestVolleyFactory;
import com.galnerex.component.AES256Cipher;
import com.galnerex.component.StaticClass;
import com.galnerex.util.DateUtils;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class PurchaseIntentService extends IntentService {

    public PurchaseIntentService() {
        super("PurchaseIntentService");
    }

    /**
     * The intent carries no extras; onHandleIntent only checks it for null. IntentService queues
     * these starts and handles them one at a time on its worker thread.
     */
    public static void startAction(Context context) {
        Intent intent = new Intent(context, PurchaseIntentService.class);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) return;

        // Each intent builds a new client that replaces this field. The builder requires a
        // purchases-updated listener and the enablePendingPurchases call, and build() throws
        // without them.
        billingClient = BillingClient.newBuilder(BaseApplication.ApplicationObject).setListener(purchasesUpdatedListener).enablePendingPurchases().build();

        // A client that was just built has not connected yet, so this takes the startConnection
        // branch, and purchaseAction runs from onBillingSetupFinished. IntentService stops itself
        // once this method returns, while that callback and the ones after it arrive
        // asynchronously.
        if (!billingClient.isReady()) {
            billingClient.startConnection(billingClientStateListener);
        } else {
            purchaseAction();
        }
    }

    private BillingClient billingClient;

    BillingClientStateListener billingClientStateListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            // purchaseAction runs whatever the setup result was; the response code is first
            // examined inside the query callback.
            try {
                purchaseAction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onBillingServiceDisconnected() {

        }
    };

    PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            try {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                    for (Purchase purchase : purchases) {

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // 보유한 인앱 구매 내역을 조회하여 영수증을 서버에 전송한 뒤 소비 처리한다
    private void purchaseAction() {
        // Only in-app products are queried; subscriptions are left untouched.
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), new PurchasesResponseListener() {
            ConsumeParams.Builder builder = ConsumeParams.newBuilder();

            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, List<Purchase> list) {
                try {
                    // A null or empty list ends the run here, before the response code is read.
                    if (list == null || list.size() == 0) {
                        return;
                    }

                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                        for (Purchase purchase : list) {
                            // Purchases whose order id lacks "GPA" are neither reported nor
                            // consumed. They stay owned and come back on every later query.
                            if (!purchase.getOrderId().contains("GPA")) continue;

                            // The first report carries the query's response code and the raw
                            // purchase state. No purchase state is filtered out, and only the
                            // first product of each purchase is sent.
                            sendPurchaseInappToServer(purchase.getOrderId(),
                                    purchase.getPurchaseState(),
                                    purchase.getPurchaseTime(),
                                    purchase.getPurchaseToken(),
                                    purchase.getProducts().get(0),
                                    billingResult.getResponseCode());

                            // The pause is taken once per matching purchase, so n purchases add
                            // about n seconds. An interruption here lands in the outer catch and
                            // abandons the purchases not yet handled.
                            Thread.sleep(1000);

                            // 소비처리
                            ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                            billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                                @Override
                                public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String purchaseToken) {
                                    try {
                                        if (purchase.getOrderId().contains("GPA")) {
                                            // The second report differs from the first only in the
                                            // response code, which now comes from the consume
                                            // call. It is sent even when consumption fails, so the
                                            // server receives two records per purchase.
                                            sendPurchaseInappToServer(purchase.getOrderId(),
                                                    purchase.getPurchaseState(),
                                                    purchase.getPurchaseTime(),
                                                    purchase.getPurchaseToken(),
                                                    purchase.getProducts().get(0),
                                                    billingResult.getResponseCode());
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // Purchase 영수증 서버에 보내기
    private void sendPurchaseInappToServer(final String purchaseOrderId,
                                           final int purchaseState,
                                           final long purchaseTime,
                                           final String purchaseToken,
                                           final String purchaseSku,
                                           final int billingResponseCode) {

        // Falls back to an empty string when no email is stored. The email goes both inside the
        // encrypted XML and as a plain request parameter.
        String email = SettingDBPreference.getString(GlobalConstants.KEY_EMAIL, "");
        // The purchase time in epoch milliseconds becomes a 14-digit string. That string fills
        // both the inappValidDate and purchaseOrderDate elements.
        String purchaseDate = DateUtils.getStringFormat(purchaseTime, "yyyyMMddHHmmss");

        StringBuilder xmlMessage = new StringBuilder();

        // The opening tag is built in two parts, with the root type taken from the first substring
        // of APP_URL_PATH that matches. "predictor/dragon" is tested before plain "dragon" and
        // plain "predictor": a path containing "predictor/dragon" yields DragonPurchaseHistory,
        // while a "predictor" path without it yields BaccaratPurchaseHistory. When no branch
        // matches, as with the empty default path, the prefix is left without a type name and no
        // closing tag follows.
        xmlMessage.append("<com.galnerex.casino.pojo.");

        if (GlobalConstants.APP_URL_PATH.contains(GlobalConstants.APP_SICBO)) {
            xmlMessage.append("SicboPurchaseHistory>\n");
        } else if (GlobalConstants.APP_URL_PATH.contains(GlobalConstants.APP_BACCARAT)) {
            xmlMessage.append("BaccaratPurchaseHistory>\n");
        } else if (GlobalConstants.APP_URL_PATH.contains("predictor/" + GlobalConstants.APP_DRAGON_TIGER)) {
            xmlMessage.append("DragonPurchaseHistory>\n");
        } else if (GlobalConstants.APP_URL_PATH.contains(GlobalConstants.APP_DRAGON_TIGER)) {
            xmlMessage.append("DragonTigerPurchaseHistory>\n");
        } else if (GlobalConstants.APP_URL_PATH.contains("predictor")) {
            xmlMessage.append("BaccaratPurchaseHistory>\n");
        } else if (GlobalConstants.APP_URL_PATH.contains(GlobalConstants.APP_ROULETTE)) {
            xmlMessage.append("RoulettePurchaseHistory>\n");
        }

        xmlMessage.append("\t<email>").append(email).append("</email>\n");
        xmlMessage.append("\t<inappValidDate>").append(purchaseDate).append("</inappValidDate>\n");
        xmlMessage.append("\t\t<purchaseOrderId>").append(purchaseOrderId).append("</purchaseOrderId>\n");
        xmlMessage.append("\t\t<purchaseState>").append(purchaseState).append("</purchaseState>\n");
        xmlMessage.append("\t\t<purchaseOrderDate>").append(purchaseDate).append("</purchaseOrderDate>\n");
        xmlMessage.append("\t\t<purchaseToken>").append(purchaseToken).append("</purchaseToken>\n");
        xmlMessage.append("\t\t<billingResponseCode>").append(billingResponseCode).append("</billingResponseCode>\n");
        xmlMessage.append("\t\t<purchaseSku>").append(purchaseSku).append("</purchaseSku>\n");

        // This chain has to test the same substrings in the same order as the opening chain, so
        // that the closing tag names the same root type.
        if (GlobalConstants.APP_URL_PATH.contains(GlobalConstants.APP_SICBO)) {
            xmlMessage.append("</com.galnerex.casino.pojo.SicboPurchaseHistory>");
        } else if (GlobalConstants.APP_URL_PATH.contains(GlobalConstants.APP_BACCARAT)) {
            xmlMessage.append("</com.galnerex.casino.pojo.BaccaratPurchaseHistory>");
        } else if (GlobalConstants.APP_URL_PATH.contains("predictor/" + GlobalConstants.APP_DRAGON_TIGER)) {
            xmlMessage.append("</com.galnerex.casino.pojo.DragonPurchaseHistory>\n");
        } else if (GlobalConstants.APP_URL_PATH.contains(GlobalConstants.APP_DRAGON_TIGER)) {
            xmlMessage.append("</com.galnerex.casino.pojo.DragonTigerPurchaseHistory>");
        } else if (GlobalConstants.APP_URL_PATH.contains("predictor")) {
            xmlMessage.append("</com.galnerex.casino.pojo.BaccaratPurchaseHistory>");
        } else if (GlobalConstants.APP_URL_PATH.contains(GlobalConstants.APP_ROULETTE)) {
            xmlMessage.append("</com.galnerex.casino.pojo.RoulettePurchaseHistory>");
        }

        // The whole XML document is encrypted with StaticClass.AES256_KEY, and only the encrypted
        // form is sent.
        String encryptXml = AES256Cipher.encrypt(xmlMessage.toString(), StaticClass.AES256_KEY);

        // A TreeMap keeps the parameters ordered by name, so "email" comes before "xmlMessage".
        Map<String, String> params = new TreeMap<>();
        params.put(GlobalConstants.XML_MESSAGE, encryptXml);
        params.put("email", email);

        HttpRequestVolley httpRequestVolley = HttpRequestVolleyFactory.getInstance().createHttpRequestVolley();
        // Both callbacks are empty, so the response and any error are ignored and the request is
        // not repeated.
        httpRequestVolley.setHttpCallBack(new HttpRequestVolley.HttpCallback() {
            @Override
            public void onResponse(JSONObject response) {
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
        // The request goes to APP_URL_PATH + "/purchase/inapp", so it reaches the server of the
        // game whose path is currently set.
        httpRequestVolley.connectWithPost(GlobalConstants.APP_URL_PATH + "/purchase/inapp", params);
    }
}
