package com.lorvator.usuario.viewmodel

import com.lorvator.usuario.model.RequestDraft
import com.lorvator.usuario.model.RequestSummary
import com.lorvator.usuario.model.ShipmentItem

/**
 * Crea una nueva solicitud para la bolsa.
 *
 * - Si [RequestDraft.shipmentItems] viene con datos, sube cada foto (si el envío tiene [ShipmentItem.photoBitmap])
 *   y reconstruye `description` + `detail` con el listado.
 * - Si no, publica el borrador tal cual.
 */
internal suspend fun MainViewModel.publishRequest(draft: RequestDraft, onDone: (RequestSummary) -> Unit) {
    // With no items the draft is sent as is, keeping its own description and detail.
    val fixedDraft = if (draft.shipmentItems.isNotEmpty()) {
        val uploadedItems = draft.shipmentItems.mapIndexed { idx, s ->
            val bmp = s.photoBitmap
            val url = if (bmp != null) {
                // Temp file names are 1-based: the first item becomes envio_1.
                val file = bitmapToTempFile(bmp, "envio_${idx + 1}")
                // A failed upload throws, so the request is never created and onDone is never
                // called.
                repository.uploadSolicitudPhoto(file).getOrThrow()
            } else null
            s.copy(photoUrl = url)
        }

        draft.copy(
            itemDescription = buildShipmentDescription(uploadedItems),
            detail = buildShipmentDetail(uploadedItems),
            shipmentItems = uploadedItems
        )
    } else {
        draft
    }

    val req = repository.createRequest(fixedDraft).getOrThrow()

    ensureSearchTimer(req.id, reset = true)
    _uiState.value = _uiState.value.copy(message = "Solicitud publicada correctamente.")
    refreshRequests()
    onDone(req)
}
