package app.util2

/**
 * The same event reporting as [Analytics], under the name some callers use.
 */
typealias AnalyticsTracker = Analytics
