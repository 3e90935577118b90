package app.model2

/**
 * Posted when the user logs in, logs out or cancels the account.
 */
class AccountChangedEvent : ValueBox()
