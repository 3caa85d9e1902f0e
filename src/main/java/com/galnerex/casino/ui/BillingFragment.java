/*
 * Lets the user pick one of three one-time products, fetches that product's Play Billing details,
 * launches the Play purchase flow and reports each completed purchase to the app server as an
 * encrypted XML message. A PayPal web page is offered as an alternative. The BillingClient is
 * built and connected in onCreateView and disconnected in onStop. onStart re-queries owned in-app
 * purchases so they can be reported again. Radio clicks set selectedProduct and request details;
 * the details listener stores the match and posts to handler to show the purchase button. A server
 * resultCode of 0 makes handlerPurchase consume the purchase token.
 */
package com.galnerex.casino.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.volley.VolleyError;
import com.galnerex.android.BaseApplication;
import com.galnerex.android.SettingDBPreference;
import com.galnerex.casino.GlobalConstants;
import com.galnerex.casino.R;
import com.galnerex.casino.util.HttpRequestVolley;
import com.galnerex.casino.util.HttpRequestVolleyFactory;
import com.galnerex.casino.util.StringUtils;
import com.galnerex.component.AES256Cipher;
import com.galnerex.component.StaticClass;
import com.galnerex.util.DateUtils;
import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Fragment state is shared between the UI thread and billing-library callbacks: selectedProduct,
 * skuType and selectedProductDetails are written by click handlers and listeners and read when
 * purchasing or reporting.
 */
public class BillingFragment extends CasinoBaseFragment {
    private Button buttonPurchase;
    private Button buttonPaypal;
    private RadioButton radioButton3Days;
    private RadioButton radioButton10Days;
    private RadioButton radioButton1Month;
    private RadioButton radioButton10Dollars;
    private LinearLayout linearLayoutBillDescription;
    private TextView textViewBillingResult;
    private NavController navController;

    private BillingClient billingClient;
    private ProductDetails selectedProductDetails;
    /**
     * Every radio click resets this to IN_APP, and both purchase listeners report a purchase only
     * while it equals IN_APP.
     */
    private int skuType = GlobalConstants.SKU_TYPE.IN_APP;
    /**
     * Filled lazily from a string-array resource. The first three entries label the radio buttons,
     * so the array needs at least three items or onCreateView throws an index error.
     */
    protected String[] skuInAppListTitle = null;
    /**
     * Product id sent to queryProductDetailsAsync and matched against the returned details. It
     * starts as the three-day id, matching radioButton3Days.
     */
    private String selectedProduct = "three.days";

    public BillingFragment() {
        // Required empty public constructor
    }

