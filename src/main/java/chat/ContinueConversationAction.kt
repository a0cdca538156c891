package chat

import retry.RetryCallback

/** The same (selector, action) wrapper under the name the promo card's callers use. */
typealias ContinueConversationAction = RetryCallback
