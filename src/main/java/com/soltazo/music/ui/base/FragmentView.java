/*
 * Marker type with no methods that joins fragment views to MvpView.
 */
package com.soltazo.music.ui.base;

public interface FragmentView extends MvpView {

}
