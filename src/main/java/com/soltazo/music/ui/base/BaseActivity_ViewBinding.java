/*
 * Root of the activity binding chain: it holds the target only so unbind can reject a second call
 * with an IllegalStateException.
 */
package com.soltazo.music.ui.base;

import android.view.View;

import butterknife.Unbinder;

/**
 * BaseActivity binds no views of its own; subclasses' bindings extend this one.
 */
public class BaseActivity_ViewBinding implements Unbinder {
    private BaseActivity target;

    public BaseActivity_ViewBinding(BaseActivity target, View source) {
        this.target = target;
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;
    }
}
