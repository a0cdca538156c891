package com.syrino.android.features.profile.screens

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.images.UrlImage
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.Person
import com.syrino.android.features.badges.screens.BadgeListFragment
import com.syrino.android.features.content.shared.StackedAvatarComponent
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.BadgeFlowComponent
import com.syrino.android.ui.components.BadgesModel
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.LegacyEditComponent
import com.syrino.android.ui.components.LegacyEditModel
import com.syrino.android.ui.components.LinkComponent
import com.syrino.android.ui.components.LinkModel
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.PlaceholderModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.compose.components.badgebar.BadgeBarItemModel
import com.syrino.android.ui.compose.components.badgebar.BadgeBarModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.views.IconWithTextView

/**
 * A profile page made of view components: its sections go into one main container in the body,
 * which the page clears and fills again whenever its person loads, with a spinner in their place
 * meanwhile. [T] is the concrete page.
 */
abstract class BaseProfileFragment<T : BaseProfileFragment<T>> : FullComponentFragment()
{
    private val mainContainer = ContainerComponent(ContainerModel())
    /** The cover, above the main container: clearing that leaves the cover. */
    private val coverContainer = ContainerComponent(ContainerModel())
    private val spinnerPlaceholder = PlaceholderComponent(PlaceholderModel(MNColor.white))
    override val primaryTitle = TitleComponent(TitleModel.createFor(this))

    /** The member page is dark, as its sections' white texts need; the editor stays light. */
    protected open val isDarkPage: Boolean = false
    private val titleStyle get() = if (isDarkPage) TextStyle.TEXT_STYLE_4_WHITE_BOLD_CAPS else TextStyle.TEXT_STYLE_4_GREY_1_BOLD_CAPS
    private val bodyStyle get() = if (isDarkPage) TextStyle.TEXT_STYLE_3_WHITE_REGULAR else TextStyle.TEXT_STYLE_3_GREY_1_REGULAR

    override fun onSetupComponents()
    {
        primaryTitle.attachToFragment(this)
        if (isDarkPage) setBackgroundColorRes(R.color.grey_1)
        addBodyComponent(coverContainer)
        addBodyComponent(mainContainer)
    }

    fun addMainContainerComponent(component: BaseComponent<*, *>) = mainContainer.addChild(component)

    /** [fullWidth] is not acted on: the component goes in as with the one-argument form. */
    fun addMainContainerComponent(component: BaseComponent<*, *>, fullWidth: Boolean) = addMainContainerComponent(component)

    fun clearMainContainer() = mainContainer.clearChildren()

    fun addSpinnerPlaceholder() = addMainContainerComponent(spinnerPlaceholder)

    fun removeSpinnerPlaceholder() = mainContainer.removeChild(spinnerPlaceholder)

    // Title bar ===================================================================================

    fun setTitleLeftButton(@StringRes text: Int, enabled: Boolean = true, action: MNAction) =
        primaryTitle.model.setPrimaryLeftTextButton(text) { if (enabled) action.run() }.markDirty()

    fun setTitleRightButton(@StringRes text: Int, enabled: Boolean, action: MNAction) =
        primaryTitle.model.setPrimaryRightTextButton(text) { if (enabled) action.run() }.markDirty()

    fun setTitlePrimaryRightIcon(@DrawableRes icon: Int, onClick: MNConsumer<IconGutterModel>) =
        primaryTitle.model.setPrimaryRightIcon(icon, onClick).markDirty()

    // Sections ====================================================================================

    /** The cover behind the avatar, at the top of the page. */
    fun setBackgroundImage(image: Bitmap)
    {
        coverContainer.clearChildren()
        coverContainer.addChild(ViewComponent(ImageView(requireContext()).apply { setImageDrawable(BitmapDrawable(resources, image)) }))
    }

    fun addAvatar(avatar: Any, isFollowed: Boolean = false): StackedAvatarComponent =
        StackedAvatarComponent(StackedAvatarModel(avatar, isFollowed)).also { addMainContainerComponent(it) }

