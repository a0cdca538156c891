package com.syrino.android.features.settings.fragments

import androidx.lifecycle.lifecycleScope
import app.dispatch2.PrivateChatToggle
import app.dispatch2.SettingsActionConsumer
import com.syrino.android.R
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.User
import com.syrino.android.features.settings.data.SettingsData
import kotlinx.coroutines.launch

/**
 * Chat settings: whether members may message the member privately. A saved change is told to the
 * chat screens; a failed one also shows its message.
 */
class SettingsChatFragment : SettingsTogglesFragment()
{
    override val titleRes = R.string.chat_settings

    override fun onAddSwitches(settings: SettingsData)
    {
        addSwitch(R.string.settings_private_chat, settings.privateChatEnabled) { s, on -> s.copy(privateChatEnabled = on) }
    }

    override fun onSettingsSaved(saved: SettingsData)
    {
        // PrivateChatToggle sends the member's current value, so it is set first.
        User.current().isPrivateChatEnabled = saved.privateChatEnabled
        lifecycleScope.launch { PrivateChatToggle() }
    }

    override fun onSaveFailed(error: CommandError) = SettingsActionConsumer(2).accept(error)
}
