/*
 * Fills in the dialog for the small 4x2 widget by giving DialogBlurActivity three dimension values
 * and the small layout. After a change it refreshes widgets with two broadcasts sent 50 ms later:
 * one naming this widget and its single id, and one sent straight to the AppWidget_4x2 provider.
 */
package com.soltazo.music.pservices.appwidgets;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;

import com.creator.musicplayer.winamp.R;
import com.soltazo.music.pservices.MusicService;
import com.utility.DebugLog;

public class Act_4x2_DialogBlurActivity extends DialogBlurActivity {

    /**
     * Three values that the base class reads for this widget size.
     */
    @Override protected int[] getDimensions() {
        return new int[]{250, 150, 4};
    }

    @Override protected void updateWidget() {
        // The runnable runs on the calling thread's Looper after 50 ms; any exception is logged
        // and dropped.
        new Handler().postDelayed(() -> {
            try {
                Intent intent = new Intent(MusicService.APP_WIDGET_UPDATE);
                intent.putExtra("com.soltazo.music.mp3.musicplayerapp_widget_name", "app_widget_small_4x2");
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{appWidgetId});
                // Receivers declared in the manifest do not get this broadcast; only receivers
                // registered at runtime do.
                intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                context.sendBroadcast(intent);

                Intent widgetIntent = new Intent(context, AppWidget_4x2.class);
                widgetIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

                AppWidgetManager manager = AppWidgetManager.getInstance(context);
                int[] ids = manager.getAppWidgetIds(new ComponentName(context, AppWidget_4x2.class));
                // The provider broadcast is sent only when at least one 4x2 widget is placed.
                if (ids != null && ids.length > 0) {
                    widgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
                    context.sendBroadcast(widgetIntent);
                }
            } catch (Exception e) {
                DebugLog.loge(e);
            }
        }, 50);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.app_widget_small;
    }

}
