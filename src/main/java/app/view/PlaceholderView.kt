package app.view

import com.qb.dj.module.base.BaseView

/** The view of a screen that calls nothing on its presenter. */
interface PlaceholderView : BaseView
