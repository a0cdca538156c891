package com.syrino.android.features.profile.screens

import app.actions.SwitchAction
import app.payments.plans.ResultConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.models.User
import com.syrino.android.features.profile.components.LinkEditComponent
import com.syrino.android.features.profile.components.LinkEditModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.component.FullComponentFragment
import kotlin.jvm.internal.Ref

/**
 * Edits the member's personal links: one field a link and an empty one for a new link; each is
 * resolved by the server when the member is done with it. Save (SwitchAction 14) keeps them only
 * when every field passes.
 */
class PersonalLinksEditFragment : FullComponentFragment()
{
    override val primaryTitle = TitleComponent(TitleModel.createFor(this))
    val listCreator = LinkListCreator()

    override fun onSetupComponents()
    {
        primaryTitle.model.setTitle(R.string.personal_links)
            .setPrimaryRightTextButton(R.string.save) { SwitchAction(this, { save() }, 14).run() }.markDirty()
        primaryTitle.attachToFragment(this)
        User.current().personalLinks.forEach { addLink().setLink(it) }
        addLink()
    }

    private fun addLink(): LinkEditComponent
    {
        val component = LinkEditComponent(LinkEditModel().setOnEditorActionListener(ResultConsumer(26)).setOnEditorFocusListener(ResultConsumer(26)))
        listCreator.items += component
        addBodyComponent(component)
        return component
    }

    private fun save()
    {
        User.current().personalLinks = listCreator.items.mapNotNull { it.model.resolvedLink }
        goBack()
    }

    override fun isPopupNavigation(): Boolean = true

    /** The link fields, in order. */
    class LinkListCreator
    {
        val items = mutableListOf<LinkEditComponent>()

        fun iterateOnItems(consumer: MNConsumer<in LinkEditComponent>) = items.forEach { consumer.accept(it) }
    }

    companion object
    {
        @JvmStatic
        fun create(): MBFragment = PersonalLinksEditFragment()
    }
}

/**
 * [kind] 1: checks one link field before saving; a field with an error, or with text not resolved
 * into a link, sets [error].
 */
class LinkItemValidator(val error: Ref.BooleanRef, val kind: Int) : MNConsumer<LinkEditComponent>
{
    override fun acceptThrows(value: LinkEditComponent)
    {
        if (value.model.hasError || (value.inputText.isNotEmpty() && !value.model.hasResolvedLink)) error.element = true
    }
}
