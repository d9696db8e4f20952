/*
 * Forwards a click to removeClick only when the remove button was constructed as visible.
 */
package unnamed

class ContactPhoneRemoveAction(
    private val isRemoveButtonVisible: Boolean,
    private val removeClick: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (isRemoveButtonVisible) {
            removeClick()
        }
    }
}
