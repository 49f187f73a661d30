package com.lorvator.usuario

import androidx.navigation.NavOptionsBuilder
import com.lorvator.usuario.navigation.Routes

// Drops the searching screen from the back stack when navigating away
internal class SearchingNavOptions : (NavOptionsBuilder) -> Unit {
    override operator fun invoke(options: NavOptionsBuilder) {
        // With inclusive set, Searching is popped too, so Back skips it.
        options.popUpTo(Routes.Searching.route) { inclusive = true }
    }
}
