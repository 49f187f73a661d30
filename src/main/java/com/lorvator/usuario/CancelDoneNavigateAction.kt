/*
 * Opens my-requests after popping the back stack through the match screen, which is itself
 * removed.
 */
package com.lorvator.usuario

import androidx.navigation.NavHostController

import com.lorvator.usuario.navigation.Routes

class CancelDoneNavigateAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate(Routes.MyRequests.route, ClearMatchOptions)
    }
}
