package vn.torletix.mobile.main;

import vn.torletix.mobile.ValueConsumer;

/**
 * The presenter receives its view through ValueConsumer's attachView method.
 */
public interface MainContract {
    public interface Presenter extends ValueConsumer {
    }

    public interface View {
        void showUnreadCount(String count);

        void showVersionNumber(int versionNumber);
    }
}
