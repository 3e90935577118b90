package event

/** The session user changed: login, logout or account cancel. */
class LoginEvent
