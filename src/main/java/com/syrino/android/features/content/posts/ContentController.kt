package com.syrino.android.features.content.posts

import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil

/** Opens content of the current network: [selectNetworkInfo] chooses it, `go()` shows it. */
object ContentController
{
    @JvmStatic
    fun selectNetworkInfo() = Selection { WebUiNavigator.inNetwork().about().show() }

    /** The post [postId], fetched and shown on its own page. */
    @JvmStatic
    fun selectPostId(postId: Long) = PostSelection(postId)

    class Selection(private val show: () -> Unit)
    {
        fun go() = show()
    }

    class PostSelection(private val postId: Long)
    {
        private var instanceIndex: Int? = null
        private var spinner = false

        /** For an event, the date (instance index) the page shows. */
        fun withInstanceIndex(index: Int) = apply { instanceIndex = index }

        /** Whether a loading dialog covers the screen while the post is fetched. */
        fun withSpinner(show: Boolean) = apply { spinner = show }

        fun go()
        {
            if (spinner) LoadingDialog.showDark()
            NetworkPresenter.getPost(null, postId, { data ->
                if (spinner) LoadingDialog.close()
                val event = data.event
                if (event == null) PostDetailFragment.create(PostCard(data), -1L).show()
                // An event page shows its first instance, so the chosen date goes first.
                else PostDetailFragment.createForEventPage(EventCard(data.copy(event = event.copy(instances = event.instances.sortedBy { it.index != instanceIndex })))).show()
            }, { error ->
                if (spinner) LoadingDialog.close()
                DialogUtil.showError(error)
            })
        }
    }
}
