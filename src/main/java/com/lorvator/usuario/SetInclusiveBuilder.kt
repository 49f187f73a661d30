/*
 * Marks a popUpTo as inclusive, so the target route is popped as well.
 */
package com.lorvator.usuario

import androidx.navigation.PopUpToBuilder

object SetInclusiveBuilder : Function1<PopUpToBuilder, Unit> {
    override fun invoke(popUpToBuilder: PopUpToBuilder) {
        popUpToBuilder.inclusive = true
    }
}
