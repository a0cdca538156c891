/*
 * Writes a post's subtitle into a string builder, and callers pass it wherever a function taking
 * the builder is expected. The subtitle is an optional shortened location and a bullet separator,
 * followed by a posted or updated label carrying the post's timestamp. useLongDate chooses between
 * a long date and a relative time.
 */
package app.feed.callbacks

import android.content.Context
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNStringBuilder
import com.syrino.android.app.time.TimeWizard
import com.syrino.android.app.time.format.TimeFormat
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.models.utils.StringUtil

class PostSubtitleBuilder (
    val context: Context,
    val post: PostCard,
    val useLongDate: Boolean): Function1<MNStringBuilder, Unit> {

    override fun invoke(builder: MNStringBuilder) {
        if (post.locationEnabled) {
            // The location is shortened with an ellipsis at the 25-character limit before it is
            // appended.
            val shortenedPostLocation = StringUtil.truncateTextWithEllipsis(post.location, 25)
            builder.append(shortenedPostLocation)
            builder.append(" \u2022 ")
        }

        // A post edited shortly after creation gets the "posted" template rather than "updated".
        // Either template receives the same createdOrEditedAt value formatted below.
        val updatedStringResId =
            if (post.wasEditedShortlyAfterCreation) R.string.posted_template
            else R.string.updated_template

        if (useLongDate) {
            val longDate = TimeWizard.formatSmart(post.createdOrEditedAt, TimeFormat.Smart.LongDate, context)
            builder.append(updatedStringResId, longDate)
        } else {
            val relative = TimeWizard.formatRelative(post.createdOrEditedAt, context = context)
            builder.append(updatedStringResId, relative)
        }
    }
}
