/*
 * Holds the name, type, size, path and URL of one uploaded file.
 */
package com.lorvator.usuario.data.network

data class UploadFileData(
    val filename: String,
    val originalname: String,
    val mimetype: String,
    val size: Long,
    val path: String,
    val url: String
)
