package com.syrino.android.app.models.spaces.api

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.SpaceTheme
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.features.api.Feature
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.AmbassadorLevel
import com.syrino.android.data.models.CurrentSession
import java.io.Serializable
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A network: the community a member signs in to, the outermost space holding its flex spaces,
 * segments and live rooms. Its settings decide which features members get ([featureFlags],
 * [transitionalFeatureFlags]) and how sign-in and payment work for it.
 *
 * @param segmentSiloName what the network calls its segments; blank means the app's own word.
 * @param flexSpaceCollectionNames the name of each collection of flex spaces, by collection id.
 */
class Network(
    id: Long = 0L,
    name: String = "",
    lightAvatarUrl: String = "",
    siloName: String = "",
    theme: SpaceTheme = SpaceTheme.DEFAULT,
    features: List<Feature> = emptyList(),
    val featureFlags: Set<FeatureFlag> = emptySet(),
    val transitionalFeatureFlags: Set<TransitionalFeatureFlag> = emptySet(),
    val isSSO: Boolean = false,
    val isSSOMiniBioLocked: Boolean = false,
    val isSSOAvatarLocked: Boolean = false,
    segmentSiloName: String = "",
    private val videoUploadsEnabled: Boolean = false,
    private val digitalPlansPurchasable: Boolean = false,
    private val paid: Boolean = false,
    val externalTermsUrl: String = "",
    val ambassadorLevels: List<AmbassadorLevel> = emptyList(),
    private val flexSpaceCollectionNames: Map<Long, String> = emptyMap(),
) : OwnableSpace(id, name, lightAvatarUrl, siloName, theme, features) {

    val segmentSiloName: MNString =
        if (segmentSiloName.isBlank()) MNString.fromStringRes(R.string.domain_segment_silo_name)
        else MNString.fromString(segmentSiloName)

    /** The welcome checklist new members work through, with the progress the server reported. */
    val welcomeChecklist = WelcomeChecklist()

    /** The live rooms on air in this network now, for the live strip. */
    val onlineLiveSpaces = LiveSpaces()

    /** Whether this is the network the member is in now. */
    val isCurrent: Boolean
        get() = isValid() && current().id == id

    fun isFeatureFlagEnabled(flag: FeatureFlag): Boolean = flag in featureFlags

    fun isFeatureFlagEnabled(flag: TransitionalFeatureFlag): Boolean = flag in transitionalFeatureFlags

    /** Whether members may attach videos they upload (to posts and comments). */
    fun canUploadVideos(): Boolean = videoUploadsEnabled

    /**
     * Whether the network sells its paid plans in this app. A network that sells them only on
     * the web has members pick a plan there instead.
     */
    fun canPurchaseDigitalPlans(): Boolean = digitalPlansPurchasable

    /** Whether membership of the network itself is paid for. */
    fun isPaid(): Boolean = paid

    fun getAmbassadorLevelById(levelId: Long): AmbassadorLevel? = ambassadorLevels.firstOrNull { it.id == levelId }

    /** The name of the flex-space collection [collectionId]; empty for one this network lacks. */
    fun getFlexSpaceCollectionName(collectionId: Long): String = flexSpaceCollectionNames[collectionId].orEmpty()

    /** How far a member has got through the welcome checklist. */
    class WelcomeChecklist : Serializable {
        var totalCount: Int = 0
            private set

        var completedCount: Int = 0
            private set

        /** Takes the totals the server sent after an item changed. */
        fun updateProgress(totalCount: Int, completedCount: Int) {
            this.totalCount = totalCount.coerceAtLeast(0)
            this.completedCount = completedCount.coerceIn(0, this.totalCount)
        }
    }

    /**
     * The live rooms on air. Realtime events add rooms as they go live; adding a room that is
     * already listed replaces it, so the list holds each room once, with its latest state.
     */
    class LiveSpaces : Serializable {
        private val spaces = CopyOnWriteArrayList<LiveSpace>()

        val count: Int
            get() = spaces.size

        val items: List<LiveSpace>
            get() = spaces.toList()

        /** What shows the list (the feed's live strip), told when a live space comes on air. */
        @Transient
        var onChange: MNAction? = null

        fun dynamicAdd(space: LiveSpace) {
            synchronized(spaces) {
                val index = spaces.indexOfFirst { it.id == space.id }
                if (index >= 0) spaces[index] = space else spaces.add(space)
            }
            onChange?.run()
        }
    }

    companion object {
        /** The network the member is in; an empty one before sign-in. */
        @JvmStatic
        fun current(): Network = CurrentSession.network

        /**
         * The network being joined while onboarding into another one (the member stays in
         * [current] until it completes). When none is being joined, the current network if
         * [orCurrent], else an empty network.
         */
        @JvmStatic
        fun intermediate(orCurrent: Boolean): Network =
            CurrentSession.intermediateNetwork ?: if (orCurrent) current() else Network()
    }
}
