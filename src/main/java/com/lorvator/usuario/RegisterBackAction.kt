package com.lorvator.usuario

import androidx.navigation.NavHostController

class RegisterBackAction(private val navController: NavHostController) : () -> Unit {
    /**
     * Back from Register returns to Login.
     */
    override fun invoke() {
        navController.popBackStack()
    }
}
