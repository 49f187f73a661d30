package com.lorvator.usuario.ui.screens

import com.lorvator.usuario.model.ShipmentItem
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

/**
 * Takes one ShipmentItem and returns only its description as a CharSequence.
 */
internal object ShipmentDescriptionSelector : Lambda<CharSequence>(1), Function1<ShipmentItem, CharSequence> {
    override fun invoke(item: ShipmentItem): CharSequence = item.description
}
