package mode

// The bubble display mode (bubble.BubbleDisplayMode) under the package this code imports it from.
typealias BubbleDisplayMode = bubble.BubbleDisplayMode
