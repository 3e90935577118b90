package error

/**
 * A request failure that the app raises itself, with its code and the message for the user.
 */
class AppException(val code: Int, message: String, cause: Throwable?) : Exception(message, cause)
