/*
 * Walks a transport request through its auction against the stub backend. The tests cover the
 * ordering of offers and picking one, choosing an offer during the search, offers that arrive
 * late, cancelling, republishing with no offers, and reporting, rating or cancelling after a
 * match. Each test seeds stub.requests and offers, opens the request from "Solicitudes" and then
 * checks the state the backend records.
 */
package com.lorvator.usuario

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class AuctionTest : AppTest() {
    /**
     * The number is the text the list shows for the request. In these tests it is SOL- followed by
     * five digits, so request 910 appears as SOL-00910.
     */
    private fun openFromMyRequests(number: String) {
        launch()
        waitFor("Hola, Ana")
        click("Solicitudes")
        waitFor(number)
        click("Solicitud $number")
    }

    @Test
    fun finishingWithOffersListsLorvatorFirstThenCheapestAndSelectingMatches() {
        storedSession()
        val request = addRequest(910, "ABIERTA", "Sillones")
        stub.addOffer(910, offer(30000, "Rápido"))
        val cheapest = stub.addOffer(910, offer(20000, "Barato"))
        stub.addOffer(910, offer(45000, "LORVATOR", lorvator = true))
        openFromMyRequests("SOL-00910")
        waitFor("Subasta en curso")
        waitFor("Ofertas recibidas: 3")
        // exists matches by substring, so this accepts any countdown whose minutes start with 1,
        // such as "14:59".
        waitFor("Tiempo restante 1")
        click("Finalizar subasta")
        waitFor("Elegir oferta")
        // Waits until the search screen is gone, so its texts do not mix into the name order read
        // next.
        waitUntil("Searching to leave") { !exists("Subasta en curso") }
        // Keeps only the three offer names, in the order their texts appear on screen.
        val names = allTexts().filter { it in listOf("LORVATOR", "Barato", "Rápido") }
        assertEquals(listOf("LORVATOR", "Barato", "Rápido"), names)

        // The second card's button: Barato's.
        clickNth("Elegir oferta", 1)
        waitFor("Transportista elegido")
        assertEquals("MATCH", request.estado)
        assertEquals("SELECCIONADA", cheapest.estado)
    }

    @Test
    fun choosingAnOfferWhileSearchingGoesToMatch() {
        storedSession()
        val request = addRequest(911, "CON_OFERTAS", "Bicicleta")
        stub.addOffer(911, offer(9000, "Ciclo"))
        openFromMyRequests("SOL-00911")
        waitFor("Ofertas recibidas: 1")
        click("Elegir esta oferta")
        waitFor("Transportista elegido")
        waitFor("Ciclo")
        assertEquals("MATCH", request.estado)
    }

    @Test
    fun offersArrivingWhileSearchingShowAfterViewOffers() {
        storedSession()
        val request = addRequest(915, "ABIERTA", "Heladera")
        openFromMyRequests("SOL-00915")
        waitFor("Ofertas recibidas: 0")
        val late = stub.addOffer(915, offer(15000, "Tardío"))
        click("Ver ofertas")
        waitFor("Elegir oferta")
        click("Elegir oferta")
        waitFor("Transportista elegido")
        assertEquals("MATCH", request.estado)
        assertEquals("SELECCIONADA", late.estado)
    }

    @Test
    fun cancellingWhileSearchingReachesTheBackend() {
        storedSession()
        val request = addRequest(912, "ABIERTA", "Mesa")
        openFromMyRequests("SOL-00912")
        waitFor("Subasta en curso")
        click("Cancelar solicitud")
        waitFor("Mis solicitudes")
        assertEquals("CANCELADA", request.estado)
    }

    @Test
    fun withoutOffersRepublishThenSaveForLater() {
        storedSession()
        val request = addRequest(913, "ABIERTA", "Piano")
        openFromMyRequests("SOL-00913")
        waitFor("Subasta en curso")
        click("Finalizar subasta")
        waitFor("Republicar solicitud")
        assertEquals("SIN_OFERTAS", request.estado)
        click("Republicar solicitud")
        waitFor("Subasta en curso")
        assertEquals("REPUBLICADA", request.estado)
        click("Finalizar subasta")
        waitFor("Guardar para más tarde")
        click("Guardar para más tarde")
        waitFor("Mis solicitudes")
        assertEquals("GUARDADA_SIN_OFERTAS", request.estado)
    }

    /**
     * Seeds request 914 already in MATCH, with one offer from Fletes Sur marked SELECCIONADA, and
     * opens it on the match screen.
     */
    private fun matched(): com.lorvator.stub.StubRequest {
        storedSession()
        val request = addRequest(914, "MATCH", "Cajas")
        stub.addOffer(914, offer(12000, "Fletes Sur")).estado = "SELECCIONADA"
        openFromMyRequests("SOL-00914")
        waitFor("Transportista elegido")
        waitFor("Fletes Sur")
        return request
    }

    @Test
    fun matchReportRefusesABlankReasonThenClosesWithStars() {
        val request = matched()
        click("Enviar reporte")
        waitFor("Indicá el motivo del reporte.")
        assertTrue(request.reports.isEmpty())
        type("Motivo", "Llegó tarde")
        type("Detalle", "Una hora")
        click("Enviar reporte")
        waitUntil("report") { request.reports.isNotEmpty() }
        assertEquals("Llegó tarde" to "Una hora", request.reports.single())

        // The fourth star is clicked through its visible text or description.
        click("4 estrellas")
        type("Comentario", "Muy amable")
        click("Confirmar cierre")
        waitFor("Mis solicitudes")
        assertEquals("CONCLUIDA", request.estado)
        assertEquals(4, request.estrellas)
        assertEquals("Muy amable", request.comentario)
    }

    @Test
    fun matchCancelGoesToMyRequests() {
        val request = matched()
        click("Cancelar viaje")
        waitFor("Mis solicitudes")
        assertEquals("CANCELADA", request.estado)
    }
}
