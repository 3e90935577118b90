package app.model2

/**
 * Posted when a payment has gone through.
 */
class PaySuccessEvent : ValueBox()
