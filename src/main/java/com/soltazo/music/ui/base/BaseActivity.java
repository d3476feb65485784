/*
 * The context is localized before anything else, banner ads start after creation when enabled, one
 * progress dialog is reused for waiting messages, and back presses go to the fragments first. The
 * empty methods are hooks for subclasses to override.
 */
package com.soltazo.music.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.soltazo.music.AppConfig;
import com.soltazo.music.ui.settings.LocaleHelper;
import com.soltazo.music.ui.theme.ThemeColors;
import com.soltazo.music.ui.theme.ThemeManager;
import com.soltazo.music.utils.ToastUtils;

import ads.BannerAdView;

/**
 * Base for the app's activities: fragment hooks, the theme, the banner ad and back handling that
 * asks the fragments first.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private MaterialDialog messageDialog;

    /**
     * Each screen speaks the language chosen in Settings.
     */
    @Override
    protected void attachBaseContext(Context base) {
        // attachBaseContext runs before onCreate, so resources loaded afterwards already come from
        // the localized context.
        super.attachBaseContext(LocaleHelper.getLocalizedContext(base));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs after the subclass's onCreate, so its layout, and any ad container in
        // it, exists before initBannerAds.
        if (AppConfig.adsEnabled) {
            initBannerAds();
        }
    }

    public void onFragmentAttached() {
    }

    public void onFragmentDestroyed() {
    }

    public void refreshState() {
    }

    public void handleText(String text) {
    }

    /**
     * Shows a waiting message, or changes the one shown.
     */
    public void showMessage(String message) {
        // A dismissed dialog is rebuilt; one still showing just gets the new text, so repeated
        // calls do not stack dialogs.
        if (messageDialog == null || !messageDialog.isShowing()) {
            messageDialog = new MaterialDialog.Builder(this).content(message).progress(true, 0).cancelable(false).show();
        } else {
            messageDialog.setContent(message);
        }
    }

    public void hideMessage() {
        // The reference is kept after dismissal; the next showMessage sees it is not showing and
        // builds a new one.
        if (messageDialog != null) {
            messageDialog.dismiss();
        }
    }

    protected void applyTheme(View view) {
        ThemeColors colors = ThemeManager.getInstance().getCurrentTheme();
        view.setBackground(ToastUtils.createBackground(this, colors.firstColor, colors.secondColor));
    }

    protected void initBannerAds() {
    }

    protected void loadBannerAd(LinearLayout container, String adUnitId) {
        BannerAdView adView = new BannerAdView(this);
        // Clearing first keeps a repeated call from stacking a second ad view in the container.
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(adUnitId);
    }

    @Override
    public void onBackPressed() {
        if (!BaseFragment.hasHandlingChild(getSupportFragmentManager())) {
            super.onBackPressed();
        }
    }
}
