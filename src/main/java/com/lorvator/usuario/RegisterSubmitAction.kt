package com.lorvator.usuario

import android.graphics.Bitmap
import androidx.navigation.NavHostController

import com.lorvator.usuario.navigation.Routes

class RegisterSubmitAction(
    private val activity: MainActivity,
    private val navController: NavHostController,
) : (String, String, String, String, String, Bitmap?) -> Unit {
    /**
     * Registers, then opens Home with the back stack cleared, so Back cannot return to Register or
     * Login.
     */
    override fun invoke(fullName: String, dni: String, celular: String, username: String, password: String, photo: Bitmap?) {
        activity.viewModel.register(fullName, dni, celular, username, password, photo) {
            navController.navigate(Routes.Home.route) { popUpTo(0) }
        }
    }
}
