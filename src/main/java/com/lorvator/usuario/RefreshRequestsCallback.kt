/*
 * Reloads requests through the view model and serves as the callback passed with a delete.
 */
package com.lorvator.usuario

class RefreshRequestsCallback(private val activity: MainActivity) : () -> Unit {
    override fun invoke() = activity.viewModel.refreshRequests()
}
