/*
 * Binds PlaceholderView to the base presenter with no requests of its own.
 */
package app.presenter

import app.view.PlaceholderView
import com.qb.dj.module.base.BasePresenter

class PlaceholderPresenter : BasePresenter<PlaceholderView>()
