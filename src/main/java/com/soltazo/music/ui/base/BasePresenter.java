/*
 * Holds a presenter's view between attachView and detachView; getView returns null outside that
 * span.
 */
package com.soltazo.music.ui.base;

public class BasePresenter<V extends MvpView> {
    private V view;


    public void attachView(V mvpView) {
        this.view = mvpView;
    }

    public void detachView() {
        this.view = null;
    }

    public V getView() {
        return view;
    }
}
