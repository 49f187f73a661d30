/*
 * Checks rules beneath the screens without driving the UI. The view model's private error wording
 * and its forced logout on a 401 are reached by reflection. The repository is called directly for
 * state mapping, photo URLs, offer order and waiting-time conversion. The wizard's validation runs
 * by calling goNext and validateAndSubmit with bare Compose state holders, in the order a user
 * fills the steps.
 */
package com.lorvator.usuario

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.lorvator.usuario.data.network.ApiClient
import com.lorvator.usuario.data.network.LorvatorRepository
import com.lorvator.usuario.data.session.SessionManager
import com.lorvator.usuario.model.RequestDraft
import com.lorvator.usuario.model.RequestStatus
import com.lorvator.usuario.model.ShipmentItem
import com.lorvator.usuario.ui.screens.goNext
import com.lorvator.usuario.ui.screens.validateAndSubmit
import com.lorvator.usuario.viewmodel.MainViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class RulesTest : AppTest() {
    @Test
    fun friendlyErrorMessageBranches() {
        // friendlyErrorMessage is private, so it is reached by reflection and made accessible
        // before invoke.
        val method = MainViewModel::class.java.getDeclaredMethod("friendlyErrorMessage", String::class.java).apply { isAccessible = true }
        // The store is cleared at the end, so the view model's start-up calls end with this test.
        val store = ViewModelStore()
        // AndroidViewModelFactory builds MainViewModel with the test Application, and the store
        // owns the instance.
        val viewModel = ViewModelProvider(store, ViewModelProvider.AndroidViewModelFactory(app))[MainViewModel::class.java]
        val friendly = { raw: String? -> method.invoke(viewModel, raw) as String }
        // Blank input gets the generic retry message.
        assertEquals("No pudimos completar la operación. Intentá nuevamente.", friendly("  "))
        // A JSON body's "message" is shown as it stands; the later "Solicitud no encontrada" case
        // shows this holds even without an "ok" field.
        assertEquals("Token inválido", friendly("""{"ok":false,"message":"Token inválido"}"""))
        assertEquals("El servidor está ocupado en este momento. Intentá nuevamente en unos minutos.", friendly("<!DOCTYPE html><p>Service Unavailable"))
        // The backend's wrong-credentials text gets extra advice, while a bare HTTP 401 gets the
        // short form below.
        assertEquals("Usuario o contraseña incorrectos. Verificá los datos e intentá nuevamente.", friendly("Usuario o contraseña incorrectos"))
        assertEquals("Usuario o contraseña incorrectos.", friendly("HTTP 401"))
        assertEquals("No pudimos conectarnos con LORVATOR. Revisá tu conexión e intentá nuevamente.", friendly("Failed to connect to /127.0.0.1:1"))
        assertEquals("La conexión con el servidor no pudo establecerse de forma segura. Revisá la configuración del servidor.", friendly("SSL handshake aborted"))
        assertEquals("El archivo es demasiado grande. Probá con una imagen más liviana.", friendly("413 Payload Too Large"))
        assertEquals("Tuvimos un problema al procesar tu solicitud. Probá nuevamente en unos minutos.", friendly("java.sql.SQLException"))
        assertEquals("Ya existe un usuario con esos datos.", friendly("Username already taken"))
        assertEquals("Solicitud no encontrada", friendly("""{"message":"Solicitud no encontrada"}"""))
        store.clear()
    }

    @Test
    fun unauthorizedAnswerWithoutMessageForcesLogout() {
        storedSession()
        val store = ViewModelStore()
        val viewModel = ViewModelProvider(store, ViewModelProvider.AndroidViewModelFactory(app))[MainViewModel::class.java]
        // Waiting for the profile ensures the session is loaded, so logout can be seen as the
        // session turning null.
        waitUntil("session and profile loaded") { viewModel.uiState.value.profile != null }
        // A suspend lambda with no parameters is a Function1 on the JVM, taking the Continuation,
        // so that is the parameter type looked up.
        val request = MainViewModel::class.java.getDeclaredMethod("request", Function1::class.java).apply { isAccessible = true }
        // What ensureBody throws for a 401 whose body is empty.
        val unauthorized: suspend () -> Unit = { throw IllegalStateException("Error 401 en la API.") }
        request.invoke(viewModel, unauthorized)
        // The logout is awaited rather than asserted right after invoke.
        waitUntil("forced logout") { viewModel.uiState.value.session == null }
        // The stored session must be cleared too, not only the UI state.
        assertNull(runBlocking { SessionManager(app).sessionFlow.first() })
        store.clear()
    }

    /**
     * The token is set on the shared ApiClient, so every call through the returned repository
     * sends it.
     */
    private fun repository(): LorvatorRepository {
        storedSession()
        ApiClient.updateToken("token-ana")
        return LorvatorRepository(ApiClient.apiService)
    }

    @Test
    fun requestStatusesAndPhotoUrlsFromTheBackend() {
        val repository = repository()
        val states = listOf(
            "ABIERTA" to RequestStatus.ACTIVE, "CON_OFERTAS" to RequestStatus.ACTIVE, "REPUBLICADA" to RequestStatus.ACTIVE,
            "SIN_OFERTAS" to RequestStatus.WITHOUT_OFFERS, "GUARDADA_SIN_OFERTAS" to RequestStatus.WITHOUT_OFFERS,
            "MATCH" to RequestStatus.MATCHED, "CONCLUIDA" to RequestStatus.CONCLUDED, "CANCELADA" to RequestStatus.CANCELLED,
            "EXPIRADA_SIN_SELECCION" to RequestStatus.CANCELLED, "DESCONOCIDO" to RequestStatus.CLOSED
        )
        // Ids run from 930 upward in list order, so index 0 is 930 with ABIERTA, and statuses can
        // be compared in sequence.
        states.forEachIndexed { i, (estado, _) -> addRequest(930L + i, estado, "Carga $i") }
        // The relative photo path must gain the base URL, while the absolute URL is kept as it is.
        stub.requests.first().body.addProperty("detalle_carga", "Foto: uploads/a.jpg\nFoto: https://cdn.example/b.jpg")
        // The spaces around " public/c.jpg " are trimmed and its public/ prefix dropped, giving
        // "$base/c.jpg". The repeated b.jpg must appear only once.
        stub.requests.first().body.add("fotos_envio", com.google.gson.JsonArray().apply { add(" public/c.jpg "); add("https://cdn.example/b.jpg") })

        val requests = runBlocking { repository.getMyRequests().getOrThrow() }
        // DESCONOCIDO must fall back to CLOSED, and EXPIRADA_SIN_SELECCION counts as CANCELLED.
        assertEquals(states.map { it.second }, requests.map { it.status })
        val base = BuildConfig.BASE_URL
        assertEquals(listOf("$base/uploads/a.jpg", "https://cdn.example/b.jpg", "$base/c.jpg"), requests.first().photos)
        assertEquals("SOL-00930", requests.first().number)
    }

    @Test
    fun offersComeLorvatorFirstThenCheapest() {
        val repository = repository()
        addRequest(940, "CON_OFERTAS", "Sofá")
        stub.addOffer(940, offer(30000, "Caro"))
        stub.addOffer(940, offer(45000, "LORVATOR Norte", lorvator = true))
        stub.addOffer(940, offer(20000, "Barato"))
        stub.addOffer(940, offer(25000, "LORVATOR Sur", lorvator = true))
        val offers = runBlocking { repository.getOffers(940).getOrThrow() }
        // LORVATOR offers come first, then cheapest within each group: Sur 25000, Norte 45000,
        // then Barato 20000 and Caro 30000.
        assertEquals(listOf("LORVATOR Sur", "LORVATOR Norte", "Barato", "Caro"), offers.map { it.companyName })
        assertEquals(8.0, offers.first().ratingAverage!!, 0.0)
        assertEquals(listOf(20, 20, 20, 20), offers.map { it.trips })
    }

    @Test
    fun extraWaitingInPlainHoursIsSentAsMinutes() {
        val repository = repository()
        // "1,5" uses a decimal comma and means 1.5 hours, so the body must carry 90 minutes.
        val draft = RequestDraft(itemDescription = "Caja", from = "A 1, B", to = "C 2, D", extraWaitingMinutes = "1,5")
        runBlocking { repository.createRequest(draft).getOrThrow() }
        assertEquals(90, stub.requests.single().body["tiempo_excedente_minutos"].asInt)
    }

    /** Every holder of the wizard, filled as a user would leave each step. */
    private class Wizard {
        val step = mutableStateOf(0)
        val vehicle = mutableStateOf("")
        val shipments = mutableStateListOf<ShipmentItem>()
        /**
         * Index 0 is the item, 1 to 4 the sizes and weight, 5 to 7 the origin, 8 to 10 the
         * destination, then date, time, waiting and invoice; index 15 goes only to
         * validateAndSubmit.
         */
        val fields = List(16) { mutableStateOf("") }
        val photo = mutableStateOf<Bitmap?>(null)
        /**
         * Index 0 is for the vehicle, 1 to 4 for the shipment, then origin, destination, date,
         * time and waiting.
         */
        val errors = List(10) { mutableStateOf<String?>(null) }
        val item get() = fields[0]
        val from get() = fields.subList(5, 8)
        val to get() = fields.subList(8, 11)
        val date get() = fields[11]
        val time get() = fields[12]
        val waiting get() = fields[13]
        val invoice get() = fields[14]

        /**
         * Arguments are positional in goNext's parameter order, so moving one hands a field to the
         * wrong check.
         */
        fun next() = goNext(step, vehicle, errors[0], shipments, fields[0], fields[1], fields[2], fields[3], fields[4], photo,
            errors[1], errors[2], errors[3], errors[4], from[0], from[1], from[2], errors[5], to[0], to[1], to[2], errors[6],
            date, errors[7], time, errors[8], waiting, errors[9])

        /**
         * validateAndSubmit takes the same holders in another order, plus the callback, the
         * invoice and the last field.
         */
        fun submit(onDraft: (RequestDraft) -> Unit) = validateAndSubmit(onDraft, shipments, fields[0], fields[1], fields[2], fields[3], fields[4], photo,
            errors[1], errors[2], errors[3], errors[4], step, vehicle, errors[0], from[0], from[1], from[2], errors[5], to[0], to[1], to[2], errors[6],
            date, errors[7], time, errors[8], waiting, errors[9], invoice, fields[15])

        /**
         * All four size fields get the same value, so "abc" fails them together and "10" later
         * yields a weight of 10.0.
         */
        fun fillShipment(name: String, size: String) {
            item.value = name
            (1..4).forEach { fields[it].value = size }
            photo.value = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)
        }
    }

    /**
     * Clearing the error after reading it stops a stale message from passing a later assertion.
     */
    private fun MutableState<String?>.take(): String? = value.also { value = null }

    @Test
    fun wizardStepsRefuseTheirOwnBadInput() {
        val w = Wizard()
        w.next()
        assertEquals("Elegí el tipo de vehículo.", w.errors[0].take())
        assertEquals(0, w.step.value)
        w.vehicle.value = "Pickup"
        // With a vehicle chosen this call moves to step 1, so the next call validates the shipment
        // step.
        w.next()

        w.next()
        assertEquals("Agregá al menos un envío para continuar.", w.errors[4].take())
        w.fillShipment("Caja", "abc")
        w.next()
        assertEquals("Completa largo, ancho, profundidad y peso en cm y kg.", w.errors[2].take())
        w.fillShipment("Caja", "10")
        // The photo is removed after valid sizes so that only the photo error fires, and the step
        // stays at 1.
        w.photo.value = null
        w.next()
        assertEquals("Agrega una foto del objeto.", w.errors[3].take())
        assertEquals(1, w.step.value)
        w.fillShipment("Caja", "10")
        // Advancing moves the filled item into shipments and empties the item field.
        w.next()
        assertEquals(listOf("Caja"), w.shipments.map { it.description })
        assertEquals("", w.item.value)
        assertEquals(2, w.step.value)

        // The destination is left empty and the time is out of range, so both errors come from one
        // call while the origin error stays null.
        w.from.forEach { it.value = "x" }
        w.date.value = "01/01/2027"
        w.time.value = "25:00"
        w.next()
        assertEquals("Completá calle, número y localidad de destino.", w.errors[6].take())
        assertEquals("Ingresá la hora en formato HH:MM.", w.errors[8].take())
        assertNull(w.errors[5].value)
        w.to.forEach { it.value = "y" }
        w.time.value = "08:15"
        w.next()
        assertEquals(3, w.step.value)

        // 75 minutes is not a valid HH:MM value, so no draft is produced.
        w.waiting.value = "01:75"
        var draft: RequestDraft? = null
        w.submit { draft = it }
        assertEquals("Ingresá el tiempo adicional en formato HH:MM.", w.errors[9].take())
        assertNull(draft)
        w.waiting.value = "01:15"
        // With the vehicle emptied, submit checks the earlier steps again and returns to step 0.
        w.vehicle.value = ""
        w.submit { draft = it }
        assertEquals("a failing earlier step is shown again", 0, w.step.value)
        w.vehicle.value = "Pickup"
        w.invoice.value = "Sí"
        w.submit { draft = it }
        // Street, number and locality "x" join as "x x, x", the weight comes from fillShipment's
        // 10, and "Sí" sets the invoice flag.
        assertEquals("x x, x", draft!!.from)
        assertEquals("10.0", draft!!.weightKg)
        assertEquals(true, draft!!.needsInvoice)
    }
}
