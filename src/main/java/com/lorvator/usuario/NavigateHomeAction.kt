/*
 * Adapts a navigation controller into a no-argument callback that navigates to the Home route.
 */
package com.lorvator.usuario

import androidx.navigation.NavHostController
import com.lorvator.usuario.navigation.Routes

private class NavigateHomeAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate(Routes.Home.route)
    }
}
