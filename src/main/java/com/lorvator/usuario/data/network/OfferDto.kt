package com.lorvator.usuario.data.network

import com.google.gson.annotations.SerializedName

data class OfferDto(
    val id: Long,
    val precio: Double,
    val estado: String,
    @SerializedName("es_lorvator") val esLorvator: Int,
    @SerializedName("viajes_transportista_snapshot") val viajesTransportistaSnapshot: Int,
    @SerializedName("transportista_id") val transportistaId: Long,
    val nombre: String,
    val apellido: String,
    val celular: String?,
    @SerializedName("foto_perfil_url") val fotoPerfilUrl: String? = null,
    @SerializedName("tipo_vehiculo") val tipoVehiculo: String?,
    val modelo: String?,
    /** Patente / dominio. */
    val patente: String? = null,
    /** Foto del vehículo. */
    @SerializedName("vehiculo_foto_url") val vehiculoFotoUrl: String? = null,
    /** Foto del vehículo desde atrás. */
    @SerializedName("vehiculo_foto_trasera_url") val vehiculoFotoTraseraUrl: String? = null,
    /** Mismo dato con otro nombre de clave. */
    @SerializedName("foto_vehiculo_trasera_url") val fotoVehiculoTraseraUrl: String? = null,
    /** Promedio de estrellas. */
    @SerializedName("valoracion_promedio") val valoracionPromedio: Double? = null,
    /** Cantidad de valoraciones recibidas. */
    @SerializedName("valoraciones_cantidad") val valoracionesCantidad: Int? = 0
)
