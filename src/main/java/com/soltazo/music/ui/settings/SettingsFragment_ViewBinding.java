/*
 * Connects every row, switch and text of the Settings screen to SettingsFragment: views are found
 * by id, some are stored in the fragment's fields, and each interactive view gets a listener that
 * calls one handler. Three kinds of listener are used. Rows get debounced click listeners, four
 * switches get checked-change listeners, and the lock-screen and hide-song switches get touch
 * listeners whose handlers decide whether the touch is consumed. Every view with a listener is
 * also kept in a private field, so unbind can detach the listener before nulling the fragment's
 * fields and calling the base unbind.
 */
package com.soltazo.music.ui.settings;

import android.annotation.SuppressLint;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.creator.musicplayer.winamp.R;
import com.soltazo.music.ui.base.BaseFragment_ViewBinding;

/**
 * Binds the Settings rows, switches and texts with their click, check and touch handlers.
 */
public class SettingsFragment_ViewBinding extends BaseFragment_ViewBinding {
    /**
     * The fragment being bound; null once unbind has run, which the guard in unbind checks.
     */
    private SettingsFragment target;
    /**
     * These views are kept only so unbind can detach what the constructor attached, and each is
     * nulled after its listener is removed.
     */
    private View viewLlSettingsGetProVersion;
    /**
     * The four switch views are held here as well as in the fragment's fields, because unbind
     * still needs them after the fragment's fields are nulled.
     */
    private View viewTgAlbumType;
    private View viewTgFadeVolume;
    private View viewTgShakeChangeSong;
    private View viewSwRememberPlayedPosition;
    private View viewTgPlayLockscreen;
    private View viewSwHideSong;
    private View viewLlSettingsShakeChangeSong;
    private View viewLlSettingsFadeVolume;
    private View viewLlSettingsGift;
    private View viewLlSettingsShowAlbumType;
    private View viewLlSettingsDisplayOnLockScreen;
    private View viewLlSettingsScanMedia;
    private View viewLlSettingsExcludeDirectory;
    private View viewLlSettingsRememeberLocationNote;
    private View viewLlSettingsFeedback;
    private View viewLlSettingsRateApp;
    private View viewLlSettingsChangeTheme;
    private View viewLlSettingsChangeLanguage;
    private View viewLlSettingsShareApp;
    private View viewLlSettingsHideTabs;
    private View viewLlSettingsDurationHideSong;
    private View viewLlSettingsSleepTimer;
    private View viewLlSettingsSmartShare;

    /**
     * Lint's ClickableViewAccessibility check flags setOnTouchListener calls, and it is silenced
     * for the two set below.
     */
    @SuppressLint("ClickableViewAccessibility")
    public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
        // The base binding binds its own views first.
        super(target, source);
        this.target = target;

