/*
 * At startup it keeps the Application in a static field, then starts DatabaseManager, and turns
 * the lock screen on only when the stored setting is on.
 */
package com.soltazo.music;

import android.app.Application;

import com.soltazo.music.data.DatabaseManager;
import com.soltazo.music.data.local.settings.AppSettings;
import com.soltazo.music.ui.lockscreen.LockScreenManager;

/**
 * Opens the app's database when the app starts.
 */
public class BaseApplication extends Application {

    public static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DatabaseManager.getInstance().init(this);
        if (AppSettings.isOnOffPlayLockscreen(this)) {
            LockScreenManager.enable(this);
        }
    }
}
