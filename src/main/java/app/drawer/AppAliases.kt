package app.drawer

// Short names for the nested classes of this package's R (aapt writes it with --extra-packages).
typealias AppLayouts = R.layout
/**
 * Aliases only rename; every resource id stays the one in R.
 */
typealias AppIds = R.id
typealias AppStrings = R.string
typealias AppColors = R.color
typealias AppMenus = R.menu
