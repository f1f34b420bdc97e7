package fcm

/** A push message arrived while the launcher runs. */
class PushEvent
