package com.syrino.android.ui.utils

import android.content.Context
import app.actions4.ActionDispatcher
import app.feed.postmenu.MoreOrCommentAction
import app.feed.postmenu.PostCardConfirmAction
import app.feed.postmenu.PostEditMuteAction
import app.feed.postmenu.ResultDismissListener
import app.feed.postmenu.ShareCardAction
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.content.shared.data.DraftPoll
import com.syrino.android.features.content.shared.data.DraftPost
import com.syrino.android.features.content.shared.data.DraftQuickPost
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.models.utils.MoreMenuResult
import java.util.concurrent.atomic.AtomicInteger
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.UserData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.User
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.fragments.MBFragment

/**
 * The app's stock alerts, all small dialogs ([SmallDialog]) over the running activity: errors,
 * notes, and the confirmations that screens ask for before something is lost.
 */
object DialogUtil
{
    /**
     * Tells the member that [error] happened, in the error's own words (the server's text, for
     * most), or a generic "something went wrong" when it has none; [then] runs once the alert is
     * closed, however it is closed.
     */
    @JvmStatic
    @JvmOverloads
    fun showError(error: CommandError?, then: MNAction? = null)
    {
        showMessage(messageOf(error?.message), then)
    }

    /** Shows the error text [message]; [then] runs once the alert is closed. */
    @JvmStatic
    @JvmOverloads
    fun showError(@StringRes message: Int, then: MNAction? = null)
    {
        showMessage(MNString.fromStringRes(message), then)
    }

    /**
     * Shows the error text [message], or the generic error text when it is blank; [then] runs once
     * the alert is closed.
     */
    @JvmStatic
    @JvmOverloads
    fun showError(message: String?, then: MNAction? = null)
    {
        showMessage(messageOf(message), then)
    }

    /**
     * Tells the member that [error] stopped an engagement boost; with [offerUpgrade] the alert also
     * offers the billing upgrade page, where more boosts are had.
     */
    @JvmStatic
    fun showBoostContextualError(error: CommandError, offerUpgrade: Boolean = false)
    {
        val builder = SmallDialogBuilder().withSubtitle(messageOf(error.message))
        if (offerUpgrade) builder.addGutterButton(MNString.fromStringRes(R.string.upgrade), MNAction { WebUiNavigator.inNetwork().settingsBillingUpgrade().show() })
        builder.addGutterButton(MNString.fromStringRes(R.string.dialogs_ok), null).show()
    }

    /** Shows the note [message] (a tooltip's longer text, say) with an OK button. */
    @JvmStatic
    fun showInfo(@StringRes message: Int)
    {
        showMessage(MNString.fromStringRes(message), null)
    }

    /** Shows the note [message] with an OK button. */
    @JvmStatic
    fun showInfo(message: MNString)
    {
        showMessage(message, null)
    }

    /**
     * Asks whether to throw away an unsent draft: [onDiscard] runs when the member discards it,
     * [onKeepEditing] when they go back to it. Closing the alert otherwise runs neither.
     */
    @JvmStatic
    fun showDraftDirtyDiscardDialog(onDiscard: MNAction, onKeepEditing: MNAction)
    {
        SmallDialogBuilder()
            .withTitle(R.string.dialogs_draft_discard_title)
            .withSubtitle(R.string.dialogs_draft_discard_subtitle)
            .addGutterButton(MNString.fromStringRes(R.string.dialogs_keep_editing), onKeepEditing)
            .addGutterButton(MNString.fromStringRes(R.string.dialogs_discard), onDiscard)
            .show()
    }

    /**
     * Tells the member, before the contacts permission is asked for, why the app wants to read
     * their contacts; [onContinue] runs when they go on (and asks for it), Cancel runs nothing.
     */
    @JvmStatic
    fun showImportContactsAcknowledgeDialog(onContinue: MNAction)
    {
        SmallDialogBuilder()
            .withTitle(R.string.dialogs_import_contacts_title)
            .withSubtitle(R.string.dialogs_import_contacts_subtitle)
            .addGutterButton(MNString.fromStringRes(R.string.cancel), null)
            .addGutterButton(MNString.fromStringRes(R.string.continue_text), onContinue)
            .show()
    }

