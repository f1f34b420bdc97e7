package core.ui.base

import com.ss.berris.base.ArisActivity

/**
 * The launcher activity's base as the home screen sees it.
 */
abstract class BaseActivity : ArisActivity()
