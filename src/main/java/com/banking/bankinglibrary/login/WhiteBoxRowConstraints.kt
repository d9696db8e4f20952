/*
 * Constraint block for a row above a given white box. Its top, start and end link to the parent,
 * and its bottom links to the box's top.
 */
package com.banking.bankinglibrary.login

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class WhiteBoxRowConstraints(private val whiteBox: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(p1: ConstrainScope) {
        constrainWhiteBoxRow(p1)
    }

    private fun constrainWhiteBoxRow(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
        // These are the same links that WhiteBoxItemsConstraints makes, only in a different order.
        // The order of linkTo calls does not change the resulting layout.
        constrainAs.bottom.linkTo(whiteBox.top)
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
    }
}
