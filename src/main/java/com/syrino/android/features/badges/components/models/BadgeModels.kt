package com.syrino.android.features.badges.components.models

import com.syrino.android.features.badges.viewmodels.BadgeListFragmentModel

/** One badge in a member's list: the segment it stands for. */
data class BadgeListItemModel(val segmentId: Long, val title: String)

/** The paged list of badges, read through its fragment model. */
class BadgeListModel(val fragmentModel: BadgeListFragmentModel)

/** What the badge list screen shows. */
class BadgeListScreenModel(val listModel: BadgeListModel)

/** One badge in detail; empty until loaded. */
data class BadgeDetailPopupModel(val title: String = "")
