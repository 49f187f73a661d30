/*
 * Carries the JSON payload for creating a request. Each annotated property is written under its
 * snake_case key, while observaciones, having no annotation, keeps its own name as the key.
 */
package com.lorvator.usuario.data.network

import com.google.gson.annotations.SerializedName

/**
 * Callers may omit necesitaFactura, tiempoExcedenteMinutos and fotosEnvio, which then default to
 * false, null and an empty list.
 */
data class CreateRequestBody(
    @SerializedName("vehiculo_requerido") val vehiculoRequerido: String,
    @SerializedName("descripcion_carga") val descripcionCarga: String,
    @SerializedName("detalle_carga") val detalleCarga: String?,
    @SerializedName("peso_estimado_kg") val pesoEstimadoKg: Double?,
    @SerializedName("origen_texto") val origenTexto: String,
    @SerializedName("destino_texto") val destinoTexto: String,
    @SerializedName("fecha_servicio") val fechaServicio: String?,
    @SerializedName("hora_servicio") val horaServicio: String?,
    @SerializedName("necesita_factura") val necesitaFactura: Boolean = false,
    @SerializedName("tiempo_excedente_minutos") val tiempoExcedenteMinutos: Int? = null,
    val observaciones: String?,
    @SerializedName("fotos_envio") val fotosEnvio: List<String> = emptyList()
)
