/*
 * Runs the main menu: it sizes the buttons to the display, sends taps to other screens and
 * dialogs, and puts an interstitial ad in front of the Play path. onCreate gives a once-a-day coin
 * bonus when the app is opened from the reminder notification, wires the buttons, sizes the layout
 * and starts the daily reward tracker. onStart sets the reminder alarm again. The flag set in
 * showPlayInterstitial is read in the next onResume, which opens the packages menu after the ad.
 * The daily reward dialog opens only after both setCurrentDay and markDayReady have run, in either
 * order, and onResume retries it if showing failed.
 */
package com.miritra.connectpipes.plumber.gamedell;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.admatrix.interstitial.MatrixInterstitialAd;
import com.admatrix.interstitial.options.AdMobInterstitialOptions;
import com.admatrix.interstitial.options.FANInterstitialOptions;
import com.admatrix.interstitial.options.YeahMobiInterstitialOptions;
import com.appadx.core.AppADX;
import com.appadx.core.AppADXPrefManager;
import com.miritra.connectpipes.plumber.gamedell.dialogs.BonusCoinsDialog;
import com.miritra.connectpipes.plumber.gamedell.dialogs.InviteDialog;
import com.miritra.connectpipes.plumber.gamedell.dialogs.RateDialog;
import com.miritra.connectpipes.plumber.gamedell.daily.DailyPuzzlesActivity;
import com.miritra.connectpipes.plumber.gamedell.daily.DailyRewardDialog;
import com.miritra.connectpipes.plumber.gamedell.daily.DailyRewardTracker;
import com.miritra.connectpipes.plumber.gamedell.housing_ad.DimensionUtils;
import com.miritra.connectpipes.plumber.gamedell.housing_ad.HousingAd;
import com.miritra.connectpipes.plumber.gamedell.housing_ad.HousingAdLoader;
import com.miritra.connectpipes.plumber.gamedell.housing_ad.MoreGames;
import com.miritra.connectpipes.plumber.gamedell.packages_menu.PackagesMenuActivity;

import java.util.Calendar;

public class MainMenu extends FragmentActivity {

    private Button playButton;
    private Button dailyPuzzlesButton;
    private Button helpButton;
    private Button moreGamesButton;
    private Button rateButton;
    private Button playServicesButton;
    private ImageView logoImageView;

    private Button fbButton;

    private RelativeLayout newGameLayout;
    private ImageView newGameIconImage;
    /**
     * Stays null when isBlockAdOnIncentiveUser is true, so every Play tap then goes straight to
     * the packages menu.
     */
    private MatrixInterstitialAd playInterstitial;

    /**
     * Set when setCurrentDay could not show the reward dialog; onResume clears it and tries once
     * more.
     */
    private boolean showRewardOnResume = false;

    /**
     * currentDay and the two flags below work as a latch: setCurrentDay and markDayReady each
     * check the other's flag, so whichever of the two runs second opens the dialog.
     */
    private int currentDay = 0;
    private boolean currentDayReceived = false;
    private boolean dailyReady = false;

    /**
     * True from the moment the ad is shown until the next onResume, which uses it to open the
     * packages menu once the ad is closed.
     */
    private boolean isInterstitialPlayShowed = false;

