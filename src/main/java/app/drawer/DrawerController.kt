package app.drawer

/**
 * The app drawer as the launcher drives it.
 */
interface DrawerController {
    fun expand()

    /**
     * Read-only here; the implementation decides whether the drawer follows a drag.
     */
    val isDragSupported: Boolean
}
