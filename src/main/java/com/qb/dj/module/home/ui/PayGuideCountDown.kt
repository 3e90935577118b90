/*
 * Runs a one-second countdown that writes the time left into the pay guide dialog's second
 * countdown text, then hides that text when time runs out.
 */
package com.qb.dj.module.home.ui

import android.view.View
import com.qb.dj.R
import app.dialog.CountDownTimer
import app.util2.StringUtils
import app.util2.TimeUtils

class PayGuideCountDown(
    millisInFuture: Long,
    private val dialog: PayGuideDialog
) : CountDownTimer(millisInFuture, 1000) {

    override fun onTick(millisUntilFinished: Long) {
        // One second is added before formatting, so 4,300 ms left is formatted as 5,300 ms.
        dialog.binding.countDown2Tv.setText(
            String.format(
                StringUtils.getStringRes(R.string.pay_guide_count_down2_text),
                TimeUtils.formatDuration(millisUntilFinished + 1000)
            )
        )
    }

    override fun onFinish() {
        // Drops the dialog's reference to this finished timer.
        dialog.countDownTimer = null
        dialog.binding.countDown2Tv.visibility = View.GONE
    }
}
