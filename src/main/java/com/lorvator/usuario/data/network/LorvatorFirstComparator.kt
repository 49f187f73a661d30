/*
 * Orders offers so that those with isLorvator true come first.
 */
package com.lorvator.usuario.data.network

import com.lorvator.usuario.model.Offer

/**
 * Ofertas con isLorvator primero.
 */
internal class LorvatorFirstComparator : Comparator<Offer> {
    override fun compare(a: Offer, b: Offer): Int {
        // Swapping the arguments reverses the natural order. For a true and b false,
        // compareValues(false, true) is negative, so a sorts first.
        return compareValues(b.isLorvator, a.isLorvator)
    }
}
