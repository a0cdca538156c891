package com.syrino.android.features.profile.screens

import app.actions.SwitchAction
import app.payments.plans.ResultConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.User
import java.io.Serializable

/**
 * The legacy editor's loading tasks: [kind] 0 fetches the cover, then fills the fields (without it
 * on failure, SwitchAction 12); 1 fetches the member's record again.
 */
class LegacyProfileEditTask(val fragment: LegacyProfileEditFragment, val kind: Int) : suspend () -> Unit, Serializable
{
    override suspend fun invoke()
    {
        val user = User.current()
        if (kind == 1) return user.refresh(false, fragment, { }, { throw it })
        try
        {
            fragment.setBackgroundImage(user.fetchBackgroundImage())
            fragment.populateProfileFields(user)
        }
        catch (e: Exception)
        {
            SwitchAction(fragment, user, 12).run()
        }
    }
}

/** [kind] 1: a loading task of the legacy editor failed (ResultConsumer 21 tells the member). */
class LegacyProfileEditErrorHandler(val fragment: LegacyProfileEditFragment, val kind: Int) : MNConsumer<Throwable>, Serializable
{
    override fun acceptThrows(value: Throwable) =
        ResultConsumer(21).accept(value as? CommandError ?: CommandError(value.message, cause = value))
}
