package app.model2

/**
 * Posted once the account is cancelled; the settings page behind closes on it.
 */
class AccountCancelledEvent : ValueBox()
