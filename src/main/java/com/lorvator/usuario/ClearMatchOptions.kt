package com.lorvator.usuario

import androidx.navigation.NavOptionsBuilder

import com.lorvator.usuario.navigation.Routes

// Removes the match screen, itself included, from the back stack.
object ClearMatchOptions : Function1<NavOptionsBuilder, Unit> {
    /**
     * SetInclusiveBuilder supplies the inclusive flag; without it Match would stay on the stack.
     */
    override fun invoke(builder: NavOptionsBuilder) {
        builder.popUpTo(Routes.Match.route, SetInclusiveBuilder)
    }
}
