/*
 * Maps a shipment item to its description field as a CharSequence, without changing it.
 */
package com.lorvator.usuario.ui.screens

import com.lorvator.usuario.model.ShipmentItem

internal object ShipmentDescriptionSelector : (ShipmentItem) -> CharSequence {
    override fun invoke(item: ShipmentItem): CharSequence = item.description
}
