/*
 * Drives the user app's single MainUiState stream: a version check and session restore at startup,
 * then login, registration, profile edits and the request and offer lifecycle. Nearly every public
 * action goes through request, which raises the loading flag, runs a suspend block against
 * LorvatorRepository, and turns any exception into user-facing Spanish text or a forced logout.
 * Whenever the session changes, its token is pushed into ApiClient and persisted through
 * SessionManager, so later calls and app restarts see the same user. Per-request search start
 * times live in the state map searchStartByRequestId. Helpers compress photos to cache files and
 * format shipment text.
 */
package com.lorvator.usuario.viewmodel

import android.app.Application
import android.graphics.Bitmap
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.lorvator.usuario.data.network.ApiClient
import com.lorvator.usuario.data.network.LorvatorRepository
import com.lorvator.usuario.data.session.SessionManager
import com.lorvator.usuario.model.Offer
import com.lorvator.usuario.model.RequestDraft
import com.lorvator.usuario.model.RequestStatus
import com.lorvator.usuario.model.RequestSummary
import com.lorvator.usuario.model.ShipmentItem
import com.lorvator.usuario.model.UserProfile
import com.lorvator.usuario.model.UserSession
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class MainViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Persists the session; applyProfile writes every profile change back here so a restart
     * restores the latest name and photo.
     */
    private val sessionManager = SessionManager(application.applicationContext)
    internal val repository = LorvatorRepository(ApiClient.apiService)

    /**
     * Every update replaces the whole value through copy, so each screen observes one consistent
     * snapshot via uiState.
     */
    internal val _uiState = MutableStateFlow(MainUiState())
    val uiState: StateFlow<MainUiState> = _uiState.asStateFlow()

    init { bootstrap() }

    private fun bootstrap() {
        viewModelScope.launch {
            // getOrNull turns a failed version check into null, and a null status skips the block
            // check below, so boot continues to session restore.
            val versionStatus = repository.checkAppVersion().getOrNull()
            // A blocked, maintenance or mandatory-update version stops here without restoring the session.
            if (versionStatus?.bloqueaUso == true || versionStatus?.mantenimiento == true || versionStatus?.updateObligatorio == true) {
                _uiState.value = _uiState.value.copy(bootReady = true, versionStatus = versionStatus)
                return@launch
            }
            // Takes only the first stored value, so later session writes do not re-run bootstrap.
            val session = sessionManager.sessionFlow.first()
            // The token must reach ApiClient before refreshRequests and loadProfile run, or those
            // calls would go out without it.
            ApiClient.updateToken(session?.token)
            _uiState.value = _uiState.value.copy(bootReady = true, session = session, versionStatus = versionStatus)
            if (session != null) {
                refreshRequests()
                loadProfile()
            }
        }
    }

    fun login(username: String, password: String, onSuccess: () -> Unit) = request {
        // getOrThrow rethrows a failed login into request's catch; a failed profile load after a
        // successful login is ignored by loadProfileSilently.
        val session = repository.login(username, password).getOrThrow(); saveSession(session); loadProfileSilently(); onSuccess()
    }

    fun register(fullName: String, dni: String, celular: String, username: String, password: String, photoBitmap: Bitmap?, onSuccess: () -> Unit) = request {
        val session = repository.register(fullName, dni, celular, username, password).getOrThrow()
        saveSession(session)
        loadProfileSilently()

        // The photo is uploaded only after saveSession has set the new token. The fresh profile
        // fetch supplies every field that the copy keeps unchanged.
        if (photoBitmap != null) {
            val currentProfile = repository.getProfile().getOrThrow()
            val file = bitmapToTempFile(photoBitmap, "perfil")
            val photoUrl = repository.uploadProfilePhoto(file).getOrThrow()
            val updated = repository.updateProfile(currentProfile.copy(fotoPerfilUrl = photoUrl)).getOrThrow()
            applyProfile(updated)
        }
        onSuccess()
    }

    fun logout(onDone: () -> Unit) {
        viewModelScope.launch {
            sessionManager.clearSession(); ApiClient.updateToken(null)
            // Starts from a fresh MainUiState, dropping profile, requests and timers, but keeps
            // bootReady and versionStatus so the app does not fall back to the boot screen.
            _uiState.value = MainUiState(bootReady = true, versionStatus = _uiState.value.versionStatus); onDone()
        }
    }

    fun loadProfile() = request {
        applyProfile(repository.getProfile().getOrThrow())
    }

    private suspend fun loadProfileSilently() {
        // runCatching swallows any failure, so callers continue even when the profile cannot be
        // loaded.
        runCatching { repository.getProfile().getOrThrow() }.onSuccess { applyProfile(it) }
    }

    fun updateProfile(nombre: String, apellido: String, dni: String, celular: String, email: String?, username: String, photoBitmap: Bitmap?, onSuccess: () -> Unit) = request {
        // Falls back to a server fetch only when no profile has been loaded yet. id and, without a
        // new photo, fotoPerfilUrl come from it.
        val current = _uiState.value.profile ?: repository.getProfile().getOrThrow()
        var photoUrl = current.fotoPerfilUrl

        if (photoBitmap != null) {
            val file = bitmapToTempFile(photoBitmap, "perfil")
            photoUrl = repository.uploadProfilePhoto(file).getOrThrow()
            _uiState.value = _uiState.value.copy(message = "Foto actualizada.")
        }

        val updated = repository.updateProfile(
            UserProfile(
                id = current.id,
                nombre = nombre.trim(),
                apellido = apellido.trim(),
                dni = dni.trim(),
                celular = celular.trim(),
                email = email?.trim()?.takeIf { it.isNotBlank() },
                username = username.trim(),
                fotoPerfilUrl = photoUrl
            )
        ).getOrThrow()

        _uiState.value = _uiState.value.copy(
            message = if (photoBitmap != null) "Foto actualizada." else "Perfil actualizado correctamente."
        )
        applyProfile(updated)
        onSuccess()
    }

    fun changePassword(actual: String, nueva: String, onSuccess: () -> Unit) = request {
        repository.changePassword(actual, nueva).getOrThrow()
        _uiState.value = _uiState.value.copy(message = "Contraseña modificada.")
        onSuccess()
    }

    /**
     * Calls request, so every caller's refresh runs in its own coroutine; callers such as
     * selectOffer reach onSuccess without waiting for the list.
     */
    fun refreshRequests() = request {
        val requests = repository.getMyRequests().getOrThrow()
        _uiState.value = _uiState.value.copy(requests = requests)
        // Re-resolves the open request by id from the fresh list; if it is gone, selectedRequest
        // becomes null.
        _uiState.value.selectedRequest?.id?.let { selectedId ->
            _uiState.value = _uiState.value.copy(selectedRequest = requests.find { it.id == selectedId })
        }
    }

    fun createRequest(draft: RequestDraft, onDone: (RequestSummary) -> Unit) = request {
        publishRequest(draft, onDone)
    }

    fun openRequest(request: RequestSummary) {
        // Only ACTIVE requests start a timer, and an existing start time is kept because reset
        // defaults to false.
        if (request.status == RequestStatus.ACTIVE) ensureSearchTimer(request.id)
        // Clears offers from any previously opened request so they never show under this one;
        // loadOffers fills them again.
        _uiState.value = _uiState.value.copy(selectedRequest = request, offers = emptyList(), selectedOffer = null)
    }

    fun loadOffers(requestId: Long) = request {
        val offers = repository.getOffers(requestId).getOrThrow()
        // Selection order: an offer the server marks SELECCIONADA; otherwise the first offer if
        // the request is MATCHED; otherwise the offer already selected. For example, offers [A, B]
        // with none marked on a MATCHED request select A.
        val selected = offers.firstOrNull { it.state == "SELECCIONADA" }
            ?: if (_uiState.value.selectedRequest?.status == RequestStatus.MATCHED) offers.firstOrNull() else _uiState.value.selectedOffer
        _uiState.value = _uiState.value.copy(offers = offers, selectedOffer = selected)
    }

    fun ensureSearchTimer(requestId: Long, reset: Boolean = false) {
        // Records the start time once per request. reset = true, used by republishRequest,
        // restarts the clock.
        if (reset || !_uiState.value.searchStartByRequestId.containsKey(requestId)) {
            _uiState.value = _uiState.value.copy(searchStartByRequestId = _uiState.value.searchStartByRequestId + (requestId to System.currentTimeMillis()))
        }
    }

    private fun clearSearchTimer(requestId: Long) {
        val updatedTimers = _uiState.value.searchStartByRequestId - requestId
        // A size change means the id was present, so state is emitted only when a timer was really
        // removed.
        if (updatedTimers.size != _uiState.value.searchStartByRequestId.size) {
            _uiState.value = _uiState.value.copy(searchStartByRequestId = updatedTimers)
        }
    }

    fun selectOffer(offer: Offer, onSuccess: () -> Unit) = request {
        repository.selectOffer(offer.id).getOrThrow()
        // The chosen offer is stored locally only after the server accepts the selection.
        _uiState.value = _uiState.value.copy(selectedOffer = offer)
        refreshRequests()
        onSuccess()
    }

    fun deleteRequest(requestId: Long, onSuccess: () -> Unit) = request {
        repository.deleteRequest(requestId).getOrThrow()
        clearSearchTimer(requestId)
        _uiState.value = _uiState.value.copy(message = "Solicitud eliminada correctamente.")
        refreshRequests()
        onSuccess()
    }

    fun finishAuction(requestId: Long, onSuccess: (Boolean) -> Unit) = request {
        repository.finishAuction(requestId).getOrThrow()
        clearSearchTimer(requestId)
        refreshRequests()
        // Offers are fetched again after finishing the auction, and onSuccess receives whether any
        // exist.
        val hasOffers = repository.getOffers(requestId).getOrThrow().isNotEmpty()
        onSuccess(hasOffers)
    }

    fun republishRequest(requestId: Long, onSuccess: () -> Unit) = request {
        repository.republishRequest(requestId).getOrThrow()
        // A republished request restarts its search clock from now.
        ensureSearchTimer(requestId, reset = true)
        refreshRequests()
        onSuccess()
    }

    fun saveWithoutOffers(requestId: Long, onSuccess: () -> Unit) = request {
        repository.saveWithoutOffers(requestId).getOrThrow()
        clearSearchTimer(requestId)
        _uiState.value = _uiState.value.copy(message = "Solicitud guardada para verla más tarde.")
        refreshRequests()
        onSuccess()
    }

    fun cancelRequest(requestId: Long, onSuccess: () -> Unit) = request {
        repository.cancelRequest(requestId).getOrThrow()
        clearSearchTimer(requestId)
        _uiState.value = _uiState.value.copy(message = "Solicitud cancelada.")
        refreshRequests()
        onSuccess()
    }

    fun closeTrip(requestId: Long, stars: Int?, comment: String?, onSuccess: () -> Unit) = request {
        repository.closeTrip(requestId, stars, comment).getOrThrow()
        _uiState.value = _uiState.value.copy(message = "Viaje cerrado correctamente.")
        refreshRequests()
        onSuccess()
    }

    fun reportRequest(requestId: Long, reason: String, detail: String?, onSuccess: () -> Unit) {
        // A blank reason is rejected locally: no network call and no loading flag, just an error.
        if (reason.isBlank()) {
            _uiState.value = _uiState.value.copy(error = "Indicá el motivo del reporte.")
            return
        }
        request {
            repository.reportRequest(requestId, reason, detail).getOrThrow()
            _uiState.value = _uiState.value.copy(message = "Reporte enviado correctamente.")
            refreshRequests()
            onSuccess()
        }
    }

    fun clearMessage() { _uiState.value = _uiState.value.copy(message = null, error = null) }

    private suspend fun saveSession(session: UserSession) {
        // Sets the token right after persisting, so the refreshRequests that follows is
        // authenticated.
        sessionManager.saveSession(session); ApiClient.updateToken(session.token)
        _uiState.value = _uiState.value.copy(session = session); refreshRequests()
    }

    private suspend fun applyProfile(profile: UserProfile) {
        // Mirrors the profile fields into the session, but only when a session exists; with a null
        // session only profile is set.
        _uiState.value = _uiState.value.copy(profile = profile, session = _uiState.value.session?.copy(nombre = profile.nombre, apellido = profile.apellido, username = profile.username, dni = profile.dni, celular = profile.celular, email = profile.email, fotoPerfilUrl = profile.fotoPerfilUrl))
        _uiState.value.session?.let { sessionManager.saveSession(it) }
    }

    internal fun bitmapToTempFile(bitmap: Bitmap, prefix: String): File {
        // Example: a 4000×3000 bitmap is scaled by 0.32 to 1280×960 before JPEG compression at
        // quality 75.
        val optimized = optimizeBitmap(bitmap, maxDimension = 1280)
        // Any character outside letters, digits, underscore and hyphen becomes "_", so the prefix
        // cannot add path separators to the file name.
        val safePrefix = prefix.replace(Regex("[^a-zA-Z0-9_-]"), "_")
        // The millisecond timestamp separates successive uploads with the same prefix in the cache
        // directory.
        val file = File(getApplication<Application>().cacheDir, "${safePrefix}_${System.currentTimeMillis()}.jpg")
        FileOutputStream(file).use { out -> optimized.compress(Bitmap.CompressFormat.JPEG, 75, out) }
        return file
    }

    internal fun buildShipmentDescription(shipments: List<ShipmentItem>): String {
        // A single item yields its bare description. Any other count, including an empty list,
        // gets the "Varios envíos: " prefix, giving "Varios envíos: Caja, Sobre" for two items.
        return if (shipments.size == 1) {
            shipments.first().description
        } else {
            buildString {
                append("Varios envíos: ")
                append(shipments.joinToString(", ") { it.description })
            }
        }
    }

    private fun optimizeBitmap(bitmap: Bitmap, maxDimension: Int): Bitmap {
        // Scales by the longer side, so the aspect ratio is kept and neither side exceeds
        // maxDimension.
        val currentMax = maxOf(bitmap.width, bitmap.height)
        if (currentMax <= maxDimension) return bitmap
        val scale = maxDimension.toFloat() / currentMax.toFloat()
        // coerceAtLeast(1) keeps a very thin image from rounding down to a zero-pixel side, which
        // createScaledBitmap cannot take.
        val width = (bitmap.width * scale).toInt().coerceAtLeast(1)
        val height = (bitmap.height * scale).toInt().coerceAtLeast(1)
        return Bitmap.createScaledBitmap(bitmap, width, height, true)
    }

    internal fun buildShipmentDetail(shipments: List<ShipmentItem>): String = buildString {
        append("Detalle de envíos:")
        append('\n')
        // Items are numbered from 1. A blank line separates items, and the final trim removes the
        // last item's trailing newline.
        shipments.forEachIndexed { index, shipment ->
            append("${index + 1}) ${shipment.description}")
            append('\n')
            append("Largo: ${shipment.lengthCm} cm · Ancho: ${shipment.widthCm} cm · Profundidad: ${shipment.depthCm} cm")
            append('\n')
            append("Peso: ${shipment.weightKg} kg")
            append('\n')
            // The photo line appears only when the item has a non-blank photo URL.
            if (!shipment.photoUrl.isNullOrBlank()) {
                append("Foto: ${shipment.photoUrl}")
                append('\n')
            }
            if (index < shipments.lastIndex) append('\n')
        }
    }.trim()

    private fun friendlyErrorMessage(raw: String?): String {
        // Null, empty and whitespace-only messages all fall to the generic retry text below.
        val message = raw?.trim().orEmpty()
        if (message.isBlank()) {
            return "No pudimos completar la operación. Intentá nuevamente."
        }

        // Prefer the "message" field when the error body is JSON.
        val normalized = Regex("\"message\"\\s*:\\s*\"([^\"]+)\"")
            .find(message)
            ?.groupValues
            ?.getOrNull(1)
            ?: message

        val lower = normalized.lowercase()

        // Branches are ordered substring tests and the first match wins. For example,
        // {"message":"Usuario o contraseña inválidos"} is reduced to its message and matches the
        // usuario-plus-contraseña branch before the broader credential branch.
        return when {
            // An HTML page body, as opposed to a JSON error, is treated as the server being
            // unavailable.
            normalized.startsWith("<!DOCTYPE html>", ignoreCase = true) ||
            lower.contains("service unavailable") ->
                "El servidor está ocupado en este momento. Intentá nuevamente en unos minutos."

            lower.contains("usuario") && lower.contains("contraseña") ->
                "Usuario o contraseña incorrectos. Verificá los datos e intentá nuevamente."

            // Any message holding "contraseña" alone also lands here, because the combined check
            // above did not match.
            lower.contains("401") ||
            lower.contains("credenciales") ||
            lower.contains("unauthorized") ||
            lower.contains("invalid password") ||
            lower.contains("contraseña") ->
                "Usuario o contraseña incorrectos."

            lower.contains("timeout") ||
            lower.contains("failed to connect") ||
            lower.contains("unable to resolve host") ||
            lower.contains("connection refused") ||
            lower.contains("no route to host") ||
            lower.contains("network") ||
            lower.contains("internet") ->
                "No pudimos conectarnos con LORVATOR. Revisá tu conexión e intentá nuevamente."

            lower.contains("cleartext") ||
            lower.contains("ssl") ||
            lower.contains("certificate") ->
                "La conexión con el servidor no pudo establecerse de forma segura. Revisá la configuración del servidor."

            lower.contains("413") ||
            lower.contains("payload") ||
            lower.contains("too large") ->
                "El archivo es demasiado grande. Probá con una imagen más liviana."

            lower.contains("500") ||
            lower.contains("sql") ||
            lower.contains("exception") ->
                "Tuvimos un problema al procesar tu solicitud. Probá nuevamente en unos minutos."

            lower.contains("409") ||
            lower.contains("already") ||
            lower.contains("exists") ->
                "Ya existe un usuario con esos datos."

            else -> normalized
        }
    }

    private fun isSecurityLogoutMessage(message: String): Boolean {
        // All four checks ignore case and match substrings, so any message containing "401" forces
        // a logout.
        return message.contains("bloqueado", ignoreCase = true) ||
            message.contains("Token inválido", ignoreCase = true) ||
            message.contains("Token requerido", ignoreCase = true) ||
            message.contains("401", ignoreCase = true)
    }

    private suspend fun forceLogoutBySecurity(message: String) {
        sessionManager.clearSession()
        ApiClient.updateToken(null)
        // Like logout, it rebuilds the state from scratch but keeps the error text so the login
        // screen can show why the session ended.
        _uiState.value = MainUiState(
            bootReady = true,
            error = message,
            versionStatus = _uiState.value.versionStatus
        )
    }

    // Runs a block with the loading flag set; exceptions become a friendly error or a forced logout.
    private fun request(block: suspend () -> Unit) {
        viewModelScope.launch {
            // Clearing error and message here means each action shows only its own result.
            _uiState.value = _uiState.value.copy(loading = true, error = null, message = null)
            try {
                block()
            } catch (exception: Exception) {
                // The check runs on the raw exception message, since the mapped text drops markers
                // such as "401".
                val friendlyMessage = friendlyErrorMessage(exception.message)
                if (isSecurityLogoutMessage(exception.message.orEmpty())) {
                    forceLogoutBySecurity(friendlyMessage)
                } else {
                    _uiState.value = _uiState.value.copy(error = friendlyMessage)
                }
            } finally {
                // Runs after a forced logout as well, so the rebuilt state also ends with loading
                // false.
                _uiState.value = _uiState.value.copy(loading = false)
            }
        }
    }
}
