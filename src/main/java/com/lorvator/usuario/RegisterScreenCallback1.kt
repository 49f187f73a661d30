package com.lorvator.usuario

import androidx.navigation.NavHostController

class RegisterScreenCallback1(private val navController: NavHostController) : () -> Unit {
    /**
     * Back from Register returns to Login.
     */
    override fun invoke() {
        navController.popBackStack()
    }
}
