package com.syrino.android.features.content.gifs.screens

import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * The GIF picker. Not part of these sources; only its name is read here (ChatActionRunner leaves it
 * through back).
 */
class GifPickerPopup : FullComponentFragment()
{
    override fun onSetupComponents() = Unit

    companion object
}
