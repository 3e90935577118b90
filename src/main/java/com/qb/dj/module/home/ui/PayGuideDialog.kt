/*
 * Offers one product for purchase in a dialog: animated cards open into a first Lottie guide,
 * after which a confirm button, agreement text and second guide appear with an hour countdown.
 * onCreate inflates the binding, starts the card pulses and a five-second auto-open timer, and
 * loads products. The first product then fills product, selectedPayWay and the agreement text, and
 * arms the confirm button. A confirm tap checks agreement and SessionState, then either redirects
 * to one-click login or creates an order whose response launches alipay or wepay payment through
 * PayLauncher. Timers, animators, product and binding are fields shared by these steps and by the
 * lifecycle callbacks.
 */
package com.qb.dj.module.home.ui

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.airbnb.lottie.FontAssetDelegate
import com.airbnb.lottie.LottieAnimationView
import com.qb.dj.R
import com.qb.dj.databinding.DialogPayGuide2Binding
import com.qb.dj.module.base.BaseObserver
import com.qb.dj.module.mine.ui.HtmlWebActivity
import com.qb.dj.widget.ClickableSpanTextView

import android.animation.AnimatorListenerAdapter
import app.network.ApiClient
import entity.Attribution
import entity.OrderReqEntity
import entity.PayWay
import entity.Product
import entity.TrialInfo
import entity.PayOrder
import app.pay.PayLauncher
import app.response.ApiResponse
import app.session.SessionState
import app.dialog.CountDownTimer
import app.util2.ToastUtils
import app.util2.Analytics
import app.util2.KeyValueStore
import app.util2.Logger
import app.util2.NumberUtils
import app.util2.OneClickLogin
import app.util2.PrivacyUrls
import app.util2.RxSchedulers
import app.util2.StringUtils
import app.util2.onClick

/**
 * Non-cancelable guide dialog: card-open animations, then the first Lottie guide, then the pay
 * controls with the second guide and a one-hour countdown. The DefaultLifecycleObserver callbacks
 * pause and resume the timers and the visible Lottie view.
 */
