/*
 * Action that navigates to the my-requests route; unlike the home screen's button, it does not
 * refresh requests first.
 */
package com.lorvator.usuario

import androidx.navigation.NavHostController
import com.lorvator.usuario.navigation.Routes

internal class NavigateMyRequests(
    private val navController: NavHostController
) : () -> Unit {
    override operator fun invoke() {
        navController.navigate(Routes.MyRequests.route)
    }
}
