/*
 * Pairs a success flag with the metadata of the uploaded file.
 */
package com.lorvator.usuario.data.network

data class UploadFileResponse(
    val ok: Boolean,
    val file: UploadFileData
)
