/*
 * Defines the contract between the profile dashboard screen and its presenter: the presenter loads
 * the dashboard rows and handles logout, and the view shows a list of DashboardItem or an error.
 */
package vn.torletix.mobile.main.tabmyprofile

import androidx.annotation.Keep
import vn.torletix.mobile.BasePresenter

interface MyDashboardContract {
    interface DashboardView {
        /**
         * items may be null, so implementations must handle a missing list.
         */
        fun showItems(items: ArrayList<DashboardItem>?)
        fun showError()
    }

    interface DashboardPresenter : BasePresenter<DashboardView> {
        fun loadItems()
        fun logout()
    }

    @Keep
    data class DashboardItem(
        val which: Int,
        val iconRes: Int,
        val name: String,
        val hasMore: Boolean? = false
    ) {
        companion object {
            const val VIDEO = 0
            const val FEEDBACK = 1
            const val LIKEUS = 2
            const val SIGNOUT = 3
            const val YOUTUBE = 4
            const val SHARE = 5
        }
    }

}
