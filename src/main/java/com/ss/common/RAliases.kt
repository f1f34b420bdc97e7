package com.ss.common

// Short names for the nested classes of this package's R (aapt writes it with --extra-packages).
typealias RLayout = R.layout
typealias RId = R.id
typealias RColor = R.color
typealias RString = R.string
typealias RStyle = R.style
