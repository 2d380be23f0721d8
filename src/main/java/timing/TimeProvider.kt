package timing

// The app's clock (clock.AppClock) under the name this package is imported by.
typealias TimeProvider = clock.AppClock
