/*
 * Hosts the navigation drawer and navigation graph, and routes drawer picks and button clicks. The
 * constructor sets the global server paths; onCreate then builds the toolbar, the drawer and the
 * NavController and installs its own menu listener. That listener decides where each pick goes,
 * including external pages and a store listing. refreshProfile fills the drawer header from stored
 * settings, and the onClick handlers pass their view on to OnClickFragments.
 */
package com.galnerex.casino.baccarat;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.icu.util.TimeZone;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.galnerex.android.SettingDBPreference;
import com.galnerex.casino.CasinoActivity;
import com.galnerex.casino.GlobalConstants;
import com.galnerex.casino.OnClickFragments;
import com.galnerex.casino.util.StaticUtils;
import com.galnerex.util.DateUtils;
import com.google.android.material.navigation.NavigationView;

public class MainActivity extends CasinoActivity {

    /**
     * Names the top-level destinations; onSupportNavigateUp relies on the same instance.
     */
    private AppBarConfiguration mAppBarConfiguration;

    private NavigationView navigationView;

    public MainActivity() {
        // Because these are set in the constructor, the static paths hold these values before
        // onCreate runs.
        GlobalConstants.APP_URL_PATH = GlobalConstants.SERVER_URL_BACCARAT;
        GlobalConstants.APP_URL_PATH_WEB = "https://www.analyzer-site.example/analyzer/baccarat/index";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setupActionBarWithNavController still sets titles, but with title display turned off
        // none is drawn.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);

        // Home and Setting are top-level, so the toolbar shows the drawer button there and an up
        // arrow on every other destination.
        mAppBarConfiguration = new AppBarConfiguration.Builder(
                R.id.nav_home, R.id.nav_setting )
                .setOpenableLayout(drawer)
                .build();
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        NavigationUI.setupActionBarWithNavController(this, navController, mAppBarConfiguration);
        NavigationUI.setupWithNavController(navigationView, navController);

        // Setting this after setupWithNavController replaces the listener NavigationUI put on the
        // view, so every drawer pick goes through the listener below.
        navigationView.setNavigationItemSelectedListener(onNavigationItemSelectedListener);

        // The permission request runs asynchronously with request code 1; onCreate carries on
        // without waiting for the answer.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
        GlobalConstants.checkNetworkAvailble(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    NavigationView.OnNavigationItemSelectedListener onNavigationItemSelectedListener = new NavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {

            NavController navController = Navigation.findNavController( MainActivity.this, R.id.nav_host_fragment );
            // Home and Setting replace whatever stands above Home, so repeated picks do not pile up.
            NavOptions topLevel = new NavOptions.Builder().setLaunchSingleTop(true).setPopUpTo(R.id.nav_home, false).build();

            if( item.getItemId() == R.id.nav_home ) {
                navController.navigate( R.id.nav_home, null, topLevel );

            }
            else if( item.getItemId() == R.id.nav_setting) {
                navController.navigate( R.id.nav_setting, null, topLevel );

            }
            else if( item.getItemId() == R.id.nav_billing ) {
                // A stored email counts as being logged in; without one, billing leads to the
                // login screen instead.
                if( SettingDBPreference.getString("email", null) == null ) {
                    navController.navigate( R.id.nav_login );
                }else {
                    navController.navigate( R.id.nav_billing );
                }
            }
            else if( item.getItemId() == R.id.nav_login ) {
                navController.navigate( R.id.nav_login );
            }
            else if( item.getItemId() == R.id.facebook_page ) {

                // The web page URL is kept when the Facebook app is not installed. When it is
                // installed, its version code picks which app link form replaces it.
                PackageManager packageManager = getApplicationContext().getPackageManager();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                String url = "https://www.facebook.com/samplepage";
                try {
                    int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
                    if (versionCode >= 3002850) { //newer versions of fb app
                        url = "fb://facewebmodal/f?href=" + "https://www.facebook.com/samplepage";
                    } else { //older versions of fb app
                        url = "fb://page/samplepage";
                    }
                } catch (PackageManager.NameNotFoundException e) {
                }
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
            else if( item.getItemId() == R.id.nav_predictor ) {
                String timeZone = TimeZone.getDefault().getID();
                boolean seoulTimeZone = timeZone.contains("Seoul");

                // Opens the listing of a separate app through the market scheme.
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.galnerex.baccarat.predictor2"));
                try {
                    startActivity(marketIntent);
                } catch (ActivityNotFoundException e) {
                    // Without a store app the store's web page opens instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.galnerex.baccarat.predictor2")));
                }
            }

            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            // Locking closed shuts the drawer after any pick and keeps it from being opened by a
            // swipe.
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

            // Returning true has the picked item shown as selected.
            return true;
        }
    };

    /**
     * The header is only filled, and the login item hidden, when an email is stored. With no
     * email, those views keep whatever they showed before.
     */
    @Override
    public void refreshProfile() {
        String username = SettingDBPreference.getString( "email", null);
        String nickname = SettingDBPreference.getString("nickname", getString(R.string.nav_header_desc) );
        if( username != null ) {
            ((TextView)navigationView.getHeaderView(0).findViewById(R.id.textViewMemberNickname)).setText(nickname);
            ((TextView)navigationView.getHeaderView(0).findViewById(R.id.textViewMemberEmail)).setText(username);
            navigationView.getMenu().findItem(R.id.nav_login).setVisible(false);
        }

        TextView validDateTextView = navigationView.getHeaderView(0).findViewById(R.id.textViewValidDateValue);
        long systemDate = System.currentTimeMillis();
        String strValidDate;
        // VALID_DATE is read as yyyyMMddHHmmss text. The header shows it localized either way, in
        // yellow once the current time is past it and in white before.
        long validDate = DateUtils.convertDateToLong( GlobalConstants.VALID_DATE, "yyyyMMddHHmmss" );

        if( systemDate > validDate ) {
            strValidDate = StaticUtils.convertLocalizedTime(GlobalConstants.VALID_DATE);
            validDateTextView.setTextColor( ContextCompat.getColor( this, R.color.colorYellow));
        }else {
            strValidDate = StaticUtils.convertLocalizedTime(GlobalConstants.VALID_DATE);
            validDateTextView.setTextColor( ContextCompat.getColor( this, R.color.white));
        }
        validDateTextView.setText(strValidDate);
    }

    @Override
    public boolean onSupportNavigateUp() {
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        // navigateUp opens the drawer at a top-level destination and goes up elsewhere; super
        // handles whatever it does not.
        return NavigationUI.navigateUp(navController, mAppBarConfiguration)
                || super.onSupportNavigateUp();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * setPackage limits the intent to the YouTube app. If that app is missing, the exception is
     * caught and nothing opens.
     */
    public void onClickYoutube( View view ) {

        try {
            Intent youtubeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/channel/SAMPLE_CHANNEL_ID/" ));
            youtubeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            youtubeIntent.setPackage("com.google.android.youtube");
            startActivity(youtubeIntent);
        }catch( Exception e ) {

        }
    }

    /**
     * Each handler from here on passes the clicked view unchanged to
     * OnClickFragments.invokeFragmentButtonHandlerNoExc and does nothing else. Button behaviour
     * therefore lives in the code that method reaches, not in this activity.
     */
    public void onClickSave( View view ) {
        OnClickFragments.invokeFragmentButtonHandlerNoExc(view);
    }

    public void onClickNewStart( View view ) {
        OnClickFragments.invokeFragmentButtonHandlerNoExc(view);
    }

    public void onClickModel( View view ) {
        OnClickFragments.invokeFragmentButtonHandlerNoExc(view);
    }

    public void onClickAnalysis(View view ) {
        OnClickFragments.invokeFragmentButtonHandlerNoExc(view);
    }

    public void onClickDeleteValue(View view ) {
        OnClickFragments.invokeFragmentButtonHandlerNoExc(view);
    }

    public void onClickLogin(View view ) {
        OnClickFragments.invokeFragmentButtonHandlerNoExc(view);
    }

    public void onClickRegister(View view ) {
        OnClickFragments.invokeFragmentButtonHandlerNoExc(view);
    }

    /**
     * The result buttons for pairs, player, banker and tie share this one path; the view passed on
     * is all that tells them apart.
     */
    public void onClickPPair(View view ) {
        OnClickFragments.invokeFragmentButtonHandlerNoExc(view);
    }

    public void onClickPlayer(View view ) {
        OnClickFragments.invokeFragmentButtonHandlerNoExc(view);
    }

    public void onClickBanker(View view ) {
        OnClickFragments.invokeFragmentButtonHandlerNoExc(view);
    }

    public void onClickTie(View view ) {
        OnClickFragments.invokeFragmentButtonHandlerNoExc(view);
    }

    public void onClickBPair(View view ) {
        OnClickFragments.invokeFragmentButtonHandlerNoExc(view);
    }

    /**
     * The seven amount buttons each have their own method but the same body.
     */
    public void onClickBettingMoney1(View view ) {
        OnClickFragments.invokeFragmentButtonHandlerNoExc(view);
    }

    public void onClickBettingMoney2(View view ) {
        OnClickFragments.invokeFragmentButtonHandlerNoExc(view);
    }

    public void onClickBettingMoney3(View view ) {
        OnClickFragments.invokeFragmentButtonHandlerNoExc(view);
    }

    public void onClickBettingMoney4(View view ) {
        OnClickFragments.invokeFragmentButtonHandlerNoExc(view);
    }

    public void onClickBettingMoney5(View view ) {
        OnClickFragments.invokeFragmentButtonHandlerNoExc(view);
    }

    public void onClickBettingMoney6(View view ) {
        OnClickFragments.invokeFragmentButtonHandlerNoExc(view);
    }

    public void onClickBettingMoney7(View view ) {
        OnClickFragments.invokeFragmentButtonHandlerNoExc(view);
    }

    /**
     * The cancel, previous and 2X actions also act only through the forwarded view.
     */
    public void onClickBettingCancel(View view ) {
        OnClickFragments.invokeFragmentButtonHandlerNoExc(view);
    }

    public void onClickBettingPrev(View view ) {
        OnClickFragments.invokeFragmentButtonHandlerNoExc(view);
    }

    public void onClickBetting2X(View view ) {
        OnClickFragments.invokeFragmentButtonHandlerNoExc(view);
    }

    public void onClickManual(View view ) {
        OnClickFragments.invokeFragmentButtonHandlerNoExc(view);
    }

    public void onClickBettingInfo(View view ) {
        OnClickFragments.invokeFragmentButtonHandlerNoExc(view);
    }

    public void onClickInApp(View view ) {
        OnClickFragments.invokeFragmentButtonHandlerNoExc(view);
    }

    public void onClickSub(View view ) {
        OnClickFragments.invokeFragmentButtonHandlerNoExc(view);
    }

    public void onClickPurchase(View view ) {
        OnClickFragments.invokeFragmentButtonHandlerNoExc(view);
    }

    /**
     * Like the rest, this changes no state in the activity itself.
     */
    public void onClickAddBettingPattern(View view ) {
        OnClickFragments.invokeFragmentButtonHandlerNoExc(view);
    }
}
