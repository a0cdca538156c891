package com.syrino.android.features.profile.viewmodels

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.features.profile.screens.loadSupplementalData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import com.syrino.android.features.profile.models.FollowButtonState
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.features.profile.models.SimilaritiesState
import com.syrino.android.features.profile.models.SupplementalDataState
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel

/**
 * The state of a profile screen: the person (the signed-in member is refreshed as the user, others
 * load as members) and the follow button, kept across view rebuilds.
 */
class ProfileFragmentModel : BaseComposeFragmentModel<ProfileFragmentModel>()
{
    var personState: PersonState by mutableStateOf(PersonState.Empty)
    var supplementalDataState: SupplementalDataState by mutableStateOf(SupplementalDataState.Loading)
    var followButtonState: FollowButtonState by mutableStateOf(FollowButtonState.NotFollowing { })
    val similaritiesState: SimilaritiesState = SimilaritiesState.Empty { }
    /** Whether the member closed the badge bar: kept while the page is drawn anew for a new state. */
    val badgeBarDismissed = mutableStateOf(false)

    /** Loads member [userId]; the answer arrives on the main thread. */
    fun load(userId: Long)
    {
        personState = PersonState.Loading
        val onError = { message: String? -> personState = PersonState.Error(message.orEmpty()) { load(userId) } }
        if (userId == User.current().id)
            User.current().refresh(this, { user -> onLoaded(user, userId) }, { onError(it.message) })
        else
            NetworkPresenter.getMember(this, userId, { onLoaded(Person.create(it), userId) }, { onError(it.message) })
    }

    private fun onLoaded(person: Person, userId: Long)
    {
        personState = PersonState.Success(person) { load(userId) }
        updateFollowButton(person)
        // A cover saved before is fetched, as the legacy page does, and shows once it is in.
        viewModelScope.launch {
            if (!person.hasBackgroundBitmap() && person.backgroundImageUrl.isNotBlank() && runCatching { person.fetchBackgroundImage() }.isSuccess)
                personState = PersonState.Success(person) { load(userId) }
        }
        // Then the badges and the members the person referred.
        viewModelScope.launch { loadSupplementalData(this@ProfileFragmentModel, person) { supplementalDataState = SupplementalDataState.Success } }
    }

    fun updateFollowButton(person: Person)
    {
        val toggle = { User.current().toggleFollowMember(this, person) { updateFollowButton(person) } }
        followButtonState = if (User.current().hasFollowedMember(person.id)) FollowButtonState.Following(toggle)
        else FollowButtonState.NotFollowing(toggle)
    }
}
