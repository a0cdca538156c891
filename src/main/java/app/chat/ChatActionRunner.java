/*
 * Implements MNAction as one serializable callback whose integer mode, fixed at construction,
 * selects what runThrows does. Modes 0 to 28 are matched explicitly, and every other value,
 * including negatives and 29 or above, falls to the default branch. The non-empty branches hand
 * their work to static helpers: re-sorting conversations, opening the keyboard, showing chat
 * settings, navigating back, dismissing the full-screen container dialog or showing a toast.
 * Branches share no state, and the only field is the immutable mode.
 */
package app.chat;

import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.managers.AppUtil;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.features.chat.data.Conversation;
import com.syrino.android.features.chat.data.Conversations;
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment;
import com.syrino.android.features.chat.fragments.ConversationListFragment;
import com.syrino.android.features.chat.fragments.ConversationMemberFragment;
import com.syrino.android.features.chat.fragments.LegacyBaseConversationDetailFragment;
import com.syrino.android.features.chat.fragments.LegacyConversationListFragment;
import com.syrino.android.features.content.gifs.screens.GifPickerPopup;
import com.syrino.android.features.content.polls.views.fragments.lists.PublicAnswerersFragment;
import com.syrino.android.features.content.shared.ComposerBarComponent;
import com.syrino.android.features.course.screens.TableOfContentsFragment;
import com.syrino.android.features.events.screens.EventMessageAllPopup;
import com.syrino.android.features.events.screens.RsvpMembersFragment;
import com.syrino.android.features.settings.fragments.SettingsChatFragment;
import com.syrino.android.models.utils.ToastUtil;
import com.syrino.android.ui.dialogs.FullScreenContainerDialog;

import java.io.Serializable;

// One shared action class; the mode picks which screen action runs.
public final class ChatActionRunner implements MNAction, Serializable {
    /**
     * Set once in the constructor and never changed, so a given instance runs the same branch on
     * every call.
     */
    public final int mode;

    /**
     * Any int is accepted; values outside 0 to 28 are not rejected and run the default branch
     * instead.
     */
    public ChatActionRunner(int i) {
        this.mode = i;
    }

    @Override // com.syrino.android.app.callbacks.MNAction
    public final void runThrows() {
        // Branches that only read a Companion or a $stable value do no other
        // work here, apart from touching that class.
        switch (this.mode) {
            case 0:
                Conversation.Companion companion = Conversation.Companion;
                return;
            case 1:
                Conversation.Companion companion2 = Conversation.Companion;
                return;
            case 2:
                Conversation.Companion companion3 = Conversation.Companion;
                return;
            case 3:
                // Mode 3 is the only branch here that works on conversation data rather than on
                // the screen or keyboard.
                Conversations.resortAndNotify();
                return;
            case 4:
                BaseConversationDetailFragment.Companion companion4 = BaseConversationDetailFragment.Companion;
                return;
            case 5:
                BaseConversationDetailFragment.Companion companion5 = BaseConversationDetailFragment.Companion;
                // Modes 5 and 9 differ from modes 4 and 8 only in that they also open the soft
                // keyboard.
                AppUtil.showKeyboard();
                return;
            case 6:
                int i = ConversationListFragment.$stable;
                // A new SettingsChatFragment is created on every run of mode 6; no instance is
                // kept between calls.
                new SettingsChatFragment().show();
                return;
            case 7:
                ConversationMemberFragment.Companion companion7 = ConversationMemberFragment.Companion;
                // Modes 7, 12, 13, 18 and 19 and the default branch do nothing besides this back
                // navigation once the class has been read.
                FragmentNavigator.handleBackPressed();
                return;
            case 8:
                LegacyBaseConversationDetailFragment.Companion companion8 = LegacyBaseConversationDetailFragment.Companion;
                return;
            case 9:
                LegacyBaseConversationDetailFragment.Companion companion9 = LegacyBaseConversationDetailFragment.Companion;
                AppUtil.showKeyboard();
                return;
            case 10:
                LegacyBaseConversationDetailFragment.Companion companion10 = LegacyBaseConversationDetailFragment.Companion;
                return;
            case 11:
                LegacyBaseConversationDetailFragment.Companion companion11 = LegacyBaseConversationDetailFragment.Companion;
                return;
            case 12:
                LegacyBaseConversationDetailFragment.Companion companion12 = LegacyBaseConversationDetailFragment.Companion;
                FragmentNavigator.handleBackPressed();
                return;
            case 13:
                int i2 = LegacyConversationListFragment.$stable;
                FragmentNavigator.handleBackPressed();
                return;
            case 14:
                // Modes 14, 15, 16, 17 and 25 return at once and have no effect.
                return;
            case 15:
                return;
            case 16:
                return;
            case 17:
                return;
            case 18:
                GifPickerPopup.Companion companion14 = GifPickerPopup.Companion;
                FragmentNavigator.handleBackPressed();
                return;
            case 19:
                PublicAnswerersFragment.Companion companion15 = PublicAnswerersFragment.Companion;
                FragmentNavigator.handleBackPressed();
                return;
            case 20:
                // Mode 20 calls forceDismissIfShowing, whereas mode 26 calls dismissIfShowing, so
                // the two modes are not interchangeable.
                FullScreenContainerDialog.forceDismissIfShowing();
                return;
            case 21:
                ComposerBarComponent.Companion companion16 = ComposerBarComponent.Companion;
                return;
            case 22:
                ComposerBarComponent.Companion companion17 = ComposerBarComponent.Companion;
                return;
            case 23:
                ComposerBarComponent.Companion companion18 = ComposerBarComponent.Companion;
                return;
            case 24:
                ComposerBarComponent.Companion companion19 = ComposerBarComponent.Companion;
                return;
            case 25:
                return;
            case 26:
                FullScreenContainerDialog.dismissIfShowing();
                return;
            case 27:
                TableOfContentsFragment.Companion companion20 = TableOfContentsFragment.Companion;
                return;
            case 28:
                EventMessageAllPopup eventMessageAllPopup = EventMessageAllPopup.INSTANCE;
                // Mode 28 is the only branch with two visible effects: the message_sent toast
                // first, then back navigation.
                ToastUtil.Companion.showDefault(R.string.message_sent);
                FragmentNavigator.handleBackPressed();
                return;
            default:
                // Reached by every value not matched above, for example 29, 100 or -1, so an
                // unexpected mode still navigates back.
                RsvpMembersFragment.Companion companion22 = RsvpMembersFragment.Companion;
                FragmentNavigator.handleBackPressed();
                return;
        }
    }
}
