package unnamed

/** The view the share handler reports to: the splash screen. */
typealias BlockStateCallback = SplashView
