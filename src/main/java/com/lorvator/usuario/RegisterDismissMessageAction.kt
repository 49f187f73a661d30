/*
 * A no-argument callback that clears the activity view model's current message.
 */
package com.lorvator.usuario

class RegisterDismissMessageAction(private val activity: MainActivity) : () -> Unit {
    override fun invoke() = activity.viewModel.clearMessage()
}
