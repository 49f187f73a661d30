/*
 * Turns a tapped request summary into navigation. The request is first opened in the view model,
 * and then its status picks the screen. Its offers are requested before any screen that shows
 * them.
 */
package com.lorvator.usuario

import androidx.navigation.NavHostController
import com.lorvator.usuario.model.RequestStatus
import com.lorvator.usuario.model.RequestSummary
import com.lorvator.usuario.navigation.Routes

class MyRequestsSelectAction(
    private val activity: MainActivity,
    private val navController: NavHostController
) : (RequestSummary) -> Unit {
    override fun invoke(request: RequestSummary) {
        activity.viewModel.openRequest(request)
        // ACTIVE goes to Searching, WITHOUT_OFFERS to Offers, and MATCHED or CONCLUDED to Match;
        // any other status only returns to My requests without requesting offers.
        when (request.status) {
            RequestStatus.ACTIVE -> {
                activity.viewModel.loadOffers(request.id)
                navController.navigate(Routes.Searching.route)
            }
            RequestStatus.WITHOUT_OFFERS -> {
                activity.viewModel.loadOffers(request.id)
                navController.navigate(Routes.Offers.route)
            }
            RequestStatus.MATCHED, RequestStatus.CONCLUDED -> {
                activity.viewModel.loadOffers(request.id)
                navController.navigate(Routes.Match.route)
            }
            else -> { navController.navigate(Routes.MyRequests.route) }
        }
    }
}
