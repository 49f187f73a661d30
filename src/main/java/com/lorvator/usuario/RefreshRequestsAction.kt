/*
 * Asks the view model to reload requests when the refresh event fires.
 */
package com.lorvator.usuario

class RefreshRequestsAction(private val activity: MainActivity) : () -> Unit {
    override fun invoke() = activity.viewModel.refreshRequests()
}
