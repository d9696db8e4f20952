/*
 * Button click callback whose invoke body is empty, so calls do nothing.
 */
package unnamed

object CountryCodeButtonAction : () -> Unit {
    override fun invoke() {}
}
