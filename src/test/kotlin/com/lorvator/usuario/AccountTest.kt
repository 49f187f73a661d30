/*
 * Drives the account flows through the whole app against the stub backend: password login, a wrong
 * password, fingerprint login with no stored session, registration with a face photo, and profile
 * editing, password change and logout. Each test types and clicks by visible text using the
 * AppTest helpers. Each test then checks both the screen and what reached stub.users, stub.uploads
 * or the stored session.
 */
package com.lorvator.usuario

import androidx.biometric.BiometricPrompt
import androidx.biometric.BiometricViewModel
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import com.lorvator.stub.StubUser
import com.lorvator.usuario.data.session.SessionManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class AccountTest : AppTest() {
    /**
     * Adds user 7 (username bruno, password clave1) to stub.users. The users list is cleared
     * before every test, so each test that needs this user calls the helper once.
     */
    private fun knownUser() = StubUser(7, "Bruno", "Díaz", "28999888", "1144443333", null, "bruno", "clave1").also { stub.users += it }

    @Test
    fun loginOpensHomeAndKeepsTheSession() {
        knownUser()
        launch()
        waitFor("Ingresá a LORVATOR")
        type("Usuario", "bruno")
        type("Contraseña", "clave1")
        click("Ingresar")
        waitFor("Hola, Bruno")
        // Reads the first value of the stored session flow to prove that login persisted the
        // session, not only that the home screen opened.
        assertEquals("bruno", runBlocking { SessionManager(app).sessionFlow.first() }?.username)
    }

    @Test
    fun wrongPasswordShowsTheFriendlyError() {
        knownUser()
        launch()
        waitFor("Ingresá a LORVATOR")
        type("Usuario", "bruno")
        type("Contraseña", "otra")
        click("Ingresar")
        waitFor("Usuario o contraseña incorrectos. Verificá los datos e intentá nuevamente.")
        // Checks that the failed login never reached the home greeting.
        assertFalse(exists("Hola, Bruno"))
    }

    @Test
    fun fingerprintWithoutSessionAsksForPasswordLogin() {
        // No session is stored here, because the base class clears it before every test.
        val activity = launch()
        waitFor("Ingresá a LORVATOR")
        click("Ingresar con huella")
        val prompt = ViewModelProvider(activity)[BiometricViewModel::class.java]
        // The AuthenticationResult constructor is not public, so it is made accessible and called
        // through reflection with a null crypto object and the biometric result type.
        val result = BiometricPrompt.AuthenticationResult::class.java.declaredConstructors.first().apply { isAccessible = true }
            .newInstance(null, BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC) as BiometricPrompt.AuthenticationResult
        // Fetches the prompt's client callback through its private getter and reports a success,
        // as if a fingerprint had been recognised.
        val callback = BiometricViewModel::class.java.getDeclaredMethod("getClientCallback").apply { isAccessible = true }.invoke(prompt)
        (callback as BiometricPrompt.AuthenticationCallback).onAuthenticationSucceeded(result)
        idle()
        // With no stored session the success cannot log in, so the app shows this toast and stays
        // on the login screen.
        assertEquals("Ingresá con tu email y contraseña para activar el acceso con huella.", ShadowToast.getTextOfLatestToast())
        assertTrue(exists("Ingresá a LORVATOR"))
    }

    @Test
    fun registerWithFacePhotoUploadsItToTheProfile() {
        val activity = launch()
        waitFor("Ingresá a LORVATOR")
        click("Crear cuenta")
        waitFor("Nombre y apellido")
        type("Nombre y apellido", "Carla Gómez Ruiz")
        type("DNI", "33444555")
        type("Celular", "1122223333")
        type("Usuario", "carla")
        type("Contraseña", "segura")
        takePhoto(activity)
        click("Continuar")
        waitFor("Hola, Carla")
        // single fails if registration created no user named carla, or more than one.
        val user = stub.users.single { it.username == "carla" }
        // The full name typed was "Carla Gómez Ruiz", so the first word is taken as the name and
        // the rest as the surname.
        assertEquals("Gómez Ruiz", user.apellido)
        // The photo upload can finish after the home screen appears, so the test waits for the URL
        // instead of reading it at once.
        waitUntil("profile photo") { user.fotoPerfilUrl != null }
        assertTrue(stub.uploads.keys.any { user.fotoPerfilUrl!!.endsWith(it) })
        assertNotNull(runBlocking { SessionManager(app).sessionFlow.first() })
    }

    @Test
    fun profileEditPasswordChangeAndLogout() {
        val user = storedSession()
        val activity = launch()
        waitFor("Hola, Ana")
        click("Perfil")
        waitFor("Tu información")
        type("Celular", "1199990000")
        type("Email", "ana@lorvator.example")
        // The DNI field exposes no SetText action, so it cannot be typed into.
        assertTrue("the DNI field is locked", nodes().none { it.config.getOrNull(SemanticsActions.SetText) != null && "DNI" in texts(it) })
        click("Guardar cambios")
        waitUntil("profile saved") { user.celular == "1199990000" }
        assertEquals("ana@lorvator.example", user.email)
        waitFor("Perfil actualizado correctamente.")
        assertTrue("stays on Profile", exists("Tu información"))

        takePhoto(activity, "Cambiar foto")
        click("Guardar cambios")
        waitUntil("profile photo") { user.fotoPerfilUrl != null }
        assertTrue(stub.uploads.keys.any { user.fotoPerfilUrl!!.endsWith(it) })

        // "secreta" is the password that storedSession gives the user Ana.
        type("Contraseña actual", "secreta")
        type("Nueva contraseña", "nueva123")
        click("Actualizar contraseña")
        waitUntil("password changed") { user.password == "nueva123" }

        click("Cerrar sesión")
        waitFor("Ingresá a LORVATOR")
        // Logging out clears the stored session, so the flow's first value is null.
        assertEquals(null, runBlocking { SessionManager(app).sessionFlow.first() })
    }
}
