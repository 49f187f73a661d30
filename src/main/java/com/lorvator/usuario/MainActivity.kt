/*
 * Hosts the Compose screen in a FragmentActivity, which BiometricPrompt needs as its host, and
 * keeps the activity-scoped view model. It also offers two helpers: one opens an update link in an
 * outside app, and one runs a fingerprint prompt that reports success through a callback.
 */
package com.lorvator.usuario

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.lorvator.usuario.ui.theme.LorvatorTheme
import com.lorvator.usuario.viewmodel.MainViewModel

class MainActivity : FragmentActivity() {
    /**
     * The viewModels() delegate scopes this to the activity, so it survives configuration changes
     * such as rotation.
     */
    val viewModel: MainViewModel by viewModels()

    fun abrirActualizacion(url: String) {
        // Empty or whitespace-only URLs stop here with a toast.
        if (url.isBlank()) {
            Toast.makeText(this, "No hay una URL de actualización configurada.", Toast.LENGTH_LONG).show()
            return
        }
        // If no app can handle the URI, startActivity throws; this turns that into a toast instead
        // of a crash.
        runCatching {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }.onFailure {
            Toast.makeText(this, "No pudimos abrir la descarga de actualización.", Toast.LENGTH_LONG).show()
        }
    }

    fun solicitarHuella(onSuccess: () -> Unit) {
        val info = BiometricPrompt.PromptInfo.Builder()
            .setTitle("Ingresar con huella")
            .setSubtitle("Usá tu huella para entrar a LORVATOR")
            .setNegativeButtonText("Cancelar")
            .build()
        // The main executor delivers prompt results on the UI thread.
        BiometricPrompt(this, ContextCompat.getMainExecutor(this), SolicitarHuellaPromptCallback(onSuccess, this)).authenticate(info)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // Passes the activity itself into the composable tree.
            LorvatorTheme { OnCreateContent(this) }
        }
    }
}
