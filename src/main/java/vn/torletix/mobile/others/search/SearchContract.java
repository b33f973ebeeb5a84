package vn.torletix.mobile.others.search;

import vn.torletix.mobile.ValueConsumer;

public interface SearchContract {
    interface View2 {};

    /**
     * Typed on View2, so it accepts only this screen's view.
     */
    interface Presenter extends ValueConsumer<View2> {};
}
