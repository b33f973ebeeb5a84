package vn.torletix.mobile.main;

import vn.torletix.mobile.BasePresenter;

/**
 * The presenter receives its view through BasePresenter's attachView method.
 */
public interface MainContract {
    public interface Presenter extends BasePresenter {
    }

    public interface View {
        void showUnreadCount(String count);

        void showVersionNumber(int versionNumber);
    }
}
