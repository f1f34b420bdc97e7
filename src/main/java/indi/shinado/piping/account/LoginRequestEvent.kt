package indi.shinado.piping.account

/**
 * Asks the launcher to open the login screen, with the launch flag and the place it came from.
 */
class LoginRequestEvent(val flag: Int, val from: Int)
