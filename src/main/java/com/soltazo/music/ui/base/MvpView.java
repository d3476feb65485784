/*
 * Empty marker interface that bounds the view type BasePresenter accepts.
 */
package com.soltazo.music.ui.base;

public interface MvpView {

}
