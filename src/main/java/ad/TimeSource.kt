package ad

// The app's clock (clock.AppClock) under the names this package is imported by.
typealias TimeSource = clock.AppClock
typealias TimeProvider = clock.AppClock
