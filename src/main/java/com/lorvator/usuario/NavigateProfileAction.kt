/*
 * Adapts a navigation controller into a no-argument callback that navigates to the Profile route.
 */
package com.lorvator.usuario

import androidx.navigation.NavHostController
import com.lorvator.usuario.navigation.Routes

private class NavigateProfileAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate(Routes.Profile.route)
    }
}
