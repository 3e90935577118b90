/*
 * Base for ViewBinding screens that pair with a presenter. onCreate runs in a fixed order: window
 * flags, then inflating and setting the binding, toolbar setup, creating and attaching the
 * presenter, EventBus registration and the activity-stack push, then the subclass's
 * onCreateFollow. onDestroy undoes these steps. Along the way it keeps text at font scale 1, hides
 * the keyboard on taps outside the focused EditText, blocks extra touch pointers and keeps at most
 * one loading dialog.
 */
package com.qb.dj.module.base

import android.app.Dialog
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import com.airbnb.lottie.LottieAnimationView
import com.qb.dj.R
import com.umeng.analytics.MobclickAgent
import kotlin.properties.Delegates
import app.model2.ValueBox
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.session.ActivityStackManager

/**
 * Subclasses must also implement BaseView, since onCreate casts this to BaseView and would throw
 * ClassCastException otherwise.
 */
abstract class BaseActivity<T : ViewBinding, P : BasePresenter<*>> : AppCompatActivity() {
    private lateinit var _binding: T
    private var mToolbar: Toolbar? = null
    private var mToolbarTitle: TextView? = null
    private var mLoadingDialog: Dialog? = null

    /**
     * Set in onCreate; reading it before then throws IllegalStateException.
     */
    var mPresenter by Delegates.notNull<P>()

    val binding: T
        get() = _binding

    abstract fun getViewBinding(): T

    abstract fun createPresenter(): P

    abstract fun onCreateFollow(savedInstanceState: Bundle?)

    open fun setWindowFlag() {}

    /**
     * The toolbar is optional; if the layout also has toolbarTitleTv, the activity title is shown
     * there and the toolbar's own title is hidden.
     */
    private fun initToolbar() {
        mToolbar = findViewById(R.id.toolbar)
        mToolbar?.let { toolbar ->
            mToolbarTitle = findViewById(R.id.toolbarTitleTv)
            setSupportActionBar(toolbar)
            if (mToolbarTitle != null) {
                mToolbarTitle?.text = title
                supportActionBar?.setDisplayShowTitleEnabled(false)
            }
        }
    }

    /**
     * True only when the focused view is an EditText and the touch lies outside its bounds in
     * window coordinates. Example: a 300x50 field at (100,200) with a touch at (50,220) gives
     * true, because 50 is not greater than 100. The checks are strict, so a touch exactly on an
     * edge also counts as outside.
     */
    private fun isShouldHideKeyboard(v: View?, event: MotionEvent): Boolean {
        if (v != null && v is EditText) {
            val location = intArrayOf(0, 0)
            v.getLocationInWindow(location)
            val left = location[0]
            val top = location[1]
            val bottom = top + v.height
            val right = left + v.width
            return !(event.x > left && event.x < right && event.y > top && event.y < bottom)
        }
        return false
    }

    private fun showBack() {
        getToolbar()?.setNavigationIcon(R.drawable.ic_back_black)
        getToolbar()?.setNavigationOnClickListener { onBackPressed() }
    }

    open fun closeSoftInput() {
        val manager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        currentFocus?.apply {
            manager.hideSoftInputFromWindow(
                applicationWindowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Any second finger going down is consumed here and never reaches the views, so
        // multi-touch gestures are blocked.
        if (ev.action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_POINTER_DOWN) return true
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (isShouldHideKeyboard(v, ev)) {
                closeSoftInput()
                v?.clearFocus()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun getResources(): Resources {
        val res = super.getResources()
        // When the system font scale is not 1, resources come from a context whose configuration
        // has font scale 1, so text size ignores the user setting.
        if (res.configuration.fontScale != 1f) {
            val newConfig = Configuration()
            newConfig.setToDefaults()
            return createConfigurationContext(newConfig).resources
        }
        return res
    }

    /**
     * Resets the title colour to white on each call, so any caller can rely on it.
     */
    open fun getToolbar(): Toolbar? {
        mToolbar?.setTitleTextColor(ContextCompat.getColor(this, R.color.white))
        return mToolbar
    }

    /**
     * Subclasses override this to false to keep the back arrow off.
     */
    open val isShowBacking: Boolean
        get() = true

    override fun onConfigurationChanged(newConfig: Configuration) {
        if (newConfig.fontScale != 1f) resources
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setWindowFlag()
        _binding = getViewBinding()
        setContentView(binding.root)
        initToolbar()
        mPresenter = createPresenter()
        @Suppress("UNCHECKED_CAST")
        (mPresenter as BasePresenter<BaseView>).onAttach(this as BaseView)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        ActivityStackManager.pushActivity(this)
        onCreateFollow(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissed here so that the dialog window does not outlive the activity.
        mLoadingDialog?.dismiss()
        mLoadingDialog = null
        mPresenter.onDetach()
        ActivityStackManager.removeActivity(this)
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onStart() {
        super.onStart()
        // Runs in onStart, so the back arrow and its listener are applied again each time the
        // screen becomes visible.
        if (getToolbar() != null && isShowBacking) {
            showBack()
        }
    }

    /**
     * Goes to the custom title view when the layout has one; otherwise it sets the toolbar title
     * and re-applies it as the action bar.
     */
    open fun setTitleText(charSequence: CharSequence?) {
        if (mToolbarTitle != null) {
            mToolbarTitle?.text = charSequence
        } else {
            setToolBarTitle(charSequence)
        }
    }

    open fun setToolBarTitle(charSequence: CharSequence?) {
        getToolbar()?.title = charSequence
        setSupportActionBar(getToolbar())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventMainThread(valueBox: ValueBox?) { }

    fun showLoadingDialog() {
        // One dialog at a time: a second call while it shows keeps it, so hideLoadingDialog can
        // close it.
        if (mLoadingDialog?.isShowing == true) return
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_loading, null)
        // A new dialog is built on each show, and its dismiss listener stops the animation so it
        // does not keep running after the dialog closes.
        mLoadingDialog = AlertDialog.Builder(this, R.style.DialogTheme)
            .setView(view)
            .create()
        val loadingLottie = view.findViewById<LottieAnimationView>(R.id.loadingLottie)
        mLoadingDialog?.setOnDismissListener { loadingLottie.cancelAnimation() }
        mLoadingDialog?.setCanceledOnTouchOutside(false)
        mLoadingDialog?.show()
    }

    fun hideLoadingDialog() {
        mLoadingDialog?.dismiss()
    }
}
