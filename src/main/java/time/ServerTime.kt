package time

// The app's clock (clock.AppClock) under the names this package is imported by.
typealias ServerTime = clock.AppClock
typealias TimeProvider = clock.AppClock
