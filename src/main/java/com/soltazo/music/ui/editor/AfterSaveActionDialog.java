/*
 * A two-button dialog that answers through a Message supplied by its creator, then closes.
 */
package com.soltazo.music.ui.editor;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;

import com.creator.musicplayer.winamp.R;

/**
 * After a ringtone is saved: make it the default ringtone, or close. The clicked button's id goes
 * back in the response's arg1.
 */
public class AfterSaveActionDialog extends Dialog {

    private final Message response;

    public AfterSaveActionDialog(Context context, Message response) {
        super(context);
        this.response = response;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_after_save);
        // Both buttons share one handler; the receiver tells them apart by the view id placed in
        // arg1.
        findViewById(R.id.button_make_default).setOnClickListener(this::reply);
        findViewById(R.id.button_close).setOnClickListener(this::reply);
    }

    private void reply(View button) {
        response.arg1 = button.getId();
        // Sent to the message's target handler before dismissing; closing the dialog any other way
        // sends nothing.
        response.sendToTarget();
        dismiss();
    }
}
