/*
 * Holds the contents of a screen's title bar as three ordered, id-keyed groups of gutter items
 * (left, center and right), plus color, corner and divider settings, all built up through chained
 * setters. Fixed ids mark the slots: a primary and a secondary left action, a title in the center,
 * and primary, secondary and tertiary right actions. Setting a slot again replaces its item under
 * the same key. createFor or configureFor installs a screen's default left action and remembers
 * it, so refreshPrimaryLeftDefault can work it out again later if the screen has not put its own
 * item there. Toggle and update methods look items up by id and change them in place.
 */
package com.syrino.android.ui.components.headers

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.ButtonStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.moveToBeginning
import com.syrino.android.extensions.moveToEnd
import com.syrino.android.features.drawer.DrawerFragment
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.subcomponent.title.AvatarGutterModel
import com.syrino.android.ui.components.subcomponent.title.BadgeGutterModel
import com.syrino.android.ui.components.subcomponent.title.BaseGutterModel
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.components.subcomponent.title.PersonGutterModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.fragments.MBFragment
import timber.log.Timber

/**
 * Mutators return this same model through apply so calls can chain; togglePrimaryLeftBusy,
 * setCustomBottomDividerColor, clearCustomBottomDividerColor and refreshPrimaryLeftDefault return
 * Unit instead.
 */
class TitleModel : BaseComponentModel<TitleModel>()
{
    // Gutter items keyed by their id, kept in display order
    private val leftItems = linkedMapOf<String, BaseGutterModel<*>>()
    /**
     * Holds the title under "ID:Title", so a text, avatar, badge or person title always replaces
     * whichever title was there before.
     */
    private val centerItems = linkedMapOf<String, BaseGutterModel<*>>()
    /**
     * The setters keep the primary right action last and move the secondary and tertiary actions
     * to the front.
     */
    private val rightItems = linkedMapOf<String, BaseGutterModel<*>>()

    /**
     * Picked once by ifDarkLight when the model is created; later theme changes reach it only
     * through setColorStyle or setCustomStyle.
     */
    private var colorStyle = ifDarkLight(TitleColorStyle.DEFAULT_DARK, TitleColorStyle.DEFAULT)
    /**
     * Stays placeholder until setCustomStyle runs; setColorStyle alone never changes it, so
     * switching back from a custom style leaves the old color stored.
     */
    var customBackgroundColor = MNColor.placeholder
        private set
    /**
     * True by default; only toggleBottomDivider changes it.
     */
    var hasBottomDivider = true
        private set
    /**
     * EMPTY means no custom color; setCustomBottomDividerColor sets one and
     * clearCustomBottomDividerColor restores EMPTY.
     */
    private var customBottomDividerColor = MNColor.EMPTY
    /**
     * Stored exactly as given with no range check; it is 0 until setCornerStyle is called.
     */
    private var cornerStyle: Int = 0

    companion object
    {
        // The clear step does nothing on a fresh model, so the result holds only the default
        // primary left item.
        @JvmStatic
        fun createFor(fragment: MBFragment) = TitleModel().configureFor(fragment)
    }

    /**
     * A LinkedHashMap keeps an existing key's position when it is put again, so replacing an item
     * leaves it where it was, and a new id lands at the end. This is why the slot setters follow
     * the add with moveToBeginning or moveToEnd.
     */
    fun addCenterItem(item: BaseGutterModel<*>) = this.apply {
        centerItems[item.getId()] = item
    }

    fun addLeftItem(item: BaseGutterModel<*>) = this.apply {
        leftItems[item.getId()] = item
    }

    fun addRightItem(item: BaseGutterModel<*>) = this.apply {
        rightItems[item.getId()] = item
    }

    /**
     * Clears only the three item groups; color, corner and divider settings and the remembered
     * default left all stay.
     */
    fun clear() = clearLeft().clearCenter().clearRight()

    fun clearCenter() = this.apply {
        centerItems.clear()
    }

    fun clearCustomBottomDividerColor() {
        customBottomDividerColor = MNColor.EMPTY
    }

    fun clearLeft() = this.apply {
        leftItems.clear()
    }

    /**
     * Removes the same key as removePrimaryRightItem.
     */
    fun clearPrimaryRight() = this.apply {
        rightItems.remove("ID:Primary_Right_Action")
    }

