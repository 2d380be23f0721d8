package chatconfig

import androidx.lifecycle.ViewModel

/** The view model the chat settings page binds to its layout (the page reads nothing from it yet). */
class ChatConfigViewModel : ViewModel()
