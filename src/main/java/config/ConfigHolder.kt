package config

// The app's clock (clock.AppClock) under the name the View generation imports it by.
typealias ConfigHolder = clock.AppClock
