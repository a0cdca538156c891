package com.syrino.android.databinding

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/**
 * Bindings of components that build their views in code, so that no caller reads a view of them by
 * id (the dispatchers bind them to the components' root views): each holds just the root, and
 * `bind` is the generated bindings' entry.
 */
abstract class RootViewBinding(private val rootView: View) : ViewBinding
{
    override fun getRoot(): View = rootView
}

class ComponentAvatarDetailBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = ComponentAvatarDetailBinding(rootView) }
}

class ComponentBundleCardBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = ComponentBundleCardBinding(rootView) }
}

class ComponentCancelProgressBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = ComponentCancelProgressBinding(rootView) }
}

class ComponentInternalOnboardingFooterBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = ComponentInternalOnboardingFooterBinding(rootView) }
}

class ComponentInternalOnboardingHeaderBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = ComponentInternalOnboardingHeaderBinding(rootView) }
}

class ComponentLinkEditBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = ComponentLinkEditBinding(rootView) }
}

class ComponentMembershipStatusAtAGlanceBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = ComponentMembershipStatusAtAGlanceBinding(rootView) }
}

class ComponentMembershipStatusStepBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = ComponentMembershipStatusStepBinding(rootView) }
}

class ComponentSearchInitialStateHeaderBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = ComponentSearchInitialStateHeaderBinding(rootView) }
}

class ComponentSearchResultAppLinkBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = ComponentSearchResultAppLinkBinding(rootView) }
}

class ComponentSearchResultArticleBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = ComponentSearchResultArticleBinding(rootView) }
}

class ComponentSearchResultCommentBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = ComponentSearchResultCommentBinding(rootView) }
}

class ComponentSearchResultEventBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = ComponentSearchResultEventBinding(rootView) }
}

class ComponentSearchResultFlexSpaceBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = ComponentSearchResultFlexSpaceBinding(rootView) }
}

class ComponentSearchResultMemberBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = ComponentSearchResultMemberBinding(rootView) }
}

class ComponentSearchResultPollBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = ComponentSearchResultPollBinding(rootView) }
}

class ComponentSearchResultSegmentBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = ComponentSearchResultSegmentBinding(rootView) }
}

class SplashFragmentBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = SplashFragmentBinding(rootView) }
}

/** The views of AttributionComponent. */
class ComponentAttributionBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = ComponentAttributionBinding(rootView) }
}

/** The views of ChatAttributionComponent. */
class ComponentChatAttributionBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = ComponentChatAttributionBinding(rootView) }
}

/** The views of ChatFileComponent. */
class ComponentChatFileBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = ComponentChatFileBinding(rootView) }
}

/** The views of ChatLinkComponent. */
class ComponentChatLinkBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = ComponentChatLinkBinding(rootView) }
}

/** The views of ChatSeparatorComponent. */
class ComponentChatSeparatorBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = ComponentChatSeparatorBinding(rootView) }
}

/** The views of ChatTextComponent, which ChatEmojiComponent shares. */
class ComponentChatTextBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = ComponentChatTextBinding(rootView) }
}

/** The views of ChatThumbnailComponent. */
class ComponentChatThumbnailBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = ComponentChatThumbnailBinding(rootView) }
}

/** The views of ChatTypingComponent. */
class ComponentChatTypingBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = ComponentChatTypingBinding(rootView) }
}

/** The views of CheckBoxComponent. */
class ComponentCheckboxBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = ComponentCheckboxBinding(rootView) }
}

/** The views of CommentComponent. */
class ComponentCommentBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = ComponentCommentBinding(rootView) }
}

/** The views of DropdownComponent. */
class ComponentDropdownBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = ComponentDropdownBinding(rootView) }
}

/** The views of ItemPreviewCardComponent. */
class ComponentItemPreviewCardBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = ComponentItemPreviewCardBinding(rootView) }
}

/** The views of MemberListComponent. */
class ComponentMemberListItemBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = ComponentMemberListItemBinding(rootView) }
}

/** The views of MiniEventCardComponent. */
class ComponentMiniEventCardBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = ComponentMiniEventCardBinding(rootView) }
}

/** The views of NavigationButtonComponent's row, which it builds in code. */
class ComponentNavigationButtonBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = ComponentNavigationButtonBinding(rootView) }
}

/** The views of PollChoiceComponent. */
class ComponentPollChoiceBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = ComponentPollChoiceBinding(rootView) }
}

