/*
 * Produces one value tied to an untyped owner, chosen by a fixed index, and returns it as Any.
 * Most indices bind a generated view binding to the owner component's rootView. The others read a
 * fragment argument, build or derive a wallet-connector value, or clear a title divider colour.
 * Every branch casts owner, so each index must be paired with its matching owner type or the call
 * throws ClassCastException. Callers must cast the result back to the type their index yields.
 */
package app.components

import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.databinding.ComponentBadgeFlowBinding
import com.syrino.android.databinding.ComponentBadgeListBinding
import com.syrino.android.databinding.ComponentBadgeWithCountBinding
import com.syrino.android.databinding.ComponentBulletTextBinding
import com.syrino.android.databinding.ComponentChatToastBinding
import com.syrino.android.databinding.ComponentCheckboxBinding
import com.syrino.android.databinding.ComponentCollapsibleContainerBinding
import com.syrino.android.databinding.ComponentContainerBinding
import com.syrino.android.databinding.ComponentDropdownBinding
import com.syrino.android.databinding.ComponentGifPickerItemBinding
import com.syrino.android.databinding.ComponentHtmlBlocksBinding
import com.syrino.android.databinding.ComponentImageBoxBinding
import com.syrino.android.databinding.ComponentPostChecklistBinding
import com.syrino.android.databinding.ComponentSearchResultArticleBinding
import com.syrino.android.databinding.ComponentSearchResultSimplePostBinding
import com.syrino.android.databinding.ComponentSettingsEditBinding
import com.syrino.android.databinding.ComponentSettingsLabelBinding
import com.syrino.android.databinding.ComponentSettingsSwitchBinding
import com.syrino.android.databinding.ComponentSettingsSwitchCardBinding
import com.syrino.android.databinding.ComponentSuggestionChecklistBinding
import com.syrino.android.databinding.ComponentWelcomeDetailBinding
import com.syrino.android.databinding.ComponentWelcomeProgressBinding
import com.syrino.android.databinding.ComposeViewLayoutBinding
import com.syrino.android.features.search.components.SearchResultSegmentComponent
import com.syrino.android.features.search.components.SearchResultSimplePostComponent
import com.syrino.android.features.search.components.SearchResultSpacePageComponent
import com.syrino.android.features.settings.components.SettingsEditComponent
import com.syrino.android.features.settings.components.SettingsLabelComponent
import com.syrino.android.features.settings.components.SettingsSwitchCardComponent
import com.syrino.android.features.settings.components.SettingsSwitchComponent
import com.syrino.android.features.settings.fragments.SettingsProductsFragment
import com.syrino.android.features.settings.fragments.StrictPrivacyPopup
import com.syrino.android.features.web3.connection.BaseWalletConnector
import com.syrino.android.features.web3.connection.walletconnect.WalletConnectConnector
import com.syrino.android.features.welcomechecklist.components.WelcomeDetailComponent
import com.syrino.android.features.welcomechecklist.components.WelcomeProgressComponent
import com.syrino.android.features.welcomechecklist.components.checklistitem.PostChecklistComponent
import com.syrino.android.features.welcomechecklist.components.checklistitem.SuggestionChecklistComponent
import com.syrino.android.features.welcomechecklist.views.dialogs.WelcomeChecklistCompleteDialog
import com.syrino.android.features.welcomechecklist.views.fragments.WelcomeChecklistCompleteFragment
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.components.BadgeFlowComponent
import com.syrino.android.ui.components.BadgeListComponent
import com.syrino.android.ui.components.BadgeWithCountComponent
import com.syrino.android.ui.components.BulletTextComponent
import com.syrino.android.ui.components.ChatToastComponent
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CollapsibleContainerComponent
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.DropdownComponent
import com.syrino.android.ui.components.GifPickerItemComponent
import com.syrino.android.ui.components.HtmlBlocksComponent
import com.syrino.android.ui.components.ImageBoxComponent
import com.syrino.android.ui.components.headers.TitleModel

/**
 * owner and index are fixed at construction, so every invoke repeats the same branch. Binding
 * branches call bind again on each invoke rather than caching a binding.
 */
