/*
 * Shows the editor's guide as a title-less dialog and records in GuidePrefs both how often it
 * opened on its own and whether the user asked to hide it.
 */
package com.soltazo.music.ui.editor;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.CheckBox;

import com.creator.musicplayer.winamp.R;

/**
 * How to use the editor. Opened by itself it counts as one of its automatic shows; "don't show
 * again" stops those.
 */
public class GuideDialog extends Dialog {

    private final boolean fromMenu;

    public GuideDialog(Context context, boolean fromMenu) {
        super(context);
        this.fromMenu = fromMenu;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android only accepts window features before setContentView adds content, so this call
        // has to come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_guide);
        // Opening from the menu leaves the count alone.
        if (!fromMenu) {
            GuidePrefs.countShow(getContext());
        }
        findViewById(R.id.btn_guide_ok).setOnClickListener(v -> {
            // The checkbox is read only when OK is tapped, so closing the dialog any other way
            // saves nothing.
            if (((CheckBox) findViewById(R.id.cb_guide_hide)).isChecked()) {
                GuidePrefs.setShown(getContext());
            }
            dismiss();
        });
    }
}
