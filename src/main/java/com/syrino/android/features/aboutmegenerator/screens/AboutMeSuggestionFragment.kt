package com.syrino.android.features.aboutmegenerator.screens

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.json.AboutMeSuggestionData
import com.syrino.android.data.models.User
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.component.FullComponentFragment
import java.util.ArrayList

/**
 * The assistant's suggestions for the About Me; the one tapped becomes the new introduction, and
 * its id is this screen's result.
 */
class AboutMeSuggestionFragment : FullComponentFragment()
{
    override fun onSetupComponents()
    {
        getArgumentSafe("suggestions", ArrayList<AboutMeSuggestionData>()).forEach { suggestion ->
            addBodyComponent(TextComponent.create(suggestion.text, TextStyle.TEXT_STYLE_3_GREY_1_REGULAR).apply {
                // Shown as it will be saved: plain text, its brackets and line breaks kept.
                model.setText(MNString.fromString(suggestion.text))
                model.onClickHandler = {
                    User.current().newIntroductionText = suggestion.text
                    MBFragment.postOrUpdateResult(requestID, suggestion.id)
                    goBack()
                }
            })
        }
    }

    override fun isPopupNavigation(): Boolean = true

    companion object
    {
        @JvmStatic
        fun create(suggestions: List<AboutMeSuggestionData>): MBFragment =
            AboutMeSuggestionFragment().withArguments("suggestions" to ArrayList(suggestions))
    }
}
