package com.syrino.android.app.network

import android.os.Looper
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.body.ChatMessageBody
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.stubs.ApiServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Round trips through the API client against the loopback API stand-in, one per call group. */
@RunWith(RobolectricTestRunner::class)
class NetworkPresenterTest
{
    private val server = ApiServer()

    /** Runs [call] and idles the main looper until it answers; the answer, or the error. */
    private fun <T> await(call: (MNConsumer<T>, MNConsumer<CommandError>) -> Unit): Any?
    {
        var answer: Any? = NONE
        call(MNConsumer { answer = it }, MNConsumer { answer = it })
        val deadline = System.currentTimeMillis() + 10_000
        while (answer === NONE && System.currentTimeMillis() < deadline)
        {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return answer
    }

    private fun done(action: (MNAction, MNConsumer<CommandError>) -> Unit): Any? =
        await<Unit> { ok, err -> action(MNAction { ok.accept(Unit) }, err) }

    @Before
    fun start()
    {
        server.registerMember(MemberData(1, "Ada", "Lovelace"), "ada@example.com", "secret")
        server.addMember(MemberData(2, "Bob", "Builder"))
        NetworkPresenter.baseUrl = server.start()
    }

    @After
    fun stop() = server.stop()

    private fun signIn() = await<Any?> { ok, err -> NetworkPresenter.signIn(null, "ada@example.com", "secret", ok, err) }

    @Test
    fun membersAreReadAndFollowedOnlyWithASession()
    {
        assertEquals(401, (await<MemberData> { ok, err -> NetworkPresenter.getMember(null, 2, ok, err) } as CommandError).status)
        assertTrue(await<Any?> { ok, err -> NetworkPresenter.signIn(null, "ada@example.com", "wrong", ok, err) } is CommandError)
        signIn()

        assertEquals("Bob", (await<MemberData> { ok, err -> NetworkPresenter.getMember(null, 2, ok, err) } as MemberData).firstName)
        assertEquals(404, (await<MemberData> { ok, err -> NetworkPresenter.getMember(null, 99, ok, err) } as CommandError).status)
        done { ok, err -> NetworkPresenter.followUser(null, 2, ok, err) }
        assertEquals(setOf(2L), server.followedBy(1))
        done { ok, err -> NetworkPresenter.unFollowUser(null, 2, ok, err) }
        assertEquals(emptySet<Long>(), server.followedBy(1))
    }

    @Test
    fun conversationsPageSearchAndTakeMessages()
    {
        val members = listOf(MemberData(1, "Ada", "Lovelace"), MemberData(2, "Bob", "Builder"))
        server.addConversation(ConversationData(10, "private", "Bob", members))
        server.addConversation(ConversationData(11, "group", "Makers", members))
        signIn()

        @Suppress("UNCHECKED_CAST")
        val found = await<ListData<ConversationData>> { ok, err ->
            NetworkPresenter.getConversations(null, 1, 25, "mak", emptyArray(), ok, err)
        } as ListData<ConversationData>
        assertEquals(listOf(11L), found.items.map { it.id })

        await<Any?> { ok, err -> NetworkPresenter.sendMessage(null, 10, ChatMessageBody("hello"), null, ok, err) }
        assertEquals(listOf("hello"), server.messages(10).map { it.text })
        assertEquals(422, (await<Any?> { ok, err ->
            NetworkPresenter.sendMessage(null, 10, ChatMessageBody(""), null, ok, err)
        } as CommandError).status)
    }

    @Test
    fun bundlesStayUnpaidUntilTheTestMarksThemPaid()
    {
        server.addBundle(BundleData(7, "Pro", listOf(PlanData(70, 7, "Monthly", 900))))
        signIn()
        assertEquals("Pro", (await<BundleData> { ok, err -> NetworkPresenter.getBundle(null, 7, ok, err) } as BundleData).name)

        val unpaid = await<Any?> { ok, err -> NetworkPresenter.buyBundle(null, 7, 70, null, null, null, ok, err) }
        assertEquals(402, (unpaid as CommandError).status)
        assertFalse(server.purchase(1, 7)!!.paid)

        assertEquals(402, (await<Any?> { ok, err -> NetworkPresenter.getPurchasedBundle(null, 7, ok, err) } as CommandError).status)
        server.markPaid(7)
        assertTrue(server.purchase(1, 7)!!.paid)
        assertFalse(await<Any?> { ok, err -> NetworkPresenter.getPurchasedBundle(null, 7, ok, err) } is CommandError)
    }

    @Test
    fun postsTakeCommentsAndRepliesFromTheirAuthorsOnly()
    {
        server.addPost(FeedData(10, "tip", PostData(10, PersonThinData(2, "Bob", "Builder"), description = "Hi")))
        signIn()
        val post = await<FeedData> { ok, err -> NetworkPresenter.savePost(null, 0, PostData(description = "Mine"), "tip", ok, err) } as FeedData
        assertEquals(listOf(post.id, 10L), runBlocking { NetworkPresenter.getFeed(null, "feed", 1, 20) }.getOrThrow().items.map { it.id })

        val comment = await<CommentData> { ok, err -> NetworkPresenter.saveComment(null, 10, 0, 0, "Nice", ok, err) } as CommentData
        await<CommentData> { ok, err -> NetworkPresenter.saveComment(null, 10, 0, comment.id, "Indeed", ok, err) }
        await<CommentData> { ok, err -> NetworkPresenter.saveComment(null, 10, comment.id, 0, "Nice one", ok, err) }
        assertEquals(listOf("Nice one" to 0L, "Indeed" to comment.id), server.comments(10).map { it.body to it.parentId })
        assertEquals(422, (await<CommentData> { ok, err -> NetworkPresenter.saveComment(null, 10, 0, 0, " ", ok, err) } as CommandError).status)

        assertEquals(403, (done { ok, err -> NetworkPresenter.deletePost(null, 10, ok, err) } as CommandError).status)
        done { ok, err -> NetworkPresenter.deleteComment(null, comment.id, ok, err) }
        assertEquals(emptyList<CommentData>(), server.comments(10))
    }

    private companion object
    {
        val NONE = Any()
    }
}
