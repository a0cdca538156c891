package com.syrino.android.features.profile.screens

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.ui.utils.DialogUtil
import kotlinx.coroutines.CoroutineScope

/** Loads the legacy profile's person again and rebuilds the page from it. */
class LoadProfileAction(val fragment: LegacyProfileFragment) : suspend (CoroutineScope) -> Unit
{
    override suspend fun invoke(scope: CoroutineScope)
    {
        // The own page is the signed-in member's record, as when it first loaded.
        if (fragment.person.isCurrentUser) return User.current().refresh(fragment, MNConsumer { fragment.showPerson(it) }, MNConsumer { DialogUtil.showError(it) })
        NetworkPresenter.getMember(fragment, fragment.person.id, MNConsumer { member ->
            fragment.showPerson(Person.create(member))
        }, MNConsumer { DialogUtil.showError(it) })
    }
}
