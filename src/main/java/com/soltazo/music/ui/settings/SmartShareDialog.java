/*
 * Shows a text-input dialog and, when the input is confirmed, passes the trimmed text to the
 * listener given to setOnSelectListener; cancelling passes nothing. Callers create it with
 * newInstance, set the listener and then show it.
 */
package com.soltazo.music.ui.settings;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputType;

import com.afollestad.materialdialogs.MaterialDialog;
import com.creator.musicplayer.winamp.R;

/**
 * Asks for the key under which files are offered, and hands it on.
 */
public class SmartShareDialog extends DialogFragment {

    public interface OnSelectListener {
        void onSelect(String key);
    }

    /**
     * While this is null, a confirmed key is dropped.
     */
    private OnSelectListener listener;

    public static SmartShareDialog newInstance() {
        return new SmartShareDialog();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new MaterialDialog.Builder(getActivity())
                .title(R.string.smartshare_title)
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input(getString(R.string.smartshare_key_hint), "", false, (dialog, input) -> {
                    if (listener != null) {
                        listener.onSelect(input.toString().trim());
                    }
                })
                .negativeText(R.string.msg_cancel)
                .build();
    }
}
