/*
 * Applies the same inclusive setting for ClearMatchOptionsAlt, so the popUpTo target is removed
 * too.
 */
package com.lorvator.usuario

import androidx.navigation.PopUpToBuilder

object SetInclusiveBuilderAlt : Function1<PopUpToBuilder, Unit> {
    override fun invoke(popUpToBuilder: PopUpToBuilder) {
        popUpToBuilder.inclusive = true
    }
}
