/*
 * Connects the dialog's fields to the views of its inflated layout and routes each clickable view
 * to a handler method of the dialog; ButterKnife.bind(this, view) in onCreateDialog runs this
 * constructor. Each required lookup fails with an exception naming the field or method when the id
 * is absent from the layout. The clickable views are kept in fields here so that unbind can detach
 * their listeners, and unbind also nulls the dialog's view fields so the dialog no longer holds
 * the layout.
 */
package com.soltazo.music.ui.settings;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.creator.musicplayer.winamp.R;

public class ChooseTimeToHideSongDialog_ViewBinding implements Unbinder {
  private ChooseTimeToHideSongDialog target;

  private View viewRdOption3;

  private View viewRdOption2;

  private View viewRdOther;

  private View viewEtOther;

  private View viewRdOption1;

  private View viewRdOption4;

  private View viewRdOption5;

  private View viewBtnOk;

  private View viewBtnCancel;

  public ChooseTimeToHideSongDialog_ViewBinding(ChooseTimeToHideSongDialog target, View source) {
    this.target = target;

    View view;
    target.radioGroupOption = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroupOption'", RadioGroup.class);
    // rd_other is both a field and a click source, so it is looked up once, cast, and the same
    // view gets the listener.
    view = Utils.findRequiredView(source, R.id.rd_other, "field 'rd_other' and method 'onOptionOther'");
    target.rd_other = Utils.castView(view, R.id.rd_other, "field 'rd_other'", RadioButton.class);
    viewRdOther = view;
    // DebouncingOnClickListener drops further clicks, on every view that uses it, until a runnable
    // it posts to the main thread re-enables clicking, so a fast double tap reaches the handler
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOptionOther();
      }
    });
    view = Utils.findRequiredView(source, R.id.et_orther, "field 'et_other' and method 'onClickEdit'");
    target.et_other = Utils.castView(view, R.id.et_orther, "field 'et_other'", EditText.class);
    viewEtOther = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEdit();
      }
    });
    // The presets are looked up here only to attach listeners; the typed references for
    // listRadioButton come from a second lookup at the end.
    view = Utils.findRequiredView(source, R.id.rd_option_1, "method 'onOptionChoose'");
    viewRdOption1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed on so onOptionChoose can switch on its id.
        target.onOptionChoose(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rd_option_2, "method 'onOptionChoose'");
    viewRdOption2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOptionChoose(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rd_option_3, "method 'onOptionChoose'");
    viewRdOption3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOptionChoose(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rd_option_4, "method 'onOptionChoose'");
    viewRdOption4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOptionChoose(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rd_option_5, "method 'onOptionChoose'");
    viewRdOption5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOptionChoose(v);
      }
    });
    // OK and Cancel share onClickFinish, which branches on the id of the view it receives.
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onClickFinish'");
    viewBtnOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFinish(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClickFinish'");
    viewBtnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFinish(v);
      }
    });
    // The order rd_option_1 to rd_option_5 fixes the indices 0 to 4 that selectOption uses for 3,
    // 5, 10, 15 and 30 seconds.
    target.listRadioButton = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.rd_option_1, "field 'listRadioButton'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.rd_option_2, "field 'listRadioButton'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.rd_option_3, "field 'listRadioButton'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.rd_option_4, "field 'listRadioButton'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.rd_option_5, "field 'listRadioButton'", RadioButton.class));
  }

  @Override
  public void unbind() {
    ChooseTimeToHideSongDialog target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioGroupOption = null;
    target.rd_other = null;
    target.et_other = null;
    target.listRadioButton = null;

    // Removing each listener stops later clicks from reaching the dialog after unbinding.
    viewRdOther.setOnClickListener(null);
    viewRdOther = null;
    viewEtOther.setOnClickListener(null);
    viewEtOther = null;
    viewRdOption1.setOnClickListener(null);
    viewRdOption1 = null;
    viewRdOption2.setOnClickListener(null);
    viewRdOption2 = null;
    viewRdOption3.setOnClickListener(null);
    viewRdOption3 = null;
    viewRdOption4.setOnClickListener(null);
    viewRdOption4 = null;
    viewRdOption5.setOnClickListener(null);
    viewRdOption5 = null;
    viewBtnOk.setOnClickListener(null);
    viewBtnOk = null;
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
  }
}
