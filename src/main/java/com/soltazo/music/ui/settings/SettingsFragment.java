/*
 * Settings screen that loads stored preferences into its switches and labels once the view exists,
 * and writes each change back through AppSettings, often also posting an EventBus event or
 * informing PlaybackManager or LockScreenManager. Row clicks flip the matching switch and then
 * call the switch's own handler, so both paths share one write. It also runs a media rescan,
 * counting new songs against a database snapshot taken just before the scan. A language picker
 * first resolves a country code from the SIM, the network or a web lookup to suggest a language.
 * Bound views are usable only between onCreateView and onDestroyView, and most handlers rely on
 * the context captured in onCreate.
 */
package com.soltazo.music.ui.settings;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.SwitchCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTouch;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.soltazo.music.AppConfig;
import com.soltazo.music.events.PlaylistEvent;
import com.soltazo.music.events.PlaylistEventType;
import com.soltazo.music.media.MediaHelper;
import com.soltazo.music.media.MediaScanner;
import com.soltazo.music.data.DatabaseManager;
import com.soltazo.music.data.local.settings.AppSettings;
import com.soltazo.music.data.models.Song;
import com.soltazo.music.pservices.PlaybackManager;
import com.soltazo.music.ui.base.BaseActivity;
import com.soltazo.music.ui.base.BaseFragment;
import com.soltazo.music.ui.exclude.ExcludeSongActivity;
import com.soltazo.music.ui.lockscreen.LockScreenManager;
import com.soltazo.music.ui.player.SleepTimerDialog;
import com.soltazo.music.ui.theme.ChangeThemeActivity;
import com.soltazo.music.utils.AppActions;
import com.soltazo.music.utils.ToastUtils;
import com.soltazo.music.utils.sendanywheresdk.ReceiverService;
import com.creator.musicplayer.winamp.R;
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.google.android.gms.ads.InterstitialAd;
import com.utility.RuntimePermissions;
import com.utility.UtilsLib;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class SettingsFragment extends BaseFragment implements MediaScanner.ScanListener {
    /**
     * Captured in onCreate and used for strings, preferences and dialogs; showRestartDialog casts
     * it to BaseActivity, so the host activity must be one.
     */
    private Context context;
    private Unbinder unbinder;

    private SettingsHelper settingsHelper;
    private int pendingCount = 0;
    private int pendingFlags = 0;
    /**
     * Arguments are an empty Bundle; nothing in this fragment reads them back.
     */
    public static SettingsFragment newInstance() {

        Bundle args = new Bundle();
        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Set when a scan starts; onScanFinished uses it to hold the result toast until at least 5
     * seconds after that start.
     */
    private long lastScanTime = 0;
    /**
     * Snapshot of the stored songs taken in onScanMusic before scanning, so countNewSongs can tell
     * which scanned songs were not known before.
     */
    private List<Song> oldSongList = new ArrayList<>();
    @BindView(R.id.ll_settings_get_pro_version)
    LinearLayout llGetProVersion;

    @BindView(R.id.tg_album_type)
    SwitchCompat swAlbumType;

    @BindView(R.id.tg_fade_volume)
    SwitchCompat swFadeVolume;

    @BindView(R.id.tg_shake_change_song)
    SwitchCompat swShakeHand;

    @BindView(R.id.tg_play_lockscreen)
    SwitchCompat swLockScreen;

    @BindView(R.id.sw_hide_song)
    SwitchCompat sw_hide_song;

    @BindView(R.id.sw_remember_played_position)
    SwitchCompat swRememberPlayedPosition;

    @BindView(R.id.tv_settings_version)
    TextView tvSettingsVersion;

    @BindView(R.id.tv_settings_language)
    TextView tvSettingLanauge;

    @BindView(R.id.ll_settings_shake_change_song)
    View llSettingShakeChangeSong;

    @BindView(R.id.ll_settings_fade_volume)
    View llSettingFadeVolume;

    @BindView(R.id.tv_hide_short_time)
    TextView tv_hide_short_time;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this.getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        // Binds the @BindView fields and the click, check and touch handlers below; the returned
        // Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);

        mediaHelper = new MediaHelper(getActivity());

        settingsHelper = new SettingsHelper();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after binding so every bound view is non-null when bindSettings restores their
        // states.
        bindSettings();
        hideProViews();
        // Shows the default locale's name in its own language, for example a French default locale
        // yields its French display name after the label and a dash.
        tvSettingLanauge.setText(
                context.getString(R.string.lb_st_language) +
                " - " +
                Locale.getDefault().getDisplayName(Locale.getDefault()));
    }

    private void bindSettings() {
        tvSettingsVersion.setText(context.getString(R.string.lbl_app_version) +
                " 3.0");
        // setChecked fires the ButterKnife check listener only when the state actually changes, so
        // restoring a stored true value also runs the matching handler, which writes the same
        // value back and, for the album switch, posts GRID_VIEWS.
        swAlbumType.setChecked(AppSettings.isGridAlbum(context));

        swFadeVolume.setChecked(AppSettings.isOnOffFadeVolume(context));
        swShakeHand.setChecked(AppSettings.isOnOffShakeHand(context));

        swLockScreen.setChecked(AppSettings.isOnOffPlayLockscreen(context));

        // Re-applies the stored lock-screen choice: on with overlay permission enables
        // LockScreenManager, on without it requests the permission and leaves the switch
        // unchanged, and off disables it.
        setLockScreen(swLockScreen.isChecked());

        ReactiveNetwork.observeInternetConnectivity()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(state -> {
                    state.booleanValue();
                });


        sw_hide_song.setChecked(AppSettings.isOnOffHideSong(context));
        // The stored duration is in milliseconds; updateHideTimeText also sets the label's
        // visibility from the stored on/off flag.
        updateHideTimeText(AppSettings.getDurationHideSong(context));

        swRememberPlayedPosition.setChecked(AppSettings.isSavePlayedSong(context));
    }

    @OnCheckedChanged(R.id.tg_album_type)
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Stores the grid/list choice, then posts GRID_VIEWS so subscribed screens can switch
        // their album layout.
        AppSettings.setGridAlbum(context, isChecked);
        EventBus.getDefault().post(new PlaylistEvent(PlaylistEventType.GRID_VIEWS));
    }

    @OnClick(R.id.ll_settings_show_album_type)
    public void OnClick(View v) {
        // Flips the switch, then applies the new state through the same handler the switch uses.
        swAlbumType.setChecked(!swAlbumType.isChecked());
        onCheckedChanged(swAlbumType, swAlbumType.isChecked());
    }

    @OnCheckedChanged(R.id.tg_fade_volume)
    public void onCheckedChangedFadeVolume(CompoundButton buttonView, boolean isChecked) {

        AppSettings.setOnOffFadeVolume(context, isChecked);
    }

    @OnCheckedChanged(R.id.sw_remember_played_position)
    public void onCheckedRememberLocation(CompoundButton buttonView, boolean isChecked) {

        AppSettings.setSavePlayedSong(context, isChecked);

        // Reads the flag back after writing it; when it ends up off, the saved played positions in
        // the database are cleared.
        if (!AppSettings.isSavePlayedSong(context)) {
            DatabaseManager.getInstance().getDaoHelper().clearSongInPlayedPosition();
        }
    }

    @OnClick(R.id.ll_settings_fade_volume)
    public void onClickFadeVolume() {
        swFadeVolume.setChecked(!swFadeVolume.isChecked());
        onCheckedChangedFadeVolume(swFadeVolume, swFadeVolume.isChecked());
    }

    @OnCheckedChanged(R.id.tg_shake_change_song)
    public void onCheckedChangeShakeSong(CompoundButton buttonView, boolean isChecked) {

        AppSettings.setOnOffShakeHand(context, isChecked);
        // Persisting alone does not reach running playback, so the new value is also pushed to
        // PlaybackManager.
        PlaybackManager.setShakeChangeSong(isChecked);
    }

    @OnClick(R.id.ll_settings_shake_change_song)
    public void onClickShakeHand() {
        swShakeHand.setChecked(!swShakeHand.isChecked());
        onCheckedChangeShakeSong(swShakeHand, swShakeHand.isChecked());
    }

    @OnClick(R.id.ll_settings_display_on_lock_screen)
    public void onClickPlayOnScreen() {

        // Requests the opposite of the current switch state; the switch only turns on inside
        // setLockScreen once overlay permission is present.
        setLockScreen(!swLockScreen.isChecked());
    }

    @OnTouch(R.id.tg_play_lockscreen)
    public boolean onSwitchLockScreen(SwitchCompat v, MotionEvent motionEvent) {
        // Only ACTION_DOWN acts, so one tap toggles once; returning true consumes every touch, so
        // the SwitchCompat never toggles itself and its state changes only through setLockScreen.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
           setLockScreen(! swLockScreen.isChecked());
        }
        return true;
    }

    public void setLockScreen(boolean isChecked) {
        // Enabling needs overlay permission; without it the permission is requested and nothing is
        // stored or enabled, and nothing in this method re-checks afterwards.
        if (isChecked) {
            if(!RuntimePermissions.checkOverlayPermission(context)) {
                RuntimePermissions.requestOverlayPermission(context);
            }
            else {
                swLockScreen.setChecked(true);
                AppSettings.setOnOffPlayLockscreen(context, true);
                LockScreenManager.enable(getContext().getApplicationContext());
            }
        } else {
            swLockScreen.setChecked(false);
            AppSettings.setOnOffPlayLockscreen(context, false);
            LockScreenManager.disable(getContext().getApplicationContext());
        }
    }

    /**
     * Changes only the switch, not the stored setting or LockScreenManager; the null check skips
     * the call once ButterKnife has cleared the views after unbinding.
     */
    public void disableLockScreenSwitch() {
        if (swLockScreen != null) {
            swLockScreen.setChecked(false);
        }
    }

    public void enableLockScreenSwitch() {
        if (swLockScreen != null) {
            swLockScreen.setChecked(true);
        }
    }

    /**
     * For the pro build both the pro-version row and the gift row are removed from the layout.
     */
    public void hideProViews() {
        if (AppConfig.isProVersion) {
            llGetProVersion.setVisibility(View.GONE);
            rlGift.setVisibility(View.GONE);
        }
    }

    public Observable<String> fetchRegionFromWeb() {
        // settingsHelper.fetch blocks, so this must run off the main thread; onChangeLanague
        // subscribes it on the io scheduler.
        return Observable.create(emitter -> {
            try {
                String result = settingsHelper.fetch("http://gsp1.apple.com/pep/gcc");
                // The result is lowercased to match the SIM path, for example a reply of "VN"
                // becomes "vn".
                emitter.onNext(result.toLowerCase());
                emitter.onComplete();
            } catch (Exception e) {
            }

            // After a successful onComplete the RxJava 2 create emitter drops further signals, so
            // this empty value and completion only reach subscribers when the fetch threw.
            emitter.onNext("");
            emitter.onComplete();
        });
    }

    private Observable<String> fetchSimCountry() {
        return Observable.create(emitter -> {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

                String simCountry = tm.getSimCountryIso();
                // A SIM country ISO is used only when it is exactly two letters, for example "VN"
                // is emitted as "vn".
                if (simCountry != null && simCountry.length() == 2) {
                    emitter.onNext(simCountry.toLowerCase(Locale.US));
                } else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                    String networkCountry = tm.getNetworkCountryIso();
                    if (networkCountry != null && networkCountry.length() == 2) {
                        emitter.onNext(networkCountry.toLowerCase(Locale.US));
                    }
                }
            } catch (Exception e) {
                // Any failure, such as a missing telephony service, emits an empty string, which
                // onChangeLanague filters out.
                emitter.onNext("");
            }

            // Completion is always signalled, even when no code was emitted, so first("US") in
            // onChangeLanague can fall back to its default.
            emitter.onComplete();
        });
    }

    MediaHelper mediaHelper;

    @Override
    public void onScanStarted() {

        // A scan started while the activity is finishing shows no message and records no start
        // time.
        if (getBaseActivity().isFinishing()) {
            return;
        }

        showMessage(context.getString(R.string.lbl_scanning));
        lastScanTime = System.currentTimeMillis();
    }

    @Override
    public void onScanProgress(String folderScanned) {
        showMessage(context.getString(R.string.lbl_scanning) + folderScanned);
    }

    /**
     * Example: a scan finishing 1200 ms after start posts the result with a 3800 ms delay; one
     * taking 6000 ms shows it immediately.
     */
    @Override
    public void onScanFinished(List<Song> songList) {
        // Display song scan information message after 5 second at the least.
        if (System.currentTimeMillis() - lastScanTime < 5000) {
            (new Handler()).postDelayed(() -> {
                showScanResult(songList);
            }, 5000 - System.currentTimeMillis() + lastScanTime);
        } else {
            showScanResult(songList);
        }

    }

    /**
     * Example: 120 scanned songs with 3 not in the snapshot build a message with 120 then 3 and
     * the plural label; a count of 0 or 1 uses the singular label.
     */
    private void showScanResult(List<Song> songList) {
        hideMessage();
        ToastUtils.show(context, R.string.lbl_rescan_audio_done);
        StringBuilder sb = new StringBuilder();
        sb.append(context.getString(R.string.lbl_found))
                .append(" ")
                .append(songList.size())
                .append(" ")
                .append(context.getString(R.string.s_song_total_including))
                .append(" ");
        int newSongCount = countNewSongs(songList, oldSongList);
        sb.append(newSongCount).append(" ");
        if (newSongCount <= 1){
            sb.append(context.getString(R.string.lbl_new_song));
        } else {
            sb.append(context.getString(R.string.lbl_new_songs));
        }
        ToastUtils.show(context, sb.toString());
    }

    /**
     * Songs match by their data field only, comparing each new song against every old one, so the
     * cost is the product of both list sizes.
     */
    private int countNewSongs(List<Song> newList, List<Song> oldList) {
        int count = 0;
        for (Song newSong : newList) {
            boolean found = false;
            for (Song oldSong : oldList) {
                // Example: old data {a, b} and new {a, b, c, d} give 2; a duplicate unmatched
                // entry in the new list is counted each time.
                if (oldSong.data.equals(newSong.data)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                count++;
            }
        }
        return count;
    }

    @OnClick(R.id.ll_settings_scan_media)
    void onScanMusic() {
        // The snapshot must be taken before scanning, because the scan result is compared against
        // it when onScanFinished fires.
        oldSongList = DatabaseManager.getInstance().getDaoHelper().getSongList();
        (new MediaScanner(context, this)).scan();
    }

    @OnClick(R.id.ll_settings_exclude_directory)
    void onExcludeSongs() {
        startActivity(new Intent(context, ExcludeSongActivity.class));
    }

    @OnClick(R.id.ll_settings_rememeber_location_note)
    void onShowRememberNote() {
        new MaterialDialog.Builder(context)
                .content(R.string.s_remember_position_detail)
                .positiveText(R.string.ok)
                .show();
    }

    @OnClick(R.id.ll_settings_get_pro_version)
    void onGetProVersion() {
        AppActions.openProVersion(context);
    }

    @OnClick(R.id.ll_settings_feedback)
    void onFeedback() {
        AppActions.sendFeedback(context);
    }

    @OnClick(R.id.ll_settings_rate_app)
    void onRateUs() {
        AppActions.rateApp(context);
    }

    @OnClick(R.id.ll_settings_change_theme)
    void onChangeThemes() {
        startActivity(new Intent(context, ChangeThemeActivity.class));
    }

    @OnClick(R.id.ll_settings_change_language)
    void onChangeLanague() {
        // Merges the SIM and web sources, drops empty codes and takes whichever non-empty code
        // arrives first; if both complete without one, "US" is used, and an error also falls back
        // to "US".
        Observable.merge(fetchSimCountry(), fetchRegionFromWeb())
                .filter(language -> !TextUtils.isEmpty(language))
                .first("US")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(language -> showLanguageDialog(language),
                        throwable -> {
                            showLanguageDialog("US");
                        });
    }

    private void showLanguageDialog(String countryCode) {
        // Entries are codes such as "en" or language-country pairs split on a dash into a Locale
        // with both parts.
        String[] languages = context.getResources().getStringArray(R.array.key_language_support);
        List<String> normalLanguages = new ArrayList<>();
        int currentPosition = 0;
        // Defaults to the "auto" label so the Auto entry stays preselected when the stored
        // language is not in the supported list.
        String currentLanguage = context.getString(R.string.auto);
        String newLanguage = ToastUtils.normalizeLanguage(context, countryCode);
        boolean existLang = false;


        for (int i = 0; i < languages.length; i++) {
            String[] langCode = languages[i].split("-");

            Locale locale;

            if (langCode.length > 1) {
                locale = new Locale(langCode[0], langCode[1]);
            } else {
                locale = new Locale(languages[i]);
            }

            if (languages[i].equalsIgnoreCase(LocaleHelper.getLanguage(context))) {
                currentLanguage = locale.getDisplayName(locale);
            }

            // English is left out of the sorted list because it is always inserted near the top;
            // existLang records whether the suggested language is a supported one.
            if (!languages[i].equalsIgnoreCase("en")) {
                if (languages[i].equalsIgnoreCase(newLanguage)) {
                    existLang = true;
                }
                normalLanguages.add(ToastUtils.capitalize(locale.getDisplayName(locale)));
            }
        }


        Collections.sort(normalLanguages);

        // The suggestion is placed ahead of the sorted list only when it is supported and not
        // English, so it then also remains in its sorted place.
        if (!newLanguage.equalsIgnoreCase("en") && existLang) {
            normalLanguages.add(0, ToastUtils.capitalize(new Locale(newLanguage).getDisplayName(new Locale(newLanguage))));
        }

        // Final order: Auto at index 0, English at 1, then the optional suggestion, then the
        // sorted rest; onPositive relies on index 0 being Auto.
        normalLanguages.add(0, ToastUtils.capitalize(new Locale("en").getDisplayName(new Locale("en"))));

        normalLanguages.add(0, ToastUtils.capitalize(context.getString(R.string.auto)));

        // Preselection matches display names case-insensitively, since capitalize may change the
        // first letter; with no match the position stays 0.
        for (int i = 0; i < normalLanguages.size(); i++) {
            if (normalLanguages.get(i).equalsIgnoreCase(currentLanguage)) {
                currentPosition = i;
                break;
            }
        }

        // Captured so onPositive can ignore a confirm without a changed selection.
        int oldIndex = currentPosition;
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title(R.string.tt_select_language)
                .items(normalLanguages)
                .itemsCallbackSingleChoice(currentPosition, (choiceDialog, itemView, which, text) -> true)
                .positiveText(R.string.ok)
                .onPositive((materialDialog, which) -> {

                    if (materialDialog.getSelectedIndex() != oldIndex) {
                        if (materialDialog.getSelectedIndex() == 0) {
                            LocaleHelper.setLanguage(context, "auto");
                            showRestartDialog();
                        } else {
                            // Maps the chosen display name back to its code by rebuilding each
                            // supported Locale and comparing names case-insensitively; English
                            // maps to "en" because this loop covers every entry.
                            String selectedLang = normalLanguages.get(materialDialog.getSelectedIndex());

                            for (String language : languages) {

                                String[] arr = language.split("-");

                                Locale lc;

                                if (arr.length > 1) {
                                    lc = new Locale(arr[0], arr[1]);
                                } else {
                                    lc = new Locale(language);
                                }

                                if (selectedLang.equalsIgnoreCase(lc.getDisplayName(lc))) {
                                    LocaleHelper.setLanguage(context, language);
                                    showRestartDialog();
                                    break;
                                }
                            }
                        }
                    }
                })
                .show();
    }

    /**
     * Shows a non-cancelable notice, then after 3 seconds dismisses it and recreates the host
     * activity so the new locale takes effect.
     */
    private void showRestartDialog() {
        MaterialDialog restartDialog = new MaterialDialog.Builder(context)
                .content(R.string.s_restart_to_change_config)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .show();
        (new Handler()).postDelayed(() -> {
            restartDialog.dismiss();
            ((BaseActivity) context).recreate();
        }, 3000);
    }

    @OnClick(R.id.ll_settings_share_app)
    void onShareApp() {
        AppActions.shareApp(context);
    }

    @BindView(R.id.ll_settings_gift)
    RelativeLayout rlGift;

    private InterstitialAd rewardedAd;

    @OnClick(R.id.ll_settings_gift)
    void onOpenGift() {
        // Does nothing unless rewardedAd has been set and has finished loading.
        if (rewardedAd != null && rewardedAd.isLoaded()) {
            rewardedAd.show();
        }
    }

    @OnClick(R.id.ll_settings_hide_tabs)
    void onHidenTabs() {
        new MaterialDialog.Builder(context)
                .title(R.string.title_hiden_tab)
                .items(R.array.titles)
                .itemsCallbackMultiChoice(AppSettings.getTabsShowed(context), (dialog, which, text) -> {
                    if(dialog.getSelectedIndices().length == 1) {
                        ToastUtils.show(context, R.string.s_number_tab_need_greater_1);
                        return false;
                    }
                    return true;
                })
                .itemsDisabledIndices(new Integer[]{5})
                .alwaysCallMultiChoiceCallback()
                .positiveText(R.string.ok)
                .onPositive((dialog, which) -> {
                    // Compares the string forms of both index arrays, so the tabs are saved and
                    // MAIN_TAB_CHANGE is posted only when the selection actually differs.
                    if (!Arrays.toString(dialog.getSelectedIndices())
                            .equals(Arrays.toString(AppSettings.getTabsShowed(context)))) {
                        AppSettings.setTabsShowed(context, dialog.getSelectedIndices());
                        EventBus.getDefault().post(PlaylistEventType.MAIN_TAB_CHANGE);
                    }
                })
                .show();
    }

    /**
     * Visibility follows the stored on/off flag rather than the duration passed in.
     */
    private void updateHideTimeText(long duration) {
        if (AppSettings.isOnOffHideSong(context)) {
            tv_hide_short_time.setVisibility(View.VISIBLE);
        } else {
            tv_hide_short_time.setVisibility(View.GONE);
        }
        // Milliseconds become whole seconds by integer division, for example 30000 shows 30 and
        // 45500 shows 45.
        String result = getResources().getString(R.string.lbl_hide_song_small) + " " + duration/1000 + " " + getResources().getString(R.string.lbl_seconds);
        tv_hide_short_time.setText(result);
    }

    @OnClick(R.id.ll_settings_duration_hide_song)
    public void onDurationHideSong() {
        ChooseTimeToHideSongDialog chooseTimeToHideSongDialog = new ChooseTimeToHideSongDialog();
        chooseTimeToHideSongDialog.setFinishListener(view -> {
            switch (view.getId()) {
                case R.id.btn_cancel:
                    (new Handler()).postDelayed(() -> {
                        sw_hide_song.setChecked(false);
                        tv_hide_short_time.setVisibility(View.GONE);
                    }, 50);
                    AppSettings.setOnOffHideSong(getActivity(), false);
                    tv_hide_short_time.setVisibility(View.GONE);
                    break;
                case R.id.btn_ok:
                    (new Handler()).postDelayed(() -> {
                        if (!sw_hide_song.isChecked())
                            sw_hide_song.setChecked(true);
                    }, 50);

                    AppSettings.setOnOffHideSong(getActivity(), true);
                    // The OK button's tag must hold a Long duration in milliseconds; this code
                    // only shows it on the label and does not store it here.
                    long selectedDuration = (long) view.getTag();
                    updateHideTimeText(selectedDuration);
                    break;
            }
            // Each finish result posts SONG_LIST_CHANGED so song lists can re-apply the hide rule.
            EventBus.getDefault().post(new PlaylistEvent(PlaylistEventType.SONG_LIST_CHANGED));
        });
        chooseTimeToHideSongDialog.show(getChildFragmentManager(), "choose_duration");
    }

    @OnTouch(R.id.sw_hide_song)
    public boolean onSwitchHideSong(SwitchCompat v, MotionEvent motionEvent) {
        // Consumes every touch so the switch cannot toggle itself; turning off acts at once, while
        // turning on opens the duration dialog and the switch is only checked if OK is chosen
        // there.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (sw_hide_song.isChecked()) {
                sw_hide_song.setChecked(false);
                AppSettings.setOnOffHideSong(getActivity(), false);
                EventBus.getDefault().post(new PlaylistEvent(PlaylistEventType.SONG_LIST_CHANGED));
                tv_hide_short_time.setVisibility(View.GONE);
            } else {
                onDurationHideSong();
                tv_hide_short_time.setVisibility(View.VISIBLE);
            }
        }
        return true;
    }

    @OnClick(R.id.ll_settings_sleep_timer)
    public void onSleepTimer() {
        SleepTimerDialog sleepTimerDialog = new SleepTimerDialog();
        // The dialog reads and stores its end time only through these callbacks, which delegate to
        // AppSettings for the host activity.
        sleepTimerDialog.setCallback(new SleepTimerDialog.TimerCallback() {
            @Override
            public long getEndTime() {
                return AppSettings.getTimerSong(SettingsFragment.this.getActivity());
            }

            @Override
            public void setEndTime(long endTime) {
                AppSettings.setTimerSong(SettingsFragment.this.getActivity(), endTime);
            }
        });
        sleepTimerDialog.show(getChildFragmentManager(), "dialog");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding removes the listeners and nulls the bound fields, which the null checks in the
        // lock-screen switch methods depend on.
        unbinder.unbind();
    }

    @OnClick(R.id.ll_settings_smart_share)
    public void onClickSmartShare() {
        // Without a network connection only a toast is shown and no dialog opens.
        if(UtilsLib.isNetworkConnect(getActivity())) {
            SmartShareDialog dialog = SmartShareDialog.newInstance();
            dialog.show(getChildFragmentManager(), "SmartShare");
            // The selected result is passed to ReceiverService under "key_extra", started through
            // ReceiverService.start, and a processing toast is shown.
            dialog.setOnSelectListener(result -> {
                Intent intent = new Intent(context, ReceiverService.class);
                intent.putExtra("key_extra", result);
                ReceiverService.start(context, intent);
                ToastUtils.show(context,
                        getResources().getString(R.string.message_processing));
            });
        }else{
            ToastUtils.show(context,context.getResources().getString(R.string.smartshare_no_network));
        }
    }
}
