/*
 * Drives the sign-in screen. It checks the email and password input, wraps the member fields in a
 * hand-built XML string, encrypts that string with AES256Cipher under a fresh key, and posts it
 * through HttpRequestVolley to /login or /register, with a separate callback field handling each
 * reply. Password reset is a two-request chain: the /key reply supplies a key, stored in
 * StaticClass.AES256_KEY, that encrypts a second request to /reset/password, and that reply's
 * password is written into the password field. The resetEmail field carries the address between
 * the two steps. Buttons are disabled before each login or register request and re-enabled on the
 * failure paths and in the callbacks, while the Google account chooser fills the email field
 * through onActivityResult.
 */
package com.galnerex.casino.ui;

import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.icu.util.TimeZone;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.android.volley.VolleyError;
import com.galnerex.android.PreferenceUtils;
import com.galnerex.android.SettingDBPreference;
import com.galnerex.casino.GlobalConstants;
import com.galnerex.casino.OnClickFragments;
import com.galnerex.casino.R;
import com.galnerex.casino.util.HttpRequestVolley;
import com.galnerex.casino.util.HttpRequestVolleyFactory;
import com.galnerex.component.AES256Cipher;
import com.galnerex.component.StaticClass;
import com.galnerex.util.DateUtils;
import com.galnerex.util.StringUtils;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONObject;

public class LoginFragment extends CasinoBaseFragment {

