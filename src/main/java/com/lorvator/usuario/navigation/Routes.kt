/*
 * Closed set of navigation destinations, each a singleton object carrying its route string;
 * because the class is sealed, a when over Routes can be exhaustive.
 */
package com.lorvator.usuario.navigation

/**
 * All eleven route strings differ; keep new ones distinct so no two objects share an identifier.
 */
sealed class Routes(val route: String) {
    data object Splash : Routes("splash")
    data object Login : Routes("login")
    data object Register : Routes("register")
    data object Home : Routes("home")
    data object CreateRequest : Routes("create_request")
    data object MyRequests : Routes("my_requests")
    data object Profile : Routes("profile")
    data object Searching : Routes("searching")
    data object Offers : Routes("offers")
    data object Match : Routes("match")
    data object NoOffers : Routes("no_offers")
}
