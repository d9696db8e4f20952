package app.util

import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.ContactsContract

import java.io.IOException
import java.util.AbstractCollection
import java.util.ArrayList
import java.util.HashSet
import java.util.Locale

object ContactLookup {

    /**
     * Gets the photo from a particular contact
     *
     * @param context   App Context
     * @param contactID Contact ID from Contacts Database
     * @return Bitmap of Contact Photo
     */
    fun getContactPhoto(context: Context, contactID: String): Bitmap? {
        try {
            val inputStream = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(),
                    ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, java.lang.Long.parseLong(contactID)))
            return if (inputStream != null) BitmapFactory.decodeStream(inputStream)!! else null
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    fun getContactName(context: Context, uriContact: Uri): String? {
        var contactName: String? = null
        val cr: ContentResolver = context.getContentResolver()
        val cursor: Cursor = cr.query(uriContact, null, null, null, null)!!
        if (cursor.moveToFirst()) {
            contactName = cursor.getString(cursor.getColumnIndex(StringCodec.decode("", 4)))
        }
        cursor.close()
        return contactName
    }


    /**
     * Get the contact's phone numbers as an ArrayList of Strings
     *
     * @param context    App Context
     * @param contactID  Contact ID from Contacts Database
     * @param validation Whether or not to filter numbers for validity
     * @return List of contact phone numbers
     */
    fun getContactPhones(context: Context, contactID: String, validation: Boolean): ArrayList<String> {
        val phoneNums = ArrayList<String>()
        val uniquePhoneNumberSet: AbstractCollection<String> = HashSet<String>()
        val cr: ContentResolver = context.getContentResolver()
        val phones: Uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI
        val WHERE = KeyedStringCodec.decode(287, "")
        val cursor: Cursor = cr.query(phones, null, WHERE, arrayOf(contactID), null)!!
        while (cursor.moveToNext()) {
            var number = cursor.getString(cursor.getColumnIndex(KeyedStringCodec.decode(4, "")))
            if (validation) {
                if (InputValidator.isValidPhone(number)) {
                    val cleanNumber = StringBuilder()
                    for (c in number.toCharArray()) {
                        if (Character.isDigit(c)) {
                            cleanNumber.append(c)
                        }
                    }
                    phoneNums.add(cleanNumber.toString())
                }
            } else phoneNums.add("" + number)
        }
        cursor.close()
        uniquePhoneNumberSet.addAll(phoneNums)
        phoneNums.clear()
        phoneNums.addAll(uniquePhoneNumberSet)
        return phoneNums
    }

    /**
     * Get the contact's email addresses as an ArrayList of Strings

     * @param context    App Context
     * @param contactID  Contact ID from Contacts Database
     * @param validation Filters out any email address for the contact that aren't valid
     * @return List of contact email addresses
     */
    fun getContactEmails(context: Context, contactID: String, validation: Boolean): ArrayList<String> {
        val emailaddrs = ArrayList<String>()
        val uniqueEmailSet: AbstractCollection<String> = HashSet<String>()
        val cr: ContentResolver = context.getContentResolver()
        val emails: Uri = ContactsContract.CommonDataKinds.Email.CONTENT_URI
        val WHERE_EMAIL_ADDR = KeyedStringCodec.decode(174, "")
        val ce: Cursor = cr.query(emails, null, WHERE_EMAIL_ADDR, arrayOf(contactID), null)!!
        while (ce.moveToNext()) {
            val email = ce.getString(ce.getColumnIndex(KeyedStringCodec.decode(-9, "")))
            if (validation) {
                if (InputValidator.isValidEmail(email)) {
                    emailaddrs.add(email.lowercase(Locale.ROOT))
                }
            } else emailaddrs.add(email.lowercase(Locale.ROOT))
        }
        ce.close()
        uniqueEmailSet.addAll(emailaddrs)
        emailaddrs.clear()
        emailaddrs.addAll(uniqueEmailSet)
        return emailaddrs
    }
}