    /**
     * Runs on the main looper so billing callbacks can touch views through it. what 0 shows the
     * purchase button, what 1 queries the subscription product, and any other value queries the
     * in-app product. Within this class only what 0 is posted.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                buttonPurchase.setVisibility(View.VISIBLE);
            } else if (msg.what == 1) {
                querySkuSubList();
            } else {
                querySkuInAppList();
            }
        }
    };

    // Establish a connection to Google Play.
    BillingClientStateListener billingClientStateListener = new BillingClientStateListener() {
        // A dropped connection is ignored here and no reconnect is attempted, so later queries go
        // to a client that is not ready.
        @Override
        public void onBillingServiceDisconnected() {
        }

        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            try {
                // The setup callback can arrive after the fragment is detached. In that case it
                // returns without showing anything.
                if(BillingFragment.this.getActivity() == null || BillingFragment.this.isAdded() == false)
                    return;

                // Only failure is reported. Success triggers no query: product details are fetched
                // only when a radio button is clicked.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    Toast.makeText(BaseApplication.ApplicationObject, BaseApplication.ApplicationObject.getString(R.string.billing_start_setup_failure), Toast.LENGTH_LONG).show();
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Receives the result of querySkuInAppList or querySkuSubList. Any non-OK result or null list
     * is ignored silently, leaving the purchase button hidden.
     */
    ProductDetailsResponseListener productDetailsResponseListener = new ProductDetailsResponseListener() {
        @Override
        public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
            try {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (productDetailsList != null) {
                        for (ProductDetails productDetails: productDetailsList) {
                            String productId = productDetails.getProductId();
                            // Only details whose id equals the current selectedProduct are kept.
                            // If none match, selectedProductDetails keeps whatever it held before,
                            // which onClickPurchase will then use.
                            if(selectedProduct.equals(productId)) {
                                selectedProductDetails = productDetails;
                            }
                        }
                        // Posted even when nothing matched, so the purchase button becomes visible
                        // after any OK response with a non-null list. Visibility changes go
                        // through the main-thread handler.
                        handler.sendEmptyMessage(0);
                    }
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Receives the outcome of launchBillingFlow. OK with purchases reports them to the server, a
     * user cancel shows an alert, and every other code is written to textViewBillingResult. Both
     * non-OK paths reveal the PayPal button.
     */
    PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            try {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                        && purchases != null) {
                    for (Purchase purchase : purchases) {
                        // Only purchases whose order id contains GPA are reported. Any exception
                        // thrown while reading a purchase is caught below and ends the loop for
                        // the remaining purchases.
                        if(purchase.getOrderId().contains("GPA")) {
                            if(skuType == GlobalConstants.SKU_TYPE.IN_APP) {
                                // Only the first product id of the purchase is sent, since each
                                // flow launched here holds a single product.
                                String sku = purchase.getProducts().get(0);
                                sendPurchaseInappToServer(purchase.getOrderId(), purchase.getPurchaseState(), purchase.getPurchaseTime(), purchase.getPurchaseToken(), sku, billingResult.getResponseCode());
                            }
                        }

                    }
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                    // Handle an error caused by a user canceling the purchase flow.
                    buttonPaypal.setVisibility(View.VISIBLE);
                    // On cancel the PayPal button is made visible as the alternative, alongside
                    // the alert.
                    String message = BaseApplication.ApplicationObject.getString(R.string.billing_cancelled);
                    showAlert(message);

                } else {
                    // Handle any other error codes.

                    int responseCode = billingResult.getResponseCode();
                    String debugMessage = null;
                    // Translates the code to a readable line. Codes with no case leave
                    // debugMessage null, so the text becomes "(code) null". For example,
                    // ITEM_ALREADY_OWNED yields "(7) Failure to purchase since item is already
                    // owned."
                    switch (responseCode) {
                        case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                            debugMessage = "Billing API version is not supported for the type requested";
                            break;
                        case BillingClient.BillingResponseCode.ERROR:
                            debugMessage = "Fatal error during the API action.";
                            break;
                        case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                            debugMessage = "Requested feature is not supported by Play Store on the current device.";
                            break;
                        case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                            debugMessage = "Failure to purchase since item is already owned.";
                            break;
                        case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                            debugMessage = "Failure to consume since item is not owned.";
                            break;
                        // ITEM_UNAVAILABLE has no body and falls through, so it shares the
                        // DEVELOPER_ERROR text.
                        case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                        case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                            debugMessage = "Invalid arguments provided to the API.";
                            break;
                        case BillingClient.BillingResponseCode.OK:
                            debugMessage = "Success";
                            break;
                        case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                            debugMessage = "Play Store service is not connected now - potentially transient state.";
                            break;
                        case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                            debugMessage = "The request has reached the maximum timeout before Google Play responds.";
                            break;
                        case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                            debugMessage = "Network connection is down.";
                            break;
                        case BillingClient.BillingResponseCode.USER_CANCELED:
                            debugMessage = "User pressed back or canceled a dialog.";
                            break;
                    }

                    // The numeric code is kept in front so the raw value is visible even when the
                    // text is generic or null.
                    String message = "(" + responseCode + ") " + debugMessage;
                    textViewBillingResult.setText(message);
                    buttonPaypal.setVisibility(View.VISIBLE);
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Created with the looper of the thread constructing the fragment. Each message carries a
     * purchase token in obj and consumes it, so the same one-time product can be bought again.
     */
    final Handler handlerPurchase = new Handler(Looper.myLooper()){
        // Consumption success is silent. Only a non-OK result shows an alert.
        ConsumeResponseListener consumeResponseListenerInapp = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                try {
                    if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        String message = BaseApplication.ApplicationObject.getString(R.string.billing_not_completed);
                        showAlert(message);
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        };

        @Override
        public void handleMessage(Message msg) {
            try {
                // obj must be a String token; anything else throws ClassCastException, which is
                // caught and printed.
                String purchaseToken = (String)msg.obj;
                ConsumeParams consumePurchaseParams =
                        ConsumeParams.newBuilder()
                                .setPurchaseToken(purchaseToken)
                                .build();

                // Uses the client built in onCreateView. If onStop already ended its connection,
                // the consume result comes back as a failure and triggers the alert.
                billingClient.consumeAsync(consumePurchaseParams, consumeResponseListenerInapp);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout holds three product radio buttons, a result text view and the two purchase
        // buttons.
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.activity_billing_2, container, false);
        radioButton3Days = view.findViewById(R.id.radioButton3Days);
        radioButton10Days = view.findViewById(R.id.radioButton10Days);
        radioButton1Month = view.findViewById(R.id.radioButton1Month);
        textViewBillingResult = view.findViewById(R.id.textViewBillingResult);

        // Kept across view re-creation in the same instance, so the resources are read only once.
        if(skuInAppListTitle == null) {
            skuInAppListTitle = getResources().getStringArray(R.array.billing_inapp_items);
        }
        radioButton3Days.setText(skuInAppListTitle[0]);
        radioButton10Days.setText(skuInAppListTitle[1]);
        radioButton1Month.setText(skuInAppListTitle[2]);

        // A new client is built on every view creation, with purchasesUpdatedListener receiving
        // all purchase results. Pending purchases are enabled for one-time products.
        billingClient = BillingClient.newBuilder(getContext())
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();

        // A freshly built client is not ready, so this starts the connection. The outcome arrives
        // in billingClientStateListener.
        if(billingClient.isReady() == false) {
            billingClient.startConnection(billingClientStateListener);
        }

        buttonPaypal = view.findViewById(R.id.buttonPurchasePaypal);
        buttonPaypal.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                paypalPurchase();
            }
        });

        buttonPurchase = view.findViewById(R.id.buttonPurchase);
        buttonPurchase.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                onClickPurchase(v);
            }
        });
        // Hidden until a details response posts what 0 to handler. This prevents launching a flow
        // with no product details.
        buttonPurchase.setVisibility(View.GONE);

        // Each radio click unchecks the other two by hand, keeping exactly one checked.
        // paypalPurchase relies on this, because it reads the checked state rather than
        // selectedProduct.
        radioButton3Days.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                selectedProduct = "three.days";
                skuType = GlobalConstants.SKU_TYPE.IN_APP;
                radioButton10Days.setChecked(false);
                radioButton1Month.setChecked(false);
                // Re-queries details for the new id. selectedProductDetails is replaced only when
                // the response contains that id.
                querySkuInAppList();
            }
        });
        radioButton10Days.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                selectedProduct = "ten.days";
                skuType = GlobalConstants.SKU_TYPE.IN_APP;
                radioButton3Days.setChecked(false);
                radioButton1Month.setChecked(false);
                querySkuInAppList();
            }
        });

        radioButton1Month.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                selectedProduct = "thirty.days";
                skuType = GlobalConstants.SKU_TYPE.IN_APP;
                radioButton3Days.setChecked(false);
                radioButton10Days.setChecked(false);
                querySkuInAppList();
            }
        });

        // Looks up the same view id again and sets the same click behaviour, replacing the
        // listener attached above.
        Button buttonPurchase = view.findViewById(R.id.buttonPurchase);
        buttonPurchase.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                onClickPurchase(v);
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        navController = Navigation.findNavController(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        // queryPurchaseAsync returns at once unless the client is already connected, which is not
        // yet the case on the first start because the connection is asynchronous.
        queryPurchaseAsync();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The connection is started only in onCreateView, so a return to onStart without a new
        // view finds the client not ready.
        if(billingClient.isReady()) {
            billingClient.endConnection();
        }
    }

    /**
     * Purchasing requires a registered email and loaded product details, each checked with an
     * alert on failure. The email's Base64 form is passed as the account identifier on the billing
     * flow.
     */
    public void onClickPurchase(View v) {
        String email = SettingDBPreference.getString("email", "");
        if(StringUtils.isNullOrEmpty(email)) {
            String message = BaseApplication.ApplicationObject.getString(R.string.message_register);
            showAlert(message);
            return;
        }

        if(this.selectedProductDetails == null) {
            String message = BaseApplication.ApplicationObject.getString(R.string.billing_item_not_selected);
            showAlert(message);
            return;
        }

        ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailList = ImmutableList.of(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(this.selectedProductDetails)
                        .build());
        String obfuscatedAccountId = null;
        // java.util.Base64 exists only from API 26, so older devices use android.util.Base64. Its
        // DEFAULT flag appends a line terminator, so the two branches differ by a trailing
        // newline.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            obfuscatedAccountId = Base64.encodeToString(email.getBytes(), Base64.DEFAULT);
        } else {
            obfuscatedAccountId =  java.util.Base64.getEncoder().encodeToString(email.getBytes());
        }

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailList)
                .setObfuscatedAccountId(obfuscatedAccountId)
                .build();

        // The outcome is delivered asynchronously to purchasesUpdatedListener, not returned here.
        billingClient.launchBillingFlow(requireActivity(), billingFlowParams);
    }

    /**
     * Requests details for the single id in selectedProduct as an INAPP product. Building the
     * request or calling the client can throw, for example before the client exists; that case is
     * shown as a red message in textViewBillingResult.
     */
    private void querySkuInAppList() {
        try {
            ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(selectedProduct)
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build());

            QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
            billingClient.queryProductDetailsAsync(queryProductDetailsParams, productDetailsResponseListener);
        } catch(Exception e) {
            textViewBillingResult.setText(R.string.message_billing_initial_failure);
            textViewBillingResult.setTextColor(ContextCompat.getColor(getContext(), android.R.color.holo_red_light));
            e.printStackTrace();
        }
    }

    /**
     * Same as querySkuInAppList but for the SUBS type. Within this class it is reached only
     * through handler message what 1.
     */
    private void querySkuSubList() {
        try {
            ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(selectedProduct)
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build());
            QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
            billingClient.queryProductDetailsAsync(queryProductDetailsParams, productDetailsResponseListener);
        } catch(Exception e) {
            textViewBillingResult.setText(R.string.message_billing_initial_failure);
            textViewBillingResult.setTextColor(ContextCompat.getColor(getContext(), android.R.color.holo_red_light));
            e.printStackTrace();
        }
    }

    /**
     * Reports one in-app purchase. It wraps purchase fields in XML whose root element depends on
     * APP_URL_PATH, encrypts the XML with AES256Cipher, and posts it with the plain email. The
     * server's resultCode decides between a success alert, a consume, or an error alert.
     */
    private void sendPurchaseInappToServer(String purchaseOrderId, int purchaseState, long purchaseTime, String purchaseToken, String sku, int billingResponseCode) {
        String email = SettingDBPreference.getString("email", "");
        // purchaseTime is epoch milliseconds formatted as yyyyMMddHHmmss. The same string fills
        // both inappValidDate and purchaseOrderDate.
        String updatedDateTime = DateUtils.getStringFormat(purchaseTime, "yyyyMMddHHmmss");

        StringBuilder xmlMessageBuilder = new StringBuilder("<com.galnerex.casino.pojo.");

        // Order matters: "sicbo" and "baccarat" win first, and "predictor/dragon" must be tested
        // before "dragon" and "predictor". For example, a path containing predictor/dragon gives
        // DragonPurchaseHistory, while one containing only predictor gives
        // BaccaratPurchaseHistory. If no substring matches, the builder keeps just the prefix with
        // no element name.
        if (GlobalConstants.APP_URL_PATH.contains("sicbo")) {
            xmlMessageBuilder.append("SicboPurchaseHistory>\n");
        } else if (GlobalConstants.APP_URL_PATH.contains("baccarat")) {
            xmlMessageBuilder.append("BaccaratPurchaseHistory>\n");
        } else if (GlobalConstants.APP_URL_PATH.contains("predictor/dragon")) {
            xmlMessageBuilder.append("DragonPurchaseHistory>\n");
        } else if (GlobalConstants.APP_URL_PATH.contains("dragon")) {
            xmlMessageBuilder.append("DragonTigerPurchaseHistory>\n");
        } else if (GlobalConstants.APP_URL_PATH.contains("predictor")) {
            xmlMessageBuilder.append("BaccaratPurchaseHistory>\n");
        } else if (GlobalConstants.APP_URL_PATH.contains("roulette")) {
            xmlMessageBuilder.append("RoulettePurchaseHistory>\n");
        }

        // Only the email is HTML-encoded; the order id, token and SKU are appended as given.
        xmlMessageBuilder.append("\t<email>").append(TextUtils.htmlEncode(email)).append("</email>\n");
        xmlMessageBuilder.append("\t<inappValidDate>").append(updatedDateTime).append("</inappValidDate>\n");

        xmlMessageBuilder.append("\t\t<purchaseOrderId>").append(purchaseOrderId).append("</purchaseOrderId>\n");
        xmlMessageBuilder.append("\t\t<purchaseState>").append(purchaseState).append("</purchaseState>\n");
        xmlMessageBuilder.append("\t\t<purchaseOrderDate>").append(updatedDateTime).append("</purchaseOrderDate>\n");
        xmlMessageBuilder.append("\t\t<purchaseToken>").append(purchaseToken).append("</purchaseToken>\n");
        xmlMessageBuilder.append("\t\t<billingResponseCode>").append(billingResponseCode).append("</billingResponseCode>\n");
        xmlMessageBuilder.append("\t\t<purchaseSku>").append(sku).append("</purchaseSku>\n");

        // The closing chain must use the same tests in the same order as the opening chain, or the
        // root tags will not pair. Only the Dragon closing tag ends with a newline.
        if (GlobalConstants.APP_URL_PATH.contains("sicbo")) {
            xmlMessageBuilder.append("</com.galnerex.casino.pojo.SicboPurchaseHistory>");
        } else if (GlobalConstants.APP_URL_PATH.contains("baccarat")) {
            xmlMessageBuilder.append("</com.galnerex.casino.pojo.BaccaratPurchaseHistory>");
        } else if (GlobalConstants.APP_URL_PATH.contains("predictor/dragon")) {
            xmlMessageBuilder.append("</com.galnerex.casino.pojo.DragonPurchaseHistory>\n");
        } else if (GlobalConstants.APP_URL_PATH.contains("dragon")) {
            xmlMessageBuilder.append("</com.galnerex.casino.pojo.DragonTigerPurchaseHistory>");
        } else if (GlobalConstants.APP_URL_PATH.contains("predictor")) {
            xmlMessageBuilder.append("</com.galnerex.casino.pojo.BaccaratPurchaseHistory>");
        } else if (GlobalConstants.APP_URL_PATH.contains("roulette")) {
            xmlMessageBuilder.append("</com.galnerex.casino.pojo.RoulettePurchaseHistory>");
        }

        String xmlMessage = xmlMessageBuilder.toString();

        // The whole XML is encrypted with a static key before sending; the server receives only
        // ciphertext in xmlMessage.
        xmlMessage = AES256Cipher.encrypt(xmlMessage, StaticClass.AES256_KEY);

        // TreeMap sorts the keys, so "email" precedes "xmlMessage" in the posted form.
        Map<String, String> params = new TreeMap<String, String>();
        params.put("xmlMessage", xmlMessage);
        params.put("email", email);

        HttpRequestVolley httpVolley = HttpRequestVolleyFactory.getInstance().createHttpRequestVolley();
        httpVolley.setHttpCallBack(new HttpRequestVolley.HttpCallback() {
            @Override
            public void onResponse(JSONObject response) {
                String message = "";
                try {
                    // A positive code shows the success alert. Zero consumes the token without an
                    // alert. -100 shows the billing_fake_message string. Any other negative code
                    // leaves the message empty, and a response without resultCode shows a toast.
                    int resultCode = response.getInt("resultCode");

                    if (resultCode > 0) {
                        message = BaseApplication.ApplicationObject.getString(R.string.billing_purchase_success);
                    } else if(resultCode == 0) {
                        // The what value 0 is ignored by handlerPurchase; only obj, the purchase
                        // token, matters.
                        Message msg = handlerPurchase.obtainMessage(0);
                        // The token is captured from the enclosing method's parameter, so each
                        // response consumes the purchase it reported.
                        msg.obj = purchaseToken;
                        handlerPurchase.sendMessage(msg);
                        return;
                    } else {
                        if(resultCode == -100) {
                            message = BaseApplication.ApplicationObject.getString(R.string.billing_fake_message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    message = BaseApplication.ApplicationObject.getString(R.string.message_unexpteced_error);
                    Toast.makeText(BaseApplication.ApplicationObject, message, Toast.LENGTH_SHORT).show();
                }

                // Also reached after the catch, so a parse failure shows both the toast and an
                // alert with the same text.
                showAlert(message);
            }

            // Network failures produce no message. The purchase stays unconsumed and is reported
            // again by the next queryPurchaseAsync.
            @Override
            public void onError(VolleyError error) {
            }
        });

        // Posted to the in-app endpoint under APP_URL_PATH. The callback above runs when the
        // response arrives.
        httpVolley.connectWithPost(GlobalConstants.APP_URL_PATH + "/purchase/inapp", params);
    }

    /**
     * Same message layout and root-element selection as sendPurchaseInappToServer, but with
     * subValidDate and the /purchase/sub endpoint. A resultCode of 0 returns without consuming
     * anything.
     */
    private void sendPurchaseSubscriptionsToServer(String purchaseOrderId, int purchaseState, long purchaseTime, String purchaseToken, String sku, int billingResponseCode) {
        String email = SettingDBPreference.getString("email", "");
        String updatedDateTime = DateUtils.getStringFormat(purchaseTime, "yyyyMMddHHmmss");

        StringBuilder xmlMessageBuilder = new StringBuilder("<com.galnerex.casino.pojo.");
        if (GlobalConstants.APP_URL_PATH.contains("sicbo")) {
            xmlMessageBuilder.append("SicboPurchaseHistory>\n");
        } else if (GlobalConstants.APP_URL_PATH.contains("baccarat")) {
            xmlMessageBuilder.append("BaccaratPurchaseHistory>\n");
        } else if (GlobalConstants.APP_URL_PATH.contains("predictor/dragon")) {
            xmlMessageBuilder.append("DragonPurchaseHistory>\n");
        } else if (GlobalConstants.APP_URL_PATH.contains("dragon")) {
            xmlMessageBuilder.append("DragonTigerPurchaseHistory>\n");
        } else if (GlobalConstants.APP_URL_PATH.contains("predictor")) {
            xmlMessageBuilder.append("BaccaratPurchaseHistory>\n");
        } else if (GlobalConstants.APP_URL_PATH.contains("roulette")) {
            xmlMessageBuilder.append("RoulettePurchaseHistory>\n");
        }

        xmlMessageBuilder.append("\t<email>").append(TextUtils.htmlEncode(email)).append("</email>\n");
        xmlMessageBuilder.append("\t<subValidDate>").append(updatedDateTime).append("</subValidDate>\n");
        xmlMessageBuilder.append("\t\t<purchaseOrderId>").append(purchaseOrderId).append("</purchaseOrderId>\n");
        xmlMessageBuilder.append("\t\t<purchaseState>").append(purchaseState).append("</purchaseState>\n");
        xmlMessageBuilder.append("\t\t<purchaseOrderDate>").append(updatedDateTime).append("</purchaseOrderDate>\n");
        xmlMessageBuilder.append("\t\t<purchaseToken>").append(purchaseToken).append("</purchaseToken>\n");
        xmlMessageBuilder.append("\t\t<billingResponseCode>").append(billingResponseCode).append("</billingResponseCode>\n");
        xmlMessageBuilder.append("\t\t<purchaseSku>").append(sku).append("</purchaseSku>\n");

        if (GlobalConstants.APP_URL_PATH.contains("sicbo")) {
            xmlMessageBuilder.append("</com.galnerex.casino.pojo.SicboPurchaseHistory>");
        } else if (GlobalConstants.APP_URL_PATH.contains("baccarat")) {
            xmlMessageBuilder.append("</com.galnerex.casino.pojo.BaccaratPurchaseHistory>");
        } else if (GlobalConstants.APP_URL_PATH.contains("predictor/dragon")) {
            xmlMessageBuilder.append("</com.galnerex.casino.pojo.DragonPurchaseHistory>\n");
        } else if (GlobalConstants.APP_URL_PATH.contains("dragon")) {
            xmlMessageBuilder.append("</com.galnerex.casino.pojo.DragonTigerPurchaseHistory>");
        } else if (GlobalConstants.APP_URL_PATH.contains("predictor")) {
            xmlMessageBuilder.append("</com.galnerex.casino.pojo.BaccaratPurchaseHistory>");
        } else if (GlobalConstants.APP_URL_PATH.contains("roulette")) {
            xmlMessageBuilder.append("</com.galnerex.casino.pojo.RoulettePurchaseHistory>");
        }

        String xmlMessage = xmlMessageBuilder.toString();
        xmlMessage = AES256Cipher.encrypt(xmlMessage, StaticClass.AES256_KEY);

        Map<String, String> params = new TreeMap<String, String>();
        params.put("xmlMessage", xmlMessage);
        params.put("email", email);

        HttpRequestVolley httpVolley = HttpRequestVolleyFactory.getInstance().createHttpRequestVolley();
        httpVolley.setHttpCallBack(new HttpRequestVolley.HttpCallback() {
            @Override
            public void onResponse(JSONObject response) {
                String message = "";
                try {
                    int resultCode = response.getInt("resultCode");

                    if (resultCode > 0) {
                        message = BaseApplication.ApplicationObject.getString(R.string.billing_purchase_success);
                    } else if(resultCode == 0) {
                        return;
                    } else {
                        if(resultCode == -100) {
                            message = BaseApplication.ApplicationObject.getString(R.string.billing_fake_message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    message = BaseApplication.ApplicationObject.getString(R.string.message_unexpteced_error);
                    Toast.makeText(BaseApplication.ApplicationObject, message, Toast.LENGTH_SHORT).show();
                }

                showAlert(message);
            }

            @Override
            public void onError(VolleyError error) {
            }
        });

        httpVolley.connectWithPost(GlobalConstants.APP_URL_PATH + "/purchase/sub", params);
    }

    /**
     * Picks the product from whichever radio button is checked, falling back to an alert when none
     * is. It builds a Member XML with that product and memberType A, encrypts it, and opens the
     * PayPal page in a browser with email and message as query parameters.
     */
    private void paypalPurchase() {
        String product = null;
        if(radioButton3Days.isChecked()) {
            product = "three.days";
        } else if(radioButton10Days.isChecked()) {
            product = "ten.days";
        } else if(radioButton1Month.isChecked()) {
            product = "thirty.days";
        } else {
            String message = BaseApplication.ApplicationObject.getString(R.string.billing_item_not_selected);
            showAlert(message);
            return;
        }

        String email = SettingDBPreference.getString("email", "");
        String xmlMessage = "<com.galnerex.casino.pojo.Member> \n" +
                "\t<email>" + TextUtils.htmlEncode(email) + "</email>\n" +
                "\t\t<subState>" + product + "</subState>\n" +
                "\t\t<memberType>A</memberType>\n" +
                "</com.galnerex.casino.pojo.Member>";
        xmlMessage = AES256Cipher.encrypt(xmlMessage, StaticClass.AES256_KEY);

        // The encrypted text and email are URL-encoded because they may contain characters
        // reserved in query strings.
        String m_strAppUrl = "/paypal/page?email=" + Uri.encode(email) + "&message=" + Uri.encode(xmlMessage);
        String urlPaypal = GlobalConstants.APP_URL_PATH_WEB + m_strAppUrl;
        // Opens the page in whatever app handles ACTION_VIEW for the URL. If no such app exists,
        // startActivity throws an exception that is not caught here.
        startActivity(new Intent(Intent.ACTION_VIEW , Uri.parse(urlPaypal)));
    }

    /**
     * Re-reports every owned INAPP purchase whose order id contains GPA. Unconsumed purchases
     * remain owned, so each successful query sends them again until a resultCode of 0 leads to
     * consumption.
     */
    private void queryPurchaseAsync() {
        if(billingClient == null || billingClient.isReady() == false)
            return;

        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                try {
                    // An empty or null list returns before the response code is checked, so the OK
                    // test below only ever sees a non-empty list.
                    if (list == null || list.size() == 0 ) {
                        return;
                    }

                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                        for (Purchase purchase : list) {
                            if (purchase.getOrderId().contains("GPA")) {
                                if (skuType == GlobalConstants.SKU_TYPE.IN_APP) {
                                    // As in purchasesUpdatedListener, only the first product id of
                                    // each purchase is reported.
                                    String sku = purchase.getProducts().get(0);
                                    sendPurchaseInappToServer(purchase.getOrderId(), purchase.getPurchaseState(), purchase.getPurchaseTime(), purchase.getPurchaseToken(), sku, billingResult.getResponseCode());
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
