/*
 * Wraps every backend call in runCatching, so network errors, HTTP errors and mapping errors all
 * come back to callers as a failed Result instead of a thrown exception. Each call passes through
 * ensureBody, which turns a non-successful response or a missing body into an
 * IllegalStateException whose message is the server's error text. Form input is normalized before
 * it is sent: text is trimmed, blanks become null, dates are reformatted, decimal commas are
 * accepted and waiting time is converted to minutes. Incoming DTOs are mapped back to display
 * strings, and photo paths are resolved to absolute URLs against BuildConfig.BASE_URL. The
 * formatter fields are read-only state shared by these mappers.
 */
package com.lorvator.usuario.data.network

import com.lorvator.usuario.BuildConfig
import com.lorvator.usuario.model.Offer
import com.lorvator.usuario.model.RequestDraft
import com.lorvator.usuario.model.RequestStatus
import com.lorvator.usuario.model.RequestSummary
import com.lorvator.usuario.model.UserProfile
import com.lorvator.usuario.model.UserSession
import java.io.File
import java.text.NumberFormat
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlin.math.roundToInt
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.Response

/**
 * Each public method makes exactly one ApiService call. Most of them return only the server's
 * message or the mapped body, so callers read failures from the Result alone.
 */
class LorvatorRepository(
    private val api: ApiService
) {
    private val currencyFormatter = NumberFormat.getCurrencyInstance(Locale("", ""))
    /**
     * toApiDate parses user dates with this pattern and re-emits them with apiDateFormatter,
     * turning dd/MM/yyyy into yyyy-MM-dd.
     */
    private val displayDateFormatter = DateTimeFormatter.ofPattern("dd/MM/yyyy")
    private val apiDateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
    private val displayTimeFormatter = DateTimeFormatter.ofPattern("")
    private val apiTimeFormatter = DateTimeFormatter.ofPattern("")

    /**
     * Sends fixed app and platform identifiers plus this build's VERSION_CODE. Whether an update
     * is required is decided entirely by the server's response.
     */
    suspend fun checkAppVersion(): Result<AppVersionResponse> {
        return runCatching {
            api.checkVersion(
                app = "USUARIO",
                plataforma = "ANDROID",
                versionCode = BuildConfig.VERSION_CODE
            ).ensureBody()
        }
    }

    /**
     * Only the username is trimmed. The password is sent exactly as typed, so surrounding spaces
     * count.
     */
    suspend fun login(username: String, password: String): Result<UserSession> {
        return runCatching {
            val response = api.loginUsuario(
                LoginRequest(username = username.trim(), password = password)
            ).ensureBody()

            // Nullable dni and celular from the server become empty strings, and a relative
            // profile photo path is resolved to an absolute URL.
            UserSession(
                id = response.user.id,
                nombre = response.user.nombre,
                apellido = response.user.apellido,
                username = response.user.username,
                token = response.token,
                dni = response.user.dni.orEmpty(),
                celular = response.user.celular.orEmpty(),
                email = response.user.email,
                fotoPerfilUrl = response.user.fotoPerfilUrl?.let(::normalizeSolicitudPhotoUrl)
            )
        }
    }

    suspend fun register(
        nombreCompleto: String,
        dni: String,
        celular: String,
        username: String,
        password: String
    ): Result<UserSession> {
        return runCatching {
            // Splitting on single spaces yields empty tokens for repeated spaces, and the filter
            // drops them. For example, "  ab  cd ef " gives nombre "ab" and apellido "cd ef".
            val partes = nombreCompleto.trim().split(" ").filter { it.isNotBlank() }
            val nombre = partes.firstOrNull().orEmpty()
            // With one word or no words the apellido falls back to "Usuario". Blank input also
            // leaves nombre empty.
            val apellido = partes.drop(1).joinToString(" ").ifBlank { "Usuario" }

            val response = api.registerUsuario(
                RegisterRequest(
                    nombre = nombre,
                    apellido = apellido,
                    dni = dni.trim(),
                    celular = celular.trim(),
                    username = username.trim(),
                    email = null,
                    password = password
                )
            ).ensureBody()

            // Only id and token come from the response. Every other field echoes the local input,
            // trimmed the same way as in the request, so the session matches what was sent.
            UserSession(
                id = response.userId,
                nombre = nombre,
                apellido = apellido,
                username = username.trim(),
                token = response.token,
                dni = dni.trim(),
                celular = celular.trim(),
                email = null,
                fotoPerfilUrl = null
            )
        }
    }

    suspend fun getProfile(): Result<UserProfile> {
        return runCatching {
            api.getUsuarioPerfil().ensureBody().data.toDomain()
        }
    }

    /**
     * Sends every profile field, including the photo URL as held in the model, and returns the
     * server's stored version. That version may differ from the argument.
     */
    suspend fun updateProfile(profile: UserProfile): Result<UserProfile> {
        return runCatching {
            api.updateUsuarioPerfil(
                UpdateProfileBody(
                    nombre = profile.nombre,
                    apellido = profile.apellido,
                    dni = profile.dni,
                    celular = profile.celular,
                    email = profile.email,
                    username = profile.username,
                    fotoPerfilUrl = profile.fotoPerfilUrl
                )
            ).ensureBody().data.toDomain()
        }
    }


    suspend fun changePassword(actual: String, nueva: String): Result<String> {
        return runCatching {
            api.changeUsuarioPassword(
                ChangePasswordBody(
                    passwordActual = actual,
                    passwordNueva = nueva
                )
            ).ensureBody().message
        }
    }

    /**
     * The part is always labelled image/jpeg and named "file", whatever the file actually
     * contains. The returned URL is passed on as the server gave it, without normalizing.
     */
    suspend fun uploadProfilePhoto(file: File): Result<String> {
        return runCatching {
            val requestBody = file.asRequestBody("image/jpeg".toMediaType())
            val part = MultipartBody.Part.createFormData(
                name = "file",
                filename = file.name,
                body = requestBody
            )
            api.uploadUsuarioPhoto(part).ensureBody().file.url
        }
    }

    /**
     * Same multipart shape as uploadProfilePhoto but posted to the request-photo endpoint. The
     * returned URL is also not normalized.
     */
    suspend fun uploadSolicitudPhoto(file: File): Result<String> {
        return runCatching {
            val requestBody = file.asRequestBody("image/jpeg".toMediaType())
            val part = MultipartBody.Part.createFormData(
                name = "file",
                filename = file.name,
                body = requestBody
            )
            api.uploadSolicitudPhoto(part).ensureBody().file.url
        }
    }

    suspend fun createRequest(draft: RequestDraft): Result<RequestSummary> {
        return runCatching {
            // Optional text fields go out as null when blank. For example, weight "12,5" becomes
            // 12.5, and waiting time "1:30" becomes 90 minutes.
            val response = api.crearSolicitud(
                CreateRequestBody(
                    vehiculoRequerido = draft.vehicleType,
                    descripcionCarga = draft.itemDescription,
                    detalleCarga = draft.detail.takeIf { it.isNotBlank() },
                    pesoEstimadoKg = draft.weightKg.toNormalizedDecimalOrNull(),
                    origenTexto = draft.from,
                    destinoTexto = draft.to,
                    fechaServicio = draft.date.takeIf { it.isNotBlank() }?.toApiDate(),
                    horaServicio = draft.time.takeIf { it.isNotBlank() }?.toApiTime(),
                    necesitaFactura = draft.needsInvoice,
                    tiempoExcedenteMinutos = draft.extraWaitingMinutes.toMinutesOrNullFromHmOrHours(),
                    observaciones = draft.notes.takeIf { it.isNotBlank() },
                    fotosEnvio = draft.shipmentItems.mapNotNull { it.photoUrl }
                )
            ).ensureBody()

            // The server supplies only the id and number. Everything else is rebuilt from the
            // draft, with status ACTIVE and zero offers assumed, so the summary can differ from
            // what getMyRequests later returns.
            val dto = response.solicitud
            RequestSummary(
                id = dto.id,
                number = dto.numeroSolicitud,
                description = draft.itemDescription,
                from = draft.from,
                to = draft.to,
                vehicleType = draft.vehicleType,
                serviceDate = draft.date,
                serviceTime = draft.time,
                weightKg = draft.weightKg,
                needsInvoice = draft.needsInvoice,
                extraWaitingMinutes = draft.extraWaitingMinutes,
                detail = draft.detail,
                photos = draft.shipmentItems.mapNotNull { it.photoUrl },
                status = RequestStatus.ACTIVE,
                offersCount = 0,
                null
            )
        }
    }

    suspend fun getMyRequests(): Result<List<RequestSummary>> {
        return runCatching {
            api.misSolicitudes().ensureBody().data.map { it.toDomain() }
        }
    }

    suspend fun getOffers(requestId: Long): Result<List<Offer>> {
        return runCatching {
            // The order comes entirely from ThenByPriceComparator composed around
            // LorvatorFirstComparator, applied after mapping so it compares domain Offers.
            api.ofertasSolicitud(requestId).ensureBody().data
                .map { it.toDomainOffer() }
                .sortedWith(ThenByPriceComparator(LorvatorFirstComparator()))
        }
    }

    /**
     * This and the following status actions return only the server's confirmation message. Callers
     * must refetch to see the new state.
     */
    suspend fun selectOffer(offerId: Long): Result<String> {
        return runCatching {
            api.seleccionarOferta(offerId).ensureBody().message
        }
    }

    suspend fun deleteRequest(requestId: Long): Result<String> {
        return runCatching {
            api.eliminarSolicitud(requestId).ensureBody().message
        }
    }

    suspend fun cancelRequest(requestId: Long): Result<String> {
        return runCatching {
            api.cancelarSolicitud(requestId).ensureBody().message
        }
    }

    suspend fun finishAuction(requestId: Long): Result<String> {
        return runCatching {
            api.finalizarSubasta(requestId).ensureBody().message
        }
    }

    suspend fun republishRequest(requestId: Long): Result<String> {
        return runCatching {
            api.republicarSolicitud(requestId).ensureBody().message
        }
    }

    suspend fun saveWithoutOffers(requestId: Long): Result<String> {
        return runCatching {
            api.guardarSolicitud(requestId).ensureBody().message
        }
    }

    /**
     * Stars may be null here, unlike rateTransportista. A blank comment is sent as null rather
     * than as an empty string.
     */
    suspend fun closeTrip(requestId: Long, stars: Int?, comment: String?): Result<String> {
        return runCatching {
            api.cerrarViaje(
                requestId,
                CloseTripBody(
                    estrellas = stars,
                    comentario = comment?.takeIf { it.isNotBlank() }
                )
            ).ensureBody().message
        }
    }

    suspend fun rateTransportista(requestId: Long, stars: Int, comment: String?): Result<String> {
        return runCatching {
            api.valorarTransportista(
                requestId,
                RatingBody(
                    estrellas = stars,
                    comentario = comment?.takeIf { it.isNotBlank() }
                )
            ).ensureBody().message
        }
    }

    /**
     * The reason is always trimmed. The detail is trimmed first and then dropped to null when
     * nothing remains.
     */
    suspend fun reportRequest(requestId: Long, reason: String, detail: String?): Result<String> {
        return runCatching {
            api.reportarSolicitud(
                requestId,
                ReportBody(
                    motivo = reason.trim(),
                    descripcion = detail?.trim()?.takeIf { it.isNotBlank() }
                )
            ).ensureBody().message
        }
    }
    // ------------------------------------------------------------------
    // Mappers DTO -> UI
    // ------------------------------------------------------------------

    private fun String.toApiDate(): String {
        // If parsing fails, the original text is returned unchanged, so input that does not match
        // the display pattern reaches the API as typed.
        return runCatching {
            LocalDate.parse(this, displayDateFormatter).format(apiDateFormatter)
        }.getOrDefault(this)
    }

    /**
     * Uses the same fallback as toApiDate: a parse failure returns the input untouched.
     */
    private fun String.toApiTime(): String {
        return runCatching {
            LocalTime.parse(this, displayTimeFormatter).format(apiTimeFormatter)
        }.getOrDefault(this)
    }

    private fun String.toNormalizedDecimalOrNull(): Double? {
        // Converts only decimal commas. "12,5" gives 12.5, "-3" gives null, and "1.234,5" becomes
        // "1.234.5", which does not parse and gives null.
        val raw = trim().replace(",", ".")
        return raw.toDoubleOrNull()?.takeIf { it >= 0.0 }
    }

    /**
     * Accepts either "h:mm" or decimal hours. "1:30" gives 90, "2,5" gives 150, and blank input
     * gives null.
     */
    private fun String.toMinutesOrNullFromHmOrHours(): Int? {
        val value = trim()
        if (value.isBlank()) return null

        if (value.contains(":")) {
            val parts = value.split(":")
            // Rejects "1:2:3" and similar inputs. Minutes must be 0 to 59, so "0:75" gives null,
            // but hours have no upper bound.
            if (parts.size != 2) return null
            val h = parts[0].toIntOrNull() ?: return null
            val m = parts[1].toIntOrNull() ?: return null
            if (h < 0 || m < 0 || m > 59) return null
            return (h * 60) + m
        }

        // Decimal hours are rounded to whole minutes. For example, "0.33" gives 19.8, which rounds
        // to 20.
        val decimal = value.replace(",", ".").toDoubleOrNull() ?: return null
        if (decimal < 0.0) return null
        return (decimal * 60).roundToInt()
    }

    /**
     * Splits total minutes into whole hours and remaining minutes. For example, 125 gives 2 and 5.
     */
    private fun Int.toHHMM(): String {
        val h = this / 60
        val m = this % 60
        return String.format(Locale.US, "", h, m)
    }

    private fun extractPhotoUrls(
        detalleCarga: String,
        fotosEnvio: String? = null
    ): List<String> {
        // Matches absolute http(s) URLs, or uploads/ paths with or without a leading slash,
        // stopping at whitespace, commas, semicolons, a closing parenthesis or quotes.
        val regex = Regex("""(?:https?://[^\s,;)'"]+|/?uploads/[^\s,;)'"]+)""")

        val fromDetalle = regex.findAll(detalleCarga)
            .map { it.value }
            .toList()

        // fotosEnvio is treated as a comma-separated list. Null or blank entries contribute
        // nothing.
        val fromFotosEnvio = fotosEnvio
            ?.split(",")
            ?.map { it.trim() }
            ?.filter { it.isNotBlank() }
            .orEmpty()

        // Photos found in the detail text come first. Deduplication runs after normalization, so a
        // relative and an absolute form of the same photo appear once.
        return (fromDetalle + fromFotosEnvio)
            .mapNotNull(::normalizeSolicitudPhotoUrl)
            .distinct()
    }


    private fun normalizeSolicitudPhotoUrl(raw: String): String? {
        val value = raw.trim().trim(*charArrayOf())
        if (value.isBlank()) return null

        // Absolute URLs are returned untouched. Everything else is resolved against the server
        // root.
        if (value.startsWith("http://") || value.startsWith("https://")) {
            return value
        }

        // Relative paths are resolved against the server host
        val base = BuildConfig.BASE_URL.trimEnd(*charArrayOf()).removeSuffix("/api")
        // Windows-style backslashes are converted, so "uploads\a.jpg" resolves like
        // "uploads/a.jpg".
        val cleanValue = value.replace("\\", "/").trimStart(*charArrayOf())

        return when {
            cleanValue.startsWith("uploads/") -> "$base/$cleanValue"
            // Files under public/ are served without that prefix, so "public/x.jpg" maps to base +
            // "/x.jpg".
            cleanValue.startsWith("public/") -> "$base/${cleanValue.removePrefix("public/")}"
            else -> "$base/$cleanValue"
        }
    }

    private fun RequestDto.toDomain(): RequestSummary {
        // Many server states collapse into a few UI statuses. Any value not listed here, including
        // null, becomes CLOSED.
        val derivedStatus = when (estado) {
            "CERRADA_MANUAL" -> RequestStatus.ACTIVE
            "REPUBLICADA" -> RequestStatus.ACTIVE
            "EL_USUARIO_AVANZO_CON_OTRO_TRANSPORTISTA" -> RequestStatus.CANCELLED
            "CERRADA_POR_TIEMPO" -> RequestStatus.ACTIVE
            "CANCELADA" -> RequestStatus.CANCELLED
            "CON_OFERTAS" -> RequestStatus.ACTIVE
            "GUARDADA_SIN_OFERTAS" -> RequestStatus.WITHOUT_OFFERS
            "ABIERTA" -> RequestStatus.ACTIVE
            "CERRADA_POR_CUPO" -> RequestStatus.ACTIVE
            "MATCH" -> RequestStatus.MATCHED
            "PENDIENTE_CONFIRMACION" -> RequestStatus.ACTIVE
            "EXPIRADA_SIN_CONFIRMACION" -> RequestStatus.CANCELLED
            "EN_SELECCION" -> RequestStatus.ACTIVE
            "EXPIRADA_SIN_SELECCION" -> RequestStatus.CANCELLED
            "CONCLUIDA" -> RequestStatus.CONCLUDED
            "SIN_OFERTAS" -> RequestStatus.WITHOUT_OFFERS
            else -> RequestStatus.CLOSED
        }

        return RequestSummary(
            id = id,
            number = numeroSolicitud ?: "#$id",
            description = descripcionCarga.orEmpty(),
            from = origenTexto.orEmpty(),
            to = destinoTexto.orEmpty(),
            vehicleType = vehiculoRequerido.orEmpty(),
            serviceDate = fechaServicio.orEmpty(),
            serviceTime = horaServicio.orEmpty(),
            weightKg = pesoEstimadoKg?.let {
                // Whole weights drop the decimal part, so 12.0 gives "12" while 12.5 stays "12.5".
                if (it % 1.0 == 0.0) it.toInt().toString() else it.toString()
            }.orEmpty(),
            needsInvoice = (necesitaFactura ?: 0) == 1,
            extraWaitingMinutes = tiempoExcedenteMinutos?.toHHMM().orEmpty(),
            detail = detalleCarga.orEmpty(),
            photos = extractPhotoUrls(detalleCarga.orEmpty(), fotosEnvio),
            status = derivedStatus,
            offersCount = ofertasActivas ?: 0,
            null
        )
    }

    private fun OfferDto.toDomainOffer(): Offer {
        // Removing ",00" hides zero cents. Amounts with other cents keep them.
        val manualPrice = currencyFormatter.format(precio).replace(",00", "")
        val manualTrips = viajesTransportistaSnapshot
        val isLorvator = esLorvator == 1
        val displayTrips = if (isLorvator) maxOf(manualTrips, 13) else manualTrips

        return Offer(
            id = id,
            companyName = "$nombre $apellido".trim(),
            vehicleType = tipoVehiculo.orEmpty(),
            model = modelo.orEmpty(),
            patent = patente.orEmpty(),
            price = manualPrice,
            trips = displayTrips,
            isLorvator = isLorvator,
            phone = celular.orEmpty(),
            state = estado,
            profilePhotoUrl = fotoPerfilUrl?.let(::normalizeSolicitudPhotoUrl),
            vehiclePhotoUrl = vehiculoFotoUrl?.let(::normalizeSolicitudPhotoUrl),
            vehicleBackPhotoUrl = (vehiculoFotoTraseraUrl ?: fotoVehiculoTraseraUrl)?.let(::normalizeSolicitudPhotoUrl),
            ratingAverage = if (isLorvator) 8.0 else valoracionPromedio,
            ratingCount = if (isLorvator) 13 else valoracionesCantidad ?: 0
        )
    }

    /**
     * Copies the fields as they are, except the photo path, which is resolved to an absolute URL.
     */
    private fun UserProfileDto.toDomain(): UserProfile {
        return UserProfile(
            id = id,
            nombre = nombre,
            apellido = apellido,
            dni = dni,
            celular = celular,
            email = email,
            username = username,
            fotoPerfilUrl = fotoPerfilUrl?.let(::normalizeSolicitudPhotoUrl)
        )
    }

    private fun <T> Response<T>.ensureBody(): T {
        if (!isSuccessful) {
            // The error body's raw text becomes the exception message. When it is blank the
            // message falls back to the HTTP code, for example "Error 500 en la API.".
            val errorText = errorBody()?.string().orEmpty()
            throw IllegalStateException(
                errorText.ifBlank { "Error ${code()} en la API." }
            )
        }

        // A successful response with no body still fails, so callers never receive a null payload.
        return body() ?: throw IllegalStateException("La API respondió sin cuerpo.")
    }

}
