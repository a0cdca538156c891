package com.syrino.android.features.peopleexplorer.services

import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.badges.components.models.BadgeListItemModel

/** Members' data the member screens page through. */
class MembersService
{
    /** Page [page] (from 1) of the badges [memberId] holds on profile field [customFieldId]. */
    suspend fun fetchBadges(memberId: Long, customFieldId: Long, page: Int, perPage: Int): Result<List<BadgeListItemModel>> =
        NetworkPresenter.getMemberBadges(null, memberId, customFieldId, page, perPage)
            .map { list -> list.items.map { BadgeListItemModel(it.id, it.title) } }
}