    /**
     * Warns, before a message goes to [person], that the member blocked them: [onSend] runs when
     * they send it anyway, [onCancel] when they do not, however the alert is closed otherwise.
     */
    @JvmStatic
    fun showChatBlockedMemberWarning(person: PersonThinData, onSend: MNAction, onCancel: MNAction)
    {
        // Exactly one of the two runs: sending marks the choice before the alert closes.
        var sent = false
        val dialog = SmallDialog()
        dialog.addOnDismissListener(OnDialogDismissListener { if (!sent) onCancel.run() })
        SmallDialogBuilder(dialog)
            .withTitle(MNString.fromStringRes(R.string.you_have_blocked_member_template, person.fullName))
            .withSubtitle(R.string.dialogs_blocked_member_send_subtitle)
            .withGutters(
                ActionWithTitle(R.string.cancel),
                ActionWithTitle(R.string.send, MNAction {
                    sent = true
                    onSend.run()
                })
            )
            .show()
    }

    /**
     * Tells a member who is not in the space [spaceTag] names that only its members can comment
     * on its posts, and offers to join it from [fragment]'s screen, which is refreshed once they
     * have. Returns true: the touch that asked for this is taken.
     */
    @JvmStatic
    fun showJoinSpaceDialog(fragment: MBFragment, spaceTag: Tag): Boolean
    {
        showJoinDialog(spaceTag.id, spaceTag.name, R.string.dialogs_join_space_to_comment_subtitle, MNAction {
            fragment.updateViewIfReady()
        })
        return true
    }

    /**
     * Tells a member who is not in [space] (the space a chat belongs to) that only its members
     * can chat there, and offers to join it; [onJoined] runs once they have (to send what they
     * wrote, say).
     */
    @JvmStatic
    fun showJoinOwningSpaceDialog(space: FlexSpace, onJoined: MNAction?)
    {
        showJoinDialog(space.id, space.name, R.string.dialogs_join_space_to_chat_subtitle, onJoined)
    }

    /**
     * Adds the entries about [person] to a menu being built in [builder] (a comment's "more"
     * menu): follow or unfollow, and block or unblock, each doing it on the server. [then] runs
     * once one of them has been done. None are added for the signed-in member themself.
     */
    @JvmStatic
    @JvmOverloads
    fun addPersonOptions(person: Person, builder: SmallDialogBuilder, then: MNAction? = null)
    {
        if (person.isCurrentUser || person.id == 0L) return
        val user = User.current()

        if (user.hasFollowedMember(person.id))
            builder.addAction(ActionWithTitle(R.string.dialogs_unfollow, MNAction { setFollowing(person, false, then) }))
        else
            builder.addAction(ActionWithTitle(R.string.follow, MNAction { setFollowing(person, true, then) }))

        if (user.hasBlacklistedMember(person.id))
            builder.addAction(ActionWithTitle(R.string.dialogs_unblock, MNAction { setBlocked(person, false, then) }))
        else
            builder.addAction(ActionWithTitle(R.string.block, MNAction { confirmBlock(person, then) }))
    }

    /** Adds Report to a menu being built in [builder], for [person]'s [contentType] [contentId]; none for the member's own. */
    @JvmStatic
    fun addReportOption(builder: SmallDialogBuilder, person: Person, contentId: Long, contentType: String)
    {
        if (person.isCurrentUser) return
        builder.addAction(ActionWithTitle(R.string.report, MNAction {
            NetworkPresenter.reportContent(FragmentNavigator.subscriptionHandler, contentType, contentId,
                { ToastUtil.showSuccess(R.string.thanks_for_report) }, { showError(it) })
        }))
    }

