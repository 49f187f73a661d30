/*
 * Pushes the match screen onto the back stack, where ClearMatchOptions can later pop it.
 */
package com.lorvator.usuario

import androidx.navigation.NavHostController

import com.lorvator.usuario.navigation.Routes

class NavigateMatchAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() = navController.navigate(Routes.Match.route)
}
