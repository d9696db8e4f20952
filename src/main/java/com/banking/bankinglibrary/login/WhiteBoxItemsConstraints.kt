/*
 * Constraint block that places an element in the area above a given white box. Its top, start and
 * end link to the parent, and its bottom links to the box's top.
 */
package com.banking.bankinglibrary.login

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class WhiteBoxItemsConstraints(private val whiteBox: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(p1: ConstrainScope) {
        constrainWhiteBoxItems(p1)
    }

    private fun constrainWhiteBoxItems(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
        // whiteBox must be a reference from the same ConstraintLayout. The element is then
        // centered vertically between the parent's top and the box's top, unless its height fills
        // that gap.
        constrainAs.bottom.linkTo(whiteBox.top)
    }
}