  private Button buttonLogin, buttonRegister;
  private EditText editTextEmail, editTextPassword, editTextPassword2, editTextNickname;
  private NavController navController;
  private TextView textViewPrivacy;
  /**
   * Time in milliseconds of the last back press that only showed the exit toast; zero until the
   * first press.
   */
  private long time = 0;
  /**
   * Number of login taps counted toward the throttle in onClickLogin; reset to zero once a full
   * throttle window has passed.
   */
  private int loginCount = 0;
  /**
   * Time in milliseconds of the latest login tap, including blocked and invalid ones, used as the
   * start of the throttle window.
   */
  private long loginTime = 0;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
    // Registering with the fragment as lifecycle owner ties the double-press exit to this
    // fragment's lifecycle instead of the whole activity.
    requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
  }

  /**
   * Two back presses within two seconds finish the activity. For example, presses at 10 000 ms and
   * 11 500 ms give an interval of 1 500, so the second press finishes. A second press at 12 500 ms
   * instead restarts the window and shows the toast again. Because time starts at zero, the first
   * press always takes the toast branch.
   */
  OnBackPressedCallback callback = new OnBackPressedCallback(true) {
    @Override
    public void handleOnBackPressed() {
      long tempTime = System.currentTimeMillis();
      long intervalTime = tempTime - time;
      if (intervalTime > 2000) {
        time = tempTime;
        Toast.makeText(getActivity(), getString(R.string.exit_title), Toast.LENGTH_SHORT).show();
      } else {
        requireActivity().finish();
      }
    }
  };

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    View v = inflater.inflate(R.layout.fragment_login, container, false);
    OnClickFragments.registerTagFragment(v, this);
    editTextEmail = v.findViewById(R.id.editTextEmail);
    editTextPassword = v.findViewById(R.id.editTextPassword);
    editTextPassword2 = v.findViewById(R.id.editTextPassword2);
    editTextNickname = v.findViewById(R.id.editTextNickname);
    textViewPrivacy = v.findViewById(R.id.textViewPrivacy);

    buttonLogin = v.findViewById(R.id.buttonLogin);
    buttonLogin.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onClickLogin(v);
      }
    });
    buttonRegister = v.findViewById(R.id.buttonRegister);
    buttonRegister.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onClickRegister(v);
      }
    });

    return v;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The privacy and service text resource is parsed as HTML, so its markup renders as formatted
    // text rather than showing literally.
    textViewPrivacy.setText(Html.fromHtml(getString(R.string.message_privacy_service_term), Html.FROM_HTML_MODE_COMPACT));
    GlobalConstants.checkNetworkAvailble(getContext());
    navController = Navigation.findNavController(view);
    // The stored flag defaults to true when absent. This branch can only enable the button, so
    // when the flag is false the button keeps the state the layout gives it.
    if(SettingDBPreference.getBoolean("can_register", true)) {
      buttonRegister.setEnabled(true);
    }
    // Tapping the email field reopens the chooser, limited to Google accounts; the selected name
    // comes back through onActivityResult under EMAIL_CHOOSE.
    editTextEmail.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = AccountManager.newChooseAccountIntent(null, null
                , new String[]{"com.google"}, null, null, null, null);
        startActivityForResult(intent, EMAIL_CHOOSE);
      }
    });

    // Open the Google account chooser right away
    Intent intent = AccountManager.newChooseAccountIntent(null, null
            , new String[]{"com.google"}, null, null, null, null);
    // This sits in onViewCreated, so the chooser opens again each time the view is recreated, not
    // only on first display.
    startActivityForResult(intent, EMAIL_CHOOSE);

  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
    inflater.inflate(R.menu.login_main, menu);
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {

    // Both reset-password menu ids share one dialog; ids handled here return true to consume the
    // event, and any other id goes to the superclass.
    switch(item.getItemId()) {
      case R.id.menu_reset_password :
      case R.id.menu_reset_password2 : {
        showResetPassword();
        return true;
      }
      case R.id.menu_privay_service : {
        showPrivacy();
        return true;
      }
    }

    return super.onOptionsItemSelected(item);
  }

  /**
   * Request code that matches the account chooser result to the email field in onActivityResult.
   */
  private final static int EMAIL_CHOOSE = 101;
  public void onClickLogin(View v) {
    // Every tap counts, even one later rejected by validation. The window is 3000 * 100 = 300 000
    // ms, or five minutes. Taps one to three pass. A fourth tap two minutes after the third gives
    // a difference of 120 000, which is under 300 000, so it is blocked. The block also moves
    // loginTime to now, so repeated blocked taps keep extending the wait. A tap after five quiet
    // minutes resets the count to zero and goes through.
    loginCount++;
    if (loginCount > 3) {
      long diffTime = System.currentTimeMillis() - loginTime;
      if (diffTime < 3000 * 100) {
        loginTime = System.currentTimeMillis();
        showAlert(getString(R.string.message_login_time_over));
        return;
      }
      loginCount = 0;
    }
    loginTime = System.currentTimeMillis();
    // Both buttons stay disabled until a validation failure below or the login callback restores
    // them, so a second tap cannot send a duplicate request.
    buttonLogin.setEnabled(false);
    buttonRegister.setEnabled(false);
    // The key is the first 32 characters of a UUID's 36-character text form, so it keeps the
    // hyphens at 0-based positions 8, 13, 18 and 23. Storing it in StaticClass.AES256_KEY replaces
    // any earlier key held there.
    String secureKey = UUID.randomUUID().toString().substring(0, 32);
    StaticClass.AES256_KEY = secureKey;
    String email = editTextEmail.getText().toString();
    if (email == null || email.trim().length() == 0 || !StringUtils.isEmailValid(email)) {
      showAlert(getString(R.string.message_email_wrong));
      buttonLogin.setEnabled(true);
      buttonRegister.setEnabled(true);
      return;
    }
    String password = editTextPassword.getText().toString();
    // The trimmed length must be at least 3, so "  ab " fails, but a password that passes is sent
    // untrimmed.
    if (password == null || password.trim().length() < 3) {
      showAlert(getString(R.string.message_password_wrong));
      buttonLogin.setEnabled(true);
      buttonRegister.setEnabled(true);
      return;
    }
    // The device check runs after input validation, so bad input is reported before the device is
    // rejected.
    if (isEmulator()) {
      showAlert(getString(R.string.message_not_real_device));
      buttonLogin.setEnabled(true);
      buttonRegister.setEnabled(true);
      return;
    }
    String androidId = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    String timeZone = TimeZone.getDefault().getID();
    // Locale.toString gives forms such as "en_US" and can include a variant, unlike the
    // language_country string built in onClickRegister.
    String language = Locale.getDefault().toString();
    StringBuilder buffer = new StringBuilder();
    buffer.append("<com.galnerex.casino.pojo.Member> \n");
    // Only the user-typed email and password go through escapeXml; the device, locale, version and
    // token values are appended as they are.
    buffer.append("\t<email>").append(escapeXml(email)).append("</email>\n");
    buffer.append("\t\t<password>").append(escapeXml(password)).append("</password>\n");
    buffer.append("\t\t<androidId>").append(androidId).append("</androidId>\n");
    buffer.append("\t\t<timeZone>").append(timeZone).append("</timeZone>\n");
    buffer.append("\t\t<language>").append(language).append("</language>\n");
    // The resultCode element carries the app's VERSION_CODE, not a result.
    buffer.append("\t\t<resultCode>").append(GlobalConstants.VERSION_CODE).append("</resultCode>\n");
    // Without a stored push token this writes an empty pushKey element, whereas registration
    // refuses to proceed in that case.
    buffer.append("\t\t<pushKey>").append(PreferenceUtils.getString("push_token", "")).append("</pushKey>\n");
    buffer.append("\t\t<androidUpdateDate>").append(DateUtils.getCurrentTime()).append("</androidUpdateDate>\n");
    buffer.append("</com.galnerex.casino.pojo.Member>");
    String message = buffer.toString();

    String xmlMessage = AES256Cipher.encrypt(message, secureKey);

    // The TreeMap iterates in key order, so secureKey comes before xmlMessage; the ciphertext and
    // the key that encrypted it are sent together.
    Map<String, String> resultKeyMap = new TreeMap<>();
    resultKeyMap.put("xmlMessage", xmlMessage);
    resultKeyMap.put("secureKey", secureKey);

    HttpRequestVolley httpRequestVolley = HttpRequestVolleyFactory.getInstance().createHttpRequestVolley();
    httpRequestVolley.setHttpCallBack(httpCallbackLogin);
    // The reply arrives in httpCallbackLogin, which restores the buttons.
    httpRequestVolley.connectWithPost(GlobalConstants.APP_URL_PATH + "/login", resultKeyMap);

  }

  HttpRequestVolley.HttpCallback httpCallbackLogin = new HttpRequestVolley.HttpCallback() {
    @Override
    public void onResponse(JSONObject jsonObject) {
      // Buttons are restored before the attachment check, so a late reply still leaves them
      // usable. Register follows the stored flag instead of simply being re-enabled.
      buttonLogin.setEnabled(true);
      buttonRegister.setEnabled(SettingDBPreference.getBoolean("can_register", true));
      if (getActivity() == null || !isAdded()) return;
      try {
        int resultCode = jsonObject.getInt("resultCode");
        // Non-positive codes are failures: 0 is an unknown account, -1 a general error, -2 a wrong
        // password, -3 a changed device with a timestamp in resultMessage, and -1000 server text
        // shown verbatim. Any other non-positive code shows the login title with an empty message.
        if (resultCode <= 0) {
          String message = "";
          if (resultCode == 0) {
            message = getString(R.string.message_login_not_exist);
          } else if (resultCode == -1) {
            message = getString(R.string.message_login_error);
          }else if (resultCode == -2) {
            message = getString(R.string.message_login_password_wrong);
          }else if (resultCode == -3) {
            String resultMessage = jsonObject.getString("resultMessage");
            // An empty resultMessage becomes 0. Non-numeric text throws NumberFormatException,
            // which lands in the outer catch and shows the error toast.
            long androidUpdateDate = (resultMessage == null || resultMessage.trim().length() == 0) ? 0 : Long.parseLong(resultMessage);
            message = getString(R.string.message_android_changed, androidUpdateDate);
          }else if (resultCode == -1000) {
            message = jsonObject.getString("resultMessage");
          }
          showAlert(getString(R.string.title_login), message);
          return;
        }
        // The email is read from the field when the reply arrives, so an edit made while waiting
        // is what gets stored.
        String email = editTextEmail.getText().toString();
        String nickname = jsonObject.getString("nickname");
        SettingDBPreference.putString("email", email);
        SettingDBPreference.putString("nickname", nickname);
        PreferenceUtils.putString("nickname", nickname);
        // Each optional field has its own try, so a missing key only skips that value. html_source
        // is stored only when non-blank, together with its version code.
        try {
          String htmlSource = jsonObject.getString("html_source");
          if (htmlSource != null && htmlSource.trim().length() > 0) {
            SettingDBPreference.putString("html_source_version_code", jsonObject.getString("html_source_version_code"));
            SettingDBPreference.putString("html_source", htmlSource);
          }
        } catch(Exception e) {
          Log.d("GalneRex", "HTML SOURCE error");
        }
        try {
          SettingDBPreference.putString("member_type", jsonObject.getString("member_type"));
        }catch(Exception e) {

        }
        try {
          SettingDBPreference.putString("account_no_1xbet", jsonObject.getString("account_no_1xbet"));
        }catch(Exception e) {

        }

        // Returning to the previous destination is what ends a successful login.
        navController.popBackStack();
      }catch(Exception e) {
        // This is reached when resultCode or nickname is missing or unparsable, or when any step
        // above throws outside the optional blocks.
        e.printStackTrace();
        Toast.makeText(getActivity(), getString(R.string.message_unexpteced_error), Toast.LENGTH_SHORT).show();
      }
    }

    @Override
    public void onError(VolleyError error) {
      // A transport failure re-enables both buttons the same way a reply does, then shows the
      // connection alert only while the fragment is still attached.
      buttonLogin.setEnabled(true);
      buttonRegister.setEnabled(SettingDBPreference.getBoolean("can_register", true));
      if (getActivity() == null || !isAdded()) return;
      showAlert(getString(R.string.message_connect_error));
    }
  };

  /**
   * Checks run in order: email, both passwords, password match, nickname, device, push token. Each
   * failure restores both buttons and stops before any request is sent.
   */
  public void onClickRegister(View v) {
    buttonRegister.setEnabled(false);
    buttonLogin.setEnabled(false);
    String email = editTextEmail.getText().toString();
    if (email == null || email.trim().length() == 0 || !StringUtils.isEmailValid(email)) {
      showAlert(getString(R.string.message_email_wrong));
      buttonRegister.setEnabled(true);
      buttonLogin.setEnabled(true);
      return;
    }
    String password = editTextPassword.getText().toString();
    String password2 = editTextPassword2.getText().toString();
    // Both entries must reach three characters after trimming and must match after trimming. For
    // example, "abc " and "abc" pass, yet "abc " is the value sent.
    if (password == null || password.trim().length() < 3 || password2 == null || password2.trim().length() < 3) {
      showAlert(getString(R.string.message_password_wrong));
      buttonRegister.setEnabled(true);
      buttonLogin.setEnabled(true);
      return;
    }

    if (!password.trim().equals(password2.trim())) {
      showAlert(getString(R.string.message_password_not_equal));
      buttonRegister.setEnabled(true);
      buttonLogin.setEnabled(true);
      return;
    }

    String nickname = editTextNickname.getText().toString();

    if (nickname == null || nickname.trim().length() == 0) {
      showAlert(getString(R.string.message_nickname_wrong));
      buttonRegister.setEnabled(true);
      buttonLogin.setEnabled(true);
      return;
    }
    if (isEmulator()) {
      showAlert(getString(R.string.message_not_real_device));
      buttonRegister.setEnabled(true);
      buttonLogin.setEnabled(true);
      return;
    }
    // The default here is null, so a missing token and a blank one both fail registration.
    String pushKey = PreferenceUtils.getString("push_token", null);
    if (pushKey == null || pushKey.trim().length() == 0) {
      showAlert(getString(R.string.member_register_failure));
      buttonRegister.setEnabled(true);
      buttonLogin.setEnabled(true);
      return;
    }

    String androidId = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    String timeZone = TimeZone.getDefault().getID();
    // Gives, for example, "en_US"; a locale with no country yields "en_".
    String language = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
    StringBuilder buffer = new StringBuilder();
    buffer.append("<com.galnerex.casino.pojo.Member> \n");
    buffer.append("\t<email>").append(escapeXml(email)).append("</email>\n");
    buffer.append("\t\t<password>").append(escapeXml(password)).append("</password>\n");
    buffer.append("\t\t<nickname>").append(escapeXml(nickname)).append("</nickname>\n");
    buffer.append("\t\t<timeZone>").append(timeZone).append("</timeZone>\n");
    buffer.append("\t\t<language>").append(language).append("</language>\n");
    buffer.append("\t\t<androidId>").append(androidId).append("</androidId>\n");
    buffer.append("\t\t<resultCode>").append(GlobalConstants.VERSION_CODE).append("</resultCode>\n");
    buffer.append("\t\t<pushKey>").append(pushKey).append("</pushKey>\n");
    buffer.append("\t\t<androidUpdateDate>").append(DateUtils.getCurrentTime()).append("</androidUpdateDate>\n");
    buffer.append("</com.galnerex.casino.pojo.Member>");
    String message = buffer.toString();
    // The key is derived the same way as in onClickLogin, but only after the message is built, and
    // it replaces the global key.
    String secureKey = UUID.randomUUID().toString().substring(0, 32);
    StaticClass.AES256_KEY = secureKey;
    String xmlMessage = AES256Cipher.encrypt(message, secureKey);
    Map<String, String> resultKeyMap = new TreeMap<>();
    resultKeyMap.put("xmlMessage", xmlMessage);
    resultKeyMap.put("secureKey", secureKey);
    HttpRequestVolley httpRequestVolley = HttpRequestVolleyFactory.getInstance().createHttpRequestVolley();
    httpRequestVolley.setHttpCallBack(httpCallbackRegister);
    httpRequestVolley.connectWithPost(GlobalConstants.APP_URL_PATH + "/register", resultKeyMap);


  }
  /**
   * The can_register flag is cleared as soon as a reply arrives. Codes -1000, -2 (email already
   * registered) and -3 (device already registered) return with the flag false and only the login
   * button re-enabled. Other non-positive codes, exceptions and detachment restore the flag and
   * both buttons.
   */
  HttpRequestVolley.HttpCallback httpCallbackRegister = new HttpRequestVolley.HttpCallback() {
    @Override
    public void onResponse(JSONObject jsonObject) {
      SettingDBPreference.putBoolean("can_register", false);
      // A reply after detachment restores the flag and both buttons without showing anything.
      if (getActivity() == null || !isAdded()) {
        SettingDBPreference.putBoolean("can_register", true);
        buttonRegister.setEnabled(true);
        buttonLogin.setEnabled(true);
        return;
      }
      buttonLogin.setEnabled(true);
      try {
        int resultCode = jsonObject.getInt("resultCode");
        if (resultCode == -1000) {
          String message = jsonObject.getString("resultMessage");
          showAlert(message);
          return;
        }

        if (resultCode == -2) {
          String message = getString(R.string.member_email_server_duplicate);
          showAlert(message);
          return;
        }

        if (resultCode == -3) {
          String message = getString(R.string.message_deviceid_duplicate);
          showAlert(message);
          return;
        }

        if (resultCode <= 0) {
          SettingDBPreference.putBoolean("can_register", true);
          buttonRegister.setEnabled(true);
          buttonLogin.setEnabled(true);
          // The server's resultMessage is preferred, and the generic failure text is used only
          // when it is blank.
          String resultMessage = jsonObject.getString("resultMessage");
          if (resultMessage == null || resultMessage.trim().length() == 0)
            resultMessage = getString(R.string.member_register_failure);
          showAlert(resultMessage);
          return;
        }
        // The success alert is shown before navigating back, and the stored email and nickname are
        // read from the fields at this moment.
        String message = getString(R.string.member_register_success);
        showAlert(getString(R.string.title_register), message);

        String email = editTextEmail.getText().toString();
        String nickname = editTextNickname.getText().toString();
        PreferenceUtils.putString("nickname", nickname);
        SettingDBPreference.putString("email", email);
        SettingDBPreference.putString("nickname", nickname);

        try {
          String htmlSource = jsonObject.getString("html_source");
          if (htmlSource != null && htmlSource.trim().length() > 0) {
            SettingDBPreference.putString("html_source_version_code", jsonObject.getString("html_source_version_code"));
            SettingDBPreference.putString("html_source", htmlSource);
          }
        } catch(Exception e) {
          Log.d("GalneRex", "HTML SOURCE error");
        }

        navController.popBackStack();
      }catch(Exception e) {
        SettingDBPreference.putBoolean("can_register", true);
        buttonRegister.setEnabled(true);
        buttonLogin.setEnabled(true);
        e.printStackTrace();
        Toast.makeText(getContext(), getString(R.string.message_unexpteced_error), Toast.LENGTH_SHORT).show();
      }
    }

    @Override
    public void onError(VolleyError error) {
      buttonRegister.setEnabled(true);
      buttonLogin.setEnabled(true);
      if (getActivity() == null || !isAdded()) return;
      showAlert(getString(R.string.message_connect_error));
    }
  };

  private void showPrivacy() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());

    View dialogView = LayoutInflater.from(this.getContext()).inflate(R.layout.dialog_privacy, null);
    TextView textViewPrivacy = dialogView.findViewById(R.id.textViewPrivacy);
    TextView textViewService = dialogView.findViewById(R.id.textViewService);
    textViewPrivacy.setText(R.string.privacy_policy);
    // The two terms-of-service strings are joined with no separator into one text.
    textViewService.setText(getString(R.string.terms_of_service1) + getString(R.string.terms_of_service2));
    builder.setView(dialogView);
    builder.setPositiveButton(android.R.string.ok, null);

    AlertDialog dialog  = builder.create();

    dialog.show();
  }

  private void showResetPassword() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());

    builder.setTitle(R.string.title_menu_reset_password);

    // The dialog_add layout is reused with both labels set to the email title; its
    // editTextCasinoName input is read as the reset address.
    View dialogView = LayoutInflater.from(this.getContext()).inflate(R.layout.dialog_add, null);
    TextView textViewLocation = dialogView.findViewById(R.id.textViewLocation);
    TextView textViewDialogName = dialogView.findViewById(R.id.textViewDialogName);
    textViewLocation.setText(R.string.title_email);
    textViewDialogName.setText(R.string.title_email);
    builder.setView(dialogView);
    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        EditText editTextResetEmail = dialogView.findViewById(R.id.editTextCasinoName);
        String email = editTextResetEmail.getText().toString().trim();
        // An invalid address only shows a toast. The AlertDialog still closes on its positive
        // button, so the user must reopen it from the menu.
        if (email == null || email.trim().length() == 0 || !StringUtils.isEmailValid(email)) {
          Toast.makeText(getActivity(), R.string.message_email_wrong, Toast.LENGTH_SHORT).show();
          return;
        }

        onClickReset(email);
      }
    });
    builder.setNegativeButton(android.R.string.cancel, null);
    AlertDialog dialog  = builder.create();

    dialog.show();
  }
  /**
   * Holds the reset address between onClickReset and httpCallbackResetKey; cleared after the key
   * reply is handled, but left as is on a transport error.
   */
  String resetEmail = null;
  /**
   * First step of the reset: only the plain email is posted to /key, and the reply drives
   * httpCallbackResetKey.
   */
  public void onClickReset(String email) {
    resetEmail = email;

    Map<String, String> resultKeyMap = new TreeMap<>();
    resultKeyMap.put("email", email);

    HttpRequestVolley httpRequestVolley = HttpRequestVolleyFactory.getInstance().createHttpRequestVolley();
    httpRequestVolley.setHttpCallBack(httpCallbackResetKey);
    httpRequestVolley.connectWithPost(GlobalConstants.APP_URL_PATH + "/key", resultKeyMap);


  }
  HttpRequestVolley.HttpCallback httpCallbackResetKey = new HttpRequestVolley.HttpCallback() {
    @Override
    public void onResponse(JSONObject jsonObject) {
      if (getActivity() == null || !isAdded()) return;
      try {
        // The server-supplied key replaces the global key and encrypts the reset message; unlike
        // login, the form carries the email and ciphertext but no key.
        StaticClass.AES256_KEY = jsonObject.getString("resultMessage");
        String androidId = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        String timeZone = TimeZone.getDefault().getID();
        // The device and locale fields are gathered the same way as in onClickLogin, and only the
        // email goes through escapeXml.
        String language = Locale.getDefault().toString();
        StringBuilder buffer = new StringBuilder();
        buffer.append("<com.galnerex.casino.pojo.Member> \n");
        buffer.append("\t<email>").append(escapeXml(resetEmail)).append("</email>\n");
        buffer.append("\t\t<androidId>").append(androidId).append("</androidId>\n");
        buffer.append("\t\t<timeZone>").append(timeZone).append("</timeZone>\n");
        buffer.append("\t\t<language>").append(language).append("</language>\n");
        buffer.append("\t\t<resultCode>").append(GlobalConstants.VERSION_CODE).append("</resultCode>\n");
        buffer.append("</com.galnerex.casino.pojo.Member>");
        String message = buffer.toString();

        String xmlMessage = AES256Cipher.encrypt(message, StaticClass.AES256_KEY);

        Map<String, String> resultKeyMap = new TreeMap<>();
        resultKeyMap.put("xmlMessage", xmlMessage);
        resultKeyMap.put("email", resetEmail);
        HttpRequestVolley httpRequestVolley = HttpRequestVolleyFactory.getInstance().createHttpRequestVolley();
        httpRequestVolley.setHttpCallBack(httpCallbackReset);
        httpRequestVolley.connectWithPost(GlobalConstants.APP_URL_PATH + "/reset/password", resultKeyMap);

      }catch(Exception e) {
        e.printStackTrace();
        Toast.makeText(getActivity(), getString(R.string.message_unexpteced_error), Toast.LENGTH_SHORT).show();
      }
      // This runs after both the try and the catch, so the address is dropped whether or not the
      // second request was sent.
      resetEmail = null;
    }

    @Override
    public void onError(VolleyError error) {
      if (getActivity() == null || !isAdded()) return;
      showAlert(getString(R.string.message_connect_error));
    }
  };

  /**
   * Second reset step. -1000 shows server text, -2 means the device does not match, 0 means an
   * unknown email, and any other negative code shows a generic failure. A positive code puts the
   * returned password into the password field.
   */
  HttpRequestVolley.HttpCallback httpCallbackReset = new HttpRequestVolley.HttpCallback() {
    @Override
    public void onResponse(JSONObject jsonObject) {
      if (getActivity() == null || !isAdded()) return;
      try {
        int resultCode = jsonObject.getInt("resultCode");
        if (resultCode == -1000) {
          String message = jsonObject.getString("resultMessage");
          showAlert(message);
          return;
        }
        if (resultCode == -2) {
          String message = getString(R.string.message_android_id_not_equal);
          showAlert(message);
          return;
        }
        if (resultCode == 0) {
          String message = getString(R.string.message_email_not_exist);
          showAlert(message);
          return;
        }
        if (resultCode < 0) {
          String message = getString(R.string.message_reset_password_failure);
          showAlert(message);
          return;
        }
        if (resultCode > 0) {
          String password = jsonObject.getString("resultMessage");
          editTextPassword.setText(password);
        }
      } catch(Exception e) {
        e.printStackTrace();
        Toast.makeText(getActivity(), getString(R.string.message_unexpteced_error), Toast.LENGTH_SHORT).show();
      }
    }

    @Override
    public void onError(VolleyError error) {
      if (getActivity() == null || !isAdded()) return;
      showAlert(getString(R.string.message_connect_error));
    }
  };

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled chooser returns no data, which leaves the email field unchanged.
    if(data == null) {
      return;
    }
    if(requestCode == EMAIL_CHOOSE) {
      // "authAccount" is the extra key AccountManager uses for the chosen account's name.
      String email = data.getExtras().getString("authAccount");
      editTextEmail.setText(email);
    }
  }

  // Escapes user input so it cannot break the XML message structure
  private static String escapeXml(String value) {
    // The ampersand is replaced first so the ampersands added by &lt; and &gt; are not escaped
    // twice; for example, "a<b&c" becomes "a&lt;b&amp;c". A null value passes through, and
    // StringBuilder.append then writes "null".
    if (value == null) return null;
    return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }

  /**
   * Because && binds tighter than ||, BRAND and DEVICE must both start with "generic", while any
   * single other match is enough. All checks are case-sensitive prefix or substring tests on Build
   * fields, so any PRODUCT containing "sdk" counts as an emulator.
   */
  private boolean isEmulator() {
    return Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")
            || Build.FINGERPRINT.startsWith("generic")
            || Build.FINGERPRINT.startsWith("unknown")
            || Build.HARDWARE.contains("goldfish")
            || Build.HARDWARE.contains("ranchu")
            || Build.MODEL.contains("google_sdk")
            || Build.MODEL.contains("Emulator")
            || Build.MODEL.contains("Android SDK built for x86")
            || Build.MANUFACTURER.contains("Genymotion")
            || Build.PRODUCT.contains("sdk_google")
            || Build.PRODUCT.contains("google_sdk")
            || Build.PRODUCT.contains("sdk")
            || Build.PRODUCT.contains("sdk_x86")
            || Build.PRODUCT.contains("vbox86p")
            || Build.PRODUCT.contains("emulator")
            || Build.PRODUCT.contains("simulator");
  }
}
