/*
 * Immutable record of one company's offer: vehicle, text price, trips and phone.
 */
package com.lorvator.usuario.model

/**
 * If omitted, state is OFERTADA, photos and average null, and rating count zero.
 */
data class Offer(
    val id: Long,
    val companyName: String,
    val vehicleType: String,
    val model: String,
    val patent: String = "",
    val price: String,
    val trips: Int,
    val isLorvator: Boolean,
    val phone: String,
    val state: String = "OFERTADA",
    val profilePhotoUrl: String? = null,
    val vehiclePhotoUrl: String? = null,
    val vehicleBackPhotoUrl: String? = null,
    val ratingAverage: Double? = null,
    val ratingCount: Int = 0
)
