/*
 * Produces one of many values tied to a target object, chosen by caseId, as a zero-argument Kotlin
 * function so it can go wherever a () -> Any? is expected. invoke casts target to the type its
 * case expects, and most cases return a view binding bound to that component's rootView. A few
 * cases instead read a fragment argument, a field or a parent fragment, or wrap a draft's dirty
 * flag in a state flow. Two cases run side effects on a fragment and return Unit. Callers must
 * pair each caseId with a target of the matching type.
 */
package app.bindings

import com.syrino.android.app.analytics.AnalyticsContext
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.databinding.ComponentAttributionBinding
import com.syrino.android.databinding.ComponentChatAttributionBinding
import com.syrino.android.databinding.ComponentChatFileBinding
import com.syrino.android.databinding.ComponentChatLinkBinding
import com.syrino.android.databinding.ComponentChatSeparatorBinding
import com.syrino.android.databinding.ComponentChatTextBinding
import com.syrino.android.databinding.ComponentChatThumbnailBinding
import com.syrino.android.databinding.ComponentChatTypingBinding
import com.syrino.android.databinding.ComponentCommentBinding
import com.syrino.android.databinding.ComponentItemPreviewCardBinding
import com.syrino.android.databinding.ComponentMemberListItemBinding
import com.syrino.android.databinding.ComponentMiniEventCardBinding
import com.syrino.android.databinding.ComponentPollChoiceBinding
import com.syrino.android.databinding.ComponentProductListItemBinding
import com.syrino.android.databinding.ComponentProductListItemPriceBinding
import com.syrino.android.databinding.ComponentPromoCardBinding
import com.syrino.android.databinding.ComponentSpaceListItemBinding
import com.syrino.android.databinding.ComponentSpaceSelectedBinding
import com.syrino.android.databinding.ComponentStackedAvatarBinding
import com.syrino.android.databinding.ComponentStartNewChatBinding
import com.syrino.android.databinding.ComponentTableOfContentItemBinding
import com.syrino.android.databinding.ComposerComponentBinding
import com.syrino.android.features.chat.component.detail.ChatAttributionComponent
import com.syrino.android.features.chat.component.detail.ChatSeparatorComponent
import com.syrino.android.features.chat.component.detail.ChatTypingComponent
import com.syrino.android.features.chat.component.detail.message.ChatEmojiComponent
import com.syrino.android.features.chat.component.detail.message.ChatFileComponent
import com.syrino.android.features.chat.component.detail.message.ChatLinkComponent
import com.syrino.android.features.chat.component.detail.message.ChatTextComponent
import com.syrino.android.features.chat.component.detail.message.ChatThumbnailComponent
import com.syrino.android.features.chat.component.start.StartNewChatComponent
import com.syrino.android.features.chat.fragments.ConversationListFragment
import com.syrino.android.features.chat.fragments.FragmentCallbackConsumer
import com.syrino.android.features.chat.fragments.LegacyBaseConversationDetailFragment
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.content.gifs.screens.GifPickerPopup
import com.syrino.android.features.content.polls.components.PollChoiceComponent
import com.syrino.android.features.content.polls.views.fragments.lists.PublicAnswerersFragment
import com.syrino.android.features.content.posts.dialogs.NotifyAllDialog
import com.syrino.android.features.content.posts.global.components.SpaceSelectedComponent
import com.syrino.android.features.content.posts.moving.components.SpaceListItemComponent
import com.syrino.android.features.content.shared.AttributionComponent
import com.syrino.android.features.content.shared.ItemPreviewCardComponent
import com.syrino.android.features.content.shared.MemberListComponent
import com.syrino.android.features.content.shared.MiniEventCardComponent
import com.syrino.android.features.content.shared.ProductListItemComponent
import com.syrino.android.features.content.shared.ProductListItemPriceComponent
import com.syrino.android.features.content.shared.PromoCardComponent
import com.syrino.android.features.content.shared.StackedAvatarComponent
import com.syrino.android.features.content.shared.data.BaseDraft
import com.syrino.android.features.course.components.TableOfContentItemComponent
import com.syrino.android.features.debug.bugreporter.screens.BugReporterFragment
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.ui.dialogs.MBDialog
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.jvm.internal.Lambda

/**
 * target is held as Any and cast only inside invoke, so a target that does not match its caseId
 * fails with a ClassCastException when invoked, not when constructed. The 0 passed to Lambda is
 * the arity, matching Function0.
 */
