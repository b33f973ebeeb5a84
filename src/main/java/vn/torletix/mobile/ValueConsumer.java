package vn.torletix.mobile;

/**
 * Single-method callback that takes one value and returns nothing, so it can be a lambda target.
 */
public interface ValueConsumer<T> {
    void attachView(T view);
}