        // One local is reused for every lookup, and each block reads it right after assigning it.
        View view;
        // The description names both the field and the method, so a missing id reports both uses.
        view = Utils.findRequiredView(source, R.id.ll_settings_get_pro_version, "field 'llGetProVersion' and method 'onGetProVersion'");
        target.llGetProVersion = Utils.castView(view, R.id.ll_settings_get_pro_version, "field 'llGetProVersion'", LinearLayout.class);
        viewLlSettingsGetProVersion = view;
        // Debounced, so a second click that arrives before the first has been handled is dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGetProVersion();
            }
        });
        // tg_album_type is bound as a SwitchCompat, and the cast to CompoundButton below holds
        // because SwitchCompat extends it.
        view = Utils.findRequiredView(source, R.id.tg_album_type, "field 'swAlbumType' and method 'onCheckedChanged'");
        target.swAlbumType = Utils.castView(view, R.id.tg_album_type, "field 'swAlbumType'", SwitchCompat.class);
        viewTgAlbumType = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // onCheckedChanged runs on every change of the switch's state, including setChecked
            // calls from code and not only taps, and the fragment's handler receives both the
            // button and its new state.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onCheckedChanged(buttonView, isChecked);
            }
        });
        // The fade-volume switch follows the same pattern and is routed to
        // onCheckedChangedFadeVolume.
        view = Utils.findRequiredView(source, R.id.tg_fade_volume, "field 'swFadeVolume' and method 'onCheckedChangedFadeVolume'");
        target.swFadeVolume = Utils.castView(view, R.id.tg_fade_volume, "field 'swFadeVolume'", SwitchCompat.class);
        viewTgFadeVolume = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onCheckedChangedFadeVolume(buttonView, isChecked);
            }
        });
        // The shake switch fills field swShakeHand and reports to onCheckedChangeShakeSong, so
        // renaming either one in the fragment means changing it here too.
        view = Utils.findRequiredView(source, R.id.tg_shake_change_song, "field 'swShakeHand' and method 'onCheckedChangeShakeSong'");
        target.swShakeHand = Utils.castView(view, R.id.tg_shake_change_song, "field 'swShakeHand'", SwitchCompat.class);
        viewTgShakeChangeSong = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onCheckedChangeShakeSong(buttonView, isChecked);
            }
        });
        // Changes to the remember-position switch go to onCheckedRememberLocation.
        view = Utils.findRequiredView(source, R.id.sw_remember_played_position, "field 'swRememberPlayedPosition' and method 'onCheckedRememberLocation'");
        target.swRememberPlayedPosition = Utils.castView(view, R.id.sw_remember_played_position, "field 'swRememberPlayedPosition'", SwitchCompat.class);
        viewSwRememberPlayedPosition = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onCheckedRememberLocation(buttonView, isChecked);
            }
        });
        // The lock-screen switch takes a touch listener instead of a checked-change one, so the
        // fragment sees each touch before the switch toggles and can block it.
        view = Utils.findRequiredView(source, R.id.tg_play_lockscreen, "field 'swLockScreen' and method 'onSwitchLockScreen'");
        target.swLockScreen = Utils.castView(view, R.id.tg_play_lockscreen, "field 'swLockScreen'", SwitchCompat.class);
        viewTgPlayLockscreen = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The handler's return value becomes the listener's: true consumes the touch, so
                // the switch does not toggle, and false lets the switch handle it as usual.
                // castParam checks that v is a SwitchCompat before the call.
                return target.onSwitchLockScreen(Utils.castParam(v, "onTouch", 0, "onSwitchLockScreen", 0, SwitchCompat.class), event);
            }
        });
        // The hide-song switch uses the same touch pattern, and the fragment uses its field name
        // sw_hide_song as it stands.
        view = Utils.findRequiredView(source, R.id.sw_hide_song, "field 'sw_hide_song' and method 'onSwitchHideSong'");
        target.sw_hide_song = Utils.castView(view, R.id.sw_hide_song, "field 'sw_hide_song'", SwitchCompat.class);
        viewSwHideSong = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onSwitchHideSong(Utils.castParam(v, "onTouch", 0, "onSwitchHideSong", 0, SwitchCompat.class), event);
            }
        });
        // These rows are stored as plain View, so no cast is needed, and a click on the row goes
        // to onClickShakeHand.
        view = Utils.findRequiredView(source, R.id.ll_settings_shake_change_song, "field 'llSettingShakeChangeSong' and method 'onClickShakeHand'");
        target.llSettingShakeChangeSong = view;
        viewLlSettingsShakeChangeSong = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickShakeHand();
            }
        });
        // The fade-volume row uses the same plain-View pattern and is routed to onClickFadeVolume.
        view = Utils.findRequiredView(source, R.id.ll_settings_fade_volume, "field 'llSettingFadeVolume' and method 'onClickFadeVolume'");
        target.llSettingFadeVolume = view;
        viewLlSettingsFadeVolume = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickFadeVolume();
            }
        });
        // The gift row is cast to RelativeLayout, so the view with id ll_settings_gift must be a
        // RelativeLayout in the layout or binding throws.
        view = Utils.findRequiredView(source, R.id.ll_settings_gift, "field 'rlGift' and method 'onOpenGift'");
        target.rlGift = Utils.castView(view, R.id.ll_settings_gift, "field 'rlGift'", RelativeLayout.class);
        viewLlSettingsGift = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOpenGift();
            }
        });
        // Three texts are bound by type with no listener, so they get no tracking field, and
        // unbind only nulls them.
        target.tvSettingsVersion = Utils.findRequiredViewAsType(source, R.id.tv_settings_version, "field 'tvSettingsVersion'", TextView.class);
        target.tvSettingLanauge = Utils.findRequiredViewAsType(source, R.id.tv_settings_language, "field 'tvSettingLanauge'", TextView.class);
        target.tv_hide_short_time = Utils.findRequiredViewAsType(source, R.id.tv_hide_short_time, "field 'tv_hide_short_time'", TextView.class);
        // This row's handler OnClick receives the clicked view, unlike the other row handlers,
        // which take no arguments.
        view = Utils.findRequiredView(source, R.id.ll_settings_show_album_type, "method 'OnClick'");
        viewLlSettingsShowAlbumType = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        // The remaining rows are click-only, with no fragment field, one tracking field and one
        // handler each.
        view = Utils.findRequiredView(source, R.id.ll_settings_display_on_lock_screen, "method 'onClickPlayOnScreen'");
        viewLlSettingsDisplayOnLockScreen = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickPlayOnScreen();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_settings_scan_media, "method 'onScanMusic'");
        viewLlSettingsScanMedia = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onScanMusic();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_settings_exclude_directory, "method 'onExcludeSongs'");
        viewLlSettingsExcludeDirectory = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onExcludeSongs();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_settings_rememeber_location_note, "method 'onShowRememberNote'");
        viewLlSettingsRememeberLocationNote = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShowRememberNote();
            }
        });
        // The feedback, rate and share rows are debounced like the others, so one tap makes one
        // call.
        view = Utils.findRequiredView(source, R.id.ll_settings_feedback, "method 'onFeedback'");
        viewLlSettingsFeedback = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFeedback();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_settings_rate_app, "method 'onRateUs'");
        viewLlSettingsRateApp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRateUs();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_settings_change_theme, "method 'onChangeThemes'");
        viewLlSettingsChangeTheme = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onChangeThemes();
            }
        });
        // onChangeLanague is called here as the fragment spells it, so a rename there must be
        // matched here.
        view = Utils.findRequiredView(source, R.id.ll_settings_change_language, "method 'onChangeLanague'");
        viewLlSettingsChangeLanguage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onChangeLanague();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_settings_share_app, "method 'onShareApp'");
        viewLlSettingsShareApp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShareApp();
            }
        });
        // onHidenTabs is likewise called by its exact name.
        view = Utils.findRequiredView(source, R.id.ll_settings_hide_tabs, "method 'onHidenTabs'");
        viewLlSettingsHideTabs = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHidenTabs();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_settings_duration_hide_song, "method 'onDurationHideSong'");
        viewLlSettingsDurationHideSong = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDurationHideSong();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_settings_sleep_timer, "method 'onSleepTimer'");
        viewLlSettingsSleepTimer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSleepTimer();
            }
        });
        // This is the last row bound; every row id above must exist in the fragment's layout,
        // because findRequiredView throws on a missing one.
        view = Utils.findRequiredView(source, R.id.ll_settings_smart_share, "method 'onClickSmartShare'");
        viewLlSettingsSmartShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSmartShare();
            }
        });
    }

    @Override
    public void unbind() {
        // Reads the target into a local first, because this.target is cleared before the fields
        // are.
        SettingsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before any other work, so a second unbind throws at the guard.
        this.target = null;

        // The fragment's fields are nulled first, and from here on the fragment cannot reach these
        // views through them.
        target.llGetProVersion = null;
        target.swAlbumType = null;
        target.swFadeVolume = null;
        target.swShakeHand = null;
        target.swRememberPlayedPosition = null;
        target.swLockScreen = null;
        target.sw_hide_song = null;
        target.llSettingShakeChangeSong = null;
        target.llSettingFadeVolume = null;
        target.rlGift = null;
        target.tvSettingsVersion = null;
        target.tvSettingLanauge = null;
        target.tv_hide_short_time = null;

        // Each kept view loses the same kind of listener the constructor gave it: click,
        // checked-change or touch. Removing them keeps a late event from calling a handler while
        // the fragment's fields are null.
        viewLlSettingsGetProVersion.setOnClickListener(null);
        viewLlSettingsGetProVersion = null;
        ((CompoundButton) viewTgAlbumType).setOnCheckedChangeListener(null);
        viewTgAlbumType = null;
        ((CompoundButton) viewTgFadeVolume).setOnCheckedChangeListener(null);
        viewTgFadeVolume = null;
        ((CompoundButton) viewTgShakeChangeSong).setOnCheckedChangeListener(null);
        viewTgShakeChangeSong = null;
        ((CompoundButton) viewSwRememberPlayedPosition).setOnCheckedChangeListener(null);
        viewSwRememberPlayedPosition = null;
        // The two touch-listener switches are released with setOnTouchListener(null).
        viewTgPlayLockscreen.setOnTouchListener(null);
        viewTgPlayLockscreen = null;
        viewSwHideSong.setOnTouchListener(null);
        viewSwHideSong = null;
        viewLlSettingsShakeChangeSong.setOnClickListener(null);
        viewLlSettingsShakeChangeSong = null;
        viewLlSettingsFadeVolume.setOnClickListener(null);
        viewLlSettingsFadeVolume = null;
        viewLlSettingsGift.setOnClickListener(null);
        viewLlSettingsGift = null;
        viewLlSettingsShowAlbumType.setOnClickListener(null);
        viewLlSettingsShowAlbumType = null;
        viewLlSettingsDisplayOnLockScreen.setOnClickListener(null);
        viewLlSettingsDisplayOnLockScreen = null;
        viewLlSettingsScanMedia.setOnClickListener(null);
        viewLlSettingsScanMedia = null;
        viewLlSettingsExcludeDirectory.setOnClickListener(null);
        viewLlSettingsExcludeDirectory = null;
        viewLlSettingsRememeberLocationNote.setOnClickListener(null);
        viewLlSettingsRememeberLocationNote = null;
        viewLlSettingsFeedback.setOnClickListener(null);
        viewLlSettingsFeedback = null;
        viewLlSettingsRateApp.setOnClickListener(null);
        viewLlSettingsRateApp = null;
        viewLlSettingsChangeTheme.setOnClickListener(null);
        viewLlSettingsChangeTheme = null;
        viewLlSettingsChangeLanguage.setOnClickListener(null);
        viewLlSettingsChangeLanguage = null;
        viewLlSettingsShareApp.setOnClickListener(null);
        viewLlSettingsShareApp = null;
        viewLlSettingsHideTabs.setOnClickListener(null);
        viewLlSettingsHideTabs = null;
        viewLlSettingsDurationHideSong.setOnClickListener(null);
        viewLlSettingsDurationHideSong = null;
        viewLlSettingsSleepTimer.setOnClickListener(null);
        viewLlSettingsSleepTimer = null;
        viewLlSettingsSmartShare.setOnClickListener(null);
        viewLlSettingsSmartShare = null;

        // The base binding releases its own views last, the reverse of the constructor's order.
        super.unbind();
    }
}
