package com.lorvator.usuario

import androidx.navigation.NavOptionsBuilder

import com.lorvator.usuario.navigation.Routes

// Removes the match screen, itself included, from the back stack.
object ClearMatchOptionsAlt : Function1<NavOptionsBuilder, Unit> {
    /**
     * Same effect as ClearMatchOptions, set through its own inclusive builder object.
     */
    override fun invoke(builder: NavOptionsBuilder) {
        builder.popUpTo(Routes.Match.route, SetInclusiveBuilderAlt)
    }
}
