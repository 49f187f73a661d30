/*
 * Selects the small utility vehicle by writing its label into vehicle and clearing any pending
 * vehicle error.
 */
package com.lorvator.usuario.ui.screens

import androidx.compose.runtime.MutableState

class SelectVehicleUtilitarioChico(
    private val vehicle: MutableState<String>,
    private val vehicleError: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        vehicle.value = "Utilitario chico"
        vehicleError.value = null
    }
}
