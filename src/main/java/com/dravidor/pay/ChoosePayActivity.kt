/*
 * Runs the membership purchase screen: it shows the product list from the presenter, binds the
 * chosen product to the button, agreement text and pay-way list, and places an order when the
 * "open" button is tapped. Data flows from the ChoosePayView callbacks (onProductListLoaded,
 * onPayDataLoaded, onLoginSuccess) into bindProduct, which sets selectedProduct and
 * selectedPayWay; the button's click handler reads both at tap time. The button is disabled while
 * an order is in flight and re-enabled by showError, the login branch, and the EventBus pay error
 * and order refresh handlers. Pay success arrives as a PaySuccessEvent, which reports analytics
 * and asks the presenter to query the order. Only fromPage 0 loads theater data and sends the user
 * to MainActivity on close.
 */
package com.dravidor.pay

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.qb.dj.R
import com.qb.dj.databinding.ActivityChoosePayBinding
import com.qb.dj.module.base.BaseActivity
import com.qb.dj.module.base.BasePresenter
import com.qb.dj.module.home.model.bean.UserEntity
import com.qb.dj.module.home.ui.MainActivity
import com.qb.dj.module.mine.ui.HtmlWebActivity
import com.qb.dj.utils.Animators
import com.qb.dj.widget.ClickableSpanTextView
import com.qb.dj.widget.GridSpacingItemDecoration
import com.dravidor.pay.internal.ChoosePayAdapter
import com.dravidor.pay.internal.PayWayAdapter
import app.pay.ChoosePayPresenter
import app.pay.ChoosePayView
import app.pay.PayLauncher
import app.book.entity.TheaterEntity
import app.book.entity.TheaterRecordEntity
import app.model2.PaySuccessEvent
import app.session.SessionState
import app.util2.Analytics
import app.util2.AnalyticsTracker
import app.util2.ToastUtils
import app.util2.ImageLoader
import app.util2.JsonUtil
import app.util2.KeyValueStore
import app.util2.Logger
import app.util2.NumberUtils
import app.util2.OneClickLogin
import app.util2.PrivacyUrls
import app.util2.SpanUtils
import app.util2.StringUtils
import app.util2.onClick
import entity.Attribution
import entity.OrderReqEntity
import entity.PayWay
import entity.Product
import entity.TrialInfo
import event.LoginEvent
import event.OrderRefreshEvent
import event.PayErrorEvent
import entity.PayOrder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChoosePayActivity : BaseActivity<ActivityChoosePayBinding, ChoosePayPresenter>(), ChoosePayView {
    // --- Companion ---
    companion object {
        /**
         * 遍历 Attribution 列表，根据 key 查找 value
         */
        fun findAttributionValue(
            attributions: ArrayList<Attribution>?,
            key: String?
        ): String? {
            // Returns an empty string, not null, when the list is null or empty or the key is
            // null, so callers must treat "" like a missing value.
            if (attributions.isNullOrEmpty() || key == null) return ""
            // Destructures each Attribution into key and value and returns the first match. For
            // example, with [(key2, A), (key3, B), (key3, C)] and key "key3" the result is B.
            for ((attributionKey, value) in attributions) {
                if (key == attributionKey) {
                    return value
                }
            }
            return ""
        }

        /**
         * The three extras are read back in onCreateFollow, where a missing "from" becomes 0 and
         * missing strings become "".
         */
        fun createIntent(
            context: Context?,
            from: Int,
            videoId: String,
            videoName: String
        ): Intent {
            return Intent(context, ChoosePayActivity::class.java)
                .putExtra("from", from)
                .putExtra("videoId", videoId)
                .putExtra("videoName", videoName)
        }
    }

    // --- Fields ---
    private var videoId: String = ""
    /**
     * Sent as video_id and video_name only in the AnalyticsTracker success event in
     * reportBuySuccess.
     */
    private var videoName: String = ""

    /**
     * The entry page code taken from the "from" extra. 0 shows the text close button and is the
     * only value that loads theater data; enterPageName and vipTypeName turn it into labels.
     */
    private var fromPage = 0
    /**
     * Kept so onDestroy can cancel the agreement-tip bounce if it is still running.
     */
    private var animator: ObjectAnimator? = null
    /**
     * Set only by bindProduct. It drives the trial link in setupPrivacyText and the analytics
     * price, and onLoginSuccess reads it with !!.
     */
    private var selectedProduct: Product? = null
    /**
     * Reset to the product's first pay way on every bindProduct and changed by onPayWayItemClick.
     * The open button does nothing while it is null.
     */
    private var selectedPayWay: PayWay? = null

    private var agreed: Boolean = false

    // ========== 支付 ==========
    private fun reportBuyEvent() {
        // Does nothing until a product has been bound.
        val product = selectedProduct ?: return
        val eventProps = HashMap<String, Any>()
        eventProps["price"] = NumberUtils.round2(product.sellPrice)
        eventProps["check"] = if (binding.choosePayAgreeCb.isChecked) "勾选" else "未勾选"

        // A product counts as a trial when its name contains "试用". The same test appears in
        // setupPrivacyText, bindProduct and reportBuySuccess, and Analytics gets a different event
        // for trials while AnalyticsTracker always gets vip_buy_200.
        if (product.productName.contains("试用")) {
            Analytics.track("vip_renew_buy_200", eventProps)
        } else {
            Analytics.track("vip_buy_200", eventProps)
        }

        AnalyticsTracker.track(
            "vip_buy_200",
            "price",
            NumberUtils.round2(product.sellPrice).toString()
        )
    }

    private fun reportPayResult(attribution: Boolean, interfaceName: String, price: String) {
        val eventProps = HashMap<String, Any>()
        eventProps["enter_page"] = this.enterPageName
        eventProps["interface"] = interfaceName
        if (attribution) {
            eventProps["attribution"] = "成功"
        } else {
            eventProps["attribution"] = "失败"
        }
        eventProps["price"] = NumberUtils.round2(price)
    }

    fun launchPayment(payInfo: String?, method: Int) {
        // A null payload is ignored silently, so no payment UI appears.
        if (payInfo != null) {
            PayLauncher.launch(this@ChoosePayActivity, payInfo, method)
        }
    }

    /**
     * Maps fromPage 0 to 3 to page labels; any other value, including 4, gives "".
     */
    private val enterPageName: String
        get() = when (fromPage) {
            0 -> "start"
            1 -> "home"
            2 -> "making"
            3 -> "my"
            else -> ""
        }

    fun onAgreementCheckClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // Only ever ticks the box, never unticks it. Ticking fires onAgreementToggled, which hides
        // the agreement tip.
        if (!binding.choosePayAgreeCb.isChecked) binding.choosePayAgreeCb.setChecked(true)
    }

    private fun onPayWayItemClick(
        adapter: PayWayAdapter,
        baseQuickAdapter: BaseQuickAdapter<*, *>,
        view: View,
        i: Int
    ) {
        // Stores the pick in the field, so the open button's handler, which reads selectedPayWay
        // when tapped, uses it without rebinding.
        adapter.setSelectedPosition(i)
        this.selectedPayWay = adapter.getItem(i)
    }

    private fun onProductItemClick(
        adapter: ChoosePayAdapter,
        baseQuickAdapter: BaseQuickAdapter<*, *>,
        view: View,
        i: Int
    ) {
        adapter.setSelectedPosition(i)
        val item = adapter.getItem(i)
        // Rebinding resets selectedPayWay to the new product's first pay way and replaces the
        // pay-way adapter.
        this.bindProduct(item)
    }

    private fun checkAgreementAndPay(productId: String, skuId: String, payWayId: String?) {
        if (SessionState.isLoggedIn()) {
            // A logged-in user with loginType 1, or with no user object (treated as 1), gets
            // one-click login instead of an order. The button is re-enabled here because the
            // caller disabled it and no order will run.
            if ((SessionState.user?.loginType ?: 1) == 1) {
                binding.choosePayOpenTv.setEnabled(true)
                OneClickLogin.startOneClickLogin(0, this)
                return
            }
        }
        // Reached when not logged in, or when the login type is anything other than 1.
        this.createOrder(productId, skuId, payWayId)
    }

    // ========== 数据 ==========
    private fun createOrder(productId: String, skuId: String, paySource: String?) {
        val request = OrderReqEntity(productId, 1, skuId, paySource)
        mPresenter.createOrder(request)
    }

    fun queryOrderStatus() {
        mPresenter.queryOrder()
    }

    override fun onCreateFollow(bundle: Bundle?) {
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            .autoDarkModeEnable(false)
            .init()

        // Must be read before the close-button choice and before loadInitialData, both of which
        // branch on fromPage.
        this.fromPage = intent.getIntExtra("from", 0)

        this.videoId = intent.getStringExtra("videoId") ?: ""

        this.videoName = intent.getStringExtra("videoName") ?: ""

        // On page 0 the text close button is shown, and it opens MainActivity before finishing; on
        // other pages the icon only finishes.
        if (this.fromPage == 0) {
            binding.choosePayCloseTv.setVisibility(View.VISIBLE)
            binding.choosePayCloseIv.setVisibility(View.GONE)
        } else {
            binding.choosePayCloseTv.setVisibility(View.GONE)
            binding.choosePayCloseIv.setVisibility(View.VISIBLE)
        }
        Analytics.track("vip_page_100")
        AnalyticsTracker.track("vip_page_100")

        // Without SessionState.isReady no product or theater data is requested, so the page stays
        // empty apart from the toast.
        if (SessionState.isReady) {
            mPresenter.fetchPayData(if (SessionState.isTrial()) "true" else "false")
            this.loadInitialData()
        } else {
            ToastUtils.show("您尚未同意隐私政策，请退出应用重新进入并同意")
        }

        Animators.startPulseAnimator(this.lifecycle, binding.choosePayOpenTv)
        binding.choosePayHintTv.text = HtmlCompat.fromHtml(
            this.resources.getString(R.string.choose_pay_hint5_text),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        binding.choosePayProductRv.layoutManager = GridLayoutManager(this, 3)
        // Guards against stacking a second spacing decoration if this runs again on the same
        // RecyclerView.
        if (binding.choosePayProductRv.itemDecorationCount == 0) {
            binding.choosePayProductRv.addItemDecoration(
                GridSpacingItemDecoration(
                    3, resources.getDimension(R.dimen.dp_12).toInt(), false
                )
            )
        }

        binding.choosePayCloseIv.onClick {
            Analytics.track("vip_back_200")
            AnalyticsTracker.track("vip_back_200")
            finish()
        }
        binding.choosePayCloseTv.onClick {
            Analytics.track("vip_back_200")
            AnalyticsTracker.track("vip_back_200")
            startActivity(Intent(this@ChoosePayActivity, MainActivity::class.java))
            finish()
        }

        // Sets up the member agreement link before any product exists; with no product there is no
        // trial link.
        setupPrivacyText("")

        // Counts how many times the page has opened. reportBuySuccess later sends this value as
        // vip_order.
        val count = KeyValueStore.getInt("PAY_PAGE_SHOW")
        KeyValueStore.put("PAY_PAGE_SHOW", count + 1)

        // The checkbox starts from SessionState.isInProgress, not from the last state the user
        // chose.
        binding.choosePayAgreeCb.setChecked(SessionState.isInProgress)
    }

    fun loadInitialData() {
        // Theater data is only prefetched on the start-page entry (fromPage 0).
        if (fromPage != 0) return

        mPresenter.fetchTheaterInfo()
        mPresenter.fetchTheaterRecord()
    }

    override fun showLoading() {
        this.showLoadingDialog()
    }

    override fun hideLoading() {
        this.hideLoadingDialog()
    }

    override fun showError() {
        this.hideLoadingDialog()
        // Re-enables the open button, which was disabled when the order began.
        binding.choosePayOpenTv.setEnabled(true)
    }

    override fun onRetry() {

    }

    override fun createPresenter(): ChoosePayPresenter {
        return ChoosePayPresenter()
    }

    fun newPresenter(): ChoosePayPresenter {
        return ChoosePayPresenter()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventPaySuccess(event: PaySuccessEvent) {
        ToastUtils.showIconToast(R.drawable.ic_toast_success, getString(R.string.pay_success_text))
        reportBuySuccess()
        queryOrderStatus()
    }

    /**
     * Purchase source label for reportBuySuccess: 0 start, 3 profile, 4 guide, and every other
     * page, including 1 and 2, counts as unlock.
     */
    private val vipTypeName: String
        get() =
            if (fromPage == 0)
                "启动" else if (fromPage == 3)
                "个人中心" else if (fromPage == 4)
                "引导" else
                "解锁"

    override fun onTheaterInfoLoaded(theaterInfo: TheaterEntity) {
        // Caches the entity as JSON under THEATER_INFO, then starts loading every preview and rank
        // cover image.
        KeyValueStore.put("THEATER_INFO", JsonUtil.toJson(theaterInfo))
        for (item in theaterInfo.previewList) {
            ImageLoader.loadImage(this, item.coverUrl, 5f)
        }
        for (item in theaterInfo.rankList) {
            ImageLoader.loadImage(this, item.coverUrl, 5f)
        }
    }

    override fun onTheaterRecordLoaded(theaterRecord: TheaterRecordEntity) {
        // Caches the record as JSON under THEATER_RECORD and starts loading its poster.
        KeyValueStore.put("THEATER_RECORD", JsonUtil.toJson(theaterRecord))
        ImageLoader.loadImage(this, theaterRecord.djPoster)
    }

    fun setupPrivacyText(promotionText: String) {
        val product = selectedProduct
        // The trial agreement link and promotionText are added only for a trial product; otherwise
        // promotionText is dropped.
        val isTrial = product != null && product.productName.contains("试用")

        val spannableStringBuilder = SpannableStringBuilder()
        spannableStringBuilder.append(getString(R.string.buy_vip_privacy_text))
        // Span bounds come from the builder length before and after each append, so they include
        // the 《》 brackets. For example, with a 10-char prefix and a 6-char title the member link
        // covers 10..18.
        val startPos1 = spannableStringBuilder.length
        spannableStringBuilder.append("《")
        spannableStringBuilder.append(getString(R.string.buy_vip_privacy_text2))
        spannableStringBuilder.append("》")
        val endPos1 = spannableStringBuilder.length

        var startPos2 = 0
        var endPos2 = 0
        if (isTrial) {
            startPos2 = spannableStringBuilder.length
            spannableStringBuilder.append("《")
            spannableStringBuilder.append(getString(R.string.buy_vip_privacy_text3))
            spannableStringBuilder.append("》")
            endPos2 = spannableStringBuilder.length
            // Appended after endPos2, so the promotion suffix is plain text outside the link.
            spannableStringBuilder.append(promotionText)
            spannableStringBuilder.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(this, R.color.white)),
                startPos2,
                endPos2,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            spannableStringBuilder.setSpan(object : ClickableSpan() {
                override fun onClick(view: View) {
                    Analytics.track("vip_agreement_renew_200")
                    val intent = Intent(this@ChoosePayActivity, HtmlWebActivity::class.java)
                    intent.putExtra("title", getString(R.string.buy_vip_privacy_text3))
                    intent.putExtra("url", PrivacyUrls.getServiceAgreementUrl())
                    startActivity(intent)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.setColor(ContextCompat.getColor(this@ChoosePayActivity, R.color.white))
                    ds.setUnderlineText(false)
                }
            }, startPos2, endPos2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        spannableStringBuilder.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.white)),
            startPos1,
            endPos1,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannableStringBuilder.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                Analytics.track("vip_agreement_member_200")
                val intent = Intent(this@ChoosePayActivity, HtmlWebActivity::class.java)
                intent.putExtra("title", getString(R.string.buy_vip_privacy_text2))
                intent.putExtra("url", PrivacyUrls.getServicePrivacyUrl())
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.setColor(ContextCompat.getColor(this@ChoosePayActivity, R.color.white))
                ds.setUnderlineText(false)
            }
        }, startPos1, endPos1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // This movement method is needed for the ClickableSpans to receive taps. Tapping outside a
        // link falls through to the click listener, which ticks the agreement box.
        binding.choosePayPrivacyTv.setMovementMethod(ClickableSpanTextView.ClickableSpanMovementMethod.getOrCreateInstance())
        binding.choosePayPrivacyTv.text = spannableStringBuilder
        binding.choosePayPrivacyTv.setOnClickListener { onAgreementCheckClick(it) }
        // The listener is set again on every call, which replaces the previous one.
        binding.choosePayAgreeCb.setOnCheckedChangeListener { buttonView, isChecked ->
            onAgreementToggled(buttonView, isChecked)
        }
    }

    private fun onAgreementToggled(buttonView: CompoundButton, isChecked: Boolean) {
        // Only hides the tip; unticking does not show it again.
        if (isChecked) {
            binding.choosePayAgreeTip.setVisibility(View.GONE)
        }
    }

    override fun onLoginSuccess(userInfo: UserEntity?) {
        // A null user is ignored and the page stays open.
        userInfo?.let {
            SessionState.user = it
            KeyValueStore.put("USER", it)
            EventBus.getDefault().post(LoginEvent())
            // Requires a bound product; a null selectedProduct throws here.
            SessionState.paidPrice = selectedProduct!!.sellPrice
            if (this.fromPage == 0) {
                this.startActivity(Intent(this, MainActivity::class.java)) // 返回主页
            }
            this.finish()
        }
    }

    fun formatTrialPrice(price: String?): String {
        val priceVal = NumberUtils.round2(price)
        // Prices under 0.1 are shown in fen. For example, if round2 gives 0.01 the text is
        // "1分钱试用3天超级会员"; 0.5 gives "0.5元钱试用3天超级会员".
        return if (priceVal < 0.1) {
            ((priceVal * 100).toInt()).toString() + "分钱试用3天超级会员"
        } else {
            priceVal.toString() + "元钱试用3天超级会员"
        }
    }

    override fun onPayDataLoaded(payOrder: PayOrder?) {
        if (payOrder == null) return

        val payData = payOrder.payData
        // Only orders flagged needPay launch a payment. The code is matched case-insensitively
        // against "alipay" and "wepay"; any other code does nothing.
        if (payData.needPay) {
            try {
                if (payData.payWayCode.equals("alipay", true)) {
                    this.launchPayment(payData.payData.toString(), PayLauncher.TYPE_ALIPAY)
                } else if (payData.payWayCode.equals("wepay", true)) {
                    this.launchPayment(payData.payData.toString(), PayLauncher.TYPE_WECHAT)
                }
            } catch (e: Exception) {
                Logger.error("订单异常：" + e.message)
            }
        }
    }

    override fun onLoadFailed() {
        reportPayResult(false, "失败", "0")

        hideLoadingDialog()
    }

    override fun onProductListLoaded(productData: TrialInfo?) {
        if (productData != null) {
            val productList = productData.list
            // An empty list leaves the grid and button untouched.
            if (productList.size > 0) {
                val products = ArrayList<Product>()
                for (item in productList) {
                    products.add(item)
                }

                if (products.size > 0) {
                    // A new adapter is created on every load. With change animations off,
                    // setSelectedPosition updates don't crossfade the item.
                    val adapter = ChoosePayAdapter(R.layout.adapter_choose_pay, products)
                    binding.choosePayProductRv.adapter = adapter
                    (binding.choosePayProductRv.itemAnimator as DefaultItemAnimator).supportsChangeAnimations =
                        false
                    adapter.setOnItemClickListener { baseQuickAdapter, view, i ->
                        this.onProductItemClick(
                            adapter,
                            baseQuickAdapter,
                            view,
                            i
                        )
                    }

                    // The first product is selected by default, but the adapter's own selected
                    // position is not set here.
                    val firstProduct = products[0]
                    bindProduct(firstProduct)
                    reportPayResult(productData.deviceAttribution,"成功",firstProduct.sellPrice)
                }
            }
        }
    }

    /**
     * 绑定商品详情到 UI
     */
    fun bindProduct(product: Product) {
        selectedProduct = product
        val attributionList = product.attributionList

        // The label view is hidden on every bind; it is never made visible.
        binding.choosePayLabelView.visibility = View.INVISIBLE

        // 协议文本后缀（key3）
        val promotionText = findAttributionValue(attributionList, "key3")
        if (promotionText == null || promotionText.isEmpty()) {
            setupPrivacyText("")
        } else {
            // Turns literal backslash-n sequences into real line breaks and adds a leading Chinese
            // comma. For example, "a\nb" becomes "，a" + newline + "b".
            val suffixText = "，" + promotionText.replace("\\n", "\n")
            setupPrivacyText(suffixText)
        }

        // 支付方式列表
        val payWayList = product.payWayList
        // Throws if the product has no pay ways, so every product must carry at least one.
        this.selectedPayWay = payWayList.get(0)

        // 立即开通按钮 — 显示商品信息
        binding.choosePayOpenTv.visibility = View.VISIBLE
        val buttonText = findAttributionValue(attributionList, "key2")
        // The key2 attribution overrides the price text whenever it is non-empty.
        if (!TextUtils.isEmpty(buttonText)) {
            binding.choosePayOpenTv.text = buttonText
        } else {
            if (product.productName.contains("试用")) // 试用价格转换：不足0.1元按分显示
                binding.choosePayOpenTv.setText(this.formatTrialPrice(product.sellPrice).toString())
            else // 正常商品
                binding.choosePayOpenTv.setText(
                    SpanUtils.buildSizedSpan(
                        String.format(
                            StringUtils.getStringRes(R.string.choose_pay_open_text),
                            NumberUtils.formatPrice(product.sellPrice)
                        ), R.dimen.sp_11
                    )
                )
        }


        // 立即开通按钮点击：校验协议勾选与隐私政策后下单
        binding.choosePayOpenTv.onClick {
            selectedPayWay?.let { selectedPayWay ->
                this.reportBuyEvent()
                // Without the tick, nothing is ordered; the tip is shown and bounced instead.
                if (binding.choosePayAgreeCb.isChecked) {
                    if (SessionState.isReady) {
                        // Disabled to block repeat orders until an error, login branch or event
                        // re-enables it.
                        binding.choosePayOpenTv.isEnabled = false
                        checkAgreementAndPay(
                            product.productId,
                            product.productSkuId,
                            selectedPayWay.id
                        )
                    } else {
                        ToastUtils.show("您尚未同意隐私政策，请退出应用重新进入并同意")
                    }
                } else {
                    binding.choosePayAgreeTip.setVisibility(View.VISIBLE)
                    // Moves the tip up 30 px and back twice over 800 ms.
                    animator = ObjectAnimator.ofFloat(
                        binding.choosePayAgreeTip,
                        "translationY",
                        *floatArrayOf(0f, -30f, 0f, -30f, 0f)
                    )
                    animator?.let {
                        it.duration = 800
                        it.interpolator = DecelerateInterpolator()
                        it.start()
                    }
                }
            }
        }

        // 支付方式切换（多种支付方式时显示支付方式列表）
        if (payWayList.size > 1) {
            binding.choosePayWayRv.setVisibility(View.VISIBLE)
            val payWayAdapter =
                PayWayAdapter(R.layout.adapter_pay_way, payWayList)
            binding.choosePayWayRv.adapter = payWayAdapter
            (binding.choosePayWayRv.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
            binding.choosePayWayRv.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
            payWayAdapter.setOnItemClickListener { baseQuickAdapter, view, i ->
                this.onPayWayItemClick(
                    payWayAdapter,
                    baseQuickAdapter,
                    view,
                    i
                )
            }
        } else {
            binding.choosePayWayRv.setVisibility(View.GONE)
        }
    }

    override fun getViewBinding(): ActivityChoosePayBinding {
        return ActivityChoosePayBinding.inflate(this.layoutInflater)
    }

    override fun setWindowFlag() {
        super.setWindowFlag()
        // Plays the slide-up-from-bottom entry animation.
        overridePendingTransition(R.anim.push_bottom_in, R.anim.bottom_silent)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventPayError(event: PayErrorEvent) {
        // Lets the user retry after a failed payment.
        binding.choosePayOpenTv.setEnabled(true)
        ToastUtils.showIconToast(R.drawable.ic_toast_failed, getString(R.string.pay_failed_text))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the animation view and the tip bounce so neither keeps running after the Activity
        // is gone.
        binding.choosePayAnimView.cancelAnimation()
        if (animator != null) {
            animator!!.cancel()
        }
    }

    fun reportBuySuccess() {
        // Does nothing until a product has been bound.
        val product = selectedProduct ?: return
        val eventProps = HashMap<String, Any>()
        eventProps["price"] = NumberUtils.round2(product.sellPrice)
        // This is the page-open count from onCreateFollow, not a count of orders.
        val orderCount = KeyValueStore.getInt("PAY_PAGE_SHOW")
        eventProps["vip_order"] = orderCount
        eventProps["vip_type"] = this.vipTypeName

        if (product.productName.contains("试用")) {
            Analytics.track("vip_renew_buy_success", eventProps)
        } else {
            Analytics.track("vip_buy_success", eventProps)
        }

        // Sent for every purchase, in addition to the trial or normal event above.
        Analytics.track("vip_buy_success_200", eventProps)

        val stringEventProps = HashMap<String, String>()
        stringEventProps["price"] = NumberUtils.round2(product.sellPrice).toString()
        stringEventProps["video_id"] = videoId
        stringEventProps["video_name"] = videoName
        AnalyticsTracker.track("vip_buy_success_200", stringEventProps)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventPaySuccess(
        @Suppress("UNUSED_PARAMETER") event: OrderRefreshEvent
    ) {
        // Re-enables the open button when an order refresh event arrives.
        binding.choosePayOpenTv.setEnabled(true)
        ToastUtils.showIconToast(R.drawable.ic_toast_failed, getString(R.string.pay_failed_text))
    }
}
