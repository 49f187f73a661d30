/*
 * Holds one request record as read from JSON by Gson, with SerializedName mapping snake_case keys
 * onto camelCase properties.
 */
package com.lorvator.usuario.data.network

import com.google.gson.annotations.SerializedName

/**
 * Only id and estado are non-nullable. The defaults (null, or 0 for necesitaFactura,
 * ofertasActivas and valorada) apply when the object is built in Kotlin code. Properties without
 * SerializedName, such as celular, nombre and apellido, use their own names as JSON keys.
 */
data class RequestDto(
    val id: Long,
    @SerializedName("numero_solicitud") val numeroSolicitud: String?,
    @SerializedName("descripcion_carga") val descripcionCarga: String?,
    @SerializedName("detalle_carga") val detalleCarga: String? = null,
    @SerializedName("fotos_envio") val fotosEnvio: String? = null,
    @SerializedName("origen_texto") val origenTexto: String?,
    @SerializedName("destino_texto") val destinoTexto: String?,
    @SerializedName("vehiculo_requerido") val vehiculoRequerido: String?,
    @SerializedName("fecha_servicio") val fechaServicio: String? = null,
    @SerializedName("hora_servicio") val horaServicio: String? = null,
    @SerializedName("peso_estimado_kg") val pesoEstimadoKg: Double? = null,
    @SerializedName("necesita_factura") val necesitaFactura: Int? = 0,
    @SerializedName("tiempo_excedente_minutos") val tiempoExcedenteMinutos: Int? = null,
    val estado: String,
    @SerializedName("ofertas_activas") val ofertasActivas: Int? = 0,
    @SerializedName("transportista_elegido_id") val transportistaElegidoId: Long? = null,
    @SerializedName("oferta_ganadora_id") val ofertaGanadoraId: Long? = null,
    val celular: String? = null,
    val nombre: String? = null,
    val apellido: String? = null,
    val valorada: Int? = 0,
    @SerializedName("valoracion_estrellas") val valoracionEstrellas: Int? = null
)