    /**
     * Reads ad unit ids and on/off switches from three AppADX preference groups and builds one
     * interstitial over the three networks, then starts loading it so it may be ready before Play
     * is tapped. When a key is missing, YeahMobi defaults to enabled while AdMob and FAN default
     * to disabled.
     */
    private void preloadAd(){
        AppADXPrefManager manager = AppADXPrefManager.with(this);

        SharedPreferences gadSP = manager.getGPref("gad");
        SharedPreferences fbAdSP = manager.getGPref("fan");
        SharedPreferences yeahMobiSP = manager.getGPref("ym");

        // Returning here leaves playInterstitial null, and the Play button then skips the ad.
        if(isBlockAdOnIncentiveUser()){
            return;
        }

        YeahMobiInterstitialOptions yeahmobiOption = new YeahMobiInterstitialOptions.Builder()
                .setEnabled(yeahMobiSP.getBoolean("interstitial_id_live", true))
                .setAdUnitId(yeahMobiSP.getString("interstitial_id", "")).build();

        AdMobInterstitialOptions playAdmobOption = new AdMobInterstitialOptions.Builder()
                .setEnabled(gadSP.getBoolean("it_play_live", false))
                .setAdUnitId(gadSP.getString("it_play", "")).build();
        FANInterstitialOptions playFANOption = new FANInterstitialOptions.Builder()
                .setEnabled(fbAdSP.getBoolean("it_play_live", false))
                .setAdUnitId(fbAdSP.getString("it_play", "")).build();
        playInterstitial = new MatrixInterstitialAd.Builder(this).setAdMobOptions(playAdmobOption)
                .setFANOptions(playFANOption)
                .setYeahMobiOptions(yeahmobiOption)
                .build();

        playInterstitial.load();
    }

    /**
     * If the ad has loaded, shows it and leaves navigation to onResume through
     * isInterstitialPlayShowed. Otherwise, including when no ad was built, opens the packages menu
     * at once.
     */
    private void showPlayInterstitial() {
        if (playInterstitial != null && playInterstitial.isAdLoaded()) {
            isInterstitialPlayShowed = true;
            playInterstitial.show();

            // Starts loading the next ad right after showing, so a later Play tap can show one
            // again.
            playInterstitial.reload();
        } else {
            startPackagesMenuActivity();
        }
    }

    /**
     * True only when the AppADX prefs mark the user as an incentive user and as restricted at the
     * same time.
     */
    private boolean isBlockAdOnIncentiveUser(){
        AppADXPrefManager pm = AppADXPrefManager.with(this);
        boolean isincent = pm.isIncentUser();
        boolean isRestrictAds = pm.isRestricted();
        return isincent && isRestrictAds;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_menu_layout);

        preloadAd();

        AppADX.get().syncSubcribedMessageTopics(false);

        // This one Wallet is used by both the notification bonus below and the DailyRewardTracker.
        Wallet w = new Wallet("com.miritra.connectpipes.plumber.gamedell", getApplicationContext(), 200);

        Intent i = getIntent();
        boolean isFromBefore = i.getBooleanExtra("com.miritra.connectpipes.plumber.gamedell.isfromnotification", false);
        Log.i("Notification : ", "isFromBefore = " + isFromBefore);
        // Only launches from the reminder notification carry this extra; all other launches skip
        // the bonus.
        if (isFromBefore) {
            SharedPreferences sp = getApplicationContext().getSharedPreferences("com.miritra.connectpipes.plumber.gamedell.preferences", MODE_PRIVATE);
            // A missing timestamp reads as 0, so the first notification launch always qualifies.
            // The integer division counts whole days elapsed: 23 hours gives 0 and no bonus, 25
            // hours gives 1.
            long lastRewardTime = sp.getLong("com.miritra.connectpipes.plumber.gamedell.lastrewardtime", 0);
            long now = System.currentTimeMillis();
            // at most one notification reward per day
            if ((now - lastRewardTime) / 86400000L >= 1L) {
                BonusCoinsDialog bcd = new BonusCoinsDialog();
                bcd.setMessage(getString(R.string.youhavegot)+" 40 "+getString(R.string.coins));
                bcd.show(getFragmentManager(), "Bonus Coins");
                // After the extra is removed, later reads of this intent in the same activity no
                // longer see the notification flag.
                i.removeExtra("com.miritra.connectpipes.plumber.gamedell.isfromnotification");
                Log.i("Notification : ", "isFromAfter = " + i.getBooleanExtra("com.miritra.connectpipes.plumber.gamedell.isfromnotification", false));
                w.load();
                w.addCoins(40);

                NotificationManager notificationManager = (NotificationManager)
                        getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(11101001);
                SharedPreferences.Editor editor = sp.edit();
                // Saves now as the reward time, which starts the next 24-hour wait.
                editor.putLong("com.miritra.connectpipes.plumber.gamedell.lastrewardtime", now);
                editor.apply();
            } else {
                Log.i("Notification : ", "Double Reward "+ (now - lastRewardTime)/1000);
            }
        }