class ViewBindingLambda(val target: Any, val caseId: Int) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        val id = caseId
        // Any caseId outside 0 to 28, negative ids included, falls through to the last branch and
        // binds a CommentComponent.
        when (id) {
            0 -> return ComponentChatAttributionBinding.bind((target as ChatAttributionComponent).rootView)
            1 -> return ComponentChatSeparatorBinding.bind((target as ChatSeparatorComponent).rootView)
            2 -> return ComponentChatTypingBinding.bind((target as ChatTypingComponent).rootView)
            // Emoji messages reuse the text message binding, the same one case 6 uses for
            // ChatTextComponent.
            3 -> return ComponentChatTextBinding.bind((target as ChatEmojiComponent).rootView)
            4 -> return ComponentChatFileBinding.bind((target as ChatFileComponent).rootView)
            5 -> return ComponentChatLinkBinding.bind((target as ChatLinkComponent).rootView)
            6 -> return ComponentChatTextBinding.bind((target as ChatTextComponent).rootView)
            7 -> return ComponentChatThumbnailBinding.bind((target as ChatThumbnailComponent).rootView)
            8 -> return ComponentStartNewChatBinding.bind((target as StartNewChatComponent).rootView)
            // Cases 9 and 10 share the same body and differ only in which inner branch id selects.
            9 -> {
                when (id) {
                    // The outer branch has already fixed id at 9, so this inner path always runs
                    // here: it shows the conversation list's member list for the term currently in
                    // its search bar.
                    9 -> {
                        val fragment = target as ConversationListFragment
                        fragment.showMemberList((fragment.searchComponent.model as SearchBarModel).searchTerm)
                    }
                    else -> (target as LegacyBaseConversationDetailFragment).refreshOnReconnect()
                }
                return Unit
            }
            10 -> {
                // Here id is 10, so the inner when never matches 9 and always takes the else
                // branch, refreshing the conversation detail fragment after a reconnect.
                when (id) {
                    9 -> {
                        val fragment = target as ConversationListFragment
                        fragment.showMemberList((fragment.searchComponent.model as SearchBarModel).searchTerm)
                    }
                    else -> (target as LegacyBaseConversationDetailFragment).refreshOnReconnect()
                }
                // The side-effect cases return Unit so that invoke still yields a non-null value.
                return Unit
            }
            11 -> return ComposerComponentBinding.bind((target as ComposerComponent).rootView)
            // Reads the popup's "analytics_context" argument, passing a new AnalyticsContext along
            // with the key.
            12 -> return (target as GifPickerPopup).getArgumentSafe("analytics_context", AnalyticsContext())
            13 -> return ComponentPollChoiceBinding.bind((target as PollChoiceComponent).rootView)
            // Returns the id of the space tag that owns the fragment's card, not a binding.
            14 -> return (target as PublicAnswerersFragment).card.owningSpaceTag.id
            // Reads the "onDismiss" argument, passing a new FragmentCallbackConsumer along with
            // the key.
            15 -> return (target as NotifyAllDialog).getArgumentSafe("onDismiss", FragmentCallbackConsumer(5))
            16 -> return ComponentSpaceSelectedBinding.bind((target as SpaceSelectedComponent).rootView)
            17 -> return ComponentSpaceListItemBinding.bind((target as SpaceListItemComponent).rootView)
            18 -> return ComponentAttributionBinding.bind((target as AttributionComponent).rootView)
            19 -> return ComponentItemPreviewCardBinding.bind((target as ItemPreviewCardComponent).rootView)
            20 -> return ComponentMemberListItemBinding.bind((target as MemberListComponent).rootView)
            21 -> return ComponentMiniEventCardBinding.bind((target as MiniEventCardComponent).rootView)
            22 -> return ComponentProductListItemBinding.bind((target as ProductListItemComponent).rootView)
            23 -> return ComponentProductListItemPriceBinding.bind((target as ProductListItemPriceComponent).rootView)
            24 -> return ComponentPromoCardBinding.bind((target as PromoCardComponent).rootView)
            25 -> return ComponentStackedAvatarBinding.bind((target as StackedAvatarComponent).rootView)
            // Each call creates a new MutableStateFlow seeded with the draft's isDirty value at
            // that moment, and this code does not update that flow when the draft changes later.
            26 -> return MutableStateFlow((target as BaseDraft).isDirty)
            27 -> return ComponentTableOfContentItemBinding.bind((target as TableOfContentItemComponent).rootView)
            // The safe cast yields null when the fragment has no parent or its parent is not an
            // MBDialog.
            28 -> return (target as BugReporterFragment).parentFragment as? MBDialog
            else -> return ComponentCommentBinding.bind((target as CommentComponent).rootView)
        }
    }
}
