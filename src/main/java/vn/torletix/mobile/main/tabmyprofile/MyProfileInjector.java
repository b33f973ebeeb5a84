/*
 * Sets the presenter that MyProfileFragment uses from onViewCreated onward.
 */
package vn.torletix.mobile.main.tabmyprofile;

public final class MyProfileInjector {

    public static void injectPresenter(MyProfileFragment fragment, MyDashboardContract.DashboardPresenter presenter) {
        fragment.presenter = presenter;
    }
}