/** The views of PostChecklistComponent. */
class ComponentPostChecklistBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = ComponentPostChecklistBinding(rootView) }
}

/** The views of ProductListItemComponent. */
class ComponentProductListItemBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = ComponentProductListItemBinding(rootView) }
}

/** The views of ProductListItemPriceComponent. */
class ComponentProductListItemPriceBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = ComponentProductListItemPriceBinding(rootView) }
}

/** The views of SearchResultSimplePostComponent. */
class ComponentSearchResultSimplePostBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = ComponentSearchResultSimplePostBinding(rootView) }
}

/** The views of SettingsEditComponent. */
class ComponentSettingsEditBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = ComponentSettingsEditBinding(rootView) }
}

/** The views of SettingsLabelComponent. */
class ComponentSettingsLabelBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = ComponentSettingsLabelBinding(rootView) }
}

/** The views of SettingsSwitchComponent. */
class ComponentSettingsSwitchBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = ComponentSettingsSwitchBinding(rootView) }
}

/** The views of SettingsSwitchCardComponent. */
class ComponentSettingsSwitchCardBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = ComponentSettingsSwitchCardBinding(rootView) }
}

/** The views of SpaceListItemComponent. */
class ComponentSpaceListItemBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = ComponentSpaceListItemBinding(rootView) }
}

/** The views of SpaceSelectedComponent. */
class ComponentSpaceSelectedBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = ComponentSpaceSelectedBinding(rootView) }
}

/** The views of StackedAvatarComponent. */
class ComponentStackedAvatarBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = ComponentStackedAvatarBinding(rootView) }
}

/** The views of StartNewChatComponent. */
class ComponentStartNewChatBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = ComponentStartNewChatBinding(rootView) }
}

/** The views of SuggestionChecklistComponent. */
class ComponentSuggestionChecklistBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = ComponentSuggestionChecklistBinding(rootView) }
}

/** The views of SwitchComponent's row, which it builds in code. */
class ComponentSwitchBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = ComponentSwitchBinding(rootView) }
}

/** The views of TableOfContentItemComponent. */
class ComponentTableOfContentItemBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = ComponentTableOfContentItemBinding(rootView) }
}

/** The views of WelcomeDetailComponent. */
class ComponentWelcomeDetailBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = ComponentWelcomeDetailBinding(rootView) }
}

/** The views of WelcomeProgressComponent. */
class ComponentWelcomeProgressBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = ComponentWelcomeProgressBinding(rootView) }
}

/** The views of ComposerComponent. */
class ComposerComponentBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = ComposerComponentBinding(rootView) }
}

/** The views of the title bar's AvatarGutterItem, which it builds in code. */
class TitleGutterAvatarBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = TitleGutterAvatarBinding(rootView) }
}

/** The views of the title bar's BadgeGutterItem, which it builds in code. */
class TitleGutterBadgeBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = TitleGutterBadgeBinding(rootView) }
}

/** The views of the title bar's ButtonGutterItem, which it builds in code. */
class TitleGutterButtonBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = TitleGutterButtonBinding(rootView) }
}

/** The views of the title bar's IconGutterItem, which it builds in code. */
class TitleGutterIconBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = TitleGutterIconBinding(rootView) }
}

/** The views of the title bar's PersonGutterItem, which it builds in code. */
class TitleGutterPersonBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = TitleGutterPersonBinding(rootView) }
}

/** The views of the title bar's RichGutterItem, which it builds in code. */
class TitleGutterRichBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = TitleGutterRichBinding(rootView) }
}

/** The views of the title bar's TextGutterItem, which it builds in code. */
class TitleGutterTextBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = TitleGutterTextBinding(rootView) }
}

/** The views of the title bar's ToggleGutterItem, which it builds in code. */
class TitleGutterToggleBinding private constructor(root: View) : RootViewBinding(root)
{
    companion object { @JvmStatic fun bind(rootView: View) = TitleGutterToggleBinding(rootView) }
}

/** The views of R.layout.feature_tab_layout, a space's feature tab: its name is the root. */
class FeatureTabLayoutBinding private constructor(val featureName: TextView) : RootViewBinding(featureName)
{
    companion object { @JvmStatic fun bind(rootView: View) = FeatureTabLayoutBinding(rootView as TextView) }
}
