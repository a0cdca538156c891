/*
 * Builds a FlexSpaceAboutSpace on demand by wrapping the fragment's "space" argument, which is
 * read again on each invoke with FlexSpace.EMPTY as the default.
 */
package about.network

import com.syrino.android.app.models.spaces.about.FlexSpaceAboutSpace
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.features.about.screens.AboutFlexSpaceFragment

class FlexSpaceAboutSpaceProvider(val fragment: AboutFlexSpaceFragment) : () -> FlexSpaceAboutSpace {
  override fun invoke(): FlexSpaceAboutSpace = FlexSpaceAboutSpace(fragment.getArgumentSafe("space", FlexSpace.EMPTY))
}
