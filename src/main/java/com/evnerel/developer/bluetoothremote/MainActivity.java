/*
 * Runs the main screen of a Bluetooth HID remote: it picks a theme and layout from saved
 * preferences, finds every control, wires them to small listener classes that each receive this
 * activity and an integer mode, and turns button commands into two-byte HID reports. Every report
 * goes through the static hidDevice and connectedDevice held by BluetoothRemoteService, and is
 * sent only after isRemoteReady passes. Keyboard reports use report id 1 and consumer reports use
 * report id 2. Setup follows a fixed chain: permission, then Bluetooth enabled, then the state
 * receiver, then refreshDeviceList, which restores the saved device and copies the service's
 * connection status into the switch, status text and enabled state of the controls. The activity,
 * its listeners and the service share state through public fields, static flags and
 * AppPreferences, including the saved address, the "connected" flag and the JSON remap list.
 */
package com.evnerel.developer.bluetoothremote;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.bluetooth.RemoteController;
import app.core.AppPreferences;
import app.core.BannerAdController;
import app.core.ConsentManager;
import app.core.DatabaseErrorReporter;
import app.core.InAppUpdateListener;
import app.core.InAppUpdateManager;
import app.core.UpdateTaskSuccessListener;

import appupdate.UpdateManager;

import click.KeyClickListener;

import com.ironsource.mediationsdk.IronSource;
import com.evnerel.developer.bluetoothremote.helper.SwipeDPadView;
import com.unity3d.mediation.banner.LevelPlayBannerAdView;

import components.ContextHolder;
import components.UpdateComponent;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import androidx.core.app.ActivityCompat;

import reporting.ErrorReporter;

import swipe.SwipeCommandListener;

import touch.KeyHoldTouchListener;

import updates.ListenerRegistry;
import updates.UpdateComponentHolder;

public class MainActivity extends AppCompatActivity {

    /**
     * Holds "Created: " or "Resumed: " plus the launching intent's action; onCreate and
     * onNewIntent set it only when the action is non-null, so otherwise the earlier value stays.
     * Being static, it outlives the activity instance.
     */
    public static String lifecycleLog;
    /**
     * True from onStop until the next onStart, and static, so code outside the activity can read
     * whether the screen is showing.
     */
    public static boolean inBackground = false;
    public static boolean autoStartEnabled = true;
    public static boolean debugEnabled = false;
    // The remote-change warning shows until the user picks "Don`t show again" in this process.
    public static boolean showRemoteChangeWarning = true;
    // Set when the user leaves with Back, so the text watcher stays quiet while the app closes.
    public static boolean appClosing = false;
    // Set once the HID app registration has been reported as done.
    public static boolean hidRegistered = false;

    public boolean keyEnabled;
    /**
     * True when onCreate received saved state. It keeps onResume from auto-connecting after a
     * recreation such as a rotation. The first onPause clears it.
     */
    public boolean restored;
    /**
     * Set in onCreate and cleared in onPause; onResume uses it to choose the 500 ms first-resume
     * delay and to run "On Start" auto-connect only once.
     */
    public boolean firstResume;
    /**
     * Mirrors the last value passed to setControlsEnabled.
     */
    public boolean controlsEnabled;
    public boolean keyPressBlocked;
    /**
     * Read by setupOverflowMenu to decide whether the privacy item is visible; enablePrivacyMenu
     * sets it and rebuilds the menu.
     */
    public boolean privacyMenuEnabled;
    public boolean textCapture;
    // One-shot skip flag for the connect switch listener (see MainSwitchListener).
    public boolean skipSwitchChange;
    // Set while a held key repeats, so the lift releases it.
    public boolean repeatKeyHeld;

    public boolean showTextVisible;
    /**
     * Tracks whether the banners are hidden for the typed-text caption. It stays false in the
     * Compact layout because setAdsPaused returns early there.
     */
    public boolean adsPaused;
    /**
     * These two flags, together with each container's current visibility, decide in
     * updateAdsDivider whether the divider between the two ad containers shows.
     */
    public boolean adContainer1Shown;
    public boolean adContainer2Shown;
    /**
     * True while the typed-text caption is on screen; showTypedCharacter resets the caption only
     * on the first character after it was hidden.
     */
    public boolean captionShown;

    /**
     * Starts BluetoothRemoteService once the notification permission result arrives, or even when
     * it is denied without rationale.
     */
    public Intent serviceIntent;
    public CardView bluetoothSettingsButton;
    public TextView statusText;
    public CardView powerButton;
    public CardView muteButton;
    public CardView volumeDownButton;
    public CardView volumeUpButton;
    public CardView settingsButton;
    public CardView playPauseButton;
    public CardView forwardButton;
    public CardView rewindButton;
    public CardView nextButton;
    public CardView previousButton;
    public CardView stopButton;
    public CardView dashboardButton;
    public CardView recentButton;
    public CardView inputButton;
    public CardView tvButton;
    public CardView captionButton;
    public CardView channelIncButton;
    public CardView channelDecButton;
    public ImageView leftButton;
    public ImageView rightButton;
    public ImageView upButton;
    public ImageView downButton;
    public CardView okButton;
    public CardView backKeyButton;
    public CardView infoButton;
    public CardView searchButton;
    public CardView mediaButton;
    public CardView numPadButton;
    public SwitchCompat connectSwitch;
    public Spinner devicesSpinner;
    public EditText keyboardEdit;
    public CardView backspaceButton;
    public CardView enterButton;
    public CardView sendButton;
    public CardView ledCard;
    public CardView centerCard;
    public CardView playStoreCard;
    public CardView youtubeCard;
    public CardView netflixCard;
    public CardView primeCard;
    public CardView browserCard;
    public CardView zeeCard;
    public CardView tclCard;
    public CardView safetyCard;
    public CardView screenshotCard;
    public TextView versionText;
    public ConstraintLayout mainLayout;
    public LinearLayout innerMainLayout;
    public FrameLayout adContainer1;
    public FrameLayout adContainer2;
    public SwipeDPadView swipeDPad;
    public ConstraintLayout dPadLayout;
    public ConstraintLayout swipePadLayout;
    public View joystick;
    public CardView customButton1;
    public CardView customButton2;
    public CardView customButton3;
    public CardView customButton4;
    public View adsDivider;


    public Handler handler;
    public Runnable runnable;
    public AppPreferences preferences;
    public PopupMenu toolsPopupMenu;
    public CardView startMouseButton;
    public CardView toolsPopButton;
    public CardView appsPopButton;
    public PopupMenu appsPopupMenu;
    public PopupMenu popupMenu;
    public ImageView popupMenuButton;
    public CardView optionsButton;
    /**
     * Created only when the layout is not "Old View"; showTypedCharacter posts hideRunnable to it
     * without a null check, so that method relies on it being set.
     */
    public Handler delayHandler;
    public Handler mainHandler;
    /**
     * Hides the typed-text caption. showTypedCharacter reposts it 1100 ms after each character, so
     * the caption lingers until typing pauses.
     */
    public DeferredActionRunnable hideRunnable;
    /**
     * The caption text: typed characters, or a single backspace or enter marker when nothing else
     * is left to show.
     */
    public final StringBuilder showTextBuffer = new StringBuilder();

