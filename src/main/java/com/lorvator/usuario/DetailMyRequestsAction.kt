/*
 * Pushes the my-requests screen onto the back stack with no pop options.
 */
package com.lorvator.usuario

import androidx.navigation.NavHostController

import com.lorvator.usuario.navigation.Routes

class DetailMyRequestsAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() = navController.navigate(Routes.MyRequests.route)
}
