/*
 * A no-argument callback that pops the top destination off the back stack.
 */
package com.lorvator.usuario

import androidx.navigation.NavHostController

class MyRequestsBackAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
