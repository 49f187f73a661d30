// Stand-in for LORVATOR's REST backend, which can't be had here: a small HTTP server on 127.0.0.1
// that answers every ApiService call the app makes, keeping users, tokens, requests, offers,
// uploads and reports in memory. Transportistas are outside the app: POST
// api/stub/solicitudes/{id}/ofertas adds an offer to a request as one of them would.
// Start: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.lorvator.stub.BackendStubKt -Dstub.port=8080
package com.lorvator.stub

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.time.Instant
import java.util.UUID

class StubUser(
    val id: Long, var nombre: String, var apellido: String, var dni: String, var celular: String,
    var email: String?, var username: String, var password: String, var fotoPerfilUrl: String? = null
)

class StubRequest(val id: Long, val userId: Long, val body: JsonObject) {
    var estado = "ABIERTA"
    var expiraAt: Instant = Instant.now().plusSeconds(AUCTION_SECONDS)
    val offers = mutableListOf<StubOffer>()
    val reports = mutableListOf<Pair<String, String?>>()
    var estrellas: Int? = null
    var comentario: String? = null
    val numero get() = "SOL-%05d".format(id)
}

class StubOffer(val id: Long, val requestId: Long, val data: JsonObject) {
    var estado = "OFERTADA"
}

const val AUCTION_SECONDS = 15 * 60L

