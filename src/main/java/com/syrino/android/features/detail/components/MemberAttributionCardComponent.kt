package com.syrino.android.features.detail.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import detail.callbacks.AttributionClick
import timber.log.Timber

class MemberAttributionCardModel(val memberObject: MemberData) : BaseComponentModel<MemberAttributionCardModel>()
{
    /** Whether the card shows the member as followed; set at once on a tap, before the server answers. */
    var following: Boolean = User.current().hasFollowedMember(memberObject)

    /** Whether the card offers Chat: as the member's profile does, once their profile has loaded. */
    var canChat: Boolean = false
}

/**
 * A member's card: name, Follow (Following) and, as on their profile, Chat. A follow tap shows the
 * new state at once and blocks further taps ([isFollowPending]) until the server has answered.
 */
class MemberAttributionCardComponent(model: MemberAttributionCardModel) : BaseComponent<MemberAttributionCardComponent, MemberAttributionCardModel>(model)
{
    @JvmField var isFollowPending = false
    @JvmField val cardModel = model

    lateinit var followButton: TextView
    lateinit var chatButton: TextView
    private lateinit var name: TextView

    override fun getLayoutResource(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View
    {
        val context = parent.context
        name = TextView(context)
        followButton = TextView(context)
        chatButton = TextView(context).apply { setText(R.string.chat) }
        followButton.setOnClickListener(AttributionClick(this, 0))
        chatButton.setOnClickListener(AttributionClick(this, 1))
        return LinearLayout(context).apply { listOf(name, followButton, chatButton).forEach { addView(it) } }
    }

    // The card's member names no chat setting: their profile says whether they take private chats.
    override fun onInitializeLayout(view: View) = NetworkPresenter.getMember(null, model.memberObject.id, { member ->
        model.canChat = Person.create(member).canChatWithCurrentUser()
        model.markDirty()
    }, { Timber.w("Unable to load member %d", model.memberObject.id) })

    override fun onRenderLayout() = Unit

    override fun onPopulateView()
    {
        name.text = model.memberObject.fullName
        followButton.setText(if (model.following) R.string.following else R.string.follow)
        chatButton.visibility = if (model.canChat) View.VISIBLE else View.GONE
    }

    /**
     * Ends a follow or unfollow, whatever the answer: the signed-in member's follows are loaded
     * again (the next tap decides from them), and the card shows what the server holds.
     */
    fun onFollowFinished()
    {
        val user = User.current()
        user.refresh({
            isFollowPending = false
            model.following = user.hasFollowedMember(model.memberObject)
            renderAndPopulate()
        }, { isFollowPending = false })
    }
}
