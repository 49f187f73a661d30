/*
 * A no-argument callback that pushes the create-request route onto the held controller's back
 * stack.
 */
package com.lorvator.usuario

import androidx.navigation.NavHostController

import com.lorvator.usuario.navigation.Routes

class MyRequestsNewAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() = navController.navigate(Routes.CreateRequest.route)
}
