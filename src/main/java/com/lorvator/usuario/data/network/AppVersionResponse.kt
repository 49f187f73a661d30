/*
 * Version-check reply. Because every parameter has a default, Kotlin emits a no-argument
 * constructor, so fields missing from the JSON keep false, 0 or null.
 */
package com.lorvator.usuario.data.network

data class AppVersionResponse(
    val ok: Boolean = false,
    val app: String? = null,
    val plataforma: String? = null,
    val versionInstalada: Int = 0,
    val versionActual: String? = null,
    val versionCodeActual: Int = 0,
    val versionMinima: String? = null,
    val versionCodeMinimo: Int = 0,
    val updateDisponible: Boolean = false,
    val updateObligatorio: Boolean = false,
    val mantenimiento: Boolean = false,
    val bloqueaUso: Boolean = false,
    val mensaje: String? = null,
    val urlApk: String? = null,
    val urlSoporte: String? = null
)
