package permissions

import android.provider.ContactsContract
import androidx.fragment.app.Fragment
import com.syrino.android.app.callbacks.MNConsumer
import java.io.Serializable

/**
 * Answer to the contacts permission: once granted, reads the names of the device's contacts
 * through [fragment] and hands them to [onContacts]; a failed read goes to [onError]. [type] is the
 * case of this callback (the invite screen's is 20).
 */
class ContactsPermissionAction(
    val fragment: Fragment,
    val onError: MNConsumer<in Throwable>,
    val type: Int,
    val onContacts: MNConsumer<in ArrayList<String>>,
) : MNConsumer<Boolean>, Serializable
{
    override fun acceptThrows(value: Boolean)
    {
        if (!value) return
        val names = ArrayList<String>()
        try {
            val column = ContactsContract.Contacts.DISPLAY_NAME_PRIMARY
            fragment.requireContext().contentResolver
                .query(ContactsContract.Contacts.CONTENT_URI, arrayOf(column), null, null, "$column ASC")
                ?.use { while (it.moveToNext()) it.getString(0)?.let(names::add) }
        } catch (e: Exception) {
            return onError.accept(e)
        }
        onContacts.accept(names)
    }
}
