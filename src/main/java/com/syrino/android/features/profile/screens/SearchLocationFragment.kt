package com.syrino.android.features.profile.screens

/** Asks for the member's location; set while a chosen location is being saved: [committing]. */
class SearchLocationFragment : PromptFragment()
{
    @JvmField var committing = false
}
