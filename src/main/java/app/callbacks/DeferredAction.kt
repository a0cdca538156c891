/*
 * Holds a target, a Long id and an integer kind; runThrows casts the target to the type that kind
 * expects and performs one operation with the id. Kind 0 runs the target as an action, 1 opens a
 * members list for the id from a profile fragment, 2 stores the id on a search model, 3 shows an
 * empty, non-interactive dialog window for an overlay, and any other kind leaves a green room. A
 * target of the wrong type for its kind is only caught when runThrows casts it, which throws
 * ClassCastException.
 */
package app.callbacks

import android.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.media3.exoplayer.video.s_2
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.flexspaces.api.GreenRoom
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.profile.screens.BaseProfileFragment
import com.syrino.android.features.search.viewmodel.SearchFragmentModel
import com.syrino.android.ui.components.todo.base.NoOpAction
import com.syrino.android.ui.overlays.ComponentOverlay
import com.syrino.android.ui.overlays.ComponentOverlayDialogObserver
import handlers.IdCallback
import listeners.DialogKeyListener
import timber.log.Timber
import java.io.Serializable

/**
 * Action run on a stored target and id, chosen by [kind].
 */
class DeferredAction : MNAction, Serializable {

    constructor(target: Any, bundleId: Long, kind: Int) {
        this.kind = kind
        this.bundleId = bundleId
        this.target = target
    }

    /**
     * Stores the same three fields as the constructor above, with target and bundleId swapped in
     * the argument list.
     */
    constructor(bundleId: Long, target: Any, kind: Int) {
        this.kind = kind
        this.bundleId = bundleId
        this.target = target
    }

    val kind: Int
    val bundleId: Long
    /**
     * Declared nullable although both constructors take a non-null target; every branch casts it
     * with a non-null as, so it must match the kind's type.
     */
    val target: Any?

    @Throws(Throwable::class)
    override fun runThrows() {
        when (kind) {
            0 -> {
                val action = target as MNAction
                // Written before action.run, so this line is logged even when run throws.
                Timber.d("Successfully cancelled Internal Membership Status for bundleId: $bundleId")
                action.run()
            }
            1 -> {
                // The fragment is used only as the context for resolving the title string; the id
                // and 3 go to forAssociation as they are.
                val fragment = target as BaseProfileFragment<*>
                GeneralMembersListFragment.forAssociation(
                    bundleId,
                    MNString.fromStringRes(R.string.ambassador_referrals).get(fragment),
                    3
                ).show()
            }
            2 -> {
                // SearchFragmentModel
                val model = target as SearchFragmentModel
                model.spaceId = bundleId
            }
            3 -> {
                val overlay = target as ComponentOverlay
                val mainActivity = MBApplication.mainActivity
                // The content is an empty View, so the dialog draws nothing of its own and acts as
                // a bare window placed by the overlay's gravity.
                val dialog = AlertDialog.Builder(mainActivity)
                    .setView(View(mainActivity))
                    .setOnKeyListener(DialogKeyListener())
                    .create()
                val window = dialog.window
                // If the dialog has no window, it is still shown, but with default flags, size and
                // gravity.
                if (window != null) {
                    // Not touchable and not focusable let touches and key focus reach the activity
                    // below; clearing the dim stops the screen behind from darkening.
                    window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                    window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                    window.setBackgroundDrawable(
                        ColorDrawable(
                            ContextCompat.getColor(
                                mainActivity,
                                R.color.black_alpha0
                            )
                        )
                    )
                    // WRAP_CONTENT sizes the window to its empty content, and the gravity below
                    // then positions it.
                    window.setLayout(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT
                    )
                    window.attributes.gravity = overlay.gravity
                }
                dialog.show()
                MBApplication.mainActivity.lifecycle.addObserver(
                    ComponentOverlayDialogObserver(dialog, overlay)
                )
                overlay.setClippingEnabled(false)
                // Handler() with no argument binds to the calling thread's Looper and fails
                // without one; the posted task runs on a later loop pass, after show.
                Handler().post(
                    s_2(dialog, overlay, bundleId, 3)
                )
            }
            else -> {
                // Any kind other than 0 to 3 ends up here, and the target must be a GreenRoom,
                // because the OwnableSpace cast alone does not satisfy the second cast.
                val space = target as OwnableSpace
                (space as GreenRoom).leave(
                    MBApplication.mainActivity,
                    NoOpAction(17),
                    IdCallback(bundleId, 8)
                )
            }
        }
    }
}
