/*
 * Holds the most recent UpdateInfo for the whole process; it is null until something assigns it.
 */
package app.util

object ConfigHolder {
    var latestUpdate: UpdateInfo? = null
}
