package com.syrino.android.features.invite

import android.content.ClipboardManager
import com.syrino.android.data.json.MemberData
import com.syrino.android.features.invite.screens.LevelDetailFragment
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.payments.SignedInAppTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Invites: an ambassador level's referral link to copy, and the members referred. */
@RunWith(RobolectricTestRunner::class)
class LevelDetailTest : SignedInAppTest()
{
    @Test
    fun copiesTheReferralLinkAndListsReferredMembers()
    {
        // A name is shown as typed, not read as markup.
        server.addMember(MemberData(2, "Bob", "<Builder>"))
        server.setReferralLink(1, NETWORK_ID, "https://join.example/ada")
        server.setAssociatedMembers(1, 3, 2)
        LevelDetailFragment.create(NETWORK_ID, 0).show()
        val screen = screen<LevelDetailFragment>()
        await { "https://join.example/ada" in texts(screen.requireView()) }

        tap("https://join.example/ada")
        assertEquals("https://join.example/ada", activity.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString())

        tap("Referred Members")
        val members = screen<GeneralMembersListFragment>()
        await { "Bob <Builder>" in texts(members.requireView()) }
    }
}
