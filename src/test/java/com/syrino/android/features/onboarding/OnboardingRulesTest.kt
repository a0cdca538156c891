package com.syrino.android.features.onboarding

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.onboarding.external.models.MembershipData
import com.syrino.android.features.onboarding.external.models.constants.ExternalMembershipProblem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules the onboarding jobs rest on: who may sign up, what joining takes, what blocks entry. */
@RunWith(RobolectricTestRunner::class)
class OnboardingRulesTest : OnboardingTestBase()
{
    private fun <T> await(call: (MNConsumer<T>, MNConsumer<CommandError>) -> Unit): Any?
    {
        var answer: Any? = NONE
        call(MNConsumer { answer = it }, MNConsumer { answer = it })
        settle { answer !== NONE }
        return answer
    }

    private fun signUp(email: String, password: String) =
        (await<Any?> { ok, err -> NetworkPresenter.signUp(null, "Grace", "Hopper", email, password, ok, err) } as? CommandError)?.message

    @Test
    fun signUpNeedsAFreshEmailAndALongEnoughPassword()
    {
        assertEquals("Enter a valid e-mail address", signUp("grace", "hopper1"))
        assertEquals("That e-mail address is taken", signUp("ADA@example.com", "hopper1"))
        assertEquals("The password needs at least 6 characters", signUp("grace@example.com", "abc"))
        assertNull(signUp("grace@example.com", "hopper1"))
        // A reset is answered alike for an address with no account, so it tells no one who has one.
        assertEquals("sent", await<String> { ok, err -> NetworkPresenter.requestPasswordReset(null, "nobody@example.com", { ok.accept("sent") }, err) })
    }

    @Test
    fun joiningTakesEveryAnswerAndADeclinedMemberCannotAskAgain()
    {
        server.addNetwork(club.copy(isPrivate = true, questions = listOf("Rating?", "Club?")))
        await<Any?> { ok, err -> NetworkPresenter.signIn(null, "ada@example.com", "secret", ok, err) }
        val join = { answers: List<String> -> await<MembershipData> { ok, err -> NetworkPresenter.joinNetwork(null, 10, answers, ok, err) } }
        assertEquals(422, (join(listOf("1800")) as CommandError).status)
        assertEquals(422, (join(listOf("1800", " ")) as CommandError).status)
        assertEquals("pending", (join(listOf("1800", "Downtown")) as MembershipData).status)
        server.decideRequest(10, 1, approve = false)
        assertEquals(403, (join(listOf("1800", "Downtown")) as CommandError).status)
    }

    @Test
    fun onlyUnpaidLapsedAndDeclinedMembershipsAreProblems()
    {
        assertEquals(ExternalMembershipProblem.LAPSED, ExternalMembershipProblem.of("lapsed"))
        assertEquals(ExternalMembershipProblem.UNPAID, ExternalMembershipProblem.of("unpaid"))
        assertEquals(ExternalMembershipProblem.REJECTED, ExternalMembershipProblem.of("rejected"))
        assertNull(ExternalMembershipProblem.of("active"))
        assertNull(ExternalMembershipProblem.of("pending"))
    }

    private companion object
    {
        val NONE = Any()
    }
}
