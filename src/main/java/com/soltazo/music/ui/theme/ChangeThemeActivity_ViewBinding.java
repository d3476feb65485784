/*
 * Looks up the ll_themes view into the activity's llThemes field when constructed and clears that
 * field on unbind. The base class handles its own bindings in the same two steps.
 */
package com.soltazo.music.ui.theme;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.creator.musicplayer.winamp.R;
import com.soltazo.music.ui.base.BaseActivity_ViewBinding;

/**
 * Binds the container the theme swatches go into.
 */
public class ChangeThemeActivity_ViewBinding extends BaseActivity_ViewBinding {
    private ChangeThemeActivity target;

    public ChangeThemeActivity_ViewBinding(ChangeThemeActivity target, View source) {
        super(target, source);
        this.target = target;

        // This is a required lookup: a layout without ll_themes fails here with an exception that
        // names the field.
        target.llThemes = Utils.findRequiredViewAsType(source, R.id.ll_themes, "field 'llThemes'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ChangeThemeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llThemes = null;

        super.unbind();
    }
}