class PayGuideDialog(val mContext: Activity, themeResId: Int) :
    Dialog(mContext, themeResId), DefaultLifecycleObserver {

    /**
     * Assigned in onCreate. PayGuideCountDown also reads it, so any access before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: DialogPayGuide2Binding

    /**
     * The three pulse animators repeat forever. They are kept so resetAnimations can cancel them
     * when a card is tapped, when the auto-open fires or when the window detaches.
     */
    private var pulseAnimator1: ObjectAnimator? = null
    private var pulseAnimator2: ObjectAnimator? = null
    private var pulseAnimator3: ObjectAnimator? = null
    /**
     * Slide animators from card taps. slideAnimator2 is the one that carries the listener that
     * opens the first guide, for both card 1 and card 3.
     */
    private var slideAnimator1: ObjectAnimator? = null
    private var slideAnimator2: ObjectAnimator? = null
    private var slideAnimator3: ObjectAnimator? = null
    /**
     * The five-second auto-open timer from setupCardOpenAnimations. resetAnimations cancels it
     * without setting it to null.
     */
    private var autoOpenTimer: CountDownTimer? = null
    /**
     * Public so PayGuideCountDown can null it on finish. While it is non-null, startCountDown will
     * not create another timer.
     */
    var countDownTimer: CountDownTimer? = null
    /**
     * Holds the latest agreement-tip bounce; each tap without agreement starts a new one.
     */
    private var tipAnimator: ObjectAnimator? = null
    /**
     * Its id is the pay way passed to checkLoginAndPay and from there into OrderReqEntity.
     */
    private var selectedPayWay: PayWay? = null
    /**
     * Set in show before anything reads it. savePrice, reportBuySuccess and setupPrivacyText all
     * treat null as no product loaded yet.
     */
    private var product: Product? = null

    companion object {
        /**
         * Always applies R.style.DialogTheme. The activity becomes mContext, which is used for
         * colors, fonts, intents and payment launches.
         */
        fun createDialog(context: Activity): PayGuideDialog {
            return PayGuideDialog(context, R.style.DialogTheme)
        }
    }

    private fun checkLoginAndPay(
        productId: String,
        productSkuId: String,
        payWayId: String
    ) {
        // Logged-in users whose loginType is 1 are sent to one-click login instead of ordering.
        // Users who are not logged in order directly.
        if (SessionState.isLoggedIn()) {
            val user = SessionState.user
            // A missing user counts as login type 1
            if ((user?.loginType ?: 1) == 1) {
                // show() disabled the button just before this call, so it must be re-enabled here
                // or it stays dead after the login redirect.
                binding.sureIv.isEnabled = true
                OneClickLogin.startOneClickLogin(0, mContext)
                return
            }
        }
        // Also reached by logged-in users with a loginType other than 1. The confirm button stays
        // disabled through the request.
        createOrder(productId, productSkuId, payWayId)
    }

    /**
     * With no product loaded the empty string is stored, overwriting any earlier
     * SessionState.paidPrice.
     */
    fun savePrice() {
        val sellPrice = product?.sellPrice ?: ""
        SessionState.paidPrice = sellPrice
    }

    fun reportBuySuccess() {
        // with makes the map the receiver, so put and the this passed to Analytics.track both
        // refer to it. vip_order is always 0 and vip_type is the fixed 引导 label.
        with(HashMap<String, Any>()) {
            // If product is null the map stays empty and no event is sent.
            product?.let {
                put("price", NumberUtils.round2(it.sellPrice))
                put("vip_order", 0)
                put("vip_type", "引导")
                Analytics.track("vip_buy_success_200", this)
            }
        }
    }

    /**
     * Returns the value of the first entry whose key matches. Returns "" for a null or empty list,
     * a null key, or no match. The return inside the inline forEach exits the whole function.
     * Example: [("key3","x")] with "key3" gives "x".
     */
    fun findAttributionValue(
        attributions: ArrayList<Attribution>?,
        key: String?
    ): String {
        attributions.takeIf { !it.isNullOrEmpty() && key != null }?.let {
            // Destructuring takes Attribution's first component as the key and its second as the
            // value, which needs Attribution to supply component1 and component2.
            it.forEach { (itemKey, itemValue) ->
                if (key == itemKey) {
                    return itemValue
                }
            }
        }
        return ""
    }

    private fun createOrder(
        productId: String,
        productSkuId: String,
        payWayId: String
    ) {
        // The second argument is always 1 here; only the three ids vary between orders.
        val request = OrderReqEntity(
            productId,
            1,
            productSkuId,
            payWayId
        )
        submitOrder(request)
    }

    private fun submitOrder(request: OrderReqEntity) {
        val observable = ApiClient.getInstance().getApiService().createOrder(request)
        // compose applies RxSchedulers.applyIoToMain before subscribing. onComplete does nothing
        // and onError only defers to BaseObserver.
        observable.compose(RxSchedulers::applyIoToMain)
            .subscribe(object : BaseObserver<ApiResponse<PayOrder>>() {
                override fun onComplete() {

                }

                override fun onError(throwable: Throwable) {
                    super.onError(throwable)
                }

                // Nothing happens unless data is present and needPay is set.
                override fun onNext(apiResponse: ApiResponse<PayOrder>) {
                    // apiResponse.data is the order. Its payData holds needPay, payWayCode and a
                    // nested payData that is turned into a string for PayLauncher.
                    apiResponse.data?.let { order ->
                        order.payData.let { pay ->
                            if (pay.needPay) {
                                try {
                                    // The code comparison ignores case; a code other than alipay
                                    // or wepay launches nothing.
                                    if (pay.payWayCode.equals("alipay", true)) {
                                        // Both kinds use the same toString conversion; only the
                                        // launcher type differs.
                                        launchPay(pay.payData.toString(), PayLauncher.TYPE_ALIPAY)
                                    } else if (pay.payWayCode.equals("wepay", true)) {
                                        launchPay(pay.payData.toString(), PayLauncher.TYPE_WECHAT)
                                    }
                                } catch (e: Exception) {
                                    // Only synchronous failures from launching are caught, and
                                    // they are only logged.
                                    Logger.error("订单异常：" + e.message)
                                }
                            }
                        }
                    }
                }
            })
    }

    /**
     * A null string launches nothing. Otherwise mContext, the string and the TYPE_ALIPAY or
     * TYPE_WECHAT constant go to PayLauncher.launch.
     */
    private fun launchPay(payingData: String?, requestType: Int) {
        payingData?.let {
            PayLauncher.launch(mContext, it, requestType)
        }
    }

    /**
     * SessionState.isTrial() becomes the literal string true or false in the trial-info request.
     */
    private fun loadProducts() {
        val observable =
            ApiClient.getInstance().getApiService()
                .getTrialInfo(if (SessionState.isTrial()) "true" else "false")
        observable.compose(RxSchedulers::applyIoToMain)
            .subscribe(object : BaseObserver<ApiResponse<TrialInfo>>() {
                override fun onComplete() {

                }

                override fun onError(throwable: Throwable) {
                    super.onError(throwable)
                }

                // Only the first product is shown. A null or empty list leaves product unset and
                // sureIv without a click action.
                override fun onNext(apiResponse: ApiResponse<TrialInfo>) {
                    // The copy into a new ArrayList keeps the same order, so list[0] is the first
                    // product the server returned. The inner isNotEmpty check always passes after
                    // takeIf.
                    apiResponse.data?.takeIf { it.list.isNotEmpty() }?.let {
                        ArrayList<Product>().let { list ->
                            it.list.forEach { product -> list.add(product) }
                            if (list.isNotEmpty()) {
                                show(list[0])
                            }
                        }
                    }
                }
            })
    }

    private fun show(productEntity: Product) {
        // Must be assigned before setupPrivacyText, which reads product to decide whether the
        // trial clause appears.
        product = productEntity
        // Looks up the attribution with key key3. A missing list or key gives the empty string and
        // an agreement text with no pay info.
        val key =
            findAttributionValue(productEntity.attributionList, "key3")
        // The key3 value is appended after price and name, with literal "\n" sequences turned into
        // line breaks. Example: price "9.9", name "A", key "x\\ny" gives "，9.9元A，x", a newline,
        // then "y". This text is only displayed for trial products.
        if (key.isEmpty()) {
            setupPrivacyText("")
        } else {
            val builder = StringBuilder()
            builder.append('，')
                .append(productEntity.sellPrice)
                .append('元')
                .append(productEntity.productName)
                .append('，')
                .append(key.replace("\\n", "\n", false))
            setupPrivacyText(builder.toString())
        }
        val payWayList = productEntity.payWayList
        // The first pay way is the default. With an empty list selectedPayWay stays null, and a
        // tap does nothing, not even analytics.
        if (payWayList.isNotEmpty()) {
            // Only the first pay way is ever selected; nothing else in this class assigns
            // selectedPayWay.
            selectedPayWay = payWayList[0]
        }
        binding.sureIv.onClick {
            // selectedPayWay is read when the tap happens, not when the listener is set.
            selectedPayWay?.let {
                Analytics.track("pay_guide_vip_get_200")
                // Without agreement, the tip is shown and bounced up 30px twice over 800 ms, and
                // no order is made.
                if (!binding.agreeCb.isChecked) {
                    binding.agreeTip.visibility = View.VISIBLE
                    // Five keyframes give four 200 ms segments, so the tip is at -30px at 200 ms
                    // and 600 ms, and back at 0 at 400 ms and 800 ms.
                    tipAnimator =
                        ObjectAnimator.ofFloat(
                            binding.agreeTip,
                            "translationY",
                            0f,
                            -30f,
                            0f,
                            -30f,
                            0f
                        ).apply {
                            duration = 800
                            interpolator = DecelerateInterpolator()
                            start()
                        }
                } else {
                    // When SessionState.isReady is false a toast is shown and the button stays
                    // enabled, so the tap can be repeated.
                    if (SessionState.isReady) {
                        // Disabled before the request so repeated taps cannot create duplicate
                        // orders. Only the login branch and setConfirmEnabled re-enable it.
                        binding.sureIv.isEnabled = false
                        checkLoginAndPay(
                            productEntity.productId,
                            productEntity.productSkuId,
                            it.id
                        )
                    } else {
                        ToastUtils.show("您尚未同意隐私政策，请退出应用重新进入并同意")
                    }
                }
            }
        }
    }

    /**
     * Builds the text as the buy_vip_privacy_text string, then the bracketed buy_vip_privacy_text2
     * link, then, for trial products, the bracketed buy_vip_privacy_text3 link and payInfo. For a
     * non-trial product payInfo is dropped even when key3 gave a value.
     */
    private fun setupPrivacyText(payInfo: String) {
        // A product counts as trial when its name contains "试用". Only then are the second link and
        // payInfo added.
        var hasTrialPayInfo = false
        product?.let {
            if (it.productName.contains("试用")) {
                hasTrialPayInfo = true
            }
        }
        val mPrivacyBuilder = SpannableStringBuilder()
        mPrivacyBuilder.append(StringUtils.getStringRes(R.string.buy_vip_privacy_text))
        // start and end cover the brackets as well as the name, so the whole 《…》 is colored and
        // clickable.
        val start = mPrivacyBuilder.length
        mPrivacyBuilder.append("《")
        mPrivacyBuilder.append(StringUtils.getStringRes(R.string.buy_vip_privacy_text2))
        mPrivacyBuilder.append("》")
        // Example: a 10-character lead and a 4-character link name give start 10 and end 16, the
        // two brackets adding 2.
        val end = mPrivacyBuilder.length
        if (hasTrialPayInfo) {
            val start2 = mPrivacyBuilder.length
            mPrivacyBuilder.append("《")
            mPrivacyBuilder.append(
                StringUtils.getStringRes(R.string.buy_vip_privacy_text3)
            )
            mPrivacyBuilder.append("》")
            val end2 = mPrivacyBuilder.length
            // payInfo lies after end2, so it is neither colored nor clickable.
            mPrivacyBuilder.append(payInfo)
            // The color span is INCLUSIVE_EXCLUSIVE, so text inserted at its start is also
            // colored. The clickable span is EXCLUSIVE_EXCLUSIVE.
            mPrivacyBuilder.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        mContext,
                        R.color.color_ffe2cd
                    )
                ),
                start2,
                end2,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // Opens HtmlWebActivity with the text3 title and the service agreement URL, tracked as
            // vip_agreement_renew_200.
            mPrivacyBuilder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    Analytics.track("vip_agreement_renew_200")
                    val intent = Intent(mContext, HtmlWebActivity::class.java)
                    intent.putExtra(
                        "title",
                        StringUtils.getStringRes(R.string.buy_vip_privacy_text3)
                    )
                    intent.putExtra("url", PrivacyUrls.getServiceAgreementUrl())
                    mContext.startActivity(intent)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // Repeats the link color and removes the default underline that ClickableSpan
                    // draws.
                    ds.color = ContextCompat.getColor(mContext, R.color.color_ffe2cd)
                    ds.isUnderlineText = false
                }
            }, start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // The first link's spans are set after the optional second ones. The ranges do not
        // overlap, so this order does not change the result.
        mPrivacyBuilder.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    mContext,
                    R.color.color_ffe2cd
                )
            ),
            start,
            end,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // Opens HtmlWebActivity with the text2 title and the privacy URL, tracked as
        // vip_agreement_member_200.
        mPrivacyBuilder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                Analytics.track("vip_agreement_member_200")
                val intent = Intent(mContext, HtmlWebActivity::class.java)
                intent.putExtra(
                    "title",
                    StringUtils.getStringRes(R.string.buy_vip_privacy_text2)
                )
                intent.putExtra("url", PrivacyUrls.getServicePrivacyUrl())
                mContext.startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(mContext, R.color.color_ffe2cd)
                ds.isUnderlineText = false
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // A movement method is required for ClickableSpan.onClick to receive taps in a TextView.
        binding.privacyTv.movementMethod = ClickableSpanTextView.ClickableSpanMovementMethod.getOrCreateInstance()
        binding.privacyTv.setText(mPrivacyBuilder)
        // A tap on the text only checks the box and never unchecks it.
        binding.privacyTv.setOnClickListener {
            if (!binding.agreeCb.isChecked) {
                binding.agreeCb.isChecked = true
            }
        }
        // Checking hides the tip. Unchecking does not show it again.
        binding.agreeCb.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                binding.agreeTip.visibility = View.GONE
            }
        }
    }

    /**
     * Must run after binding is set. onCreate calls it once, so the card listeners and the
     * auto-open timer are created only once.
     */
    private fun setupCardOpenAnimations() {
        binding.cardLayout.visibility = View.VISIBLE
        // Card 2 starts 500 ms later so its pulse is offset from cards 1 and 3.
        pulseAnimator1 = startPulseAnimation(binding.open1Iv, 0)
        pulseAnimator3 = startPulseAnimation(binding.open3Iv, 0)
        pulseAnimator2 = startPulseAnimation(binding.open2Iv, 500)
        // Card 1 slides right by its width while card 2 slides left. The guide appears when card
        // 2's slide ends. Widths are read at tap time, after layout.
        binding.open1Iv.onClick {
            Analytics.track("pay_guide_card_open_100", "type", "手动")
            // Every manual open cancels the auto-open timer and the pulses through
            // resetAnimations, so the timer cannot open the guide a second time.
            resetAnimations()
            //向右滑动
            slideAnimator1 = startSlideAnimation(
                binding.open1Iv,
                0f,
                binding.open1Iv.width.toFloat()
            )

            //第二张卡片向左滑动
            slideAnimator2 = startSlideAnimation(
                binding.open2Iv,
                0f, -binding.open2Iv.width.toFloat()
            )

            // The listener is added after start(). This still works because the 800 ms slide ends
            // on a later frame of the main thread.
            slideAnimator2?.addListener(FirstCardOpenListener(this))
        }

        // Card 2 opens the guide at once, without sliding.
        binding.open2Iv.onClick {
            Analytics.track("pay_guide_card_open_100", "type", "手动")
            resetAnimations()
            showLottieGuide()
        }

        // Card 3 mirrors card 1: card 3 slides left, card 2 slides right, and the guide waits for
        // card 2's slide to end.
        binding.open3Iv.onClick {
            Analytics.track("pay_guide_card_open_100", "type", "手动")
            resetAnimations()

            //第三张卡片向左滑动
            slideAnimator3 = startSlideAnimation(
                binding.open3Iv,
                0f, -binding.open3Iv.width.toFloat()
            )

            //第二张卡片滑出
            slideAnimator2 = startSlideAnimation(
                binding.open2Iv,
                0f, binding.open2Iv.width.toFloat()
            )

            slideAnimator2?.addListener(ThirdCardOpenListener(this))
        }

        // Auto-opens after 5 s, ticking once per second.
        autoOpenTimer = object : CountDownTimer(5000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Shows whole seconds rounded up by adding 1: 4,200 ms left displays 5, and 200 ms
                // left displays 1.
                binding.countDownTv.setText(
                    String.format(
                        StringUtils.getStringRes(R.string.pay_guide_count_down_text),
                        millisUntilFinished / 1000 + 1
                    )
                )
            }

            override fun onFinish() {
                // Nulled so onResume and onPause no longer touch a finished timer.
                autoOpenTimer = null
                // The auto-open is tracked with type 自动, while card taps send 手动 under the same
                // event name.
                Analytics.track("pay_guide_card_open_100", "type", "自动")
                resetAnimations()
                showLottieGuide()

            }
        }.apply {
            restart()
        }
    }

    private fun setupLottieFont(lottieAnimationView: LottieAnimationView) {
        lottieAnimationView.setFontAssetDelegate(object : FontAssetDelegate() {
            // Every font family the animation requests resolves to the same bundled asset, and a
            // new Typeface is created on each request.
            override fun fetchFont(fontFamily: String?): Typeface {
                return Typeface.createFromAsset(
                    mContext.assets,
                    "fonts/HarmonyOS_Sans_Black.ttf"
                )
            }
        })
    }

    /**
     * Order matters: binding is assigned before setupLottieFont, setupCardOpenAnimations, the
     * guide listener and loadProducts, all of which read it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super<Dialog>.onCreate(savedInstanceState)
        // Zero padding plus MATCH_PARENT width lets the dialog span the full screen width.
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Inflated from the dialog's own layoutInflater without a parent; setContentView then
        // attaches the root.
        binding = DialogPayGuide2Binding.inflate(layoutInflater)
        setContentView(binding.root)
        // A dim amount of 0.9 darkens the screen behind the dialog almost fully.
        window?.setDimAmount(0.9f)
        // Back and outside taps cannot dismiss the dialog. ivClose, revealed only after the first
        // guide ends, is the only exit shown here.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        // Both guide views get the font delegate before either one plays.
        setupLottieFont(binding.guide1Lottie)
        setupLottieFont(binding.guide2Lottie)
        // The flag is stored as soon as the dialog is created, whether or not the user finishes
        // the flow.
        KeyValueStore.put("PAY_GUIDE", true)
        // Starts the card pulses and the five-second timer before products load, so the timer runs
        // however slow the request is.
        setupCardOpenAnimations()
        Analytics.track("pay_guide_card_100")
        binding.guide1Lottie.addAnimatorListener(object : AnimatorListenerAdapter() {
            // When the first guide ends, the pay controls, close button and second guide appear,
            // and the hour countdown starts.
            override fun onAnimationEnd(animation: Animator?) {
                Analytics.track("pay_guide_vip_100")
                // Hiding guide1Lottie here is what makes onResume and onPause handle guide2Lottie
                // from now on.
                binding.guide1Lottie.visibility = View.GONE
                binding.sureIv.visibility = View.VISIBLE
                binding.countDown2Tv.visibility = View.VISIBLE
                binding.privacyLayout.visibility = View.VISIBLE
                binding.ivClose.visibility = View.VISIBLE
                binding.guide2Lottie.visibility = View.VISIBLE
                binding.guide2Lottie.playAnimation()
                // startCountDown does nothing if a countdown already exists, so if the first guide
                // ends a second time, no other timer starts.
                startCountDown()
            }
        })

        binding.ivClose.onClick {
            Analytics.track("pay_guide_vip_close_200")
            // dismiss detaches the window, and onDetachedFromWindow then cancels the pulses, the
            // timers and any playing guide.
            dismiss()
        }
        // Products load while the cards animate. sureIv has no action until they arrive.
        loadProducts()
        // The initial agreement state comes from SessionState.isInProgress.
        binding.agreeCb.isChecked = SessionState.isInProgress
    }

    private fun startCountDown() {
        // Guards against a second timer. Only PayGuideCountDown.onFinish clears this.
        if (countDownTimer != null) {
            return
        }
        // 60*60*1000 = 3,600,000 ms, one hour, which fits in Int before widening.
        countDownTimer = PayGuideCountDown((60 * 60 * 1000).toLong(), this).apply {
            // restart() is the call that starts it. The dialog is passed in so PayGuideCountDown
            // can reach binding and countDownTimer.
            restart()
        }
        Logger.debug("startCountDown $countDownTimer")
    }

    /**
     * Reached from any of the three card taps and from auto-open.
     */
    private fun showLottieGuide() {
        // Hiding cardLayout removes all three cards at once, so the card tap handlers can no
        // longer be reached.
        binding.cardLayout.visibility = View.GONE
        binding.guide1Lottie.visibility = View.VISIBLE
        binding.guide1Lottie.playAnimation()
    }

    /**
     * Every slide is linear and 800 ms long, and is started before the animator is returned, so
     * callers can only add listeners afterwards.
     */
    private fun startSlideAnimation(
        view: View,
        startX: Float,
        endX: Float
    ): ObjectAnimator = ObjectAnimator.ofFloat(view, "translationX", startX, endX).apply {
        interpolator = LinearInterpolator()
        duration = 800
        start()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        Logger.debug("PayGuideDialog onResume")
        // Only one guide view is handled, and the first takes precedence.
        if (binding.guide1Lottie.isVisible) {
            binding.guide1Lottie.resumeAnimation()
        } else if (binding.guide2Lottie.isVisible) {
            binding.guide2Lottie.resumeAnimation()
        }
        // Either timer may be null here: countDownTimer before the first guide ends, autoOpenTimer
        // after it fires.
        autoOpenTimer?.resume()
        countDownTimer?.resume()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        Logger.debug("PayGuideDialog onPause")
        // Pause tests isAnimating while onResume tests isVisible, because a paused guide is no
        // longer animating but stays visible.
        if (binding.guide1Lottie.isAnimating) {
            binding.guide1Lottie.pauseAnimation()
        } else if (binding.guide2Lottie.isAnimating) {
            binding.guide2Lottie.pauseAnimation()
        }
        autoOpenTimer?.pause()
        countDownTimer?.pause()
    }

    /**
     * Reached on dismiss. resetAnimations cancels the pulses and both timers, and each guide is
     * cancelled only if it is playing.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        resetAnimations()
        if (binding.guide1Lottie.isAnimating) {
            binding.guide1Lottie.cancelAnimation()
        }
        if (binding.guide2Lottie.isAnimating) {
            binding.guide2Lottie.cancelAnimation()
        }
    }

    /**
     * Keyframes are evenly spaced over 1000 ms: the card grows to full size by about 333 ms, holds
     * until about 667 ms, then shrinks. Starting and ending at 0.9 makes each repeat seamless.
     */
    private fun startPulseAnimation(view: View, delay: Long): ObjectAnimator {
        // Both holders share one keyframe list, so width and height scale together and the card
        // keeps its proportions.
        val scaleX =
            PropertyValuesHolder.ofFloat(
                "scaleX",
                0.9f,
                1.0f,
                1f,
                0.9f
            )
        val scaleY =
            PropertyValuesHolder.ofFloat(
                "scaleY",
                0.9f,
                1.0f,
                1f,
                0.9f
            )

        return ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY).apply {
            // It repeats forever, so it must be cancelled through resetAnimations.
            repeatCount = ValueAnimator.INFINITE
            duration = 1000
            // startDelay applies only before the first cycle, so card 2 stays 500 ms out of phase
            // on every repeat.
            startDelay = delay
            start()
        }
    }

    private fun resetAnimations() {
        autoOpenTimer?.cancel()
        pulseAnimator1?.cancel()
        pulseAnimator2?.cancel()
        pulseAnimator3?.cancel()
        // In the flow shown, this is still null during card taps and auto-open, since the
        // countdown starts only after the first guide ends.
        countDownTimer?.cancel()
        // Cancelling leaves the cards at whatever scale the pulse had reached, so the scale is
        // reset to 1.
        binding.open1Iv.scaleX = 1f
        binding.open1Iv.scaleY = 1f
        binding.open2Iv.scaleX = 1f
        binding.open2Iv.scaleY = 1f
        binding.open3Iv.scaleX = 1f
        binding.open3Iv.scaleY = 1f
    }

    /**
     * Lets callers re-enable the confirm button that a tap disables.
     */
    fun setConfirmEnabled(enabled: Boolean) {
        binding.sureIv.isEnabled = enabled
    }

    /**
     * Holds the dialog and opens the guide when card 2's slide ends after a card 3 tap.
     */
    internal class ThirdCardOpenListener(private val dialog: PayGuideDialog) : AnimatorListenerAdapter() {
        /**
         * onAnimationEnd also follows a cancel, so the guide opens whether card 2's slide
         * completes or is cancelled.
         */
        override fun onAnimationEnd(animation: Animator?) {
            dialog.showLottieGuide()

        }
    }

    /**
     * Holds the dialog and opens the guide when card 2's slide ends after a card 1 tap.
     */
    internal class FirstCardOpenListener(private val dialog: PayGuideDialog) : AnimatorListenerAdapter() {
        /**
         * As in ThirdCardOpenListener, onAnimationEnd also runs after a cancel.
         */
        override fun onAnimationEnd(animation: Animator?) {
            dialog.showLottieGuide()
        }
    }
}