    /**
     * The join alert for the space [spaceId] named [spaceName]: Join joins it on the server,
     * counts the member in, says so and runs [onJoined]; a failure is shown as an error.
     */
    private fun showJoinDialog(spaceId: Long, spaceName: String, @StringRes subtitle: Int, onJoined: MNAction?)
    {
        SmallDialogBuilder()
            .withTitle(MNString.fromStringRes(R.string.dialogs_join_space_title_template, spaceName))
            .withSubtitle(subtitle)
            .withGutters(
                ActionWithTitle(R.string.cancel),
                ActionWithTitle(R.string.dialogs_join, MNAction {
                    LoadingDialog.showDark()
                    // The app's own handler: the alert is gone, and the join must finish even if
                    // the screen that asked closes meanwhile.
                    NetworkPresenter.joinFlexSpace(
                        FragmentNavigator.subscriptionHandler,
                        spaceId,
                        MNConsumer<UserData> {
                            val user = User.current()
                            user.flexSpaceIds = user.flexSpaceIds + spaceId
                            // The feeds load again, so the space's promo cards offer to open it.
                            Feed.markAllStale()
                            LoadingDialog.close()
                            ToastUtil.showSuccess(MNString.fromStringRes(R.string.just_joined_template, spaceName))
                            MNCallback.safeInvoke(onJoined)
                        },
                        MNConsumer<CommandError> { error ->
                            LoadingDialog.close()
                            showError(error)
                        }
                    )
                })
            )
            .show()
    }

    /** Follows or unfollows [person] on the server and in the signed-in member's list. */
    private fun setFollowing(person: Person, follow: Boolean, then: MNAction?)
    {
        val onDone = MNAction {
            User.current().noteFollowing(person.id, follow)
            MNCallback.safeInvoke(then)
        }
        val onError = MNConsumer<CommandError> { error -> showError(error) }
        if (follow)
            NetworkPresenter.followUser(FragmentNavigator.subscriptionHandler, person.id, onDone, onError)
        else
            NetworkPresenter.unFollowUser(FragmentNavigator.subscriptionHandler, person.id, onDone, onError)
    }

    /** Asks whether to block [person], saying what it does, and blocks them if so. */
    private fun confirmBlock(person: Person, then: MNAction?)
    {
        SmallDialogBuilder()
            .withTitle(MNString.fromStringRes(R.string.block_member_title_question_template, person.firstName))
            .withSubtitle(R.string.block_member_subtitle)
            .withGutters(
                ActionWithTitle(R.string.cancel),
                ActionWithTitle(R.string.block, MNAction { setBlocked(person, true, then) })
            )
            .show()
    }

    /** Blocks or unblocks [person] on the server and in the signed-in member's list, and says so. */
    private fun setBlocked(person: Person, block: Boolean, then: MNAction?)
    {
        LoadingDialog.showDark()
        val onDone = MNAction {
            val user = User.current()
            user.blacklistedMemberIds = if (block) user.blacklistedMemberIds + person.id else user.blacklistedMemberIds - person.id
            // The feeds load again, so the member's posts drop out (or come back), as after a block from a post's menu.
            Feed.markAllStale()
            LoadingDialog.close()
            val message = if (block) R.string.you_have_blocked_member_template else R.string.dialogs_unblocked_member_template
            ToastUtil.showNeutral(MNString.fromStringRes(message, person.firstName))
            MNCallback.safeInvoke(then)
        }
        val onError = MNConsumer<CommandError> { error ->
            LoadingDialog.close()
            showError(error)
        }
        if (block)
            NetworkPresenter.blacklistMember(FragmentNavigator.subscriptionHandler, person.id, onDone, onError)
        else
            NetworkPresenter.unBlacklistMember(FragmentNavigator.subscriptionHandler, person.id, onDone, onError)
    }

    // Profile: a member's events list.

    /** The more menu of [member]'s events list: syncing the events to the device calendar. */
    @JvmStatic
    fun showProfileEventsListMoreMenu(member: Person) = ActionDispatcher(21).run()

    // Feed: the post "more" menu and its confirmations.