    fun addText(text: String, style: TextStyle, maxLines: Int = 0): TextComponent =
        // What members wrote (names, bios, About Me) is plain text: shown as typed, line breaks kept.
        TextComponent.create(text, style).also { it.model.setText(MNString.fromString(text)).setMaxLines(maxLines); addMainContainerComponent(it) }

    fun addText(@StringRes text: Int, style: TextStyle): TextComponent = addText(getString(text), style)

    fun addSectionTitle(title: Any): TextComponent =
        addText(titleText(title), titleStyle).withTopMarginRes(R.dimen.pixel_32dp)

    fun addTitledText(@StringRes title: Int, text: String): TextComponent
    {
        addSectionTitle(title)
        return addText(text, bodyStyle)
    }

    /** A labelled field holding [value]; each change goes to [onChange]. */
    fun addEditField(@StringRes label: Int, @StringRes hint: Int, multiline: Boolean, value: String?, onChange: MNConsumer<String>): LegacyEditComponent
    {
        addSectionTitle(label)
        val field = LegacyEditComponent(LegacyEditModel().setInputText(value).apply { hintText = MNString.fromStringRes(hint); isMultiline = multiline })
            .setTextChangeHandler(onChange)
        addMainContainerComponent(field)
        return field
    }

    fun addSplitEditField(@StringRes firstLabel: Int, @StringRes secondLabel: Int, first: String?, second: String?,
                          onFirstChange: MNConsumer<String>, onSecondChange: MNConsumer<String>)
    {
        addEditField(firstLabel, firstLabel, false, first, onFirstChange)
        addEditField(secondLabel, secondLabel, false, second, onSecondChange)
    }

    /** A titled group of badges; a tap on one goes to [onClick], on the title to [onTitleClick] (with the first). */
    fun addBadgeGroup(title: Any, badges: Array<BadgeModel>, onClick: MNConsumer<in BadgeModel>? = null, onTitleClick: MNConsumer<in BadgeModel>? = null): BadgeFlowComponent
    {
        val titleText = addSectionTitle(title)
        if (onTitleClick != null) titleText.setOnClickListener(MNConsumer { onTitleClick.accept(badges.first()) })
        val group = BadgeFlowComponent(BadgesModel().setBadges(badges.toList()).setOnBadgeClicked(onClick?.let { c -> MNConsumer { c.accept(it) } }))
        addMainContainerComponent(group)
        return group
    }

    fun addBadgeGroup(title: Any, badge: BadgeModel, onClick: MNConsumer<in BadgeModel>? = null) = addBadgeGroup(title, arrayOf(badge), onClick)

    fun addFlexSpaceBadgeGroup(title: MNString, spaces: List<FlexSpace>, onClick: MNConsumer<in BadgeModel>) =
        addBadgeGroup(title, spaces.map { BadgeModel.createProfileButtonBadge(MNString.fromString(it.name)).apply { tag = it } }.toTypedArray(), onClick)

    /**
     * The legacy page's badge bar: a tap on a badge goes to [onBadgeClick], See More lists all the
     * member's badges. [onReload] loads the page again (ComponentFactoryLambda 12), as a closed
     * Compose bar reloads the badges; this bar has no close button.
     */
    fun addBadgeBar(model: BadgeBarModel, onBadgeClick: MNConsumer<BadgeBarItemModel>, @Suppress("UNUSED_PARAMETER") onReload: () -> Any)
    {
        addBadgeGroup(model.title.text, model.items.map { BadgeModel.createProfileButtonBadge(MNString.EMPTY).apply { tag = it; imageUrl = (it.avatar.image.image as? UrlImage)?.url.orEmpty() } }.toTypedArray(),
            MNConsumer { badge -> onBadgeClick.accept(badge.tag as BadgeBarItemModel) })
        if (model.hasMore) addText(R.string.see_more, titleStyle).setOnClickListener { BadgeListFragment.create((this as LegacyProfileFragment).person.id, 0).show() }
    }

