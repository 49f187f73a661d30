/*
 * Function object that forwards a request id to the view model's ensureSearchTimer.
 */
package com.lorvator.usuario

internal class EnsureSearchTimer(
    private val activity: MainActivity
) : (Long) -> Unit {
    override operator fun invoke(requestId: Long) {
        activity.viewModel.ensureSearchTimer(requestId)
    }
}