    fun clearRight() = this.apply {
        rightItems.clear()
    }

    /**
     * Removes any kind of title, since every title setter writes the "ID:Title" key.
     */
    fun clearTitle() = removeCenterItem("ID:Title")

    /**
     * With clear = false the other items are kept and only the primary left slot is rewritten.
     */
    @JvmOverloads
    fun configureFor(
        fragment: MBFragment,
        clear: Boolean = true
    ) = this.apply {
        if (clear) {
            clear()
        }
        // Always overwrites the primary left slot, so a custom primary left item set before this
        // call is lost.
        setPrimaryLeftDefault(fragment)
    }

    fun getCenterItem(id: String) = centerItems[id]

    /**
     * toList returns a new list, so changing the list leaves the model alone, but the items in it
     * are the model's own objects.
     */
    fun getCenterItems() = centerItems.values.toList()

    /**
     * Builds a list only to count it; the result equals centerItems.size.
     */
    fun getCenterItemsCount() = getCenterItems().size

    fun getLeftItem(id: String) = leftItems[id]

    fun getLeftItems() = leftItems.values.toList()

    fun getLeftItemsCount() = leftItems.size

    /**
     * Null when the slot is empty or holds a button or text item rather than an icon.
     */
    fun getPrimaryLeftAsIcon() = getLeftItem("ID:Primary_Left_Action") as? IconGutterModel

    fun getRightItem(id: String) = rightItems[id]

    fun getRightItems() = rightItems.values.toList()

    fun getRightItemsCount() = rightItems.size

    fun hasCenterItem(itemId: String) = centerItems.containsKey(itemId)

    fun hasLeftItem(itemId: String) = leftItems.containsKey(itemId)

    /**
     * Decided only by the icon resource, so a back icon changed with
     * updatePrimaryLeftIcon(R.drawable.menu_show_24) also counts as a drawer.
     */
    fun hasPrimaryLeftDrawer() = (getLeftItem("ID:Primary_Left_Action") as? IconGutterModel)?.iconResId == R.drawable.menu_show_24

    fun hasRightItem(itemId: String) = rightItems.containsKey(itemId)

    fun removeCenterItem(id: String) = this.apply {
        centerItems.remove(id)
    }

    fun removeLeftItem(id: String) = this.apply {
        leftItems.remove(id)
    }

    fun removePrimaryLeftItem() = removeLeftItem("ID:Primary_Left_Action")

    fun removePrimaryRightItem() = removeRightItem("ID:Primary_Right_Action")

    fun removeRightItem(id: String) = this.apply {
        rightItems.remove(id)
    }

    fun removeSecondaryLeftItem() = removeLeftItem("ID:Secondary_Left_Action")

    /**
     * The key, backticks included, must match the one the secondary right setters write, or this
     * removes nothing.
     */
    fun removeSecondaryRightItem() = removeRightItem("ID:`Secondary_Right_Action`")

    fun removeTertiaryRightItem() = removeRightItem("ID:Tertiary_Right_Action")

    fun getColorStyle() = colorStyle

    fun setColorStyle(style: TitleColorStyle) = this.apply {
        this.colorStyle = style
    }

    fun getCornerStyle() = cornerStyle

    fun setCornerStyle(style: Int) = this.apply {
        this.cornerStyle = style
    }

    fun getCustomBottomDividerColor() = customBottomDividerColor

    /**
     * isLight true gives CUSTOM_LIGHT and false gives CUSTOM_DARK, and the background color is
     * stored with it in the same call.
     */
    fun setCustomStyle(
        color: MNColor,
        isLight: Boolean
    ) = this.apply {
        colorStyle = if (isLight) {
            TitleColorStyle.CUSTOM_LIGHT
        } else {
            TitleColorStyle.CUSTOM_DARK
        }
        this.customBackgroundColor = color
    }

    /**
     * Only icon items carry a count; a missing id or another item type is ignored without a
     * warning.
     */
    fun setLeftIconIndicator(itemId: String, count: Int) = this.apply {
        (getLeftItem(itemId) as? IconGutterModel)?.indicatorCount = count
    }