class BackendStub(
    var currentVersionCode: Int = 2,
    var minimumVersionCode: Int = 1,
    var maintenance: Boolean = false,
    var versionMessage: String? = null,
    var apkUrl: String = "https://descargas.lorvator.example/usuario.apk",
) {
    private val gson = Gson()
    private val server = HttpServer.create()
    val users = mutableListOf<StubUser>()
    val tokens = mutableMapOf<String, Long>()
    val requests = mutableListOf<StubRequest>()
    val uploads = mutableMapOf<String, ByteArray>()
    private var nextId = 1L

    val port get() = server.address.port
    val baseUrl get() = "http://127.0.0.1:$port/"

    fun start(port: Int = 0): BackendStub {
        server.bind(InetSocketAddress("127.0.0.1", port), 0)
        server.createContext("/") { exchange ->
            val answer = synchronized(this) { runCatching { route(exchange) }.getOrElse { 500 to mapOf("ok" to false, "message" to "Error interno: ${it.message}") } }
            val bytes = (answer.second as? ByteArray) ?: gson.toJson(answer.second).toByteArray()
            exchange.responseHeaders.add("Content-Type", if (answer.second is ByteArray) "image/jpeg" else "application/json; charset=utf-8")
            exchange.sendResponseHeaders(answer.first, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    /** What a transportista does: offers a price for an open request. */
    fun addOffer(requestId: Long, data: JsonObject): StubOffer {
        val request = requests.first { it.id == requestId }
        val offer = StubOffer(nextId++, requestId, data)
        request.offers += offer
        if (request.estado == "ABIERTA" || request.estado == "REPUBLICADA") request.estado = "CON_OFERTAS"
        return offer
    }

    private fun message(code: Int, text: String) = code to mapOf("ok" to (code < 400), "message" to text)

    private fun route(exchange: HttpExchange): Pair<Int, Any> {
        val path = exchange.requestURI.path.trim('/').replace(Regex("/+"), "/")
        val method = exchange.requestMethod
        val raw = exchange.requestBody.readBytes()
        fun json() = JsonParser.parseString(String(raw)).asJsonObject
        if (method == "GET" && path.startsWith("uploads/")) {
            return uploads[path.removePrefix("uploads/")]?.let { 200 to it } ?: message(404, "Archivo no encontrado")
        }
        when {
            method == "POST" && path == "api/auth/usuarios/login" -> return login(json())
            method == "POST" && path == "api/auth/usuarios/register" -> return register(json())
            method == "GET" && path == "api/version" -> return version(exchange.requestURI.rawQuery.orEmpty())
            method == "POST" && path.matches(Regex("api/stub/solicitudes/\\d+/ofertas")) -> {
                val id = path.split("/")[3].toLong()
                if (requests.none { it.id == id }) return message(404, "Solicitud no encontrada")
                return 200 to mapOf("ok" to true, "id" to addOffer(id, json()).id)
            }
        }
        val header = exchange.requestHeaders.getFirst("Authorization") ?: return message(401, "Token requerido")
        val user = tokens[header.removePrefix("Bearer ").trim()]?.let { id -> users.first { it.id == id } }
            ?: return message(401, "Token inválido")
        val parts = path.split("/")
        return when {
            path == "api/auth/usuarios/perfil" && method == "GET" -> 200 to mapOf("ok" to true, "data" to profile(user))
            path == "api/auth/usuarios/perfil" && method == "PUT" -> updateProfile(user, json())
            path == "api/auth/usuarios/cambiar-password" -> changePassword(user, json())
            path.startsWith("api/uploads/") -> upload(exchange, raw)
            path == "api/solicitudes" && method == "POST" -> createRequest(user, json())
            path == "api/solicitudes/mis-solicitudes" -> 200 to mapOf("ok" to true, "data" to requests.filter { it.userId == user.id }.map(::requestDto))
            parts.size == 4 && parts[0] == "api" && parts[1] == "solicitudes" -> action(user, parts[2].toLong(), parts[3], raw)
            else -> message(404, "Ruta no encontrada: $method $path")
        }
    }

    private fun newToken(user: StubUser) = UUID.randomUUID().toString().also { tokens[it] = user.id }

    private fun login(body: JsonObject): Pair<Int, Any> {
        val user = users.firstOrNull { it.username == body.str("username") && it.password == body.str("password") }
            ?: return message(401, "Usuario o contraseña incorrectos")
        return 200 to mapOf("ok" to true, "token" to newToken(user), "user" to profile(user))
    }

    private fun register(body: JsonObject): Pair<Int, Any> {
        val username = body.str("username").orEmpty()
        if (username.isBlank() || body.str("password").isNullOrBlank()) return message(400, "Completá usuario y contraseña")
        if (users.any { it.username == username }) return message(409, "Ya existe un usuario con ese nombre")
        val user = StubUser(nextId++, body.str("nombre").orEmpty(), body.str("apellido").orEmpty(), body.str("dni").orEmpty(),
            body.str("celular").orEmpty(), body.str("email"), username, body.str("password")!!)
        users += user
        return 200 to mapOf("ok" to true, "message" to "Usuario registrado", "token" to newToken(user), "userId" to user.id)
    }

    private fun version(query: String): Pair<Int, Any> {
        val params = query.split("&").mapNotNull { it.split("=").takeIf { p -> p.size == 2 }?.let { p -> p[0] to p[1] } }.toMap()
        val installed = params["versionCode"]?.toIntOrNull() ?: 0
        val obligatory = installed < minimumVersionCode
        return 200 to mapOf(
            "ok" to true, "app" to params["app"], "plataforma" to params["plataforma"], "versionInstalada" to installed,
            "versionCodeActual" to currentVersionCode, "versionCodeMinimo" to minimumVersionCode,
            "updateDisponible" to (installed < currentVersionCode), "updateObligatorio" to obligatory,
            "mantenimiento" to maintenance, "bloqueaUso" to (obligatory || maintenance), "mensaje" to versionMessage, "urlApk" to apkUrl
        )
    }

    private fun profile(user: StubUser) = mapOf(
        "id" to user.id, "nombre" to user.nombre, "apellido" to user.apellido, "dni" to user.dni, "celular" to user.celular,
        "email" to user.email, "username" to user.username, "foto_perfil_url" to user.fotoPerfilUrl
    )

    private fun updateProfile(user: StubUser, body: JsonObject): Pair<Int, Any> {
        val username = body.str("username") ?: user.username
        if (users.any { it.username == username && it !== user }) return message(409, "Ya existe un usuario con ese nombre")
        user.nombre = body.str("nombre") ?: user.nombre
        user.apellido = body.str("apellido") ?: user.apellido
        user.celular = body.str("celular") ?: user.celular
        user.email = body.str("email")
        user.username = username
        user.fotoPerfilUrl = body.str("foto_perfil_url")
        return 200 to mapOf("ok" to true, "data" to profile(user))
    }

    private fun changePassword(user: StubUser, body: JsonObject): Pair<Int, Any> {
        if (body.str("password_actual") != user.password) return message(400, "La contraseña actual no es correcta")
        val nueva = body.str("password_nueva")
        if (nueva.isNullOrBlank()) return message(400, "La nueva contraseña no puede estar vacía")
        user.password = nueva
        return message(200, "Contraseña actualizada")
    }

    // Reads the first part of a multipart/form-data body and keeps its bytes under a new name.
    private fun upload(exchange: HttpExchange, raw: ByteArray): Pair<Int, Any> {
        val boundary = exchange.requestHeaders.getFirst("Content-Type")?.substringAfter("boundary=", "")?.trim('"')
        if (boundary.isNullOrBlank()) return message(400, "Falta el archivo")
        val text = String(raw, Charsets.ISO_8859_1)
        val headerEnd = text.indexOf("\r\n\r\n")
        val dataEnd = text.indexOf("\r\n--$boundary", headerEnd)
        if (headerEnd < 0 || dataEnd < 0) return message(400, "Falta el archivo")
        val headers = text.substring(0, headerEnd)
        val original = Regex("filename=\"([^\"]*)\"").find(headers)?.groupValues?.get(1) ?: "archivo"
        val bytes = raw.copyOfRange(headerEnd + 4, dataEnd)
        val name = "${UUID.randomUUID()}-$original"
        uploads[name] = bytes
        return 200 to mapOf("ok" to true, "file" to mapOf(
            "filename" to name, "originalname" to original, "mimetype" to "image/jpeg", "size" to bytes.size,
            "path" to "uploads/$name", "url" to "${baseUrl}uploads/$name"
        ))
    }

    private fun createRequest(user: StubUser, body: JsonObject): Pair<Int, Any> {
        if (body.str("origen_texto").isNullOrBlank() || body.str("destino_texto").isNullOrBlank()) return message(400, "Completá origen y destino")
        val request = StubRequest(nextId++, user.id, body)
        requests += request
        return 200 to mapOf("ok" to true, "message" to "Solicitud creada", "solicitud" to mapOf(
            "id" to request.id, "numero_solicitud" to request.numero, "expira_at" to request.expiraAt.toString()
        ))
    }

    private fun requestDto(request: StubRequest): Map<String, Any?> {
        val body = request.body
        val chosen = request.offers.firstOrNull { it.estado == "SELECCIONADA" }
        return mapOf(
            "id" to request.id, "numero_solicitud" to request.numero, "estado" to request.estado,
            "descripcion_carga" to body.str("descripcion_carga"), "detalle_carga" to body.str("detalle_carga"),
            "fotos_envio" to body.getAsJsonArray("fotos_envio")?.joinToString(",") { it.asString },
            "origen_texto" to body.str("origen_texto"), "destino_texto" to body.str("destino_texto"),
            "vehiculo_requerido" to body.str("vehiculo_requerido"), "fecha_servicio" to body.str("fecha_servicio"),
            "hora_servicio" to body.str("hora_servicio"), "peso_estimado_kg" to body.num("peso_estimado_kg"),
            "necesita_factura" to if (body.get("necesita_factura")?.asBoolean == true) 1 else 0,
            "tiempo_excedente_minutos" to body.num("tiempo_excedente_minutos")?.toInt(),
            "ofertas_activas" to request.offers.count { it.estado == "OFERTADA" },
            "transportista_elegido_id" to chosen?.let { it.data.num("transportista_id")?.toLong() ?: it.id }, "oferta_ganadora_id" to chosen?.id,
            "celular" to chosen?.data?.str("celular"), "nombre" to chosen?.data?.str("nombre"), "apellido" to chosen?.data?.str("apellido"),
            "valorada" to if (request.estrellas != null) 1 else 0, "valoracion_estrellas" to request.estrellas
        )
    }

    private fun offerDto(offer: StubOffer): Map<String, Any?> {
        val data = offer.data
        return mapOf(
            "id" to offer.id, "precio" to (data.num("precio") ?: 0.0), "estado" to offer.estado,
            "es_lorvator" to if (data.get("es_lorvator")?.asBoolean == true) 1 else 0,
            "viajes_transportista_snapshot" to (data.num("viajes")?.toInt() ?: 0),
            "transportista_id" to (data.num("transportista_id")?.toLong() ?: offer.id),
            "nombre" to (data.str("nombre") ?: "Transportista"), "apellido" to data.str("apellido").orEmpty(),
            "celular" to data.str("celular"), "tipo_vehiculo" to data.str("tipo_vehiculo"), "modelo" to data.str("modelo"),
            "patente" to data.str("patente"), "valoracion_promedio" to data.num("valoracion_promedio"),
            "valoraciones_cantidad" to (data.num("valoraciones_cantidad")?.toInt() ?: 0)
        )
    }

    // The request actions; seleccionar-oferta takes an offer's id in place of the request's.
    private fun action(user: StubUser, id: Long, name: String, raw: ByteArray): Pair<Int, Any> {
        if (name == "seleccionar-oferta") {
            val request = requests.firstOrNull { r -> r.userId == user.id && r.offers.any { it.id == id } } ?: return message(404, "Oferta no encontrada")
            request.offers.forEach { it.estado = if (it.id == id) "SELECCIONADA" else "NO_SELECCIONADA" }
            request.estado = "MATCH"
            return message(200, "Oferta seleccionada")
        }
        val request = requests.firstOrNull { it.id == id && it.userId == user.id } ?: return message(404, "Solicitud no encontrada")
        val body = if (raw.isEmpty()) JsonObject() else JsonParser.parseString(String(raw)).asJsonObject
        when (name) {
            "ofertas" -> return 200 to mapOf("ok" to true, "data" to request.offers.map(::offerDto))
            "cancelar" -> request.estado = "CANCELADA"
            "eliminar" -> requests.remove(request)
            "guardar" -> request.estado = "GUARDADA_SIN_OFERTAS"
            "republicar" -> {
                request.estado = "REPUBLICADA"
                request.expiraAt = Instant.now().plusSeconds(AUCTION_SECONDS)
            }
            "finalizar-subasta" -> request.estado = if (request.offers.isEmpty()) "SIN_OFERTAS" else "EN_SELECCION"
            "reportar" -> {
                val motivo = body.str("motivo")
                if (motivo.isNullOrBlank()) return message(400, "Indicá el motivo del reporte")
                request.reports += motivo to body.str("descripcion")
            }
            "cerrar-viaje", "valorar-transportista" -> {
                if (request.estado != "MATCH" && name == "cerrar-viaje") return message(409, "La solicitud no tiene un viaje en curso")
                if (name == "cerrar-viaje") request.estado = "CONCLUIDA"
                request.estrellas = body.num("estrellas")?.toInt()
                request.comentario = body.str("comentario")
            }
            else -> return message(404, "Acción desconocida: $name")
        }
        return message(200, "Listo")
    }
}

private fun JsonObject.str(key: String): String? = get(key)?.takeIf { !it.isJsonNull }?.asString
private fun JsonObject.num(key: String): Double? = get(key)?.takeIf { !it.isJsonNull }?.asDouble

fun main(args: Array<String>) {
    val stub = BackendStub(
        currentVersionCode = System.getProperty("stub.currentVersionCode", "2").toInt(),
        minimumVersionCode = System.getProperty("stub.minimumVersionCode", "1").toInt(),
        maintenance = System.getProperty("stub.maintenance", "false").toBoolean(),
    ).start((args.firstOrNull() ?: System.getProperty("stub.port", "8080")).toInt())
    println("Backend stand-in listening on ${stub.baseUrl}")
    Thread.currentThread().join()
}
