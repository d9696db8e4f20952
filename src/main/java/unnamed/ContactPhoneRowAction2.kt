/*
 * Row click callback whose invoke body is empty; every call has no effect.
 */
package unnamed

object ContactPhoneRowAction2 : () -> Unit {
    override fun invoke() {}
}