    /**
     * The order matters: theme before setContentView, views before anything that reads them,
     * listeners before bindButtons, and startBluetoothSetup last so the device list restores into
     * fully wired controls.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firstResume = true;
        // Any saved state, even an empty bundle, counts as a restore and blocks auto-connect on
        // the following resume.
        if (savedInstanceState != null) {
            restored = true;
        } else {
            restored = false;
        }

        // The controller is built before the layout because its preferences supply the theme, and
        // setTheme only takes effect if it runs before setContentView.
        bluetoothHelper = new RemoteController(this);
        // Masks uiMode down to its night bits; only UI_MODE_NIGHT_YES counts as dark for the
        // "System" choice.
        int nightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        String savedTheme = ((AppPreferences) bluetoothHelper.tertiary).getThemeName();
        // Maps the saved theme name to a style, for example "System" in night mode gives
        // Theme_BlackGray. A name matching none of the four leaves the activity's default theme.
        if (savedTheme.equals("System")) {
            if (nightMode == Configuration.UI_MODE_NIGHT_YES) {
                setTheme(R.style.Theme_BlackGray);
            } else {
                setTheme(R.style.Theme_BlueWhite);
            }
        } else if (savedTheme.equals("Black")) {
            setTheme(R.style.Theme_Black);
        } else if (savedTheme.equals("Gray Black")) {
            setTheme(R.style.Theme_BlackGray);
        } else if (savedTheme.equals("White Blue")) {
            setTheme(R.style.Theme_BlueWhite);
        }

        // "Old View" and "Compact" pick their own layouts; any other value, including "Full View",
        // inflates the full layout.
        String uiLayout = ((AppPreferences) bluetoothHelper.tertiary).getUiLayout();
        if (uiLayout.equals("Old View")) {
            setContentView(R.layout.activity_main_1_old);
        } else if (uiLayout.equals("Compact")) {
            setContentView(R.layout.activity_main_3_compact);
        } else {
            setContentView(R.layout.activity_main_2_full);
        }

        // A second preferences object; the rest of the activity reads settings through this one
        // rather than the controller's.
        preferences = new AppPreferences(this);
        // findViewById returns null for any id the inflated layout lacks, which is why later code
        // null-checks views such as the app cards, custom buttons and swipe pad.
        powerButton = findViewById(R.id.powerId);
        muteButton = findViewById(R.id.muteeId);
        volumeDownButton = findViewById(R.id.volDecId);
        volumeUpButton = findViewById(R.id.volIncId);
        settingsButton = findViewById(R.id.settingId);
        playPauseButton = findViewById(R.id.playPauseId);
        forwardButton = findViewById(R.id.forward);
        rewindButton = findViewById(R.id.rewind);
        nextButton = findViewById(R.id.next);
        previousButton = findViewById(R.id.prev);
        leftButton = findViewById(R.id.left);
        rightButton = findViewById(R.id.right);
        upButton = findViewById(R.id.up);
        downButton = findViewById(R.id.down);
        okButton = findViewById(R.id.ok);
        backKeyButton = findViewById(R.id.backKeyId);
        homeButton = findViewById(R.id.homeId);
        captionButton = findViewById(R.id.captionId);
        stopButton = findViewById(R.id.stop);
        dashboardButton = findViewById(R.id.dashboard);
        recentButton = findViewById(R.id.recent);
        inputButton = findViewById(R.id.inputId);
        tvButton = findViewById(R.id.tvId);
        channelIncButton = findViewById(R.id.channelIncId);
        channelDecButton = findViewById(R.id.channelDecId);
        bluetoothSettingsButton = findViewById(R.id.bluetoothId);
        infoButton = findViewById(R.id.infoId);
        searchButton = findViewById(R.id.searchId);
        mediaButton = findViewById(R.id.media);
        statusText = findViewById(R.id.statusText);
        devicesSpinner = findViewById(R.id.devicesSppinner);
        connectSwitch = findViewById(R.id.switchConnect);
        keyboardEdit = findViewById(R.id.editText2);
        popupMenuButton = findViewById(R.id.popup_menuBtn2);
        backspaceButton = findViewById(R.id.backspaceCard);
        enterButton = findViewById(R.id.enterCard);
        sendButton = findViewById(R.id.sendCard);
        ledCard = findViewById(R.id.ledCardViewId);
        centerCard = findViewById(R.id.centercard);
        numPadButton = findViewById(R.id.numPadId);
        playStoreCard = findViewById(R.id.playStoreId);
        youtubeCard = findViewById(R.id.youtubeId);
        netflixCard = findViewById(R.id.netFlixId);
        primeCard = findViewById(R.id.primeId);
        browserCard = findViewById(R.id.browserId);
        zeeCard = findViewById(R.id.zeeId);
        tclCard = findViewById(R.id.tclId);
        safetyCard = findViewById(R.id.safetyId);
        screenshotCard = findViewById(R.id.screenshotId);
        adsDivider = findViewById(R.id.adsDividerId);
        versionText = findViewById(R.id.version);
        startMouseButton = findViewById(R.id.startMouseId);
        appsPopButton = findViewById(R.id.appsPopBtn);
        toolsPopButton = findViewById(R.id.toolsPopBtn);
        mainLayout = findViewById(R.id.mainLayId);
        innerMainLayout = findViewById(R.id.innerMainLay);
        adContainer1 = findViewById(R.id.adContainer1);
        adContainer2 = findViewById(R.id.adContainer2);
        swipeDPad = findViewById(R.id.swipeDPadId);
        dPadLayout = findViewById(R.id.dPadLayoutId);
        swipePadLayout = findViewById(R.id.swipePadLayout);
        joystick = findViewById(R.id.joystickId);
        customButton1 = findViewById(R.id.cusBtn1);
        customButton2 = findViewById(R.id.cusBtn2);
        customButton3 = findViewById(R.id.cusBtn3);
        customButton4 = findViewById(R.id.cusBtn4);
        optionsButton = findViewById(R.id.optionId);
        directKeyboardLayout = findViewById(R.id.directKeyboardMainLay);
        keyboardLayout = findViewById(R.id.keyboardMainLay);
        directKeyboardEdit = findViewById(R.id.editText20);
        pasteCard = findViewById(R.id.pasteCard);
        backspaceCard2 = findViewById(R.id.backspaceCard2id);
        enterCard2 = findViewById(R.id.enterCard2id);
        directKeyboardCard = findViewById(R.id.directKeyboardCard);
        startMouseCard2 = findViewById(R.id.startMouseId2);
        showTextLayout = findViewById(R.id.showTextLayout);
        showText = findViewById(R.id.showText);
        reportLogger = new DatabaseErrorReporter(this);
        // Null on hardware without Bluetooth; startBluetoothSetup reports and toasts in that case
        // instead of continuing.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        serviceIntent = new Intent(this, BluetoothRemoteService.class);
        updateManager = new InAppUpdateManager(this);
        // Starts as an empty list so isDeviceConnected and refreshDeviceList never see null before
        // the first device scan.
        mDevices = new ArrayList<>();
        consentManager = new ConsentManager(this);
        adManager = new BannerAdController(this);
        mainHandler = new Handler(Looper.getMainLooper());


        // Both need the views and preferences above. applyKeyboardMode calls cancelTextUpdate,
        // which tolerates clearRunnable still being null at this point.
        applyDPadMode();
        applyKeyboardMode();

        setControlsEnabled(false);//disable buttons to prevent static controls
        // Unchecked before its listener is attached a few lines below, so this initial state
        // triggers no connect or disconnect.
        connectSwitch.setChecked(false);

        // Only the full layout resizes cards here. The nine app-shortcut cards share one params
        // object, while the media and dashboard cards each get their own.
        if (preferences.getUiLayout().equals("Full View")){

            LinearLayout.LayoutParams lpBig = bluetoothHelper.buttonLayoutParams(true,false,4f);
            mediaButton.setLayoutParams(lpBig);

            LinearLayout.LayoutParams lpMid = bluetoothHelper.buttonLayoutParams(false,false,0f);
            playStoreCard.setLayoutParams(lpMid);
            youtubeCard.setLayoutParams(lpMid);
            netflixCard.setLayoutParams(lpMid);
            primeCard.setLayoutParams(lpMid);
            browserCard.setLayoutParams(lpMid);
            zeeCard.setLayoutParams(lpMid);
            tclCard.setLayoutParams(lpMid);
            safetyCard.setLayoutParams(lpMid);
            screenshotCard.setLayoutParams(lpMid);

            LinearLayout.LayoutParams lpBig2 = bluetoothHelper.buttonLayoutParams(false,true,4f);
            dashboardButton.setLayoutParams(lpBig2);

        }

        // Sets up the in-app update check: one shared UpdateComponent per process, a first
        // update-info task, a listener registered in the manager's registry, and a success
        // listener in mode 0. onResume re-requests in mode 1 and onDestroy unregisters the
        // listener.
        InAppUpdateManager updater = updateManager;
        Context applicationContext = getApplicationContext();
        UpdateComponent updateComponent;
        // shared update component, created once per process
        synchronized (UpdateComponentHolder.class) {
            // Checked inside the class lock so two activities created at the same time still share
            // a single component.
            if (UpdateComponentHolder.component == null) {
                Context appContext = applicationContext.getApplicationContext();
                // Uses the application context when there is one, so the shared component holds no
                // reference to this activity.
                ContextHolder contextHolder = new ContextHolder(appContext
                        != null ? appContext : applicationContext, 0);
                UpdateComponentHolder.component = new UpdateComponent(contextHolder);
            }
            updateComponent = UpdateComponentHolder.component;
        }
        // Stores the manager first and then asks it for update info. The returned task is kept so
        // the success listener below can attach to it.
        updater.updateTask = (updater.appUpdateManager = updateComponent.managerProvider.get()).requestUpdateInfo();
        updater.anchorView = mainLayout;
        InAppUpdateListener updateListener = updater.listener = new InAppUpdateListener(updater);
        UpdateManager appUpdateManager = updater.appUpdateManager;
        if (appUpdateManager != null) {
            // Locks are taken manager first, then registry. The listener is added and the receiver
            // state refreshed under both, so the registration and the receiver update happen as
            // one step.
            synchronized (appUpdateManager) {
                ListenerRegistry registry = appUpdateManager.registry;
                synchronized (registry) {
                    registry.logger.log("registerListener");
                    registry.listeners.add(updateListener);
                    registry.updateReceiverState();
                }
            }
        }
        updater.updateTask.addOnSuccessListener(new UpdateTaskSuccessListener(updater, 0));

        // Needs popupMenuButton, which was found above, and must run before the user can open the
        // overflow menu.
        setupOverflowMenu();


        // Starts the consent flow, with a StatusListener bound to this activity receiving the
        // outcome.
        consentManager.requestConsent(true, new StatusListener(this));


        if (getIntent() != null && getIntent().getAction() != null){
            lifecycleLog = "Created: " + getIntent().getAction();
        }

        // Fires on every layout pass of the root view, not just once.
        mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(new MainLayoutListener(this));

        // Only layouts that contain the apps button get this popup. Each title is wrapped in a
        // 16dp AbsoluteSizeSpan, because the flag true means the size is in density-independent
        // pixels.
        if (appsPopButton != null) {
            appsPopupMenu = new PopupMenu(this, appsPopButton);
            appsPopupMenu.inflate(R.menu.apps_popup_menu);

            Menu appMenu = appsPopupMenu.getMenu();
            for (int i = 0; i < appMenu.size(); i++) {
                MenuItem item = appMenu.getItem(i);
                SpannableString spanString = new SpannableString(item.getTitle());
                spanString.setSpan(new AbsoluteSizeSpan(16, true), 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                item.setTitle(spanString);
            }

            // setForceShowIcon exists only from API 29, so older devices show the menu without
            // icons.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                appsPopupMenu.setForceShowIcon(true);
            }

            appsPopupMenu.setOnMenuItemClickListener(new OptionsMenuItemListener(this,1));
            appsPopButton.setOnClickListener(new ToolbarClickListener(this,7));
        }

        // Same construction as the apps popup, with listener mode 0 instead of 1.
        if (toolsPopButton != null) {
            toolsPopupMenu = new PopupMenu(this, toolsPopButton);
            toolsPopupMenu.inflate(R.menu.tools_popup_menu);

            Menu toolsMenu = toolsPopupMenu.getMenu();
            for (int i = 0; i < toolsMenu.size(); i++) {
                MenuItem item = toolsMenu.getItem(i);
                SpannableString spanString = new SpannableString(item.getTitle());
                spanString.setSpan(new AbsoluteSizeSpan(16, true), 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                item.setTitle(spanString);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                toolsPopupMenu.setForceShowIcon(true);
            }

            toolsPopupMenu.setOnMenuItemClickListener(new OptionsMenuItemListener(this,0));
            toolsPopButton.setOnClickListener(new ToolbarClickListener(this,8));
        }

        bluetoothSettingsButton.setOnClickListener(new ToolbarClickListener(this,9));
        // Attached only after the switch was set unchecked above, so the first callback is a real
        // user or restore change.
        connectSwitch.setOnCheckedChangeListener(new MainSwitchListener(0,this));

        // Kept in a field because refreshDeviceList detaches it while rebuilding the spinner and
        // attaches it again afterwards.
        spinnerListener = new SpinnerSelectionListener(3,MainActivity.this);
        devicesSpinner.setOnItemSelectedListener(spinnerListener);
        devicesSpinner.setOnTouchListener(new ButtonTouchListener(this,1));

        backspaceButton.setOnClickListener(new ToolbarClickListener(this,11));
        backspaceButton.setOnLongClickListener(new KeyLongClickListener(this,1));
        sendButton.setOnClickListener(new ToolbarClickListener(this,12));
        enterButton.setOnClickListener(new ToolbarClickListener(this,13));
        startMouseButton.setOnClickListener(new ToolbarClickListener(this,0));

        keyboardEdit.setOnEditorActionListener(new EditorActionListener(this,0));


        ButtonTouchListener keyboardTouchListener = new ButtonTouchListener(this,0);
        keyboardEdit.setOnTouchListener(keyboardTouchListener);

        // The direct keyboard exists in every layout except "Old View". Its executor, delay
        // handler and deferred runnables are created only here, which leaves them null in the old
        // layout, and code that uses them checks for that.
        if (!preferences.getUiLayout().equals("Old View")) {
            // A single-thread executor, so work submitted for the direct keyboard runs one task at
            // a time in submission order; onDestroy shuts it down.
            directKeyboardThreads = Executors.newSingleThreadExecutor();
            delayHandler = new Handler(Looper.getMainLooper());
            hideRunnable = new DeferredActionRunnable(this, 3);
            clearRunnable = new DeferredActionRunnable(this, 4);

            directKeyboardCard.setOnClickListener(new ToolbarClickListener(this,1));

            TextInputWatcher directInputWatcher = new TextInputWatcher(this);

            directKeyboardEdit.addTextChangedListener(directInputWatcher);
            directKeyboardEdit.setOnEditorActionListener(new EditorActionListener(this,1));

            backspaceCard2.setOnClickListener(new ToolbarClickListener(this,2));
            backspaceCard2.setOnLongClickListener(new KeyLongClickListener(this,0));
            enterCard2.setOnClickListener(new ToolbarClickListener(this,3));
            pasteCard.setOnClickListener(new ToolbarClickListener(this,4));
            startMouseCard2.setOnClickListener(new ToolbarClickListener(this,5));
        }

        // Binds commands after the mapping preferences are readable and before the device list can
        // enable the controls.
        bindButtons();

        // Begins the permission, enable, receiver and device-list chain; most of the chain
        // finishes later through the permission and activity-result callbacks.
        startBluetoothSetup();

        //// like onBackPressed Code but for back button in navigation bar ////
        getOnBackPressedDispatcher().addCallback(MainActivity.this, new CloseOnBackCallback(this, true));
    }

    /**
     * Keeps the screen on while visible, rechecks for updates, resumes the ad SDK, hides any soft
     * keyboard, and may schedule an auto-connect.
     */
    @Override
    public final void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (updateManager.appUpdateManager != null){
            updateManager.appUpdateManager.requestUpdateInfo().addOnSuccessListener(new UpdateTaskSuccessListener(updateManager,1));
        }

