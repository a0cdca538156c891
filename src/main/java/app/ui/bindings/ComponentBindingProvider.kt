package app.ui.bindings

import androidx.compose.foundation.text2.input.clearText

import com.syrino.android.databinding.ComponentAvatarHeaderBinding
import com.syrino.android.databinding.ComponentBodyTextBinding
import com.syrino.android.databinding.ComponentContainerBinding
import com.syrino.android.databinding.ComponentDynamicTitleHeaderBinding
import com.syrino.android.databinding.ComponentFrameBinding
import com.syrino.android.databinding.ComponentImageBinding
import com.syrino.android.databinding.ComponentLinkBinding
import com.syrino.android.databinding.ComponentMenuItemBinding
import com.syrino.android.databinding.ComponentNavigationButtonBinding
import com.syrino.android.databinding.ComponentPriceBinding
import com.syrino.android.databinding.ComponentSelectableMemberListItemBinding
import com.syrino.android.databinding.ComponentShadowBinding
import com.syrino.android.databinding.ComponentSimpleMemberListItemBinding
import com.syrino.android.databinding.ComponentSplitContainerBinding
import com.syrino.android.databinding.ComponentSplitContainerVerticalBinding
import com.syrino.android.databinding.ComponentSwitchBinding
import com.syrino.android.databinding.ComponentToastBinding
import com.syrino.android.databinding.ComponentTooltipBinding
import com.syrino.android.databinding.ComponentUnimplementedBinding
import com.syrino.android.databinding.CompositeContainerBinding
import com.syrino.android.databinding.TitleGutterAvatarBinding
import com.syrino.android.databinding.TitleGutterBadgeBinding
import com.syrino.android.databinding.TitleGutterButtonBinding
import com.syrino.android.databinding.TitleGutterIconBinding
import com.syrino.android.databinding.TitleGutterPersonBinding
import com.syrino.android.databinding.TitleGutterRichBinding
import com.syrino.android.databinding.TitleGutterTextBinding
import com.syrino.android.databinding.TitleGutterToggleBinding
import com.syrino.android.ui.components.ImageComponent
import com.syrino.android.ui.components.LinkComponent
import com.syrino.android.ui.components.MenuItemComponent
import com.syrino.android.ui.components.NavigationButtonComponent
import com.syrino.android.ui.components.PriceComponent
import com.syrino.android.ui.components.SelectableMemberListItemComponent
import com.syrino.android.ui.components.ShadowComponent
import com.syrino.android.ui.components.SimpleMemberListItemComponent
import com.syrino.android.ui.components.SwitchComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.ToastComponent
import com.syrino.android.ui.components.TooltipComponent
import com.syrino.android.ui.components.TruncatableHtmlComposite
import com.syrino.android.ui.components.UnimplementedComponent
import com.syrino.android.ui.components.containers.FrameComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.VerticalSplitContainerComponent
import com.syrino.android.ui.components.containers.phasedcontainer.PhasedContainerComponent
import com.syrino.android.ui.components.headers.AvatarHeaderComponent
import com.syrino.android.ui.components.headers.DynamicTitleHeaderComponent
import com.syrino.android.ui.components.search.SearchModel
import com.syrino.android.ui.components.subcomponent.title.AvatarGutterItem
import com.syrino.android.ui.components.subcomponent.title.BadgeGutterItem
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterItem
import com.syrino.android.ui.components.subcomponent.title.IconGutterItem
import com.syrino.android.ui.components.subcomponent.title.PersonGutterItem
import com.syrino.android.ui.components.subcomponent.title.RichGutterItem
import com.syrino.android.ui.components.subcomponent.title.TextGutterItem
import com.syrino.android.ui.components.subcomponent.title.ToggleGutterItem
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

/** Binds the view of [target]; [type] selects which component kind it is. */
internal class ComponentBindingProvider(private val target: Any, private val type: Int) :
    Function0<Any?> {

    /**
     * Every branch casts target to the kind that matches type, so a type that does not match the
     * class of target throws ClassCastException when invoked rather than when constructed. Only 0
     * to 28 are listed; any other value, negative ones included, falls through to the composite
     * container binding.
     */
    override fun invoke(): Any? = when (type) {
        0 -> ComponentImageBinding.bind((target as ImageComponent).rootView)
        1 -> ComponentLinkBinding.bind((target as LinkComponent).rootView)
        2 -> ComponentMenuItemBinding.bind((target as MenuItemComponent).rootView)
        3 -> ComponentNavigationButtonBinding.bind((target as NavigationButtonComponent).rootView)
        4 -> ComponentPriceBinding.bind((target as PriceComponent).rootView)
        5 -> ComponentSelectableMemberListItemBinding.bind(
            (target as SelectableMemberListItemComponent).rootView
        )
        6 -> ComponentShadowBinding.bind((target as ShadowComponent).rootView)
        7 -> ComponentSimpleMemberListItemBinding.bind(
            (target as SimpleMemberListItemComponent).rootView
        )
        8 -> ComponentSwitchBinding.bind((target as SwitchComponent).rootView)
        // The text component binds to the body text layout binding.
        9 -> ComponentBodyTextBinding.bind((target as TextComponent).rootView)
        10 -> ComponentToastBinding.bind((target as ToastComponent).rootView)
        11 -> ComponentTooltipBinding.bind((target as TooltipComponent).rootView)
        // Kind 12 binds nothing: it truncates the composite's height and returns Unit, so callers
        // cannot assume the result is a view binding.
        12 -> {
            (target as TruncatableHtmlComposite).truncateHeight()
            Unit
        }
        13 -> ComponentUnimplementedBinding.bind((target as UnimplementedComponent).rootView)
        14 -> ComponentFrameBinding.bind((target as FrameComponent).rootView)
        // Kinds 15 and 16 use different binding classes, the horizontal split one and the vertical
        // split one, even though both are split containers.
        15 -> ComponentSplitContainerBinding.bind((target as HorizontalSplitContainerComponent).rootView)
        16 -> ComponentSplitContainerVerticalBinding.bind(
            (target as VerticalSplitContainerComponent).rootView
        )
        // The phased container is bound with the plain container binding, not with a phased
        // binding.
        17 -> ComponentContainerBinding.bind((target as PhasedContainerComponent).rootView)
        18 -> ComponentAvatarHeaderBinding.bind((target as AvatarHeaderComponent).rootView)
        19 -> ComponentDynamicTitleHeaderBinding.bind(
            (target as DynamicTitleHeaderComponent).rootView
        )
        // Kind 20 clears the search text field and returns Unit instead of a binding.
        20 -> {
            (target as SearchModel).textFieldState.clearText()
            Unit
        }
        // Kinds 21 to 28 bind title gutter items rather than components, one binding class per
        // gutter item kind.
        21 -> TitleGutterAvatarBinding.bind((target as AvatarGutterItem).rootView)
        22 -> TitleGutterBadgeBinding.bind((target as BadgeGutterItem).rootView)
        23 -> TitleGutterButtonBinding.bind((target as ButtonGutterItem).rootView)
        24 -> TitleGutterIconBinding.bind((target as IconGutterItem).rootView)
        25 -> TitleGutterPersonBinding.bind((target as PersonGutterItem).rootView)
        26 -> TitleGutterRichBinding.bind((target as RichGutterItem).rootView)
        27 -> TitleGutterTextBinding.bind((target as TextGutterItem).rootView)
        28 -> TitleGutterToggleBinding.bind((target as ToggleGutterItem).rootView)
        else -> CompositeContainerBinding.bind((target as BaseCompositeComponent<*, *>).rootView)
    }
}
