/*
 * Prefills the name with the given title and replies through a Message only when Save is pressed
 * with a name.
 */
package com.soltazo.music.ui.editor;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.Window;
import android.widget.EditText;
import android.widget.Spinner;

import com.creator.musicplayer.winamp.R;
import com.soltazo.music.utils.ToastUtils;

/**
 * Asks the name and the type (music, alarm, notification, ringtone) of the file to save; they go
 * back as the response's obj and arg1. An empty name is refused.
 */
public class FileSaveDialog extends Dialog {

    private final String defaultTitle;
    private final Message response;

    public FileSaveDialog(Context context, String defaultTitle, Message response) {
        super(context);
        this.defaultTitle = defaultTitle;
        this.response = response;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_file_save);
        EditText name = findViewById(R.id.et_file_name);
        Spinner type = findViewById(R.id.sp_file_type);
        name.setText(defaultTitle);
        findViewById(R.id.btn_file_save).setOnClickListener(v -> {
            // Trimmed only for the check: a blank name is refused, but a valid one is sent as
            // typed, spaces included.
            if (name.getText().toString().trim().isEmpty()) {
                ToastUtils.show(getContext(), R.string.msg_file_name_empty);
                return;
            }
            // obj is the field's Editable itself, not a String copy.
            response.obj = name.getText();
            // arg1 is the spinner position, so the order of the spinner's entries decides which
            // type the receiver sees.
            response.arg1 = type.getSelectedItemPosition();
            response.sendToTarget();
            dismiss();
        });
        // Cancel sends no message, so the receiver hears nothing when the user backs out.
        findViewById(R.id.btn_file_cancel).setOnClickListener(v -> dismiss());
    }
}