        playButton = findViewById(R.id.playButton);
        dailyPuzzlesButton = findViewById(R.id.dailyPuzzlesButton);
        helpButton = findViewById(R.id.helpButton);
        moreGamesButton = findViewById(R.id.moreGamesButton);
        rateButton = findViewById(R.id.rateButton);
        playServicesButton = findViewById(R.id.playServicesButton);
        logoImageView = findViewById(R.id.logoImageView);
        fbButton = findViewById(R.id.fbButton);
        newGameLayout = findViewById(R.id.newGameLayout);
        newGameIconImage = findViewById(R.id.newGameIconImage);

        // onWindowFocusChanged casts this drawable to AnimationDrawable, so a resource of another
        // drawable type here would make that cast throw.
        logoImageView.setImageResource(R.drawable.logo_anim);

        initLayoutHook();

        dailyPuzzlesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(MainMenu.this, DailyPuzzlesActivity.class));
            }
        });

        // Play does not open the packages menu itself; showPlayInterstitial chooses between
        // showing the ad and going there at once.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showPlayInterstitial();
            }
        });

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RateDialog.show(MainMenu.this);
            }
        });

        moreGamesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(MainMenu.this, MoreGames.class);
                startActivity(intent);
            }
        });

        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Help opens the training screen on level 1 of the "simple" group and flags that
                // it was started from the main menu.
                Intent rulesIntent = new Intent(MainMenu.this, TrainingScreenGamePlay.class);
                rulesIntent.putExtra("com.miritra.connectpipes.plumber.gamedell.levelgroup", "simple");
                rulesIntent.putExtra("com.miritra.connectpipes.plumber.gamedell.levelnum", 1);
                rulesIntent.putExtra("is_from_main_menu", true);
                startActivity(rulesIntent);

            }
        });

        playServicesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // ACTION_VIEW throws ActivityNotFoundException when no app can handle the link;
                // the catch keeps the menu running.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        fbButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InviteDialog dialog = new InviteDialog();
                dialog.show(getFragmentManager(), "invite");
            }
        });

        // Runs after every view has been looked up, because it casts and edits their layout
        // params.
        adjustLayout();

        // check daily puzzle
        DailyRewardTracker tracker = new DailyRewardTracker(this, w);
        tracker.start();

        HousingAdLoader.showFirst(this);
        // The splash dialog is the last thing shown in onCreate.
        new SplashDialog().show(getFragmentManager(), "splash");
    }

    /**
     * Called from onResume. When the flag shows the ad was displayed, this resume is the return
     * from the ad: it clears the flag and goes on to the packages menu. Clearing the flag first
     * stops later resumes from opening the menu again.
     */
    private void initPreloadAppOnResume(){
        if (playInterstitial != null && isInterstitialPlayShowed) {
            isInterstitialPlayShowed = false;
            startPackagesMenuActivity();
        }
    }

    private void startPackagesMenuActivity(){
        Intent startApp = new Intent(this, PackagesMenuActivity.class);
        startActivity(startApp);
    }

    /**
     * Sizes the menu with DimensionUtils after updateScreenMetrics has stored the current screen
     * size in it. The casts require the logo, Play, daily and invite buttons to sit in a
     * RelativeLayout and the four small buttons to sit in a LinearLayout.
     */
    @SuppressLint("WrongViewCast")
    private void adjustLayout() {
        updateScreenMetrics();

        RelativeLayout.LayoutParams logoLp = (RelativeLayout.LayoutParams) logoImageView.getLayoutParams();
        RelativeLayout.LayoutParams playButtonLp = (RelativeLayout.LayoutParams) playButton.getLayoutParams();
        RelativeLayout.LayoutParams dailyPuzzlesButtonLp = (RelativeLayout.LayoutParams) dailyPuzzlesButton.getLayoutParams();
        LinearLayout.LayoutParams moreGamesButtonLp = (LinearLayout.LayoutParams) moreGamesButton.getLayoutParams();
        LinearLayout.LayoutParams rulesButtonLp = (LinearLayout.LayoutParams) helpButton.getLayoutParams();
        LinearLayout.LayoutParams playServicesButtonLp = (LinearLayout.LayoutParams) playServicesButton.getLayoutParams();
        LinearLayout.LayoutParams rateButtonLp = (LinearLayout.LayoutParams) rateButton.getLayoutParams();
        RelativeLayout.LayoutParams fbButtonLp = (RelativeLayout.LayoutParams) fbButton.getLayoutParams();

        logoLp.height = DimensionUtils.scaleHeight(25f);
        logoLp.width = DimensionUtils.scaleWidth(83f);
        logoLp.topMargin = DimensionUtils.scaleHeight(20f);

        playButtonLp.height = DimensionUtils.scaleHeight(20f);
        playButtonLp.width = DimensionUtils.scaleWidth(43f);
        // Puts Play's bottom edge on the vertical middle of the screen: on a 1920 px screen with a
        // 300 px button, the top margin is 960 - 300 = 660.
        playButtonLp.topMargin = DimensionUtils.screenHeight() / 2 - playButtonLp.height;
        dailyPuzzlesButtonLp.height = DimensionUtils.scaleHeight(20f);
        dailyPuzzlesButtonLp.width = DimensionUtils.scaleWidth(43f);

        // square buttons, each centred in a third of the screen width
        int height = DimensionUtils.scaleDimension(10f);
        // Example: a width of 1080 and a size of 120 give (360 - 120) / 2 = 120 px on each side,
        // so each button plus its margins fills 360 px.
        int margin = (DimensionUtils.screenWidth()/3 - height) /2;

        moreGamesButtonLp.leftMargin = margin;
        rateButtonLp.leftMargin = margin;
        playServicesButtonLp.leftMargin = margin;
        rulesButtonLp.leftMargin = margin;
        moreGamesButtonLp.rightMargin = margin;
        rateButtonLp.rightMargin = margin;
        playServicesButtonLp.rightMargin = margin;
        rulesButtonLp.rightMargin = margin;

        moreGamesButtonLp.width = height;
        rulesButtonLp.width = height;
        playServicesButtonLp.width = height;
        rateButtonLp.width = height;

        moreGamesButtonLp.height = height;
        rulesButtonLp.height = height;
        playServicesButtonLp.height = height;
        rateButtonLp.height = height;

        // The invite button is half the small-button size, 60 px in that example, and is inset by
        // half the margin from the top and the right.
        fbButtonLp.height = fbButtonLp.width = height /2;
        fbButtonLp.topMargin = margin /2;
        fbButtonLp.rightMargin = margin /2;
        // Sets the row container to the buttons' height, so the row is exactly one button tall.
        findViewById(R.id.buttonsLayout).getLayoutParams().height = height;

        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/DimboRegular.ttf");

        RelativeLayout.LayoutParams iconLP = (RelativeLayout.LayoutParams) newGameLayout.getLayoutParams();
        iconLP.rightMargin = DimensionUtils.scaleDimension(3f);

        int iconHeight = DimensionUtils.scaleHeight(20f);
        RelativeLayout.LayoutParams newGame = (RelativeLayout.LayoutParams) findViewById(R.id.newGameIconImage).getLayoutParams();
        // The icon is 60% of the scaled height: 200 px gives a 120 px square.
        newGame.height = newGame.width = (int) (iconHeight * 0.6f);


        TextView newGameText = (TextView) findViewById(R.id.newGameText);
        // Converts 18 sp to pixels and sets the text size in px units.
        newGameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensionUtils.spToPx(getWindowManager(), 18));
        newGameText.setTypeface(myTypeface);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (isFinishing()) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Order matters here: the post-ad navigation check runs first, then the screen metrics are
        // refreshed, then any deferred reward dialog is shown once.
        super.onResume();
        initPreloadAppOnResume();
        updateScreenMetrics();
        if(showRewardOnResume){
            showRewardOnResume = false;
            showRewardDialog();
        }
    }

    /**
     * Stores the current display size in DimensionUtils, whose scale methods adjustLayout relies
     * on.
     */
    private void updateScreenMetrics(){
        // display Screen Dimensions
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        DimensionUtils.setScreenSize(displaymetrics.widthPixels, displaymetrics.heightPixels);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // setOneShot(false) makes the logo loop. start is called on every focus change, whether
        // focus is gained or lost.
        AnimationDrawable f = (AnimationDrawable) logoImageView.getDrawable();
        f.setOneShot(false);
        f.start();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, and this method then
        // returns false.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // schedule the reminder notification two days ahead at 19:00
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("com.miritra.connectpipes.plumber.gamedell.notification");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Request code 100 and the same action give the same PendingIntent each time, so
        // FLAG_UPDATE_CURRENT reuses it and every onStart replaces the alarm set before.
        PendingIntent broadcast = PendingIntent.getBroadcast(this, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 2);
        // Only the hour is set, so the minutes and seconds keep the current time's values: a start
        // at 10:15 on day N fires at 19:15 on day N+2.
        calendar.set(Calendar.HOUR_OF_DAY, 19);
        Log.i("CALENDAR", calendar.getTime().toString());
        // setExact exists from API 19 on; older versions use set, which is already exact there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), broadcast);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), broadcast);
            Log.i("CALENDAR OLD", calendar.getTime().toString());
        }
    }

    /**
     * Passes currentDay to the dialog under the "currentDay" key. Showing a dialog fragment can
     * throw once the activity's state is saved, which is why setCurrentDay catches exceptions from
     * this call.
     */
    private void showRewardDialog(){
        DailyRewardDialog dialog = new DailyRewardDialog();
        dialog.setCancelable(false);
        dialog.show(getFragmentManager(), "rewardDialog");
        Bundle b = new Bundle();
        b.putInt("currentDay", currentDay);
        dialog.setArguments(b);
    }

    /**
     * Posts its work to the UI thread, so it can be called from a loader thread; nothing changes
     * unless the ad has an image.
     */
    public void showHousingAd(final HousingAd housingAd){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(housingAd.image != null) {
                    newGameIconImage.setImageBitmap(housingAd.image);
                    newGameIconImage.setVisibility(View.VISIBLE);
                    findViewById(R.id.newGameText).setVisibility(View.VISIBLE);
                    animateNewGameIcon();

                    newGameLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // parse id
                            String id = housingAd.url.substring(housingAd.url.indexOf('=') + 1).trim();
                            // Takes everything after the first '=': "...details?id=a.b.c" gives
                            // "a.b.c". A URL with no '=' yields the whole trimmed URL, because
                            // indexOf returns -1.
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + id));
                            startActivity(intent);
                        }
                    });
                }
            }
        });
    }

    /**
     * Posts to the UI thread, shows the daily puzzles button and stores the level in the static
     * GameFlags.selectedLevel.
     */
    public void showDailyButton(final int level){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dailyPuzzlesButton.setVisibility(View.VISIBLE);
                GameFlags.selectedLevel = level;
            }
        });

    }

    private void animateNewGameIcon(){
        Animation a = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.new_game_icon_scale_anim);
        newGameLayout.startAnimation(a);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initLayoutHook(){
    }

    /**
     * Posts to the UI thread, so it can be called from any thread. It stores the day and, if
     * markDayReady has already run, shows the reward dialog; if showing throws, the dialog waits
     * for the next onResume.
     */
    public void setCurrentDay(final int day){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                currentDayReceived = true;
                currentDay = day;

                if(dailyReady){
                    try {
                        showRewardDialog();
                    }catch (Exception e){
                        showRewardOnResume = true;
                    }
                }
            }
        });
    }

    /**
     * The other half of the latch with setCurrentDay: if the day has already arrived, the dialog
     * shows now; otherwise setCurrentDay shows it later. Unlike setCurrentDay, this method does
     * not post to the UI thread.
     */
    public void markDayReady(){
        dailyReady = true;
        if(currentDayReceived){
            showRewardDialog();
        }
    }
}
