/*
 * Creates a request through all four steps of the wizard and checks the body that reaches the stub
 * backend. The steps are the vehicle, shipments with photos, the route with date and time, and the
 * confirmation options. Each step's validation message is triggered once before the step is
 * completed.
 */
package com.lorvator.usuario

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class CreateRequestTest : AppTest() {
    /**
     * Fills one shipment's fields and then attaches a photo, which the form requires before the
     * shipment can be added.
     */
    private fun shipment(activity: MainActivity, item: String, weight: String) {
        type("¿Qué vas a enviar?", item)
        type("Largo cm", "40")
        type("Ancho cm", "30")
        type("Profundidad cm", "20")
        type("Peso estimado kg", weight)
        takePhoto(activity)
    }

    @Test
    fun fourStepsWithTheirChecksPublishTheRequest() {
        storedSession()
        val activity = launch()
        waitFor("Hola, Ana")
        click("Crear solicitud")

        // Moving on without a vehicle shows the vehicle error and keeps the first step.
        click("Siguiente")
        waitFor("Elegí el tipo de vehículo.")
        click("Pickup")
        click("Siguiente")

        waitFor("Foto del envío")
        click("Siguiente")
        waitFor("Agregá al menos un envío para continuar.")
        type("¿Qué vas a enviar?", "Caja de libros")
        type("Largo cm", "40")
        type("Ancho cm", "30")
        type("Profundidad cm", "20")
        type("Peso estimado kg", "12")
        // Adding the shipment without a photo is refused with the photo message.
        click("Agregar otro envío +")
        waitFor("Agrega una foto del objeto.")
        takePhoto(activity)
        click("Agregar otro envío +")
        waitFor("Envío 1: Caja de libros")
        // The weight "3,5" uses a comma. Together with the first shipment's 12 kg it gives the
        // 15.5 kg checked below.
        shipment(activity, "Lámpara", "3,5")
        click("Siguiente")

        waitFor("Ruta")
        type("Calle", "Av. Corrientes"); type("Número", "1234"); type("Localidad", "CABA")
        // A filled field loses its placeholder, so these reach the destination's fields.
        type("Calle", "Mitre"); type("Número", "50"); type("Localidad", "Quilmes")
        // The digits are masked as 31/02/2027, which is not a real day, so the format error shows
        // and "Siguiente" does not advance.
        type("Fecha servicio (DD/MM/YYYY)", "31022027")
        waitFor("Ingresá la fecha en formato DD/MM/YYYY.")
        click("Siguiente")
        assertTrue("a bad date keeps the route step", exists("Fecha servicio (DD/MM/YYYY)"))
        type("Fecha servicio (DD/MM/YYYY)", "25122027")
        type("Hora servicio (HH:MM)", "0930")
        click("Siguiente")

        waitFor("Confirmá tu solicitud")
        click("¿Necesitás factura?")
        click("Sí")
        // The input "0130" becomes 01:30, which is sent as 90 minutes.
        type("Tiempo adicional de espera (HH:MM)", "0130")
        click("Modalidad de servicio")
        click("Con Ayudante")
        click("Publicar solicitud")
        waitFor("Subasta en curso")
        waitFor("Tiempo restante 1")

        val body = stub.requests.single().body
        assertEquals("Pickup", body["vehiculo_requerido"].asString)
        assertEquals("Av. Corrientes 1234, CABA", body["origen_texto"].asString)
        assertEquals("Mitre 50, Quilmes", body["destino_texto"].asString)
        // The input 25/12/2027 is sent in ISO order.
        assertEquals("2027-12-25", body["fecha_servicio"].asString)
        assertEquals("09:30", body["hora_servicio"].asString)
        assertTrue(body["necesita_factura"].asBoolean)
        assertEquals(90, body["tiempo_excedente_minutos"].asInt)
        assertEquals("Con Ayudante", body["observaciones"].asString)
        assertEquals(15.5, body["peso_estimado_kg"].asDouble, 0.001)
        assertEquals("Varios envíos: Caja de libros, Lámpara", body["descripcion_carga"].asString)
        val photos = body["fotos_envio"].asJsonArray.map { it.asString }
        assertEquals(2, photos.size)
        // Each photo URL must end with a key of an upload the stub received.
        assertTrue(photos.all { url -> stub.uploads.keys.any { url.endsWith(it) } })
        assertTrue(body["detalle_carga"].asString.contains("Largo: 40 cm · Ancho: 30 cm · Profundidad: 20 cm"))
    }
}
