package app.navigation.callbacks

import com.syrino.android.app.models.spaces.features.api.Feature

/**
 * Callback that maps a [Feature] to its ownable space feature.
 */
object FeatureToOwnableSpaceMapper : (Feature) -> Any?
{
    /**
     * The result is typed Any? because that is the lambda's declared return type.
     */
    override fun invoke(f: Feature): Any? = f.toOwnableSpaceFeature()
}
