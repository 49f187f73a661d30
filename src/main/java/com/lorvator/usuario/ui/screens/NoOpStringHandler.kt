/*
 * Text-change handler that discards every value it receives and changes no state.
 */
package com.lorvator.usuario.ui.screens

private object NoOpStringHandler : (String) -> Unit {
    override fun invoke(it: String) = Unit
}