    /**
     * Replaces the current title with an avatar item. With no icon given, setIconImage receives
     * null, and a click with no handler only logs the model.
     */
    @JvmOverloads
    fun setAvatarTitle(
        avatarUrl: String,
        text: MNString,
        @DrawableRes icon: Int? = null,
        onClick: MNConsumer<AvatarGutterModel> = MNConsumer { model ->
            Timber.d("Default avatar title model:${model}")
        }
    ) = addCenterItem(
        AvatarGutterModel().apply {
            setId("ID:Title")
            setTitle(text)
            setIconImage(icon)
            setAvatar(avatarUrl)
            setOnClickHandler { model ->
                onClick(model)
            }
        }
    )

    /**
     * Converts the string resource to an MNString and delegates, so both overloads build the same
     * avatar item.
     */
    @JvmOverloads
    fun setAvatarTitle(
        avatarUrl: String,
        @StringRes titleId: Int,
        @DrawableRes icon: Int? = null,
        onClick: MNConsumer<AvatarGutterModel> = MNConsumer { model ->
            Timber.d("Default avatar title model:${model}")
        }
    ) = setAvatarTitle(avatarUrl, MNString.fromStringRes(titleId), icon, onClick)

    @JvmOverloads
    fun setAvatarTitle(
        avatarUrl: String,
        text: String,
        @DrawableRes icon: Int? = null,
        onClick: MNConsumer<AvatarGutterModel> = MNConsumer { model ->
            Timber.d("Default avatar title model:${model}")
        }
    ) = setAvatarTitle(avatarUrl, MNString.fromString(text), icon, onClick)

    /**
     * Forwards the clicked badge, not the gutter item, so each badge can be told apart.
     */
    @JvmOverloads
    fun setBadgeTitle(
        badges: List<BadgeModel>,
        onBadgeClick: MNConsumer<BadgeModel> = MNConsumer { _ -> },
    ) = addCenterItem(
        BadgeGutterModel()
            .setId("ID:Title")
            .setBadges(badges)
            .setOnBadgeClickListener { badge ->
                onBadgeClick(badge)
            }
    )

    @JvmOverloads
    fun setBadgeTitle(
        badge: BadgeModel,
        onBadgeClick: MNConsumer<BadgeModel> = MNConsumer { _ -> },
    ) = setBadgeTitle(listOf(badge), onBadgeClick)

    /**
     * Replaces the current title with a person item; the tracking mode is handed to the item
     * unchanged.
     */
    @JvmOverloads
    fun setPersonTitle(
        person: PersonThinData,
        trackingMode: Avatar.UpdateTrackingMode,
        onClick: MNConsumer<PersonGutterModel> = MNConsumer {
            Timber.d("Default person title model:${it}")
        }
    ) = addCenterItem(
        PersonGutterModel().apply {
            setId("ID:Title")
            setPerson(person)
            setTrackingMode(trackingMode)
            setOnClickHandler { model ->
                onClick(model)
            }
        }
    )

    /**
     * Uses the back-arrow icon; the default handler does nothing.
     */
    @JvmOverloads
    fun setPrimaryLeftAsBack(
        onClick: MNConsumer<IconGutterModel> = MNConsumer { _ -> }
    ) = setPrimaryLeftIcon(R.drawable.arrow_back_24) { model ->
        onClick(model)
    }

    /**
     * There are three cases. In popup navigation where FullScreenContainerDialog can still go
     * back, the icon is a back arrow. In popup navigation with nothing to go back to, it is a
     * close icon. Outside popup navigation, it is a back arrow. The same onClick is used in every
     * case.
     */
    @JvmOverloads
    fun setPrimaryLeftAsBackOrDismiss(
        fragment: MBFragment,
        onClick: MNConsumer<IconGutterModel> = MNConsumer { _ -> }
    ) = apply {
        if (fragment.isPopupNavigation()) {
            if (FullScreenContainerDialog.canNavigateBack(fragment)) {
                setPrimaryLeftAsBack(onClick)
            } else {
                setPrimaryLeftAsDismiss(onClick)
            }
        } else {
            setPrimaryLeftAsBack(onClick)
        }
    }

    /**
     * Uses the close icon, with the same slot and handler rules as setPrimaryLeftAsBack.
     */
    @JvmOverloads
    fun setPrimaryLeftAsDismiss(
        onClick: MNConsumer<IconGutterModel> = MNConsumer { _ -> }
    ) = setPrimaryLeftIcon(R.drawable.close_24) { model ->
        onClick(model)
    }

