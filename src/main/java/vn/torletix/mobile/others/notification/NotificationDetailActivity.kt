/*
 * Runs the base setup, then inject, then reads presenter. Presenter is lateinit, so reading it
 * before it is set throws UninitializedPropertyAccessException.
 */
package vn.torletix.mobile.others.notification

import android.os.Bundle
import vn.torletix.mobile.others.BaseActivity

/**
 * Notification detail screen. Nothing in the app starts it yet; it only receives its presenter.
 */
class NotificationDetailActivity : BaseActivity(), NotificationDetailContract.View {

    lateinit var presenter: NotificationDetailContract.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inject(this)
        presenter.attachView(this)
    }
}
