package vn.torletix.mobile.others.search;

import vn.torletix.mobile.BasePresenter;

public interface SearchContract {
    interface View {};

    /**
     * Typed on View, so it accepts only this screen's view.
     */
    interface Presenter extends BasePresenter<View> {};
}
