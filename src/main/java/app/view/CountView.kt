/*
 * Screen contract for a presenter that delivers a single count, which may be null.
 */
package app.view

import com.qb.dj.module.base.BaseView

interface CountView : BaseView {
    fun showCount(data: Int?)
}
