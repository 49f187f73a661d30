/*
 * Hands the chosen offer to the view model's selectOffer along with an action that pushes the
 * match screen.
 */
package com.lorvator.usuario

import androidx.navigation.NavHostController

import com.lorvator.usuario.model.Offer

class SelectOfferAction(
    private val activity: MainActivity,
    private val navController: NavHostController,
) : (Offer) -> Unit {
    override fun invoke(offer: Offer) {
        activity.viewModel.selectOffer(offer, NavigateMatchAction(navController))
    }
}
