/*
 * Turns biometric prompt results into app actions: a successful authentication runs the supplied
 * onSuccess action, and errors show their message as a short toast.
 */
package com.lorvator.usuario

import android.widget.Toast
import androidx.biometric.BiometricPrompt

class SolicitarHuellaPromptCallback(
    private val onSuccess: () -> Unit,
    private val activity: MainActivity,
) : BiometricPrompt.AuthenticationCallback() {
    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        super.onAuthenticationSucceeded(result)
        onSuccess()
    }

    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        super.onAuthenticationError(errorCode, errString)
        // Closing the prompt with the negative button or cancelling it stays silent, while every
        // other error code is shown to the user.
        if (
            errorCode != BiometricPrompt.ERROR_NEGATIVE_BUTTON &&
            errorCode != BiometricPrompt.ERROR_USER_CANCELED
        ) {
            Toast.makeText(activity, errString, Toast.LENGTH_SHORT).show()
        }
    }
}
