/*
 * Leaves the offers screen by popping the top back-stack entry.
 */
package com.lorvator.usuario

import androidx.navigation.NavHostController

class OffersBackAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