    /** A large tappable prompt inviting the member to fill a part of the profile. */
    fun addLargePrompt(@DrawableRes icon: Int, @StringRes text: Int, onClick: MNAction) =
        addMainContainerComponent(ViewComponent(IconWithTextView(requireContext()).apply {
            setIcon(icon)
            setText(MNString.fromStringRes(text))
            if (isDarkPage) setOverrideTextColor(MNColor.white)
            setOnClickListener { onClick.run() }
        }))

    fun addFollowCounts(followers: Int, following: Int, onFollowers: MNConsumer<in BadgeModel>, onFollowing: MNConsumer<in BadgeModel>, onClick: MNConsumer<in BadgeModel>)
    {
        // A count lists the members behind it; either title stands for the counts as a whole.
        addBadgeGroup(R.string.followers, arrayOf(BadgeModel.createProfileButtonBadge(MNString.fromString(followers.toString()))), onFollowers, onClick)
        addBadgeGroup(R.string.following, arrayOf(BadgeModel.createProfileButtonBadge(MNString.fromString(following.toString()))), onFollowing, onClick)
    }

    fun addReferredMembers(members: List<Person>, personId: Long)
    {
        if (members.isEmpty()) return
        addBadgeGroup(R.string.referred_members, members.map { BadgeModel.createProfileButtonBadge(MNString.fromString(it.fullName)).apply { tag = it.id } }.toTypedArray(),
            app.payments.plans.ResultConsumer(25))
    }

    fun addReferredBy(referrer: PersonThinData) =
        addBadgeGroup(R.string.referred_by, BadgeModel.createProfileButtonBadge(MNString.fromString(referrer.fullName)).apply { tag = referrer.id }, app.payments.plans.ResultConsumer(25))

    /** The member's links; the editor's form ([addExtraComponents]) adds a button to edit them. */
    fun addPersonalLinks(links: List<EmbeddedLinkData>, includeHeader: Boolean, addExtraComponents: Boolean)
    {
        if (links.isEmpty() && !addExtraComponents) return
        if (includeHeader) addSectionTitle(R.string.personal_links)
        links.forEach { link ->
            addMainContainerComponent(LinkComponent(LinkModel().setText(MNString.fromString(link.title.ifBlank { link.url })).setUrl(link.url)))
        }
        if (addExtraComponents)
            addText(R.string.edit_personal_links, bodyStyle).setOnClickListener { PersonalLinksEditFragment.create().show() }
    }

    fun addEvents(events: List<Event>, onSeeAll: MNAction)
    {
        if (events.isEmpty()) return
        addSectionTitle(R.string.member_events)
        events.forEach { addText(it.title, bodyStyle) }
        addText(R.string.see_more, titleStyle).setOnClickListener { onSeeAll.run() }
    }

    fun addSpacer() = addMainContainerComponent(ViewComponent(View(requireContext())).withTopMarginRes(R.dimen.pixel_40dp))

    /** Scrolls the page so that [component] is in view. */
    fun scrollToComponent(component: BaseComponent<*, *>)
    {
        if (component.hasRootView()) component.rootView.requestRectangleOnScreen(android.graphics.Rect(0, 0, component.rootView.width, component.rootView.height))
    }

    private fun titleText(title: Any): String = when (title)
    {
        is Int -> getString(title)
        is MNString -> title.get(this)
        else -> title.toString()
    }

    companion object
    {
        /** The colour of the small icons on the profile's badges. */
        @JvmField
        val SMALL_ICON_COLOR: MNColor = MNColor.white.alpha(0.5f)
    }
}

/** Taps on the component go to [listener]. */
fun <C : BaseComponent<C, *>> C.setOnClickListener(listener: MNConsumer<C>): C
{
    model.onClickHandler = { listener.accept(this) }
    model.markDirty()
    return this
}
