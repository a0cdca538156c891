package com.redmadrobot.inputmask.model

/**
 * Stand-in for input-mask-android's CaretString (com.redmadrobot:input-mask-android, not served):
 * a text with the caret's position in it.
 */
class CaretString(val string: String, val caretPosition: Int)
