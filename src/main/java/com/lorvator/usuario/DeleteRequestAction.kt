/*
 * Deletes the given request through the view model and hands it a callback that reloads the
 * request list.
 */
package com.lorvator.usuario

import com.lorvator.usuario.model.RequestSummary

class DeleteRequestAction(private val activity: MainActivity) : (RequestSummary) -> Unit {
    override fun invoke(request: RequestSummary) {
        activity.viewModel.deleteRequest(request.id, RefreshRequestsCallback(activity))
    }
}
