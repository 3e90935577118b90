package com.qb.dj.wxapi

import com.qb.dj.WXEntryBaseActivity

/**
 * The activity that WeChat starts with a payment's result.
 */
class WXPayEntryActivity : WXEntryBaseActivity()
