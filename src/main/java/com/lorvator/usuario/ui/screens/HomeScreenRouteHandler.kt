package com.lorvator.usuario.ui.screens

internal class HomeScreenRouteHandler(
    private val onOpenRequests: () -> Unit,
    private val onProfile: () -> Unit
) : (String) -> Unit {
    override fun invoke(route: String) {
        // Any route other than "requests" or "profile" runs no callback and raises no error.
        when (route) {
            // Already on the home screen, nothing to navigate to.
            "home" -> Unit
            "requests" -> onOpenRequests()
            "profile" -> onProfile()
        }
    }
}