class ComponentBindingProvider(
    private val owner: Any,
    private val index: Int
) : () -> Any {
    // The index selects which owner type is expected and what is produced for it.
    override fun invoke(): Any = when (index) {
        // Indices 0–6, 12–15 and 18 onward follow one pattern: cast owner to a component, then
        // bind its rootView. For example, index 3 with a SettingsEditComponent returns a
        // ComponentSettingsEditBinding.
        0 -> ComposeViewLayoutBinding.bind((owner as SearchResultSegmentComponent).rootView)
        1 -> ComponentSearchResultSimplePostBinding.bind((owner as SearchResultSimplePostComponent).rootView)
        2 -> ComponentSearchResultArticleBinding.bind((owner as SearchResultSpacePageComponent).rootView)
        3 -> ComponentSettingsEditBinding.bind((owner as SettingsEditComponent).rootView)
        4 -> ComponentSettingsLabelBinding.bind((owner as SettingsLabelComponent).rootView)
        5 -> ComponentSettingsSwitchCardBinding.bind((owner as SettingsSwitchCardComponent).rootView)
        6 -> ComponentSettingsSwitchBinding.bind((owner as SettingsSwitchComponent).rootView)
        // Reads argument key "bundle", passing a newly constructed BundleThinData as the second
        // argument on every call.
        7 -> (owner as SettingsProductsFragment).getArgumentSafe<BundleThinData>("bundle", BundleThinData())
        // Reads key "type" with 2 as the second argument; the Int comes back boxed as Any.
        8 -> (owner as StrictPrivacyPopup).getArgumentSafe<Int>("type", 2)
        // apply stores createMessage's result in the connector's message property before it is
        // read back. This branch both mutates the connector and returns the message, and each
        // invoke rebuilds and overwrites it from the current sessionTopic and requestParams.
        9 -> {
            (owner as BaseWalletConnector).apply {
                message = createMessage(sessionTopic, requestParams)
            }.message
        }
        // Returns createProviderPrefix's result directly, without storing it on the connector as
        // index 9 does.
        10 -> (owner as WalletConnectConnector).createProviderPrefix()
        11 -> {
            (owner as TitleModel).clearCustomBottomDividerColor()
            Unit
        }
        12 -> ComponentWelcomeDetailBinding.bind((owner as WelcomeDetailComponent).rootView)
        13 -> ComponentWelcomeProgressBinding.bind((owner as WelcomeProgressComponent).rootView)
        14 -> ComponentPostChecklistBinding.bind((owner as PostChecklistComponent).rootView)
        15 -> ComponentSuggestionChecklistBinding.bind((owner as SuggestionChecklistComponent).rootView)
        // The inner when tests index again: 16 casts owner to the dialog, 17 to the fragment. Both
        // read "dismiss" with RxUtil.getEmptyAction() as the second argument and differ only in
        // owner type.
        16, 17 -> when (index) {
            16 -> (owner as WelcomeChecklistCompleteDialog).getArgumentSafe(
                "dismiss",
                RxUtil.getEmptyAction()
            )
            else -> (owner as WelcomeChecklistCompleteFragment).getArgumentSafe(
                "dismiss",
                RxUtil.getEmptyAction()
            )
        }
        18 -> ComponentBadgeFlowBinding.bind((owner as BadgeFlowComponent).rootView)
        19 -> ComponentBadgeListBinding.bind((owner as BadgeListComponent).rootView)
        20 -> ComponentBadgeWithCountBinding.bind((owner as BadgeWithCountComponent).rootView)
        21 -> ComponentBulletTextBinding.bind((owner as BulletTextComponent).rootView)
        22 -> ComponentChatToastBinding.bind((owner as ChatToastComponent).rootView)
        23 -> ComponentCheckboxBinding.bind((owner as CheckBoxComponent).rootView)
        24 -> ComponentCollapsibleContainerBinding.bind((owner as CollapsibleContainerComponent).rootView)
        25 -> ComponentContainerBinding.bind((owner as ContainerComponent).rootView)
        // The star projection lets the cast succeed for a DropdownComponent of any element type,
        // because generic arguments are erased at runtime.
        26 -> ComponentDropdownBinding.bind((owner as DropdownComponent<*>).rootView)
        27 -> ComponentGifPickerItemBinding.bind((owner as GifPickerItemComponent).rootView)
        // The following else catches index 29 and every other unmatched value, including
        // negatives, and casts owner to ImageBoxComponent. An out-of-range index therefore fails
        // with ClassCastException unless owner happens to be an ImageBoxComponent.
        28 -> ComponentHtmlBlocksBinding.bind((owner as HtmlBlocksComponent).rootView)
        else -> ComponentImageBoxBinding.bind((owner as ImageBoxComponent).rootView)
    }
}