        IronSource.onResume(adManager.activity);

        // The soft keyboard is hidden only once the controller's primary member is set. Focus is
        // cleared from an EditText first so it does not reopen the keyboard.
        if (bluetoothHelper != null && bluetoothHelper.primary != null){

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = getCurrentFocus();
            if (view instanceof EditText){
                view.clearFocus();
            }
            // With nothing focused, the decor view still supplies a window token to hide the
            // keyboard against.
            if (view == null) {
                view = getWindow().getDecorView();
            }
            if (imm != null && view != null) {
                try {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                } catch (Exception e) {
                    Log.e("TAG", "Error hiding Keyboard: "+e);
                }
            }
        }

        // Auto-connect needs a setting other than "Off", isDeviceConnected reporting the saved
        // device selected and idle, and a resume that does not follow a recreation.
        String connect = preferences.getAutoConnect();
        if (!connect.equals("Off") && isDeviceConnected() && !restored) {
            if (connect.equals("On Start")) {
                // firstResume is cleared by the first onPause. "On Start" therefore fires only on
                // the first resume after creation, while "On Resume" fires on every resume: after
                // 500 ms the first time and 750 ms later.
                if (firstResume) {
                    // A Handler created without a Looper uses the calling thread's looper, which
                    // is the main thread in onResume, so the deferred action runs on the UI
                    // thread.
                    new Handler().postDelayed(new DeferredActionRunnable(this,1),500);
                }
            } else if (connect.equals("On Resume")) {
                if (firstResume) {
                    new Handler().postDelayed(new DeferredActionRunnable(this,1),500);
                } else {
                    // Later resumes wait 750 ms instead of 500 ms before trying to reconnect.
                    new Handler().postDelayed(new DeferredActionRunnable(this,1),750);
                }

            }
        }

    }

    @Override
    public final void onStart() {
        super.onStart();
        // Both flags are static, so they describe the whole process; appClosing is cleared so a
        // return after Back lets the text watcher act again.
        inBackground = false;
        appClosing = false;
    }

    @Override
    public final void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        IronSource.onPause(adManager.activity);
        // Clearing firstResume makes later "On Start" resumes skip auto-connect. Clearing restored
        // lets the next resume auto-connect even after a recreation.
        firstResume = false;
        restored = false;
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Set on every stop, including a stop that comes just before destruction.
        inBackground = true;
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only intents that carry an action overwrite the log; others leave the "Created: " entry
        // in place.
        if (intent != null && intent.getAction() != null){
            lifecycleLog = "Resumed: " + intent.getAction();
        }
    }

    /**
     * Cancels pending caption work, shuts the executor, unregisters the receiver and update
     * listener, clears the static service callback, stops network monitoring and destroys both
     * banners. Each step is null-guarded because setup may have stopped early.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        cancelTextUpdate();
        if (directKeyboardThreads != null && !directKeyboardThreads.isShutdown()) {
            directKeyboardThreads.shutdown();
        }
        // Stays null when setup never got past the permission or enable step, and then
        // unregisterReceiver is skipped.
        if (stateReceiver != null) {
            unregisterReceiver(stateReceiver);
        }
        if (updateManager.appUpdateManager != null){
            updateManager.appUpdateManager.unregisterListener(updateManager.listener);
        }
        // Drops the static StatusListener that startBluetoothSetup installed, so the service no
        // longer holds this activity.
        BluetoothRemoteService.serviceListener = null;

        if (consentManager != null) {
            consentManager.stopNetworkMonitoring();
        }
        if (banner1 != null) {
            banner1.destroy();
        }
        if (banner2 != null) {
            banner2.destroy();
        }
    }

    /**
     * Intercepts only the delete key, and only when the direct keyboard is on, the layout is not
     * "Old View" and the direct edit has focus. Key down cancels pending text work, sends "0,42",
     * blinks the LED card when sent and posts mode-0 work; key up releases the keyboard report.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (preferences.prefs.getBoolean("directKeyboard", true) && !preferences.getUiLayout().equals("Old View") && directKeyboardEdit.hasFocus()) {
            int keyCode = event.getKeyCode();
            if (event.getAction()==KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                cancelTextUpdate();
                boolean reportSent = sendKeyboardReport("0,42");
                if (reportSent) {
                    bluetoothHelper.blinkCard(ledCard);
                }
                mainHandler.post(new DeferredActionRunnable(this,0));
            } else if (event.getAction()==KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DEL) {
                releaseKeyboard();
            }
            // The event is still passed on, so the focused EditText handles the delete too.
            return super.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Request code 1011 is the update flow, 4 is the Bluetooth enable asked for during setup, 5
     * only refreshes the status text, and 3 follows a return from the permission settings.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1011 && resultCode != RESULT_OK) {
            Toast.makeText(this, "Failed to download Update", Toast.LENGTH_SHORT).show();
        }
        if (requestCode == 4) {
            // Bluetooth still off after the enable request shows a dialog that cannot be
            // dismissed, with a choice between OK and Exit; once it is on, setup resumes.
            if (!mBluetoothAdapter.isEnabled()) { //check if bluetooth is enabled
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false);
                builder.setTitle("Bluetooth Required !");
                builder.setMessage("Please turn on Bluetooth as it is required by App");
                builder.setPositiveButton("OK", new PermissionDialogClickListener(this,4,0));
                builder.setNegativeButton("Exit", new DialogExitListener(this,1));
                AlertDialog dialog = builder.create();
                dialog.show();
            } else {
                startBluetoothSetup();
            }
        } else if (requestCode == 5) {
            if (!mBluetoothAdapter.isEnabled()) {
                statusText.setText("Bluetooth not Enabled !");
            } else {
                statusText.setText("Connect Remote");
            }
        } else if (requestCode == 3) {
            // Coming back from settings without the permission shows the settings dialog again, so
            // the user loops until it is granted or they exit.
            if (!bluetoothHelper.hasBluetoothPermission()) {
                showPermissionSettingsDialog();
            } else {
                startBluetoothSetup();
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 2 comes from startBluetoothSetup. A denial with rationale gets the explanation
        // dialog; a denial without it, which is a permanent denial, points to settings.
        if (requestCode == 2) {
            if (bluetoothHelper.hasBluetoothPermission()) {
                startBluetoothSetup();
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.BLUETOOTH_CONNECT)) {
                    showBluetoothPermissionDialog();
                } else {
                    showPermissionSettingsDialog();
                }
            }
        } else if (requestCode == 1) {
            boolean granted;
            // Below API 33 there is no runtime notification permission, so the service starts
            // straight away.
            if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.TIRAMISU) {
                granted = checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
            } else {
                granted = true;
            }
            if (granted) {
                startService(serviceIntent);
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.POST_NOTIFICATIONS)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(false);
                    builder.setTitle("Notification Permission Required");
                    builder.setMessage("Please allow notification permission as it is required by app to display the connection status.");
                    builder.setPositiveButton("Okay", new PermissionDialogClickListener(this,1,1));
                    builder.setNegativeButton("Exit", new DialogExitListener(this,2));
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    // Permanently denied: the user is told to use settings, but the service still
                    // starts.
                    Toast.makeText(MainActivity.this, "Please allow notification permission from settings.", Toast.LENGTH_LONG).show();
                    startService(serviceIntent);
                }
            }
        }
    }

    public RemoteController bluetoothHelper;
    public CardView homeButton;
    public BluetoothAdapter mBluetoothAdapter;
    public SpinnerSelectionListener spinnerListener;
    public ArrayAdapter mArrayAdapter;
    public boolean isDeviceSelected;
    public ArrayList<BluetoothDevice> mDevices;
    public BluetoothDevice selectedDevice;

    public InAppUpdateManager updateManager;
    public int lastLayoutHeight = 1;

    public BluetoothStateReceiver stateReceiver;
    public int lastKeyCode = -128;
    public int keyRepeatCount = 0;

    public DatabaseErrorReporter reportLogger;

    public ConstraintLayout directKeyboardLayout;
    public ConstraintLayout keyboardLayout;
    public EditText directKeyboardEdit;
    public CardView pasteCard;
    public CardView backspaceCard2;
    public CardView enterCard2;
    public CardView directKeyboardCard;
    public CardView startMouseCard2;
    public ExecutorService directKeyboardThreads;
    public CardView showTextLayout;
    public TextView showText;
    public ConsentManager consentManager;
    public BannerAdController adManager;
    public LevelPlayBannerAdView banner1;
    public LevelPlayBannerAdView banner2;
    public DeferredActionRunnable clearRunnable;
    public long lastKeyTime = 0;

    /**
     * The String passed in does not change, so clearing the edit right away does not affect what
     * the background thread sends. The clear touches a view, so callers must be on the UI thread.
     */
    public static void sendTextAsync(MainActivity activity, String text) {
        new Thread(new TextSendTask(activity, text, 0)).start();
        activity.keyboardEdit.setText(null);
    }

    /**
     * Enables or disables every control that exists in the current layout; the null checks skip
     * views the layout lacks. When disabled, it also lays a translucent theme-coloured foreground
     * over innerMainLayout.
     */
    public final void setControlsEnabled(boolean enabled) {
        controlsEnabled = enabled;
        if (numPadButton != null)numPadButton.setEnabled(enabled);
        if (channelIncButton != null)channelIncButton.setEnabled(enabled);
        if (searchButton != null)searchButton.setEnabled(enabled);
        if (infoButton != null)infoButton.setEnabled(enabled);
        if (channelDecButton != null)channelDecButton.setEnabled(enabled);
        if (forwardButton != null)forwardButton.setEnabled(enabled);
        if (rewindButton != null)rewindButton.setEnabled(enabled);
        if (nextButton != null)nextButton.setEnabled(enabled);
        if (previousButton != null)previousButton.setEnabled(enabled);
        if (stopButton != null)stopButton.setEnabled(enabled);
        if (playPauseButton != null)playPauseButton.setEnabled(enabled);
        if (muteButton != null)muteButton.setEnabled(enabled);
        if (volumeUpButton != null)volumeUpButton.setEnabled(enabled);
        if (volumeDownButton != null)volumeDownButton.setEnabled(enabled);
        if (powerButton != null)powerButton.setEnabled(enabled);
        if (dashboardButton != null)dashboardButton.setEnabled(enabled);
        if (recentButton != null)recentButton.setEnabled(enabled);
        if (okButton != null)okButton.setEnabled(enabled);
        if (upButton != null)upButton.setEnabled(enabled);
        if (downButton != null)downButton.setEnabled(enabled);
        if (leftButton != null)leftButton.setEnabled(enabled);
        if (rightButton != null)rightButton.setEnabled(enabled);
        if (inputButton != null)inputButton.setEnabled(enabled);
        if (settingsButton != null)settingsButton.setEnabled(enabled);
        if (mediaButton != null)mediaButton.setEnabled(enabled);
        if (tvButton != null)tvButton.setEnabled(enabled);
        if (captionButton != null)captionButton.setEnabled(enabled);
        if (homeButton != null)homeButton.setEnabled(enabled);
        if (backKeyButton != null)backKeyButton.setEnabled(enabled);
        if (swipeDPad != null)swipeDPad.setEnabled(enabled);
        if (keyboardEdit != null)keyboardEdit.setEnabled(enabled);
        if (backspaceButton != null)backspaceButton.setEnabled(enabled);
        if (sendButton != null)sendButton.setEnabled(enabled);
        if (enterButton != null)enterButton.setEnabled(enabled);
        if (playStoreCard != null)playStoreCard.setEnabled(enabled);
        if (youtubeCard != null)youtubeCard.setEnabled(enabled);
        if (netflixCard != null)netflixCard.setEnabled(enabled);
        if (primeCard != null)primeCard.setEnabled(enabled);
        if (browserCard != null)browserCard.setEnabled(enabled);
        if (zeeCard != null)zeeCard.setEnabled(enabled);
        if (tclCard != null)tclCard.setEnabled(enabled);
        if (safetyCard != null)safetyCard.setEnabled(enabled);
        if (screenshotCard != null)screenshotCard.setEnabled(enabled);
        if (startMouseButton != null)startMouseButton.setEnabled(enabled);
        if (optionsButton != null)optionsButton.setEnabled(enabled);
        if (directKeyboardEdit != null)directKeyboardEdit.setEnabled(enabled);
        if (pasteCard != null)pasteCard.setEnabled(enabled);
        if (backspaceCard2 != null)backspaceCard2.setEnabled(enabled);
        if (enterCard2 != null)enterCard2.setEnabled(enabled);
        if (directKeyboardCard != null)directKeyboardCard.setEnabled(enabled);
        if (startMouseCard2 != null)startMouseCard2.setEnabled(enabled);
        if (customButton1 != null)customButton1.setEnabled(enabled);
        if (customButton2 != null)customButton2.setEnabled(enabled);
        if (customButton3 != null)customButton3.setEnabled(enabled);
        if (customButton4 != null)customButton4.setEnabled(enabled);

        String theme = preferences.getThemeName();
        ColorDrawable disabledDrawable;

        ColorDrawable disabledWhiteWithAlpha = new ColorDrawable(getResources().getColor(R.color.white_wb_op));
        ColorDrawable disabledWhiteGB = new ColorDrawable(getResources().getColor(R.color.white_gb_op));
        ColorDrawable disabledWhiteB = new ColorDrawable(getResources().getColor(R.color.white_b_op));

        int nightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        // Uses the same theme-to-colour rule as onCreate, for example "Black" gives the white_b_op
        // colour. Unknown theme names fall back to the gray-black colour.
        if (theme.equals("System")) {
            if (nightMode == Configuration.UI_MODE_NIGHT_YES) {
                disabledDrawable = disabledWhiteGB;
            } else {
                disabledDrawable = disabledWhiteWithAlpha;
            }
        } else if (theme.equals("Black")) {
            disabledDrawable = disabledWhiteB;
        } else if (theme.equals("Gray Black")) {
            disabledDrawable = disabledWhiteGB;
        } else if (theme.equals("White Blue")) {
            disabledDrawable = disabledWhiteWithAlpha;
        } else {
            disabledDrawable = disabledWhiteGB;
        }
        // A null foreground removes the overlay entirely, rather than leaving a transparent one in
        // place.
        if (enabled) {
            innerMainLayout.setForeground(null);
        } else {
            innerMainLayout.setForeground(disabledDrawable);
        }

    }

    /**
     * The code is "modifier,key" in signed bytes, so "0,42" becomes report {0, 42}. Byte.parseByte
     * accepts only -128 to 127. On a parse error a UI-thread action is posted, and the send still
     * goes ahead with whatever was parsed, which is 0 for any part that failed.
     */
    public final boolean sendKeyboardReport(String code) {
        byte modifier = 0;
        byte key = 0;
        try {
            modifier = Byte.parseByte(code.split(",")[0]);
            key = Byte.parseByte(code.split(",")[1]);
        } catch (Exception e) {
            runOnUiThread(new DeferredAction(2,this));
        }
        // The silent readiness check sends nothing and returns false when not connected, with no
        // toast and no report.
        if (isRemoteReady(false,false)) {
            return BluetoothRemoteService.hidDevice.sendReport(BluetoothRemoteService.connectedDevice, 1, new byte[]{modifier, key});
        }
        return false;
    }

    /**
     * An all-zero keyboard report, sent after a press so the host does not see the key as held.
     */
    public final void releaseKeyboard() {
        if (isRemoteReady(false,false)) {
            BluetoothRemoteService.hidDevice.sendReport(BluetoothRemoteService.connectedDevice, 1, new byte[]{0, 0});
        }
    }

    /**
     * Same "a,b" format as the keyboard path, sent as report id 2. Values above 127 are written
     * negative, for example "-30,0" is byte 0xE2 followed by 0. Unlike the keyboard path, a
     * failing readiness check toasts the user and reports the error.
     */
    public final boolean sendConsumerReport(String code) {
        byte usageLow = 0;
        byte usageHigh = 0;
        try {
            usageLow = Byte.parseByte(code.split(",")[0]);
            usageHigh = Byte.parseByte(code.split(",")[1]);
        } catch (Exception e) {
            // This method builds a Toast directly, so it must be called on the UI thread.
            Toast.makeText(this, "Command Split Error", Toast.LENGTH_SHORT).show();
        }
        if (isRemoteReady(true, true)) {
            return BluetoothRemoteService.hidDevice.sendReport(BluetoothRemoteService.connectedDevice, 2, new byte[]{usageLow, usageHigh});
        }
        return false;
    }

    /**
     * An all-zero consumer report. It uses the silent check, so a release never toasts.
     */
    public final void releaseConsumer() {
        if (isRemoteReady(false,false)) {
            BluetoothRemoteService.hidDevice.sendReport(BluetoothRemoteService.connectedDevice, 2, new byte[]{0, 0});
        }
    }

    /**
     * Rebuilds the spinner from the bonded devices, then selects the saved address and copies the
     * service's state into the switch, status text and controls. The spinner listener is detached
     * for the rebuild so these programmatic changes do not reach it.
     */
    public final void refreshDeviceList() {
        mDevices.clear();
        isDeviceSelected = false;

        devicesSpinner.setOnItemSelectedListener(null);
        // With no permission or Bluetooth off, mDevices stays as cleared above, the spinner ends
        // up empty and the controls are disabled.
        if (bluetoothHelper.hasBluetoothPermission()) {
            if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
                ArrayList pairedDevices;
                if (defaultAdapter == null) {
                    Log.e("Bluetooth", "Bluetooth not supported or enabled.");
                    pairedDevices = new ArrayList<>();
                } else {
                    Set<BluetoothDevice> bondedDevices = defaultAdapter.getBondedDevices();
                    if (bondedDevices == null) {
                        Log.e("Bluetooth", "No paired devices found.");
                        pairedDevices = new ArrayList<>();
                    } else {
                        ArrayList<BluetoothDevice> bondedList = new ArrayList<>(bondedDevices);
                        pairedDevices = new ArrayList<>();
                        if (!bondedList.isEmpty()) {
                            for (BluetoothDevice device : bondedList) {
                                // Devices without a name or address are dropped, so every entry
                                // can be shown by name and matched by address.
                                if (device != null && device.getName() != null && device.getAddress() != null) {
                                    pairedDevices.add(device);
                                }
                            }
                        }
                    }
                }
                mDevices = pairedDevices;
            }
        }
        devicesSpinner.setAdapter(null);
        // Names are added in mDevices order, so spinner position i always refers to
        // mDevices.get(i); isDeviceConnected relies on this.
        ArrayList<String> deviceNames = new ArrayList<>();
        if (mDevices != null && !mDevices.isEmpty()) {
            for (BluetoothDevice device : mDevices) {
                deviceNames.add(device.getName());
            }
        }
        mArrayAdapter = new ArrayAdapter<>(this, R.layout.spinner_activity_main_text, deviceNames);
        mArrayAdapter.setDropDownViewResource(R.layout.spinner_activity_dd_text);
        devicesSpinner.setAdapter(mArrayAdapter);
        // For devices [A, B, C] with B saved, j = 1 matches and selects B. With no match, the step
        // at j = 2, the last index, selects A and turns everything off.
        if (mDevices.size() > 0) {

            if (preferences.getAddress() != null) {
                for (int j = 0; j < mDevices.size(); j++) {
                    if (mDevices.get(j).getAddress().equals(preferences.getAddress())) {

                        isDeviceSelected = true;
                        devicesSpinner.setSelection(j);

                        // The saved "connected" flag sets the switch. When the service is running,
                        // its status string then decides the controls and text; any other status
                        // leaves them as they were.
                        if (preferences.prefs.getBoolean("connected", false)) {

                            if (!connectSwitch.isChecked()) connectSwitch.setChecked(true);
                            if (bluetoothHelper.isServiceRunning()) {

                                if (BluetoothRemoteService.connectionStatus.equals("Connecting...")){
                                    setControlsEnabled(false);
                                    statusText.setText("Connecting...");
                                } else if (BluetoothRemoteService.connectionStatus.equals("Connected")){
                                    setControlsEnabled(true);
                                    statusText.setText("Connected");
                                } else if (BluetoothRemoteService.connectionStatus.equals("Disconnecting...")){
                                    setControlsEnabled(false);
                                    statusText.setText("Disconnecting...");
                                }
                            }

                        } else {
                            if (connectSwitch.isChecked()) connectSwitch.setChecked(false);
                            setControlsEnabled(false);
                        }
                    } else {
                        // Reached only for the last device when it does not match, so the fallback
                        // to position 0 runs once at the end and only if nothing matched earlier.
                        if (j == (mDevices.size() - 1)) {
                            if (!isDeviceSelected) {
                                devicesSpinner.setSelection(0);
                                if (connectSwitch.isChecked()) connectSwitch.setChecked(false);
                                setControlsEnabled(false);
                            }
                        }
                    }
                }
            } else {
                devicesSpinner.setSelection(0);
                if (connectSwitch.isChecked()) connectSwitch.setChecked(false);
                setControlsEnabled(false);
            }
        } else {
            if (connectSwitch.isChecked()) connectSwitch.setChecked(false);
            setControlsEnabled(false);
        }

        // Attached again after the selection is set, so a later user pick is handled normally.
        if (spinnerListener != null) {
            devicesSpinner.setOnItemSelectedListener(spinnerListener);
        }
    }

    /**
     * Returns true only when the spinner shows the saved device, Bluetooth is on, the permission
     * is held, the switch is off, the service is not running, and the status text is not an error
     * and reads "Disconnected" or "Connect Remote". In other words, it means the saved device is
     * ready for an auto-connect.
     */
    public final boolean isDeviceConnected() {
        boolean addressMatches = true;

        String savedAddress = preferences.getAddress();
        String selectedAddress = null;

        if (savedAddress != null && devicesSpinner != null && mDevices != null && !mDevices.isEmpty()) {
            int selectedPosition = devicesSpinner.getSelectedItemPosition();
            // Guards against the spinner reporting no selection (-1) or a position past the list.
            if (selectedPosition >= 0 && selectedPosition < mDevices.size()) {
                BluetoothDevice selectedDevice = mDevices.get(selectedPosition);
                selectedAddress = selectedDevice.getAddress();
            }
        }

        if (savedAddress != null && selectedAddress != null && savedAddress.equals(selectedAddress)) {
            addressMatches = true;
        } else {
            addressMatches = false;
        }

        if (addressMatches){
            if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                if (bluetoothHelper.hasBluetoothPermission()) {
                    if (connectSwitch != null && !connectSwitch.isChecked() && !bluetoothHelper.isServiceRunning()) {
                        if (statusText != null && !RemoteController.isServiceError(statusText) && (statusText.getText().toString().equals("Disconnected") || statusText.getText().toString().equals("Connect Remote"))){
                            return true;
                        }else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Checks run in order and the first failure returns false: switch, service running, device,
     * HID proxy, then status "Connected". For example, a running service whose status is
     * "Connecting..." fails the last check. The two flags control only the toast and the error
     * report.
     */
    public final boolean isRemoteReady(boolean showToast, boolean isReportLog) {

        ErrorReporter alertReporter = ErrorReporter.getInstance();

        if (!connectSwitch.isChecked()) {
            if (showToast) Toast.makeText(MainActivity.this, "Please Connect Remote", Toast.LENGTH_LONG).show();
            if (isReportLog)alertReporter.report(new RuntimeException("Switch Off but button clicked"));
            return false;
        }
        if (!bluetoothHelper.isServiceRunning()) {
            if (showToast)Toast.makeText(MainActivity.this, "Error: Service not Running, Please Reconnect Remote", Toast.LENGTH_LONG).show();
            if (isReportLog)alertReporter.report(new RuntimeException("Service not Running but button clicked"));
            return false;
        }
        if (BluetoothRemoteService.connectedDevice == null) {
            if (showToast)Toast.makeText(MainActivity.this, "Error: Bluetooth Device not Found, Please Reconnect Remote", Toast.LENGTH_LONG).show();
            if (isReportLog)alertReporter.report(new RuntimeException("Bluetooth Device in Service is null but button clicked"));
            return false;
        }
        if (BluetoothRemoteService.hidDevice == null) {
            if (showToast)Toast.makeText(MainActivity.this, "Error: Bluetooth Hid Device not Found, Please Reconnect Remote", Toast.LENGTH_LONG).show();
            if (isReportLog)alertReporter.report(new RuntimeException("Bluetooth Hid Device in Service is null but button clicked"));
            return false;
        }
        if (!BluetoothRemoteService.connectionStatus.equals("Connected")) {
            if (showToast)Toast.makeText(MainActivity.this, "Error: Service not Connected, Please Reconnect Remote", Toast.LENGTH_LONG).show();
            if (isReportLog)alertReporter.report(new RuntimeException("Connection Status in Service is not connected it is " + BluetoothRemoteService.connectionStatus + " but button clicked"));
            return false;
        }

        return true;
    }

    /**
     * Each branch hands off to a callback: permission request code 2 goes to
     * onRequestPermissionsResult, enable code 4 goes to onActivityResult, and both call this
     * method again once the step succeeds.
     */
    public final void startBluetoothSetup() {
        if (mBluetoothAdapter == null) {
            reportLogger.logToRemote("Adapter","Bluetooth Adapter is null at Startup");
            ErrorReporter.getInstance().report(new Exception("Bluetooth Adapter is null at Startup"));
            Toast.makeText(MainActivity.this, "Error: No Bluetooth found in Device", Toast.LENGTH_LONG).show();
        } else {
            if (!bluetoothHelper.hasBluetoothPermission()) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.BLUETOOTH_CONNECT)) {
                    showBluetoothPermissionDialog();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 2);
                }
            } else {
                if (!mBluetoothAdapter.isEnabled()) {
                    bluetoothHelper.requestBluetoothEnable(4);
                } else {
                    stateReceiver = new BluetoothStateReceiver(this);
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
                    intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
                    // From API 34 a runtime-registered receiver must state whether it is exported,
                    // so the flagged overload is used there.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        registerReceiver(stateReceiver, intentFilter, RECEIVER_EXPORTED);
                    } else {
                        registerReceiver(stateReceiver, intentFilter);
                    }
                    // Installed before refreshDeviceList, so the service can report status changes
                    // to this activity from this point on.
                    BluetoothRemoteService.serviceListener = new StatusListener(this);
                    refreshDeviceList();
                }
            }
        }
    }

    /**
     * Cannot be cancelled, so the user has to choose OK, which asks again, or Exit.
     */
    public final void showBluetoothPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("Permission Required !");
        builder.setMessage("Please allow Bluetooth Nearby Devices Permission as it is required by app to work properly");
        builder.setPositiveButton("OK", new PermissionDialogClickListener(this,2,2));
        builder.setNegativeButton("Exit", new DialogExitListener(this,3));

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Shown when asking again cannot help; the SETTINGS button goes on to the request-code-3 path
     * in onActivityResult.
     */
    public final void showPermissionSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("Permission Required !");
        builder.setMessage("Please allow Bluetooth Nearby Devices Permissions from settings as it is required by app to work properly");
        builder.setPositiveButton("SETTINGS", new PermissionDialogClickListener(this,3,3));
        builder.setNegativeButton("Exit", new DialogExitListener(this,4));

        AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * Removes any pending clearRunnable, then posts mode-2 work only when the direct edit is still
     * attached and holds text. An empty or detached edit therefore gets nothing posted.
     */
    public final void cancelTextUpdate() {
        if (clearRunnable != null && mainHandler != null) {
            mainHandler.removeCallbacks(clearRunnable);
        }
        if (mainHandler != null && directKeyboardEdit != null && directKeyboardEdit.isAttachedToWindow()) {
            if (!TextUtils.isEmpty(directKeyboardEdit.getText())) {
                mainHandler.post(new DeferredActionRunnable(this, 2));
            }
        }
    }

    /**
     * Shows typed input in a caption that replaces the banners. '\0' is ignored. Each character
     * restarts the 1100 ms hide timer, and a backspace that empties the buffer hides the caption
     * at once.
     */
    public final void showTypedCharacter(char key) {
        if (key == '\0') return;
        if (showTextLayout == null || showText == null) return;
        if (!adsPaused) {
            setAdsPaused(true);
        }
        if (!captionShown) {
            showTextLayout.animate().cancel();
            showText.setText("");
            showTextLayout.setVisibility(View.VISIBLE);
            showTextLayout.setAlpha(1f);
            captionShown = true;
        }
        StringBuilder buf = showTextBuffer;
        // '\u232b' marks a backspace, '\u23ce' an enter
        if (key == '\u232b') {
            // Backspace on an empty buffer shows the lone backspace marker instead.
            if (buf.length() == 0) {
                buf.append(key);
            } else {
                // Trailing enter markers are removed first: "a" followed by two enters, plus a
                // backspace, leaves "a". A buffer holding only enters becomes the backspace
                // marker, and the loop then stops because the last character is no longer an
                // enter.
                while (buf.length() > 0 && buf.charAt(buf.length() - 1) == '\u23ce') {
                    buf.deleteCharAt(buf.length() - 1);
                    if (buf.length() == 0) {
                        buf.append(key);
                    }
                }

                // Then one real character is removed, so "a" becomes "" and "ab" becomes "a". A
                // lone backspace marker is kept as it is.
                if (buf.length() > 0 && buf.charAt(buf.length() - 1) != '\u232b') {
                    buf.deleteCharAt(buf.length() - 1);
                }

                // Hiding runs right away instead of after the delay, and the return skips
                // redrawing an empty buffer.
                if (buf.length() == 0 && captionShown) {
                    delayHandler.removeCallbacks(hideRunnable);
                    hideRunnable.run();
                    return;
                }
            }
        } else {
            // A lone marker is replaced by the next character, so the buffer holding only a
            // backspace marker plus 'x' gives "x".
            if (buf.length() == 1 && ("\u232b".equals(buf.toString()) || "\u23ce".equals(buf.toString()))) {
                buf.setLength(0);
            }
            buf.append(key);
        }
        showText.setText(buf);
        delayHandler.removeCallbacks(hideRunnable);
        delayHandler.postDelayed(hideRunnable, 1100);
    }

    /**
     * Hides or shows both banners and both containers together and pauses or resumes the ad SDK to
     * match. Showing them again also hides the caption. The Compact layout is left untouched.
     */
    public final void setAdsPaused(boolean paused) {
        if (preferences.getUiLayout().equals("Compact")){
            return;
        }
        adsPaused = paused;
        int visibility;
        if (paused) {
            visibility = View.GONE;
            IronSource.onPause(adManager.activity);
        } else {
            visibility = View.VISIBLE;
            IronSource.onResume(adManager.activity);

            if (showTextLayout != null && showTextLayout.getVisibility() == View.VISIBLE){
                showTextLayout.setVisibility(View.GONE);
            }
        }

        if (banner1 != null) {
            banner1.setVisibility(visibility);
        }
        if (banner2 != null) {
            banner2.setVisibility(visibility);
        }

        if (adContainer1 != null) {
            adContainer1.setVisibility(visibility);
        }
        if (adContainer2 != null) {
            adContainer2.setVisibility(visibility);
        }
        updateAdsDivider();
    }

    /**
     * The "useDPad" preference picks which pad layout is visible. Layouts without a swipe pad are
     * skipped.
     */
    public final void applyDPadMode() {
        if (swipePadLayout == null) return;
        if (preferences.prefs.getBoolean("useDPad", false)) {
            dPadLayout.setVisibility(View.GONE);
            swipePadLayout.setVisibility(View.VISIBLE);
            return;
        }
        swipePadLayout.setVisibility(View.GONE);
        dPadLayout.setVisibility(View.VISIBLE);
    }

    /**
     * showBanner2 already includes showBanner1, so the divider shows only when both containers are
     * marked shown and are visible; otherwise a visible divider is hidden.
     */
    public final void updateAdsDivider() {
        if (adsDivider == null) return;
        boolean showBanner1 = adContainer1Shown && adContainer1.getVisibility() == View.VISIBLE;
        boolean showBanner2 = showBanner1 && adContainer2Shown && adContainer2.getVisibility() == View.VISIBLE;
        if (showBanner1 && showBanner2) {
            adsDivider.setVisibility(View.VISIBLE);
        } else if (adsDivider.getVisibility() == View.VISIBLE) {
            adsDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Clears leftover text, then shows either the direct-keyboard layout or the classic one;
     * "directKeyboard" defaults to true. The old layout has neither, so the method returns early
     * there.
     */
    public final void applyKeyboardMode() {
        if (preferences.getUiLayout().equals("Old View")) return;

        cancelTextUpdate();
        keyboardEdit.setText("");
        if (preferences.prefs.getBoolean("directKeyboard", true)) {
            directKeyboardLayout.setVisibility(View.VISIBLE);
            keyboardLayout.setVisibility(View.GONE);
        } else {
            directKeyboardLayout.setVisibility(View.GONE);
            keyboardLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * allowTouch picks a touch listener, which sees press and release and gets useRepeat, or a
     * plain click listener that ignores useRepeat. Both get mode 0. Setting a listener replaces
     * that view's previous one of the same kind.
     */
    public final void bindClick(View view, String cmd, boolean useRepeat, boolean allowTouch) {
        if (view == null) return;
        if (allowTouch) {
            KeyTouchListener touchListener = new KeyTouchListener(this, cmd, useRepeat,0);
            view.setOnTouchListener(touchListener);
        } else {
            ButtonClickListener listener = new ButtonClickListener(this, cmd,0);
            view.setOnClickListener(listener);
        }
    }

    /**
     * Same choice as bindClick but with mode 1. In the click path, useRepeat adds a long-click
     * listener as well.
     */
    public final void bindTouchOrClick(View view, String cmd, boolean useRepeat, boolean allowTouch) {
        if (view == null) return;
        if (allowTouch) {
            KeyTouchListener touchListener = new KeyTouchListener(this, cmd, useRepeat,1);
            view.setOnTouchListener(touchListener);
        } else {
            ButtonClickListener listener = new ButtonClickListener(this, cmd,1);
            view.setOnClickListener(listener);
            if (useRepeat) {
                DeviceLongClickListener longClickListener = new DeviceLongClickListener(this, cmd);
                view.setOnLongClickListener(longClickListener);
            }
        }
    }

    /**
     * Shows or hides the small "reprogrammed" indicator for a button. The arrow buttons keep
     * theirs inside centerCard under fixed tags, OK also toggles the swipe pad's OK indicator, and
     * the other buttons search their own subtree. Alpha is used, so the indicator keeps its space
     * in the layout either way.
     */
    public final void setReprogramCardVisible(View buttonView, boolean visible) {
        if (buttonView == null) return;

        View reprogramCard;
        View swipePadOkCard = null;

        if (buttonView == upButton) {
            reprogramCard = centerCard.findViewWithTag("reprogCardUp");
        } else if (buttonView == downButton) {
            reprogramCard = centerCard.findViewWithTag("reprogCardDown");
        } else if (buttonView == leftButton) {
            reprogramCard = centerCard.findViewWithTag("reprogCardLeft");
        } else if (buttonView == rightButton) {
            reprogramCard = centerCard.findViewWithTag("reprogCardRight");
        } else if (buttonView == okButton) {
            reprogramCard = buttonView.findViewWithTag("reprogCard");
            swipePadOkCard = findViewById(R.id.reprogCardSwipePadOk);
        } else {
            reprogramCard = buttonView.findViewWithTag("reprogCard");
        }

        if (reprogramCard != null) {
            if (visible) {
                reprogramCard.setAlpha(1f);
            } else {
                reprogramCard.setAlpha(0f);
            }
        }

        if (swipePadOkCard != null) {
            if (visible) {
                swipePadOkCard.setAlpha(1f);
            } else {
                swipePadOkCard.setAlpha(0f);
            }
        }
    }

    /**
     * Binds one of the four Compact-only custom buttons. A null, empty or non-Compact call returns
     * before any listener is cleared. "None" hides the card. Brightness and colour actions send
     * their own commands; any other name reuses the listener of the mapped main button.
     */
    public final void bindCustomButton(CardView card, String action) {
        if (card == null || action == null || action.isEmpty()) return;
        if (!Objects.equals(preferences.getUiLayout(), "Compact")) return;

        boolean isFastClick = preferences.isFastClicked();
        card.setOnClickListener(null);
        card.setOnTouchListener(null);


        if (action.equals("None")) {
            card.setVisibility(View.INVISIBLE);
            return;
        }

        View customText = card.findViewWithTag("customText");
        TextView customTextView = customText instanceof TextView ? (TextView) customText : null;

        View reprogramCard = card.findViewWithTag("reprogCard");
        CardView customReprogCard = reprogramCard instanceof CardView ? (CardView) reprogramCard : null;


        // Reset first; the mapped branch below turns it back on when the target button is itself
        // remapped.
        if (customReprogCard != null && customReprogCard.getAlpha() == 1f){
            customReprogCard.setAlpha(0f);
        }

        // Matching uses contains, checked in this order, so an action text containing "Bright+" is
        // bound as brightness up even if it also contains a colour name.
        if (action.contains("Bright+")) {

            bindTouchOrClick(card,"111,0",true,isFastClick);

            if (customTextView != null) customTextView.setText("B+");
            card.setVisibility(View.VISIBLE);
        } else if (action.contains("Bright-")) {

            bindTouchOrClick(card,"112,0",true,isFastClick);

            if (customTextView != null) customTextView.setText("B-");
            card.setVisibility(View.VISIBLE);
        } else if (action.contains("Red")) {

            bindTouchOrClick(card,"105,0",false,isFastClick);

            if (customTextView != null) customTextView.setText("R");
            card.setVisibility(View.VISIBLE);
        } else if (action.contains("Green")) {

            bindTouchOrClick(card,"106,0",false,isFastClick);

            if (customTextView != null) customTextView.setText("G");
            card.setVisibility(View.VISIBLE);
        } else if (action.contains("Blue")) {

            bindTouchOrClick(card,"107,0",false,isFastClick);

            if (customTextView != null) customTextView.setText("B");
            card.setVisibility(View.VISIBLE);
        } else if (action.contains("Yellow")) {

            bindTouchOrClick(card,"108,0",false,isFastClick);

            if (customTextView != null) customTextView.setText("Y");
            card.setVisibility(View.VISIBLE);
        } else {
            // A name missing from the ordered map returns here with no listener set and the card's
            // visibility unchanged.
            View mappedButton = (View) getOrderedButtonMap().get(action);
            if (mappedButton == null) return;


            View mappedReprogramCard = mappedButton.findViewWithTag("reprogCard");
            CardView mappedReprogCard = mappedReprogramCard instanceof CardView ? (CardView) mappedReprogramCard : null;

            if (mappedReprogCard != null && customReprogCard != null){
                if (mappedReprogCard.getAlpha() == 1f){
                    customReprogCard.setAlpha(1f);
                }
            }

            // Both listeners are handed the mapped view rather than a command, so the custom card
            // follows whatever command that button currently has.
            KeyHoldTouchListener keyTouchListener = new KeyHoldTouchListener(1,mappedButton,MainActivity.this);
            KeyClickListener clickListener = new KeyClickListener(this,1,mappedButton);

            if (isFastClick){
                card.setOnTouchListener(keyTouchListener);
            } else {
                card.setOnClickListener(clickListener);
            }

            // The label is the first letter of the action, so "Prime" shows "P".
            if (customTextView != null) customTextView.setText(String.valueOf(action.charAt(0)));

            card.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lists the choices for custom buttons in insertion order. Brightness and colour entries map
     * to null because bindCustomButton handles them before looking here. A new map is built on
     * each call so it holds the current view fields.
     */
    public final LinkedHashMap getOrderedButtonMap() {
        LinkedHashMap map = new LinkedHashMap();
        map.put("Bright+", null);
        map.put("Bright-", null);

        map.put("Caption", captionButton);
        map.put("Dashboard", dashboardButton);
        map.put("Info", infoButton);
        map.put("Input", inputButton);
        map.put("Options", optionsButton);
        map.put("Recent", recentButton);
        map.put("ScrShot", screenshotCard);
        map.put("Search", searchButton);
        map.put("Settings", settingsButton);
        map.put("Tv", tvButton);

        map.put("Red", null);
        map.put("Green", null);
        map.put("Blue", null);
        map.put("Yellow", null);

        map.put("Browser", browserCard);
        map.put("Media", mediaButton);
        map.put("Netflix", netflixCard);
        map.put("Play S", playStoreCard);
        map.put("Prime", primeCard);
        map.put("Safety", safetyCard);
        map.put("Tcl", tclCard);
        map.put("YouTube", youtubeCard);
        map.put("Zee5", zeeCard);
        return map;
    }

    /**
     * Name-to-view lookup for every remappable main button; the names must match the second value
     * of the saved remap pairs. Iteration order is not defined, and views missing from the layout
     * map to null.
     */
    public final HashMap getButtonMap() {
        HashMap map = new HashMap();
        map.put("Home", homeButton);
        map.put("Settings", settingsButton);
        map.put("Input", inputButton);
        map.put("Options", optionsButton);
        map.put("Tv", tvButton);
        map.put("Recent", recentButton);
        map.put("Dashboard", dashboardButton);
        map.put("Back", backKeyButton);
        map.put("Up", upButton);
        map.put("Down", downButton);
        map.put("Left", leftButton);
        map.put("Right", rightButton);
        map.put("Ok", okButton);
        map.put("Play Pause", playPauseButton);
        map.put("Stop", stopButton);
        map.put("Next", nextButton);
        map.put("Previous", previousButton);
        map.put("F Forward", forwardButton);
        map.put("F Reverse", rewindButton);
        map.put("V-", volumeDownButton);
        map.put("V+", volumeUpButton);
        map.put("P+", channelIncButton);
        map.put("P-", channelDecButton);
        map.put("Search", searchButton);
        map.put("Info", infoButton);
        map.put("Mute", muteButton);
        map.put("Media", mediaButton);
        map.put("Play S", playStoreCard);
        map.put("YouTube", youtubeCard);
        map.put("Netflix", netflixCard);
        map.put("Prime", primeCard);
        map.put("Browser", browserCard);
        map.put("Tcl", tclCard);
        map.put("Safety", safetyCard);
        map.put("ScrShot", screenshotCard);
        map.put("Power", powerButton);
        map.put("Caption", captionButton);
        map.put("Zee5", zeeCard);
        return map;
    }

    /**
     * Builds a new overflow popup on every call, so rerunning it applies the current
     * privacyMenuEnabled value. The privacy item is hidden first and then shown only when the flag
     * is set.
     */
    public final void setupOverflowMenu() {
        popupMenu = new PopupMenu(this, popupMenuButton);
        popupMenu.inflate(R.menu.popup_menu_main);

        // Set String Size
        Menu menu = popupMenu.getMenu();

        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            SpannableString spanString = new SpannableString(item.getTitle());
            spanString.setSpan(new AbsoluteSizeSpan(16, true), 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            item.setTitle(spanString);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            popupMenu.setForceShowIcon(true);
        }

        popupMenu.getMenu().findItem(R.id.menu_privacy).setVisible(false);
        if (privacyMenuEnabled){
            popupMenu.getMenu().findItem(R.id.menu_privacy).setVisible(true);
        }


        popupMenu.setOnMenuItemClickListener(new OptionsMenuItemListener(this, 2));

        popupMenuButton.setOnClickListener(new ToolbarClickListener(this,6));
    }

    /**
     * Rebuilds the overflow menu so its privacy options entry shows.
     */
    public final void enablePrivacyMenu() {
        privacyMenuEnabled = true;
        setupOverflowMenu();
    }

    /**
     * Clears every mapped button's click, long-click and touch listeners, then binds the preset
     * for the saved remote version, then applies the user's saved remaps on top, and finally binds
     * the custom buttons. The custom buttons come last so they see the remap indicators and
     * listeners already in place.
     */
    public final void bindButtons() {
        numPadButton.setOnTouchListener(null);
        numPadButton.setOnClickListener(null);

        // In fast-click mode the number pad opens on touch instead of on click.
        if (preferences.isFastClicked()){
            ButtonTouchListener touchListener = new ButtonTouchListener(this,2);
            numPadButton.setOnTouchListener(touchListener);
        } else {
            numPadButton.setOnClickListener(new ToolbarClickListener(this,10));
        }

        for (View btn : (Collection<View>) getButtonMap().values()) {
            if (btn == null) continue;
            btn.setOnClickListener(null);
            btn.setOnLongClickListener(null);
            btn.setOnTouchListener(null);
        }

        // "V1 Default" binds through bindTouchOrClick for most keys, except a few that use
        // bindClick. The app cards always use click, whatever the fast-click setting. OK also sets
        // the swipe pad's command.
        if (preferences.getRemoteVersion().equals("V1 Default")) {
            final boolean isFastClick = preferences.isFastClicked();
            bindTouchOrClick(muteButton, "-30,0", false, isFastClick);
            bindTouchOrClick(powerButton, "48,0", false, isFastClick);
            bindTouchOrClick(infoButton, "72,0", false, isFastClick);
            bindTouchOrClick(homeButton, "35,2", true, isFastClick);
            bindTouchOrClick(backKeyButton, "36,2", false, isFastClick);
            bindTouchOrClick(settingsButton, "85,0", false, isFastClick);
            bindTouchOrClick(captionButton, "97,0", false, isFastClick);
            bindTouchOrClick(recentButton, "61,0", false, isFastClick);
            bindTouchOrClick(dashboardButton, "58,0", false, isFastClick);
            bindTouchOrClick(inputButton, "73,0", false, isFastClick);
            bindTouchOrClick(tvButton, "91,0", false, isFastClick);
            bindTouchOrClick(mediaButton, "88,0", false, isFastClick);
            bindTouchOrClick(playPauseButton, "-51,0", false, isFastClick);
            bindTouchOrClick(nextButton, "-75,0", false, isFastClick);
            bindTouchOrClick(previousButton, "-74,0", false, isFastClick);
            bindTouchOrClick(stopButton, "-73,0", false, isFastClick);
            bindTouchOrClick(channelIncButton, "-100,0", false, isFastClick);
            bindTouchOrClick(channelDecButton, "-99,0", false, isFastClick);

            bindClick(searchButton, "0,-25", false, isFastClick);
            bindClick(playStoreCard, "0,66", false,false);
            bindClick(screenshotCard, "0,70", false,false);

            bindTouchOrClick(youtubeCard, "87,0", false,false);
            bindTouchOrClick(netflixCard, "81,0", false,false);
            bindTouchOrClick(primeCard, "95,0", false,false);
            bindTouchOrClick(browserCard, "-118,0", false,false);
            bindTouchOrClick(zeeCard, "94,0", false,false);
            bindTouchOrClick(tclCard, "78,0", false,false);
            bindTouchOrClick(safetyCard, "63,0", false,false);

            bindTouchOrClick(leftButton, "68,0", true, isFastClick);
            bindTouchOrClick(rightButton, "69,0", true, isFastClick);
            bindTouchOrClick(upButton, "66,0", true, isFastClick);
            bindTouchOrClick(downButton, "67,0", true, isFastClick);
            bindTouchOrClick(okButton, "65,0", true, isFastClick);

            bindTouchOrClick(volumeUpButton, "-23,0", true, isFastClick);
            bindTouchOrClick(volumeDownButton, "-22,0", true, isFastClick);
            bindTouchOrClick(forwardButton, "-77,0", true, isFastClick);
            bindTouchOrClick(rewindButton, "-76,0", true, isFastClick);

            bindClick(optionsButton, "0,101", false,isFastClick);

            setSwipeCommand("65,0");
            versionText.setText("V1");
        } else if (preferences.getRemoteVersion().equals("V2 KEY")) {
            final boolean isFastClick = preferences.isFastClicked();
            bindClick(muteButton, "0,127", false, isFastClick);
            bindClick(powerButton, "0,102", false, isFastClick);
            bindClick(homeButton, "0,74", true, isFastClick);
            bindClick(backKeyButton, "0,41", false, isFastClick);
            bindClick(settingsButton, "0,59", false, isFastClick);
            bindClick(captionButton, "0,-78", false, isFastClick);
            bindClick(inputButton, "0,60", false, isFastClick);
            bindClick(mediaButton, "0,65", false, isFastClick);
            bindClick(okButton, "0,88", false, isFastClick);
            bindClick(channelIncButton, "0,75", false, isFastClick);
            bindClick(channelDecButton, "0,78", false, isFastClick);
            bindClick(searchButton, "0,-25", false, isFastClick);
            bindClick(playStoreCard, "0,66", false, isFastClick);
            bindClick(netflixCard, "0,-102", false, isFastClick);
            bindClick(browserCard, "0,-16", false, isFastClick);
            bindClick(tclCard, "0,58", false, isFastClick);
            bindClick(leftButton, "0,80", true, isFastClick);
            bindClick(rightButton, "0,79", true, isFastClick);
            bindClick(upButton, "0,82", true, isFastClick);
            bindClick(downButton, "0,81", true, isFastClick);
            bindClick(nextButton, "0,-21", false, isFastClick);
            bindClick(previousButton, "0,-22", false, isFastClick);
            bindClick(stopButton, "0,-23", false, isFastClick);
            bindClick(playPauseButton, "0,-24", false, isFastClick);
            bindClick(volumeUpButton, "0,-19", true, isFastClick);
            bindClick(volumeDownButton, "0,-18", true, isFastClick);
            versionText.setText("V2");
        } else {
            versionText.setText("V3");
        }

        // Hides every indicator, so only buttons remapped below show one.
        for (View btn : new ArrayList<View>(getButtonMap().values())) {
            setReprogramCardVisible(btn, false);
        }

        String savedJson = preferences.prefs.getString("list", null);

        // The saved list holds StringPair entries: first is the command string and second is
        // the button name. A null or empty string means no remaps.
        if (savedJson != null) {
            try {
                if (!savedJson.isEmpty()) {
                    Gson gson = new Gson();
                    Type listType = new ButtonMappingTypeToken().getType();
                    // Gson decodes into the element type captured by ButtonMappingTypeToken. Pairs
                    // naming an unknown button are skipped. A parse failure shows the exception
                    // message in a dialog and reports it, and leaves the preset bindings in place.
                    ArrayList<StringPair> list = new ArrayList<>((Collection) gson.fromJson(savedJson, listType));
                    HashMap<String, View> buttonMap = getButtonMap();

                    for (int i = 0; i < list.size(); i++) {
                        View button = buttonMap.getOrDefault(list.get(i).second, null);
                        if (button != null) {
                            String key = list.get(i).second;
                            String command = list.get(i).first;
                            final boolean isFastClick = preferences.isFastClicked();
                            boolean allowTouch = false;
                            // In fast-click mode, remapped media keys still use click binding
                            // while other keys use touch. Only navigation keys get repeat.
                            if (isFastClick) {
                                allowTouch = !RemoteController.isMediaKey(key);
                            }
                            bindTouchOrClick(button, command, RemoteController.isNavigationKey(key), allowTouch);
                            // A remapped OK also changes what a tap on the swipe pad sends.
                            if (button == okButton) {
                                setSwipeCommand(command);
                            }
                            setReprogramCardVisible(button, true);
                        }
                    }
                }
            } catch (Exception e) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Error!");
                builder.setMessage(e.getMessage());
                builder.setPositiveButton("OKAY", new DialogExitListener(this,0)).create().show();
                ErrorReporter alertReporter = ErrorReporter.getInstance();
                alertReporter.report(e);
            }
        }
        bindCustomButton(customButton1, preferences.getButtonAction(1));
        bindCustomButton(customButton2, preferences.getButtonAction(2));
        bindCustomButton(customButton3, preferences.getButtonAction(3));
        bindCustomButton(customButton4, preferences.getButtonAction(4));
    }

    /**
     * Replaces the swipe pad's listener with one (mode 29) that sends the given command. It checks
     * swipePadLayout but uses swipeDPad directly, so any layout with the pad layout must also
     * contain the pad view.
     */
    public final void setSwipeCommand(String command) {
        if (swipePadLayout != null) {
            if (joystick != null) {
                swipeDPad.setViewToMove(joystick);
            }
            swipeDPad.setOnSwipeListener(null);
            swipeDPad.setOnSwipeListener(new SwipeCommandListener(this,29, command));
        }
    }
}
