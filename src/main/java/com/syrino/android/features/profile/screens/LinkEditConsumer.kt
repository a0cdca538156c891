package com.syrino.android.features.profile.screens

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.profile.components.LinkEditComponent
import java.io.Serializable

/** [kind] 0: what was typed in [component] is not a link that resolves; the field says so. */
class LinkEditConsumer(val component: LinkEditComponent, val kind: Int) : MNConsumer<Any?>, Serializable
{
    override fun acceptThrows(value: Any?)
    {
        component.model.errorText = MNString.fromStringRes(R.string.error_invalid_link)
        component.model.markDirty()
    }
}