    /**
     * Each click shows a new DrawerFragment and ignores the model passed in.
     */
    fun setPrimaryLeftAsDrawer() =
        setPrimaryLeftIcon(
            iconId = R.drawable.menu_show_24
        ) { _ -> DrawerFragment().show() }.also {
            // Reads hasAnyActivity once, here; the dot changes later only when this runs again,
            // for example through refreshPrimaryLeftDefault.
            getPrimaryLeftAsIcon()?.setIndicatorShown(IndicatorsRepository.hasAnyActivity)
        }

    fun setPrimaryLeftButton(
        text: MNString,
        onClick: MNConsumer<ButtonGutterModel>
    ) = this.apply {
        addLeftItem(
            ButtonGutterModel()
                .setId("ID:Primary_Left_Action")
                .setText(text)
                .setStyle(ButtonStyle.FILL_NETWORK)
                .setDefaultLeftMargin()
                .setOnClickHandler { model ->
                    onClick(model)
                }
        )
        // Example: with only a secondary left item present, the map first becomes {Secondary,
        // Primary}, and after this call it reads {Primary, Secondary}.
        leftItems.moveToBeginning("ID:Primary_Left_Action")
    }

    fun setPrimaryLeftButton(text: String, onClick: MNConsumer<ButtonGutterModel>) =
        setPrimaryLeftButton(MNString.fromString(text), onClick)

    fun setPrimaryLeftButton(@StringRes textId: Int, onClick: MNConsumer<ButtonGutterModel>) =
        setPrimaryLeftButton(MNString.fromStringRes(textId), onClick)

    /**
     * Both branches fill the primary left slot, so defaultLeft always ends up holding this
     * fragment and that exact item object.
     */
    fun setPrimaryLeftDefault(fragment: MBFragment): TitleModel =
        if (fragment.hasDrawerButton()) {
            setPrimaryLeftAsDrawer()
        } else {
            setPrimaryLeftAsBackOrDismiss(fragment) { fragment.goBack() }
        }.also { defaultLeft = getLeftItem("ID:Primary_Left_Action")?.let { item -> fragment to item } }

    // The screen whose default left action this title shows, and that item. Titles are made with
    // their screen, before it is shown, so the choice is made again once it is (refreshPrimaryLeftDefault).
    private var defaultLeft: Pair<MBFragment, BaseGutterModel<*>>? = null

    /** Works the default left action (drawer, back or dismiss) out again, unless the screen set its own. */
    fun refreshPrimaryLeftDefault() {
        val (fragment, item) = defaultLeft ?: return
        // The === check compares object identity. If the screen has since put its own button or
        // icon in the slot, nothing changes. updatePrimaryLeftIcon edits the same object, so an
        // item changed that way is still rebuilt.
        if (getLeftItem("ID:Primary_Left_Action") === item) setPrimaryLeftDefault(fragment)
    }

    fun setPrimaryLeftIcon(
        @DrawableRes iconId: Int,
        onClick: MNConsumer<IconGutterModel>
    ) = this.apply {
        addLeftItem(
            IconGutterModel()
                .setId("ID:Primary_Left_Action")
                .setIconRes(iconId)
                .setOnClickHandler { model ->
                    onClick(model)
                }
        )
        leftItems.moveToBeginning("ID:Primary_Left_Action")
    }

    /**
     * The text passes through withUpperCase before the item stores it.
     */
    fun setPrimaryLeftTextButton(text: MNString, onClick: MNConsumer<TextGutterModel>) = this.apply {
        addLeftItem(
            TextGutterModel()
                .setId("ID:Primary_Left_Action")
                .setText(text.withUpperCase())
                .setDefaultLeftMargin()
                .setOnClickHandler { model ->
                    onClick(model)
                }
        )
        leftItems.moveToBeginning("ID:Primary_Left_Action")
    }

    fun setPrimaryLeftTextButton(text: String, onClick: MNConsumer<TextGutterModel>) =
        setPrimaryLeftTextButton(MNString.fromString(text), onClick)

