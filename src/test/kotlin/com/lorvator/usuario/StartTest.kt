/*
 * Launches MainActivity under different version, maintenance and session settings and checks which
 * screen appears first. The cases are login without a session, the maintenance block, forced and
 * optional updates that open the APK URL through an ACTION_VIEW intent, and home with a stored
 * session. Two more keep the open screen across recreation and log out when the token is rejected.
 * Each test changes the backend before launch() so start-up reads the new values.
 */
package com.lorvator.usuario

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import kotlinx.coroutines.flow.first
import org.robolectric.Shadows.shadowOf

class StartTest : AppTest() {
    @Test
    fun withoutSessionStartShowsLogin() {
        launch()
        waitFor("Ingresá a LORVATOR")
    }

    @Test
    fun maintenanceBlocksTheAppWithoutUpdateButton() {
        stub.maintenance = true
        launch()
        waitFor("LORVATOR en mantenimiento")
        assertFalse(exists("Actualizar ahora"))
        assertFalse(exists("Ingresá a LORVATOR"))
    }

    @Test
    fun forcedUpdateBlocksAndOpensTheApk() {
        // A minimum above the installed code makes the update obligatory.
        stub.minimumVersionCode = BuildConfig.VERSION_CODE + 1
        val activity = launch()
        waitFor("Actualización obligatoria")
        click("Actualizar ahora")
        // The shadow records the intent the activity started, which must target the APK URL.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(stub.apkUrl, opened.dataString)
    }

    @Test
    fun optionalUpdateOffersTheApkOverTheApp() {
        // Only the current code is raised, so the update is offered but not required.
        stub.currentVersionCode = BuildConfig.VERSION_CODE + 1
        val activity = launch()
        waitFor("Actualización disponible")
        click("Más tarde")
        assertFalse(exists("Actualización disponible"))
        waitFor("Ingresá a LORVATOR")
        // Dismissing with "Más tarde" must start no activity.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun optionalUpdateButtonOpensTheApk() {
        stub.currentVersionCode = BuildConfig.VERSION_CODE + 1
        val activity = launch()
        waitFor("Actualización disponible")
        click("Actualizar")
        assertEquals(stub.apkUrl, shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun storedSessionOpensHomeAcrossRestarts() {
        storedSession()
        launch()
        waitFor("Hola, Ana")
    }

    @Test
    fun recreatingTheActivityKeepsTheOpenScreen() {
        storedSession()
        launch()
        waitFor("Hola, Ana")
        click("Solicitudes")
        waitFor("Mis solicitudes")
        recreate()
        waitFor("Mis solicitudes")
        assertFalse(exists("Hola, Ana"))
    }

    @Test
    fun rejectedTokenLogsOutToLoginWithTheMessage() {
        storedSession()
        // With no known tokens, each authenticated call answers 401 "Token inválido", which must
        // end in login showing that text.
        stub.tokens.clear()
        launch()
        waitFor("Ingresá a LORVATOR")
        waitFor("Token inválido")
        // The persisted session must be gone as well.
        assertNull(kotlinx.coroutines.runBlocking { com.lorvator.usuario.data.session.SessionManager(app).sessionFlow.first() })
    }
}
