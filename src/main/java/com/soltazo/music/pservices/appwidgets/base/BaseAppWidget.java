/*
 * Base of the home-screen widgets. When the system asks for an update, onUpdate hands the work to
 * the running MusicService through updateWidget, which calls each kind's update. With no service
 * bound, it draws a placeholder that says no song is selected. linkButtons wires the controls to
 * service actions that onStartCommand handles, and pushUpdate sends the built views to the
 * widgets. The rest are helpers for text, rounded covers, screen checks, and per-widget layout
 * options kept in shared preferences.
 */
package com.soltazo.music.pservices.appwidgets.base;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.creator.musicplayer.winamp.R;
import com.soltazo.music.data.models.Song;
import com.soltazo.music.pservices.MusicService;
import com.soltazo.music.pservices.PlaybackManager;
import com.soltazo.music.ui.main.MainActivity;
import com.utility.SharedPreference;

/**
 * Base of the home-screen widgets: the system's updates, the buttons' intents and the helpers the
 * widgets share.
 */
public abstract class BaseAppWidget extends AppWidgetProvider {

    protected int[] appWidgetIds;

    /**
     * Called by MusicService with the ids to draw, either after a change or on a system update.
     */
    public abstract void update(MusicService service, int[] appWidgetIds);

    public abstract int getLayoutId(Context context);

    public abstract String getWidgetName();

    public abstract int getWidgetType();

    protected abstract int[] getDimensions();

    /**
     * The running service draws the widget; without it the widget shows that no song is selected.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // The static field is set only while some screen holds a binding, so a widget can show the
        // placeholder while music is stopped or not yet bound.
        MusicService service = PlaybackManager.musicService;
        if (service != null) {
            service.updateWidget(getWidgetName(), appWidgetIds);
        } else {
            RemoteViews views = new RemoteViews(context.getPackageName(), getLayoutId(context));
            views.setViewVisibility(R.id.msg_no_selected_song, View.VISIBLE);
            views.setViewVisibility(R.id.rl_control_music, View.GONE);
            // Buttons are linked even on the placeholder, so a tap still reaches the service.
            linkButtons(context, views);
            appWidgetManager.updateAppWidget(appWidgetIds, views);
        }
    }

    /**
     * The controls send their actions to MusicService; the cover opens the app.
     */
    protected void linkButtons(Context context, RemoteViews views) {
        // Each control sends its action to MusicService.onStartCommand, which maps it to pause,
        // skip, back, shuffle or repeat.
        views.setOnClickPendingIntent(R.id.button_toggle_play_pause, serviceIntent(context, MusicService.ACTION_TOGGLE_PAUSE));
        views.setOnClickPendingIntent(R.id.button_next, serviceIntent(context, MusicService.ACTION_SKIP));
        views.setOnClickPendingIntent(R.id.button_prev, serviceIntent(context, MusicService.ACTION_REWIND));
        views.setOnClickPendingIntent(R.id.ib_shuffle, serviceIntent(context, MusicService.ACTION_TOGGLE_SHUFFLE));
        views.setOnClickPendingIntent(R.id.ib_repeat, serviceIntent(context, MusicService.ACTION_TOGGLE_REPEAT));
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a widget, outside
        // any task.
        views.setOnClickPendingIntent(com.utility.R.id.image, PendingIntent.getActivity(context, 0,
                new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), 0));
    }

    private PendingIntent serviceIntent(Context context, String action) {
        Intent intent = new Intent(context, MusicService.class).setAction(action);
        // The action's hash is the request code, so each control keeps its own PendingIntent.
        return PendingIntent.getService(context, action.hashCode(), intent, 0);
    }

    /**
     * Shows views on the given widgets, or on every widget of this kind when ids is null.
     */
    protected void pushUpdate(Context context, RemoteViews views, int[] ids) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // Null ids mean every placed widget of this provider class.
        if (ids == null) {
            ids = manager.getAppWidgetIds(new ComponentName(context, getClass()));
        }
        manager.updateAppWidget(ids, views);
    }

    /**
     * The artist, and the album after it when there is one.
     */
    protected String getArtistText(Song song) {
        // TextUtils.isEmpty covers both null and empty: artist "X" with album "Y" gives "X - Y",
        // and with no album gives "X".
        if (TextUtils.isEmpty(song.albumName)) {
            return song.artistName;
        }
        return song.artistName + " - " + song.albumName;
    }

    protected static Drawable createBitmapDrawable(Resources resources, Bitmap bitmap) {
        return new BitmapDrawable(resources, bitmap);
    }

    /**
     * The drawable drawn into a width x height bitmap whose corners are rounded by the given radii:
     * top left, top right, bottom right, bottom left.
     */
    protected static Bitmap createRoundedBitmap(Drawable drawable, int width, int height, float topLeft,
                                                float topRight, float bottomRight, float bottomLeft) {
        // ARGB_8888 keeps the clipped corners transparent.
        Bitmap rounded = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(rounded);
        Path clip = new Path();
        // Each corner takes an x and a y radius, in clockwise order from top left: radii 16, 16,
        // 0, 0 on a 200 by 100 bitmap round only the top corners.
        clip.addRoundRect(new RectF(0, 0, width, height), new float[]{topLeft, topLeft, topRight, topRight,
                bottomRight, bottomRight, bottomLeft, bottomLeft}, Path.Direction.CW);
        canvas.clipPath(clip);
        // The drawable is stretched to fill the whole bitmap, ignoring its own size.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return rounded;
    }

    protected boolean isNote8Screen(Context context) {
        // True when the build model begins with the prefix listed here; the context is not
        // consulted.
        return Build.MODEL != null && Build.MODEL.startsWith("SM-N950");
    }

    protected boolean isS8Screen(Context context) {
        return Build.MODEL != null && (Build.MODEL.startsWith("SM-G950") || Build.MODEL.startsWith("SM-G955"));
    }

    private static int screenSize(Context context) {
        // Keeps only the size bits of screenLayout, so the large and xlarge tests compare size
        // alone.
        return context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }

    protected boolean isLargeScreen(Context context) {
        return screenSize(context) == Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    protected boolean isXLargeScreen(Context context) {
        return screenSize(context) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    protected boolean isTablet(Context context) {
        // Smallest width does not change with rotation, so a device is either always a tablet here
        // or never.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    private String layoutKey(String option) {
        // Each widget kind stores its own options, under a fixed prefix followed by the widget
        // name and the option.
        return "com.soltazo.music.mp3.musicplayer" + getWidgetName() + option;
    }

    protected boolean isDefaultLayoutEnabled(Context context) {
        // Both options read false until they have been set.
        return SharedPreference.getBoolean(context, layoutKey("DEFAULT_LAYOUT"), false);
    }

    protected boolean isCompactLayoutEnabled(Context context) {
        return SharedPreference.getBoolean(context, layoutKey("COMPACT_LAYOUT"), false);
    }

    /**
     * With no layout option chosen, the default layout is.
     */
    protected void applyLayoutDefaults(Context context) {
        // Only the default flag is set; the compact flag is left as it was.
        SharedPreference.setBoolean(context, layoutKey("DEFAULT_LAYOUT"), true);
    }
}
