package norbevel.novi.sportsbook.managers

import norbevel.novi.sportsbook.BuildConfig

/** True in debug builds: ErrorTracker writes to the log only then. */
val MODE_DEBUG: Boolean = BuildConfig.DEBUG
