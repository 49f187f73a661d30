/*
 * Drives the request list screen end to end with requests 921 to 923 stored, and 924 added later.
 * It checks status labels and date formatting, filters by number, date and status, and reloads
 * with Actualizar. It opens each request's detail and deletes one request. Each step starts from
 * where the previous one left the UI, so the calls must keep their order.
 */
package com.lorvator.usuario

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class MyRequestsTest : AppTest() {
    /**
     * The check covers presence and absence: shown(922) needs SOL-00922 on screen and SOL-00921,
     * SOL-00923 and SOL-00924 all gone.
     */
    private fun shown(vararg ids: Int) = waitUntil("exactly ${ids.toList()}") {
        listOf(921, 922, 923, 924).all { id -> exists("Solicitud SOL-00$id") == (id in ids) }
    }

    @Test
    fun listFiltersRefreshOpensEachStatusAndDeletes() {
        storedSession()
        addRequest(921, "ABIERTA", "Ropa", fecha = "2026-12-20")
        addRequest(922, "SIN_OFERTAS", "Libros", fecha = "2026-12-21")
        addRequest(923, "MATCH", "Silla", fecha = "2026-12-22")
        // Marking the offer SELECCIONADA gives 923 a chosen company, which its detail must show
        // later as "Fletes Norte".
        stub.addOffer(923, offer(5000, "Fletes Norte")).estado = "SELECCIONADA"
        launch()
        waitFor("Hola, Ana")
        click("Solicitudes")
        shown(921, 922, 923)
        assertTrue(exists("Buscando") && exists("Sin ofertas") && exists("Elegido") && exists("22/12/2026 10:00"))

        click("Filtros")
        type("Buscar por número", "922")
        shown(922)
        // The number field is emptied so that only the date filter narrows the list.
        type("Buscar por número", "")
        // The date is typed as bare digits, and 22122026 must match 923's 2026-12-22.
        type("Filtrar por fecha (DD/MM/YYYY)", "22122026")
        shown(923)
        type("Filtrar por fecha (DD/MM/YYYY)", "")
        click("Estado")
        clickNth("Buscando", -1)
        shown(921)
        click("Estado")
        // The filter is reset before 924 arrives, so the reload shows every request.
        clickNth("Todos", -1)
        // 924 exists only on the backend, so it can appear only through Actualizar.
        addRequest(924, "ABIERTA", "Nuevo")
        click("Actualizar")
        shown(921, 922, 923, 924)

        click("Solicitud SOL-00921")
        waitFor("Subasta en curso")
        click("Volver")
        click("Solicitud SOL-00922")
        waitFor("Todavía no hay ofertas para esta solicitud.")
        click("Volver")
        click("Solicitud SOL-00923")
        waitFor("Fletes Norte")
        click("Volver")

        // The first Eliminar belongs to 921, and the assertion checks the backend lost it, not
        // only the screen.
        clickNth("Eliminar", 0)
        shown(922, 923, 924)
        assertFalse(stub.requests.any { it.id == 921L })
        click("Nueva solicitud")
        waitFor("¿Qué tipo de vehículo requerís?")
    }
}