    fun setPrimaryLeftTextButton(@StringRes textId: Int, onClick: MNConsumer<TextGutterModel>) =
        setPrimaryLeftTextButton(MNString.fromStringRes(textId), onClick)

    fun setPrimaryRightButton(text: MNString, onClick: MNConsumer<ButtonGutterModel>) = this.apply {
        addRightItem(
            ButtonGutterModel()
                .setId("ID:Primary_Right_Action")
                .setText(text)
                .setStyle(ButtonStyle.FILL_NETWORK)
                .setDefaultRightMargin()
                .setOnClickHandler { model ->
                    onClick(model)
                }
        )
        // Example: after setPrimaryRightButton and then setSecondaryRightIcon, the secondary item
        // moves to the front and the primary stays last, giving {Secondary, Primary}.
        rightItems.moveToEnd("ID:Primary_Right_Action")
    }

    fun setPrimaryRightButton(text: String, onClick: MNConsumer<ButtonGutterModel>) =
        setPrimaryRightButton(MNString.fromString(text), onClick)

    fun setPrimaryRightButton(@StringRes textId: Int, onClick: MNConsumer<ButtonGutterModel>) =
        setPrimaryRightButton(MNString.fromStringRes(textId), onClick)

    fun setPrimaryRightIcon(@DrawableRes iconId: Int,onClick: MNConsumer<IconGutterModel>) = this.apply {
        addRightItem(
            IconGutterModel()
                .setId("ID:Primary_Right_Action")
                .setIconRes(iconId)
                .setOnClickHandler { model ->
                    onClick(model)
                }
        )
        rightItems.moveToEnd("ID:Primary_Right_Action")
    }

    fun setPrimaryRightTextButton(text: MNString, onClick: MNConsumer<TextGutterModel>) = this.apply {
        addRightItem(
            TextGutterModel()
                .setId("ID:Primary_Right_Action")
                .setText(text.withUpperCase())
                .setDefaultRightMargin()
                .setOnClickHandler { model ->
                    onClick(model)
                }
        )
        rightItems.moveToEnd("ID:Primary_Right_Action")
    }

    fun setPrimaryRightTextButton(text: String, onClick: MNConsumer<TextGutterModel>) =
        setPrimaryRightTextButton(MNString.fromString(text), onClick)

    fun setPrimaryRightTextButton(textId: Int, onClick: MNConsumer<TextGutterModel>) =
        setPrimaryRightTextButton(MNString.fromStringRes(textId), onClick)

    fun setRightIconIndicator(itemId: String, count: Int) = this.apply {
        (getRightItem(itemId) as? IconGutterModel)?.indicatorCount = count
    }

    /**
     * Search, badge and plain icon variants share one secondary key, so setting any of them
     * replaces the others.
     */
    fun setSecondaryRightAsSearch(
        onClick: MNConsumer<IconGutterModel> = MNConsumer { model ->
            Timber.d("Default secondary right search model:${model}")
        },
    ) = this.apply {
        addRightItem(
            IconGutterModel()
                .setIconSearch()
                .setId("ID:`Secondary_Right_Action`")
                .setOnClickHandler { model ->
                    onClick(model)
                }
        )
        // The secondary and tertiary setters both move their item to the front, so whichever was
        // set last comes first. Tertiary then secondary gives {Secondary, Tertiary}.
        rightItems.moveToBeginning("ID:`Secondary_Right_Action`")
    }

    fun setSecondaryRightBadge(
        badge: BadgeModel,
        onClick: MNConsumer<BadgeGutterModel> = MNConsumer { model ->
            Timber.d("Default secondary right badge model:$model")
        },
    ) = this.apply {
        addRightItem(
            BadgeGutterModel()
                .setId("ID:`Secondary_Right_Action`")
                .setBadge(badge)
                .setOnClickHandler { model ->
                    onClick(model)
                }
        )
        rightItems.moveToBeginning("ID:`Secondary_Right_Action`")
    }

    fun setSecondaryRightIcon(@DrawableRes iconId: Int,onClick: MNConsumer<IconGutterModel> = MNConsumer { model ->
        Timber.d("Default secondary right icon model:${model}")
    }) = this.apply {
        addRightItem(
            IconGutterModel()
                .setId("ID:`Secondary_Right_Action`")
                .setIconRes(iconId)
                .setOnClickHandler { model ->
                    onClick(model)
                }
        )
        rightItems.moveToBeginning("ID:`Secondary_Right_Action`")
    }

