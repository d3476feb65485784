/*
 * Lets the user pick how long a song stays hidden, from five preset durations or a custom number
 * of seconds, and saves the choice in milliseconds through AppSettings. onCreateDialog binds the
 * views, reads the stored value and checks the matching option through selectOption. Preset clicks
 * then overwrite hideTimeMillis, and the OK handler checks and converts the custom field before
 * saving. A caller can register a listener with setFinishListener before showing the dialog; that
 * listener is told about both Cancel and OK, and on OK the clicked view carries the saved
 * milliseconds as its tag.
 */
package com.soltazo.music.ui.settings;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.soltazo.music.data.local.settings.AppSettings;
import com.soltazo.music.utils.ToastUtils;
import com.creator.musicplayer.winamp.R;
import com.utility.UtilsLib;

import java.util.List;

public class ChooseTimeToHideSongDialog extends DialogFragment {

    @BindViews({R.id.rd_option_1, R.id.rd_option_2, R.id.rd_option_3, R.id.rd_option_4, R.id.rd_option_5})
    List<RadioButton> listRadioButton;

    @BindView(R.id.et_orther)
    EditText et_other;
    @BindView(R.id.rd_other)
    RadioButton rd_other;
    @BindView(R.id.radio_group)
    RadioGroup radioGroupOption;

    /**
     * Always milliseconds. It is loaded from settings in onCreateDialog(), overwritten by preset clicks, and
     * set from the custom field only when OK is pressed.
     */
    private long hideTimeMillis = 0;
    private View.OnClickListener finishListener;

    /**
     * When no listener is set, OK still saves and both buttons still dismiss, but no one is
     * notified.
     */
    public void setFinishListener(View.OnClickListener listener) {
        this.finishListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_choose_time_hide_song, null);
        // Binding must come before selectOption, which writes into the bound fields.
        ButterKnife.bind(this, view);
        hideTimeMillis = AppSettings.getDurationHideSong(getActivity());
        selectOption(hideTimeMillis);
        // Hide the keyboard on any IME action; the event is not consumed
        et_other.setOnEditorActionListener((v, actionId, event) -> {
            if(actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_GO
                    || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_SEND) {
                UtilsLib.showOrHideKeyboard(getActivity(), false);
            }
            return false;
        });

        return new MaterialDialog.Builder(getActivity()).customView(view, false).build();
    }

    @OnClick({R.id.rd_option_1, R.id.rd_option_2, R.id.rd_option_3, R.id.rd_option_4, R.id.rd_option_5})
    public void onOptionChoose(View view) {
        // The custom option is unchecked by hand here, and the group is cleared by hand in
        // onOptionOther and onClickEdit, so these handlers keep the custom choice and the presets
        // exclusive.
        if (rd_other.isChecked()) {
            rd_other.setChecked(false);
        }
        // Clearing the field keeps an old custom value from showing next to a checked preset.
        et_other.setText("");
        UtilsLib.showOrHideKeyboard(getActivity(), false);
        switch (view.getId()) {
            case R.id.rd_option_1:
                hideTimeMillis = 3000;
                break;
            case R.id.rd_option_2:
                hideTimeMillis = 5000;
                break;
            case R.id.rd_option_3:
                hideTimeMillis = 10000;
                break;
            case R.id.rd_option_4:
                hideTimeMillis = 15000;
                break;
            case R.id.rd_option_5:
                hideTimeMillis = 30000;
                break;
        }
    }

    @OnClick(R.id.rd_other)
    public void onOptionOther() {
        rd_other.setChecked(true);
        radioGroupOption.clearCheck();
    }

    @OnClick(R.id.et_orther)
    public void onClickEdit() {
        rd_other.setChecked(true);
        radioGroupOption.clearCheck();
    }

    @OnClick({R.id.btn_cancel, R.id.btn_ok})
    public void onClickFinish(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                if (finishListener != null) {
                    finishListener.onClick(view);
                }
                dismiss();
                break;
            case R.id.btn_ok:
                // This check runs before any state changes, so an empty or non-positive custom
                // entry only shows a toast, and the dialog stays open with hideTimeMillis
                // untouched.
                if (rd_other.isChecked() && (TextUtils.isEmpty(et_other.getText().toString()) || Long.valueOf(et_other.getText().toString()) <= 0)) {
                    ToastUtils.show(getActivity(), R.string.msg_error_input);
                    return;
                }
                // The custom value is entered in seconds
                if (rd_other.isChecked() && !TextUtils.isEmpty(et_other.getText().toString())) {
                    // Example: entering 7 stores 7000.
                    hideTimeMillis = Long.valueOf(et_other.getText().toString()) * 1000;
                }
                // The setting is saved even when no listener is registered.
                AppSettings.setDurationHideSong(getActivity(), hideTimeMillis);
                if (finishListener != null) {
                    // The tag is a boxed Long in milliseconds; the Cancel path sets no tag, so a
                    // listener tells the two buttons apart by the view id.
                    view.setTag(hideTimeMillis);
                    finishListener.onClick(view);
                }
                dismiss();
                break;
        }
    }

    private void selectOption(long timeMillis) {
        // A stored 0 checks the first preset (3 s), but hideTimeMillis itself stays 0 until a
        // preset is clicked or a custom value is confirmed.
        if(timeMillis == 0){
            et_other.setText("");
            listRadioButton.get(0).setChecked(true);
        }else if (timeMillis == 3000) {
            listRadioButton.get(0).setChecked(true);
        } else if (timeMillis == 5000) {
            listRadioButton.get(1).setChecked(true);
        } else if (timeMillis == 10000) {
            listRadioButton.get(2).setChecked(true);
        } else if (timeMillis == 15000) {
            listRadioButton.get(3).setChecked(true);
        } else if (timeMillis == 30000) {
            listRadioButton.get(4).setChecked(true);
        } else {
            // Any other value is shown as whole seconds, truncated: 20000 gives 20 and 2500 gives
            // 2. The cursor is then placed after the last digit.
            String time = String.valueOf(timeMillis / 1000);
            rd_other.setChecked(true);
            et_other.setText(time);
            et_other.setSelection(time.length());
        }
    }
}
