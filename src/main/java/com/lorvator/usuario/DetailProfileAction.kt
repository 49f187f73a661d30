/*
 * Pushes the profile screen onto the back stack and keeps earlier entries below it.
 */
package com.lorvator.usuario

import androidx.navigation.NavHostController

import com.lorvator.usuario.navigation.Routes

class DetailProfileAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() = navController.navigate(Routes.Profile.route)
}
