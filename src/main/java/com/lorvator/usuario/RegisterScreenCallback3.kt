package com.lorvator.usuario

class RegisterScreenCallback3(private val activity: MainActivity) : () -> Unit {
    override fun invoke() = activity.viewModel.clearMessage()
}
