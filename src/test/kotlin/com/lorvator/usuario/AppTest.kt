package com.lorvator.usuario

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.viewModelScope
import org.robolectric.RuntimeEnvironment
import com.lorvator.stub.BackendStub
import com.google.gson.JsonObject
import com.lorvator.stub.StubRequest
import com.lorvator.stub.StubUser
import com.lorvator.usuario.data.network.ApiClient
import com.lorvator.usuario.data.session.SessionManager
import com.lorvator.usuario.model.UserSession
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/**
 * Runs MainActivity under Robolectric against the backend stand-in and drives it through the
 * Compose semantics tree of every window (ui-test is not served here).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h2400dp")
abstract class AppTest {
    companion object {
        val stub: BackendStub by lazy { BackendStub().start().also { System.setProperty("lorvator.baseUrl", it.baseUrl) } }
    }

    val app: android.app.Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun freshBackendAndSession() {
        // Frames follow the looper's clock, so endless animations (the search indicator) let idling end.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        stub.users.clear(); stub.tokens.clear(); stub.requests.clear()
        stub.currentVersionCode = BuildConfig.VERSION_CODE; stub.minimumVersionCode = 1; stub.maintenance = false
        runBlocking { SessionManager(app).clearSession() }
        ApiClient.updateToken(null)
    }

    /** A user known to the stand-in, with the session the app would have stored after logging in. */
    fun storedSession(): StubUser {
        val user = StubUser(1, "Ana", "Paz", "30111222", "1155550000", null, "ana", "secreta")
        stub.users += user
        stub.tokens["token-ana"] = user.id
        runBlocking { SessionManager(app).saveSession(UserSession(user.id, "Ana", "Paz", "ana", "token-ana")) }
        return user
    }

    /** Answers the camera's last request with a photo; the camera permission is granted first. */
    fun takePhoto(activity: MainActivity, label: String = "Tomar foto") {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        click(label)
        val request = shadowOf(activity).nextStartedActivityForResult
        val photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("data", photo))
        idle()
    }

    /** A request of the stored session's user, as the stand-in keeps it. */
    fun addRequest(id: Long, estado: String, descripcion: String, fecha: String = "2026-12-20"): StubRequest {
        val body = JsonObject().apply {
            addProperty("descripcion_carga", descripcion); addProperty("origen_texto", "Origen 1, A"); addProperty("destino_texto", "Destino 2, B")
            addProperty("vehiculo_requerido", "Pickup"); addProperty("fecha_servicio", fecha); addProperty("hora_servicio", "10:00")
        }
        return StubRequest(id, 1, body).also { it.estado = estado; stub.requests += it }
    }

    fun offer(price: Int, name: String, lorvator: Boolean = false) = JsonObject().apply {
        addProperty("precio", price); addProperty("nombre", name); addProperty("es_lorvator", lorvator)
        addProperty("tipo_vehiculo", "Pickup"); addProperty("modelo", "Hilux"); addProperty("patente", "AB123CD"); addProperty("viajes", 20)
    }

    private var launched: ActivityController<MainActivity>? = null

    fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().also { launched = it }.get().also { idle() }

    /** Recreates the activity as a rotation does, keeping its saved state and view model. */
    fun recreate() {
        // The new window attaches on a frame, which a paused choreographer would hold back.
        ShadowChoreographer.setPaused(false)
        launched!!.recreate()
        ShadowChoreographer.setPaused(true)
        idle()
    }

    // Each view-model call runs in its own coroutine of viewModelScope; a test that changes the
    // stand-in first lets the calls already sent end, so none of their answers lands after it.
    private fun callsRunning() = launched?.get()?.viewModel?.viewModelScope?.coroutineContext?.get(Job)?.children?.any { it.isActive } == true

    // Ends the activity and lets its last frames run, so no frame stays scheduled into the next test.
    @After
    fun finishActivity() {
        launched?.pause()?.stop()?.destroy()
        idle()
    }

    // Robolectric's windows never draw, so each frame also runs Compose's measure and layout pass,
    // which composes lazy list items.
    fun idle(frames: Int = 5) = repeat(frames) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        composeRoots().forEach { root ->
            root.javaClass.getMethod("measureAndLayout", Boolean::class.javaPrimitiveType).invoke(root, false)
        }
    }

    fun waitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end) {
            idle()
            if (!callsRunning() && condition()) {
                // Lets a screen change finish (the navigation crossfade lasts 700 ms), so the
                // screen left behind is gone before the next step, and the calls it started end.
                idle(45)
                while (callsRunning()) {
                    if (System.currentTimeMillis() > end) throw AssertionError("calls still running after $what")
                    Thread.sleep(20); idle(1)
                }
                return
            }
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what; visible: ${allTexts()}")
    }

    fun waitFor(text: String) = waitUntil("'$text'") { exists(text) }

    private fun composeRoots(): List<ViewRootForTest> {
        fun walk(v: View): List<ViewRootForTest> = when (v) {
            is ViewRootForTest -> listOf(v)
            is ViewGroup -> (0 until v.childCount).flatMap { walk(v.getChildAt(it)) }
            else -> emptyList()
        }
        val wmg = WindowManagerGlobal.getInstance()
        return wmg.viewRootNames.mapNotNull { wmg.getRootView(it) }.flatMap(::walk)
    }

    fun nodes(): List<SemanticsNode> = composeRoots().flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }

    fun texts(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text) +
            (node.config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList())

    fun allTexts(): List<String> = nodes().flatMap(::texts)

    fun exists(text: String) = nodes().any { node -> texts(node).any { it.contains(text) } }

    /** Clicks the [index]th clickable node that shows [text]; -1 is the last (an open menu's item). */
    fun clickNth(text: String, index: Int) {
        val matching = nodes().filter { n -> n.config.getOrNull(SemanticsActions.OnClick) != null && texts(n).any { it == text } }
        val node = matching.getOrNull(if (index < 0) matching.size + index else index)
            ?: throw AssertionError("nothing clickable shows '$text'; visible: ${allTexts()}")
        node.config[SemanticsActions.OnClick].action?.invoke()
        idle()
    }

    fun click(text: String) = clickNth(text, 0)

    /** Types into the text field labelled [label] (its label or placeholder). */
    fun type(label: String, value: String) {
        val node = nodes().firstOrNull { n -> n.config.getOrNull(SemanticsActions.SetText) != null && label in texts(n) }
            ?: throw AssertionError("no field '$label'; visible: ${allTexts()}")
        node.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(value))
        idle()
    }
}