    fun setTertiaryRightIcon(
        @DrawableRes iconId: Int,
        onClick: MNConsumer<IconGutterModel> = MNConsumer { model ->
            Timber.d("Default tertiary right icon model:${model}")
        }
    ) = this.apply {
        addRightItem(
            IconGutterModel()
                .setId("ID:Tertiary_Right_Action")
                .setIconRes(iconId)
                .setOnClickHandler { model ->
                    onClick(model)
                }
        )
        // Calling this after setSecondaryRightIcon puts the tertiary icon ahead of the secondary
        // one.
        rightItems.moveToBeginning("ID:Tertiary_Right_Action")
    }

    /**
     * Delegates to setTitleIcon with no icon, so every plain title is a TextGutterModel under
     * "ID:Title".
     */
    @JvmOverloads
    fun setTitle(
        title: MNString,
        onClick: MNConsumer<TextGutterModel> = MNConsumer { model ->
            Timber.d("Default title model:${model}")
        }
    ) = setTitleIcon(title, null, onClick)

    @JvmOverloads
    fun setTitle(
        @StringRes stringId: Int,
        onClick: MNConsumer<TextGutterModel> = MNConsumer { model ->
            Timber.d("Default title model:${model}")
        }
    ) = setTitle(MNString.fromStringRes(stringId), onClick)

    @JvmOverloads
    fun setTitle(
        title: String,
        onClick: MNConsumer<TextGutterModel> = MNConsumer { model ->
            Timber.d("Default title model:${model}")
        }
    ) = setTitle(MNString.fromString(title), onClick)

    fun setTitleIcon(
        title: MNString,
        @DrawableRes icon: Int?,
        onClick: MNConsumer<TextGutterModel> = MNConsumer { model ->
            Timber.d("Default title model:${model}")
        }
    ) = addCenterItem(
        TextGutterModel().apply {
            setId("ID:Title")
            setText(title)
            setIconImage(icon)
            setOnClickHandler { model ->
                onClick(model)
            }
        }
    )

    fun setTitleIcon(
        title: String,
        @DrawableRes icon: Int?,
        onClick: MNConsumer<TextGutterModel> = MNConsumer { model ->
            Timber.d("Default title model:${model}")
        }
    ) = setTitleIcon(MNString.fromString(title), icon, onClick)

    fun toggleBottomDivider(show: Boolean) = this.apply {
        this.hasBottomDivider = show
    }

    /**
     * Returns Unit, so unlike toggleBottomDivider it cannot be chained.
     */
    fun setCustomBottomDividerColor(color: MNColor) {
        this.customBottomDividerColor = color
    }

    /**
     * Like the other per-id toggles, an unknown id does nothing and logs nothing, while the
     * primary-slot toggles log a warning.
     */
    fun toggleCenterItemCoachmark(itemId: String, show: Boolean) = this.apply {
        getCenterItem(itemId)?.setCoachmarkShown(show)
    }

    fun toggleCenterItemEnabled(itemId: String, enabled: Boolean) = this.apply {
        getCenterItem(itemId)?.markEnabled(enabled)
    }

    fun toggleCenterItemGone(itemId: String, gone: Boolean) = this.apply {
        getCenterItem(itemId)?.toggleGone(gone)
    }

    fun toggleCenterItemHidden(itemId: String, hidden: Boolean) = this.apply {
        getCenterItem(itemId)?.toggleHidden(hidden)
    }

    fun toggleLeftItemCoachmark(itemId: String, show: Boolean) = this.apply {
        getLeftItem(itemId)?.setCoachmarkShown(show)
    }

    fun toggleLeftItemEnabled(itemId: String, enabled: Boolean) = this.apply {
        getLeftItem(itemId)?.markEnabled(enabled)
    }

    fun toggleLeftItemGone(itemId: String, gone: Boolean) = this.apply {
        getLeftItem(itemId)?.toggleGone(gone)
    }

    fun toggleLeftItemHidden(itemId: String, hidden: Boolean) = this.apply {
        getLeftItem(itemId)?.toggleHidden(hidden)
    }

