/*
 * Constraint block that pins the signup button to the bottom of its ConstraintLayout parent.
 */
package com.banking.bankinglibrary.login

import androidx.constraintlayout.compose.ConstrainScope

private object SignupButtonConstraints : (ConstrainScope) -> Unit {
    override fun invoke(p1: ConstrainScope) {
        constrainSignupButton(p1)
    }

    private fun constrainSignupButton(constrainAs: ConstrainScope) {
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
        // Start and end are both linked to the parent, so the button is centered horizontally
        // unless its width fills the parent.
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
    }
}