    /**
     * A post's more menu: save, mute, comment, share, and More for the rest. What the member
     * chose reaches [onDismiss] as a [MoreMenuResult] when the menu closes ([feedContext] says
     * where the post is shown).
     */
    @JvmStatic
    fun showRootMoreMenu(context: Context, card: PostCard, feedContext: Int, onDismiss: MNConsumer<MoreMenuResult>)
    {
        val result = AtomicInteger(MoreMenuResult.NONE)
        SmallDialogBuilder(menuDialog(result, onDismiss)).apply {
            addAction(ActionWithTitle(if (card.hasCurrentUserBookmarked) R.string.unsave else R.string.save, PostCardConfirmAction(result, card, onDismiss, 0)))
            addAction(ActionWithTitle(if (card.hasCurrentUserMuted) R.string.unmute else R.string.mute, PostCardConfirmAction(result, card, onDismiss, 1)))
            if (card.commentsEnabled) addAction(ActionWithTitle(R.string.comment, MoreOrCommentAction(feedContext, onDismiss, card)))
            addAction(ActionWithTitle(R.string.share, ShareCardAction(context, card, 0, onDismiss)))
            addAction(ActionWithTitle(R.string.more, MoreOrCommentAction(card, feedContext, onDismiss)))
        }.show()
    }

    /** The rest of a post's menu: edit and delete for one's own post; else report, block, hide. */
    @JvmStatic
    fun showAdditionalMoreMenu(card: PostCard, feedContext: Int, onDismiss: MNConsumer<MoreMenuResult>)
    {
        val result = AtomicInteger(MoreMenuResult.NONE)
        SmallDialogBuilder(menuDialog(result, onDismiss)).apply {
            if (card.creator.id == User.current().id)
            {
                addAction(ActionWithTitle(R.string.edit, PostEditMuteAction(card, (card as? EventCard)?.isRecurring() == true, onDismiss)))
                addAction(ActionWithTitle(R.string.delete, PostCardConfirmAction(onDismiss, card, result)))
            } else
            {
                addAction(ActionWithTitle(R.string.report, PostCardConfirmAction(result, card, onDismiss, 3)))
                addAction(ActionWithTitle(R.string.block, PostCardConfirmAction(result, card, onDismiss, 4)))
                addAction(ActionWithTitle(R.string.hide, PostCardConfirmAction(result, card, onDismiss, 5)))
            }
        }.show()
    }

    /**
     * Asks whether an action on a recurring event ([action]: 3 delete, 4 edit) is for this date
     * ([onSingle]) or every date ([onAll]); [emphasizeAll] puts the second first.
     */
    @JvmStatic
    fun showSingleVsAllInstanceDialog(action: Int, emphasizeAll: Boolean, onSingle: MNAction, onAll: MNAction)
    {
        val single = ActionWithTitle(R.string.this_event_only, onSingle)
        val all = ActionWithTitle(R.string.all_events, onAll)
        SmallDialogBuilder()
            .withTitle(if (action == 3) R.string.delete_event_question else R.string.edit_event_question)
            .apply { (if (emphasizeAll) listOf(all, single) else listOf(single, all)).forEach { addAction(it) } }
            .show()
    }

    /**
     * Keeps a new quick post left unsent on the device, or drops it; then [onDone] runs. An edit
     * left unsaved is dropped either way: the device's draft is the new post's, and stays.
     */
    @JvmStatic
    fun showSaveOrRevertPostDraftDialog(draft: DraftQuickPost, onDone: MNAction)
    {
        SmallDialogBuilder()
            .withTitle(R.string.save_draft_question)
            .withGutters(
                ActionWithTitle(R.string.dialogs_discard, MNAction { if (!draft.isEditing) DraftQuickPost.deleteDraftQuickPost(draft.isQuestion); onDone.run() }),
                ActionWithTitle(R.string.save, MNAction { if (!draft.isEditing) draft.saveToSharedPrefs(); onDone.run() }),
            )
            .show()
    }

    /** The kinds of post the member can start in [space] instead: a quick post or a question. */
    @JvmStatic
    fun showCreatePostOptions(space: Tag) = showCreateMenu(FragmentNavigator.currentFragment as? PostFragment, space)

