/*
 * Row click callback with an empty body, so invoking it changes nothing.
 */
package unnamed

object ContactPhoneRowAction1 : () -> Unit {
    override fun invoke() {}
}
