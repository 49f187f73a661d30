/*
 * Action that pops the top entry off the navigation back stack.
 */
package com.lorvator.usuario

import androidx.navigation.NavHostController

internal class NavigateBack(
    private val navController: NavHostController
) : () -> Unit {
    override operator fun invoke() {
        navController.popBackStack()
    }
}
