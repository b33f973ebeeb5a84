/*
 * Exposes the app graph only as a factory for new activity-level components.
 */
package vn.torletix.mobile.di;

public interface AppComponent {
    ActivityComponent getActivityComponent();
}
