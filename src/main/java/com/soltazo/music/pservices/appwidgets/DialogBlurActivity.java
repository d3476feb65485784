/*
 * Base of the widget configure screens. onCreate shows the current song's cover blurred behind a
 * preview of the widget's layout, inflated at the size the subclass gives in dp. The screen reads
 * the target widget id from its launching intent. Every way of leaving it goes through finish,
 * which returns RESULT_OK with that id and asks the subclass to update the widget.
 */
package com.soltazo.music.pservices.appwidgets;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.creator.musicplayer.winamp.R;
import com.soltazo.music.data.local.settings.AppSettings;
import com.soltazo.music.pservices.artwork.BlurTransformation;
import com.soltazo.music.ui.custom.glide.audiocover.AudioFileCover;

/**
 * A widget's configure dialog: its layout shown over the current cover, blurred. Closing it
 * updates the widget.
 */
public abstract class DialogBlurActivity extends Activity {

    /**
     * The widget being set up, or INVALID_APPWIDGET_ID when the launching intent names none.
     */
    protected int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    protected Context context;

    /**
     * The widget's width and height in dp, and its corner radius.
     */
    protected abstract int[] getDimensions();

    protected abstract void updateWidget();

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        appWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        setContentView(R.layout.activity_dialog_blur);

        ImageView background = findViewById(R.id.iv_blur_background);
        // The background uses the song saved as current in settings, not the service's song, and
        // falls back to bg5 when no cover loads.
        Glide.with(this).load(new AudioFileCover(AppSettings.getCurrentSong(this).data)).asBitmap()
                .transform(new BlurTransformation.Builder(this).build()).error(R.drawable.bg5).into(background);

        FrameLayout preview = findViewById(R.id.fr_widget_preview);
        // The preview is inflated against the frame without attaching it, then given an explicit
        // size and added.
        View widget = getLayoutInflater().inflate(getLayoutId(), preview, false);
        int[] dimensions = getDimensions();
        // Only the width and height entries are used here.
        widget.setLayoutParams(new FrameLayout.LayoutParams(dp(dimensions[0]), dp(dimensions[1])));
        preview.addView(widget);
        findViewById(R.id.btn_close).setOnClickListener(v -> finish());
    }

    private int dp(int value) {
        // Truncates to whole pixels: 100 dp at a density of 2.0 gives 200 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    public void finish() {
        // The result and the update come before super.finish, so the host gets the widget id and a
        // drawn widget whether the close button or back ended the screen.
        setResult(RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId));
        updateWidget();
        super.finish();
    }
}
