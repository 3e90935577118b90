/*
 * Handles the send-code reply: every emitted response shows a success toast whatever its Boolean
 * value, and errors go to BaseObserver.
 */
package com.dravidor.login

import com.qb.dj.module.base.BaseObserver
import app.util2.showToast
import app.response.ApiResponse

class VerificationCodeObserver(
) : BaseObserver<ApiResponse<Boolean>>() {
    override fun onNext(t: ApiResponse<Boolean>) {
        "验证码发送成功".showToast()
    }

    override fun onComplete() {

    }

    override fun onError(e: Throwable) {
        super.onError(e)
    }
}
