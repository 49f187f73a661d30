/*
 * Pushes the profile route from offers and leaves the existing back stack untouched.
 */
package com.lorvator.usuario

import androidx.navigation.NavHostController

import com.lorvator.usuario.navigation.Routes

class OffersProfileAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() = navController.navigate(Routes.Profile.route)
}
