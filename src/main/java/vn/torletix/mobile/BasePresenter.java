/*
 * Declares the single hook through which a presenter receives its view.
 */
package vn.torletix.mobile;

/**
 * Every contract's presenter: the screen hands itself to it through attachView.
 */
public interface BasePresenter<T> {
    void attachView(T view);
}
