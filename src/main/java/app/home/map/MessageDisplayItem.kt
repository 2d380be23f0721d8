package app.home.map

// The chat list item: the tree holds it as ChatMessageDisplayItem; the chat view model and views name it MessageDisplayItem.
typealias MessageDisplayItem = ChatMessageDisplayItem
