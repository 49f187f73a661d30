/*
 * Another shared callback object whose invocation has no effect at all.
 */
package com.lorvator.usuario.ui.screens

internal object MyRequestsScreenEmptyAction3 : () -> Unit {
    override fun invoke() {
        return
    }
}
