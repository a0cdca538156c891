package com.syrino.android.features.ai.screens

import com.syrino.android.ui.fragments.MBFragment

// The AI chat-completion screens (free text, a list of items, a yes/no answer) that the debug
// buttons open (DispatchConsumer 22-24); no file of these sources holds their content.

class AiChatCompletionFragment : MBFragment()

class AiChatCompletionItemsFragment : MBFragment()

class AiChatCompletionYesNoFragment : MBFragment()
