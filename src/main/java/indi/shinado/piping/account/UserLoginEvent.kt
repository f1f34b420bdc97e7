package indi.shinado.piping.account

/**
 * A login ended: with the user, or null when the login screen was left without one.
 */
class UserLoginEvent(val user: UserInfo?)
