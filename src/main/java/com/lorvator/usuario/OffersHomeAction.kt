/*
 * Pushes the home route from the offers screen without clearing any back-stack entries.
 */
package com.lorvator.usuario

import androidx.navigation.NavHostController

import com.lorvator.usuario.navigation.Routes

class OffersHomeAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() = navController.navigate(Routes.Home.route)
}
