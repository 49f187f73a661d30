/*
 * Item-name callback: stores the text exactly as typed, with no cleaning step, and clears both
 * itemError and shipmentListError, so any edit dismisses either message.
 */
package com.lorvator.usuario.ui.screens

import androidx.compose.runtime.MutableState

internal class ItemNameChangeHandler(
    private val currentItem: MutableState<String>,
    private val itemError: MutableState<String?>,
    private val shipmentListError: MutableState<String?>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        currentItem.value = value
        itemError.value = null
        shipmentListError.value = null
    }
}
