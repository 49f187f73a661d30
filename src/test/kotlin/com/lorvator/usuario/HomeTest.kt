/*
 * Checks from the home screen that "Actualizar" picks up a request added after launch. It also
 * checks that the request card, "Perfil", "Solicitudes" and "Crear solicitud" each open their
 * screen, with "Volver" returning home.
 */
package com.lorvator.usuario

import org.junit.Test

class HomeTest : AppTest() {
    @Test
    fun cardsBarAndRefreshLeadWhereTheySay() {
        storedSession()
        launch()
        waitFor("Aún no tenés solicitudes.")
        addRequest(901, "ABIERTA", "Heladera")
        click("Actualizar")
        waitFor("Ya tenés solicitudes cargadas.")

        click("Ya tenés solicitudes cargadas.")
        waitFor("Solicitud SOL-00901")
        click("Volver")
        waitFor("Hola, Ana")

        click("Perfil")
        waitFor("Mi perfil")
        click("Volver")
        click("Solicitudes")
        waitFor("Mis solicitudes")
        click("Volver")

        click("Crear solicitud")
        waitFor("¿Qué tipo de vehículo requerís?")
    }
}
