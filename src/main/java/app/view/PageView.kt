/*
 * Screen contract for a paged favorites list: the data of each loaded page, or the number of the
 * page that failed.
 */
package app.view

import app.config.FavoriteEntity
import com.qb.dj.module.base.BaseView

interface PageView : BaseView {
    fun showFavorites(data: FavoriteEntity?)

    /** page is the page that failed to load; 1 is the first. */
    fun showLoadError(page: Int)
}