    /**
     * Returns Unit, so it cannot be chained. A missing slot logs a warning instead of failing.
     */
    fun togglePrimaryLeftBusy(busy: Boolean) {
        if (leftItems.containsKey("ID:Primary_Left_Action")) {
            leftItems["ID:Primary_Left_Action"]?.markBusy(busy)
        } else {
            Timber.w("Attempted to mark the primary left gutter item as busy, but no such item exists!")
        }
    }

    fun togglePrimaryRightBusy(busy: Boolean) = this.apply {
        if (rightItems.containsKey("ID:Primary_Right_Action")) {
            rightItems["ID:Primary_Right_Action"]?.markBusy(busy)
        } else {
            Timber.w("Attempted to mark the primary right gutter item as busy, but no such item exists!")
        }
    }

    fun togglePrimaryRightEnabled(enabled: Boolean) = this.apply {
        if (rightItems.containsKey("ID:Primary_Right_Action")) {
            rightItems["ID:Primary_Right_Action"]?.markEnabled(enabled)
        } else {
            Timber.w("Attempted to mark the primary right gutter item as enabled, but no such item exists!")
        }
    }

    /**
     * Same as togglePrimaryRightVisible(false).
     */
    fun togglePrimaryRightGone() = this.apply {
        togglePrimaryRightVisible(false)
    }

    /**
     * Shows the item when called with no argument.
     */
    fun togglePrimaryRightVisible(visible: Boolean = true) = this.apply {
        if (rightItems.containsKey("ID:Primary_Right_Action")) {
            rightItems["ID:Primary_Right_Action"]?.toggleVisible(visible)
        } else {
            Timber.w("Attempted to mark the secondary right gutter item as invisible, but no such item exists!")
        }
    }

    fun toggleRightItemCoachmark(itemId: String, show: Boolean) = this.apply {
        getRightItem(itemId)?.setCoachmarkShown(show)
    }

    fun toggleRightItemEnabled(itemId: String, enabled: Boolean) = this.apply {
        getRightItem(itemId)?.markEnabled(enabled)
    }

    fun toggleRightItemGone(itemId: String, gone: Boolean) = this.apply {
        getRightItem(itemId)?.toggleGone(gone)
    }

    fun toggleRightItemHidden(itemId: String, hidden: Boolean) = this.apply {
        getRightItem(itemId)?.toggleHidden(hidden)
    }

    /**
     * Calls gone() directly, whereas the primary-right toggles pass a flag to toggleVisible.
     */
    fun toggleSecondaryRightGone() = this.apply {
        if (rightItems.containsKey("ID:`Secondary_Right_Action`")) {
            rightItems["ID:`Secondary_Right_Action`"]?.gone()
        } else {
            Timber.w("Attempted to mark the secondary right gutter item as invisible, but no such item exists!")
        }
    }

    fun toggleSecondaryRightVisible() = this.apply {
        if (rightItems.containsKey("ID:`Secondary_Right_Action`")) {
            rightItems["ID:`Secondary_Right_Action`"]?.show()
        } else {
            Timber.w("Attempted to mark the secondary right gutter item as visible, but no such item exists!")
        }
    }

    fun updatePrimaryLeftIcon(@DrawableRes iconId: Int) = this.apply {
        // Returns quietly, with no warning, when the slot is empty or holds a button or text item.
        val primaryLeftIcon = leftItems["ID:Primary_Left_Action"] ?: return@apply
        if (primaryLeftIcon !is IconGutterModel) return@apply
        primaryLeftIcon.setIconRes(iconId)
        leftItems.moveToBeginning("ID:Primary_Left_Action")
        // The item is edited in place, so the map entry and the object stay the same; markDirty
        // flags that its icon changed.
        primaryLeftIcon.markDirty()
    }

    fun updateTitle(title: MNString) = this.apply {
        // When no title exists, a plain text title with the default logging click is created. An
        // existing title that is not a TextGutterModel is left unchanged.
        if (!centerItems.containsKey("ID:Title")) {
            setTitle(title)
        } else {
            (centerItems["ID:Title"] as? TextGutterModel)?.setText(title)
        }
    }

    fun updateTitle(title: String) = updateTitle(MNString.fromString(title))

    fun updateTitle(@StringRes titleId: Int) = updateTitle(MNString.fromStringRes(titleId))
}
