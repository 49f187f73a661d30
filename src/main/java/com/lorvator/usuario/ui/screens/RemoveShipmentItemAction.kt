/*
 * Click action that removes the shipment item at the index fixed when the action was built. If the
 * list has since shrunk to that index or below, removeAt throws.
 */
package com.lorvator.usuario.ui.screens

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.lorvator.usuario.model.ShipmentItem

internal class RemoveShipmentItemAction(
    private val shipmentItems: SnapshotStateList<ShipmentItem>,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        shipmentItems.removeAt(index)
    }
}
