package com.syrino.android.features.profile.components.button.style

import com.syrino.android.app.component.button.ButtonComponentStyle

/** The legacy profile's show-similarities button: the default look. */
class ShowSimilaritiesButtonStyle : ButtonComponentStyle()
