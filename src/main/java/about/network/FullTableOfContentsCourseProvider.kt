/*
 * Hands out the popup's "course" argument as a Course<Any>, reading it on each invoke with
 * Course.EMPTY as the default.
 */
package about.network

import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.features.about.screens.FullTableOfContentsPopup

/** Provider for the course */
class FullTableOfContentsCourseProvider(val popup: FullTableOfContentsPopup) : () -> Course<Any> {
  override fun invoke(): Course<Any> = popup.getArgumentSafe("course", Course.EMPTY)
}
