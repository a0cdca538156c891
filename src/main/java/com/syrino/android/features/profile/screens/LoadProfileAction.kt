package com.syrino.android.features.profile.screens

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.Person
import com.syrino.android.ui.utils.DialogUtil
import kotlinx.coroutines.CoroutineScope

/** Loads the legacy profile's person again and rebuilds the page from it. */
class LoadProfileAction(val fragment: LegacyProfileFragment) : suspend (CoroutineScope) -> Unit
{
    override suspend fun invoke(scope: CoroutineScope)
    {
        NetworkPresenter.getMember(fragment, fragment.person.id, MNConsumer { member ->
            fragment.showPerson(Person.create(member))
        }, MNConsumer { DialogUtil.showError(it) })
    }
}
