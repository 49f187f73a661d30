/*
 * Function object that returns a shipment item's description, so it fits joinToString's transform
 * parameter.
 */
package com.lorvator.usuario.viewmodel

import com.lorvator.usuario.model.ShipmentItem

internal object ShipmentDescriptionSelector : Function1<ShipmentItem, CharSequence> {
    override fun invoke(it: ShipmentItem): CharSequence {
        return it.description
    }
}
