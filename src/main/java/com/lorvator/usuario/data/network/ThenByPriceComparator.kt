package com.lorvator.usuario.data.network

import com.lorvator.usuario.model.Offer

/**
 * Desempata por precio (menor primero) cuando el comparador primario
 * considera iguales ambas ofertas; precios sin dígitos van al final.
 */
internal class ThenByPriceComparator(private val primary: Comparator<Offer>) : Comparator<Offer> {
    override fun compare(a: Offer, b: Offer): Int {
        val cmp = primary.compare(a, b)
        if (cmp != 0) return cmp
        // Digits only, so "$1.500" gives 1500. No digits or Long overflow gives Long.MAX_VALUE,
        // which sorts last.
        val priceA = a.price.filter { it.isDigit() }.toLongOrNull() ?: Long.MAX_VALUE
        val priceB = b.price.filter { it.isDigit() }.toLongOrNull() ?: Long.MAX_VALUE
        return compareValues(priceA, priceB)
    }
}
