/*
 * Static setter that writes a presenter straight into a SearchResultFragment's field.
 */
package vn.torletix.mobile.others.search;

public final class SearchFragmentInjector {

    public static void injectPresenter(SearchResultFragment target, SearchResultContract.Presenter presenter) {
        target.presenter = presenter;
    };

}