    /**
     * The kinds of post the member can start in [space] ([fragment], the composer shown, gives way
     * to the one picked): a quick post, a question, and the polls, events and articles they may
     * create there. Events and articles are written on the Web UI's pages, where they are edited.
     */
    @JvmStatic
    fun showCreateMenu(fragment: MBFragment?, space: Tag)
    {
        fun start(draft: DraftPost<*>) = MNAction {
            // The text written so far goes along to the new kind of post.
            val current = (fragment as? PostFragment)?.currentDraft
            val written = current?.description.orEmpty()
            // Gone to another kind, the text is no longer kept on the device as the old kind.
            if (current is DraftQuickPost && !current.isEditing && (draft as? DraftQuickPost)?.isQuestion != current.isQuestion)
                DraftQuickPost.deleteDraftQuickPost(current.isQuestion)
            fragment?.let(FragmentNavigator::removeFragment)
            if (space.isNotEmpty()) draft.addTag(space)
            val next = if (draft is DraftPoll) PostFragment.create(draft) else PostFragment.create(draft as DraftQuickPost)
            if (written.isNotBlank()) next.currentDraft.description = written
            next.show()
        }
        SmallDialogBuilder().apply {
            addAction(ActionWithTitle(R.string.quick_post, start(DraftQuickPost.create())))
            addAction(ActionWithTitle(R.string.question, start(DraftQuickPost.create(true))))
            if (User.current().canCreate(space, "poll"))
                listOf(R.string.multiple_choice_poll to "list", R.string.hot_cold_poll to "continuous", R.string.percentage_poll to "percentage")
                    .forEach { (title, pollType) -> addAction(ActionWithTitle(title, start(DraftPoll(pollType)))) }
            val pages = if (space.isNotEmpty()) WebUiNavigator.Pages("spaces/${space.id}") else WebUiNavigator.inNetwork()
            for ((title, kind) in listOf(R.string.event to "event", R.string.article to "article"))
                if (User.current().canCreate(space, kind)) addAction(ActionWithTitle(title, MNAction { pages.create("${kind}s").show() }))
        }.show()
    }

    private fun menuDialog(result: AtomicInteger, onDismiss: MNConsumer<MoreMenuResult>) =
        SmallDialog().apply { addOnDismissListener(ResultDismissListener(result, onDismiss, 0)) }

    /** Asks before sharing [card] out of the app. */
    @JvmStatic
    fun showShareConfirmationDialog(context: Context, card: PostCard, internal: Boolean)
    {
        SmallDialogBuilder()
            .withTitle(MNString.fromStringRes(R.string.share_post_question_template, card.postTypeFriendly))
            .withGutters(ActionWithTitle(R.string.cancel), ActionWithTitle(R.string.share, MNAction { AppUtil.launchShareCard(context, card) }))
            .show()
    }

    /** Hides [card] from the member's feeds for [reason] ([BlacklistTypes]); [onHidden] runs after. */
    @JvmStatic
    fun blacklistPost(card: PostCard, reason: String, onHidden: MNAction, onDismiss: MNConsumer<MoreMenuResult>)
    {
        LoadingDialog.showDark()
        NetworkPresenter.hidePost(FragmentNavigator.subscriptionHandler, card.postId, reason, {
            LoadingDialog.close()
            onHidden.run()
            MNCallback.safeInvoke(onDismiss, MoreMenuResult())
        }, { LoadingDialog.close(); showError(it) })
    }

    /** [message] as shown: the text itself, or the generic error text when it is blank. */
    private fun messageOf(message: String?): MNString =
        if (message.isNullOrBlank()) MNString.fromStringRes(R.string.error_try_again)
        else MNString.fromString(message)

    /** An alert with [message] and OK; [then] runs once it is closed, by OK or otherwise. */
    private fun showMessage(message: MNString, then: MNAction?)
    {
        val dialog = SmallDialog()
        if (then != null) dialog.addOnDismissListener(OnDialogDismissListener { then.run() })
        SmallDialogBuilder(dialog)
            .withSubtitle(message)
            .addGutterButton(MNString.fromStringRes(R.string.dialogs_ok), null)
            .show()
    }
}
