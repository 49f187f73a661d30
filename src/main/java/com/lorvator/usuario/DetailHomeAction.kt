/*
 * Pushes the home screen onto the back stack, and earlier entries stay in place.
 */
package com.lorvator.usuario

import androidx.navigation.NavHostController

import com.lorvator.usuario.navigation.Routes

class DetailHomeAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() = navController.navigate(Routes.Home.route)
}
