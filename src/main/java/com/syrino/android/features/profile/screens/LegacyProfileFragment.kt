package com.syrino.android.features.profile.screens

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import app.actions.SwitchAction
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.ButtonStyle
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.api.TogglePrivateChatHandler
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget
import com.syrino.android.ui.components.ChildrenHostComponent
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import kotlinx.coroutines.launch
import timber.log.Timber

class LegacyProfileFragment : BaseProfileFragment<LegacyProfileFragment>() {
    override val isDarkPage: Boolean = true
    // MEMBERS
    val buttonContainer: ContainerComponent = ContainerComponent(ContainerModel())
    lateinit var followButton: LegacyButtonComponent
    lateinit var chatButton: LegacyButtonComponent
    lateinit var person: Person

    // ============================================================================================
    // POPULATION
    // ============================================================================================

    fun buildFollowAndChatButtons() {
        // No follow or chat buttons are built for one's own profile.
        if (person.isCurrentUser) return
        val container: ChildrenHostComponent = buttonContainer
        // Cleared first because this runs again after each follow toggle and chat-permission
        // event.
        container.clearChildren()
        val outlineStyle = ButtonStyle.OUTLINE_WHITE
        val filledStyle: ButtonStyle
        val followButtonText: Int
        // Following shows the filled network style with the Following label; otherwise the follow
        // button uses the outline style.
        if (User.current().hasFollowedMember(person.id)) {
            filledStyle = ButtonStyle.FILL_WHITE_NETWORK
            followButtonText = R.string.following
        } else {
            followButtonText = R.string.follow
            filledStyle = outlineStyle
        }
        if (person.canChatWithCurrentUser()) {
            // Both this check and the one above read the same state, so label and style stay in
            // step.
            val following = User.current().hasFollowedMember(person.id)
            val member = person
            // The toggle callback rebuilds the page so the buttons and the follower count reflect
            // the new follow state.
            val toggleFollow = MNAction {
                User.current().toggleFollowMember(this, member) { refreshFollows() }
            }
            val openChat = MNAction { person.startPrivateChat(this) }
            // When chat is allowed, follow and chat sit side by side with 5dp margins each, giving
            // a 10dp gap.
            val between = HorizontalSplitContainerComponent(HorizontalSplitContainerModel())
                .withTopMarginRes(R.dimen.pixel_20dp)
            val follow = LegacyButtonComponent.create(
                followButtonText,
                if (following) ButtonStyle.FILL_WHITE_NETWORK else outlineStyle
            ).setOnClickListener { toggleFollow.run() }
                .withRightMarginRes(R.dimen.pixel_5dp)
            val chat = LegacyButtonComponent.create(R.string.chat, outlineStyle)
                .setOnClickListener { openChat.run() }
                .withLeftMarginRes(R.dimen.pixel_5dp)
            between.setLeftComponent(follow).setRightComponent(chat)
            followButton = follow
            container.addChild(between)
        } else {
            val member = person
            val toggleFollow = MNAction {
                User.current().toggleFollowMember(this, member) { refreshFollows() }
            }
            val follow = LegacyButtonComponent.create(followButtonText, ButtonStyle.FILL_WHITE_NETWORK)
            follow.setOnClickListener { toggleFollow.run() }
            follow.withTopMarginRes(R.dimen.pixel_20dp)
            // Created filled, then switched to the style picked above, so an unfollowed member
            // ends up outlined.
            follow.setStyle(filledStyle)
            followButton = follow
            container.addChild(follow)
        }
    }

    /** After a follow or unfollow (here or on a screen above): the page built again with the follower count the server now has. */
    private fun refreshFollows() = NetworkPresenter.getMember(this, person.id, { member ->
        person.followers = member.followers
        SwitchAction(this, person, 13).run()
    }, { buildFollowAndChatButtons() })

    // ============================================================================================
    // EVENTS
    // ============================================================================================

    public override fun onSetupComponents() {
        super.onSetupComponents()
        // Chat permission can change while the screen is open; the buttons are rebuilt on each
        // event.
        TogglePrivateChatHandler().subscribeToEvent(this) { buildFollowAndChatButtons() }
        clearMainContainer()
        addSpinnerPlaceholder()
        // A missing user_id falls back to -1, which is then requested as a member id.
        val userId: Long = getArgumentSafe("user_id", -1L)
        // SwitchAction 13 builds the whole page for the loaded person, follow and chat buttons
        // included.
        val onPersonLoaded: (Person) -> Unit = { loaded -> showPerson(loaded) }
        // The signed-in user is loaded through refresh rather than as a member.
        if (User.current().id == userId) {
            User.current().refresh(
                this,
                { user -> onPersonLoaded(user) },
                { Timber.w("Unable to load member %d", userId) }
            )
        } else {
            NetworkPresenter.getMember(
                this,
                userId,
                { member -> onPersonLoaded(Person.create(member)) },
                { Timber.w("Unable to load member %d", userId) }
            )
        }
    }

    /** Builds the page for [loaded] (SwitchAction 13) once its cover, badges and referrals, which it shows, are in. */
    fun showPerson(loaded: Person) {
        lifecycleScope.launch {
            // SwitchAction 13 shows the cover from its bitmap: one saved before is fetched first.
            if (!loaded.hasBackgroundBitmap() && loaded.backgroundImageUrl.isNotBlank())
                runCatching { loaded.fetchBackgroundImage() }
            loadSupplementalData(this@LegacyProfileFragment, loaded) { SwitchAction(this@LegacyProfileFragment, loaded, 13).run() }
        }
    }

    // Back in view (in its sheet, or its tab selected again): a follow or unfollow made on a screen
    // above shows on the button and the count, and the own page shows an edit made from elsewhere.
    override fun onResume() {
        super.onResume()
        if (!isViewAvailable() || !::person.isInitialized) return
        // The signed-in member's follows are reloaded first: a screen above may not have noted its change.
        if (person.isCurrentUser) SwitchAction(this, person, 13).run() else User.current().refresh(this, { refreshFollows() }, { refreshFollows() })
    }

    /** On top again: the own page is built anew, as the editor changes the signed-in member in place. */
    override fun onUpdateFragmentView(intent: Intent) {
        super.onUpdateFragmentView(intent)
        if (isViewAvailable() && ::person.isInitialized && person.isCurrentUser) SwitchAction(this, person, 13).run()
    }

    override fun isPopupNavigation(): Boolean {
        return true
    }

// ============================================================================================
// COMPANION
// ============================================================================================

    companion object {
        @JvmStatic
        fun launchProfileEdit(scrollTarget: ProfileEditScrollTarget) {
            Timber.d("Launching Profile Edit UI...")
            FragmentNavigator.showFragment(
                ProfileEditFragment.create(scrollTarget)
            )
        }
    }
}
