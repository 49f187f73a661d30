package com.lorvator.usuario

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.biometric.BiometricPrompt
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.lorvator.usuario.navigation.Routes
import com.lorvator.usuario.ui.screens.HomeScreen
import com.lorvator.usuario.ui.screens.LoginScreen
import com.lorvator.usuario.ui.screens.MyRequestsScreen
import com.lorvator.usuario.ui.screens.RegisterScreen
import com.lorvator.usuario.ui.screens.SplashScreen
import com.lorvator.usuario.ui.theme.LorvatorTheme
import com.lorvator.usuario.viewmodel.MainViewModel

class MainActivity : FragmentActivity() {
    private val viewModel: MainViewModel by viewModels()

    private fun abrirActualizacion(url: String) {
        // A blank URL is rejected before any Intent is built.
        if (url.isBlank()) {
            Toast.makeText(this, "No hay una URL de actualización configurada.", Toast.LENGTH_LONG).show()
            return
        }
        // Catches the exception thrown when no installed app can open the URL, and when the URL is
        // malformed.
        runCatching {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }.onFailure {
            Toast.makeText(this, "No pudimos abrir la descarga de actualización.", Toast.LENGTH_LONG).show()
        }
    }

    private fun solicitarHuella(onSuccess: () -> Unit) {
        val info = BiometricPrompt.PromptInfo.Builder()
            .setTitle("Ingresar con huella")
            .setSubtitle("Usá tu huella para entrar a LORVATOR")
            .setNegativeButtonText("Cancelar")
            .build()
        // The main executor makes the callbacks run on the main thread, where Toast and navigation
        // are allowed. BiometricPrompt needs a FragmentActivity host, which is why this class
        // extends FragmentActivity.
        BiometricPrompt(this, ContextCompat.getMainExecutor(this), object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) = onSuccess()
            // Also fires when the user presses the Cancel button, so cancelling shows errString as
            // a toast.
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                Toast.makeText(this@MainActivity, errString, Toast.LENGTH_LONG).show()
            }
        }).authenticate(info)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            LorvatorTheme {
                val uiState by viewModel.uiState.collectAsState()
                val navController = rememberNavController()
                // Keyed on session only, so this re-runs when the session changes, not when
                // bootReady flips.
                LaunchedEffect(uiState.session) {
                    // Sin sesión activa, cualquier ruta que no sea pública vuelve al login.
                    if (!uiState.bootReady) return@LaunchedEffect
                    val currentRoute = navController.currentDestination?.route
                    val authRoutes = setOf(Routes.Splash.route, Routes.Login.route, Routes.Register.route)
                    // A null route means the NavHost has no destination yet. Splash, Login and
                    // Register are reachable without a session.
                    if (uiState.session == null && currentRoute != null && currentRoute !in authRoutes) {
                        navController.navigate(Routes.Login.route) {
                            // popUpTo(0) clears the whole back stack, so Back cannot return to a
                            // screen that needs a session.
                            popUpTo(0)
                        }
                    }
                }
                // One handler is shared by Login and Home so both open updates the same way.
                val onUpdateUrl: (String) -> Unit = { url -> abrirActualizacion(url) }
                NavHost(navController = navController, startDestination = Routes.Splash.route, modifier = Modifier.fillMaxSize()) {
                    composable(Routes.Splash.route) {
                        // Splash draws nothing until boot finishes, so the move to Login waits for
                        // bootReady.
                        if (uiState.bootReady) {
                            SplashScreen(autoLogin = false) {
                                // Removing Splash from the stack makes Back on Login leave the app
                                // instead of showing Splash again.
                                navController.navigate(Routes.Login.route) { popUpTo(Routes.Splash.route) { inclusive = true } }
                            }
                        }
                    }
                    composable(Routes.Login.route) {
                        LoginScreen(
                            state = uiState,
                            updateInfo = viewModel.updateInfo,
                            onUpdateUrl = onUpdateUrl,
                            onLogin = { email, password, rememberMe ->
                                viewModel.login(email, password, rememberMe) {
                                    // Login is removed so Back from Home does not return to the
                                    // login form.
                                    navController.navigate(Routes.Home.route) { popUpTo(Routes.Login.route) { inclusive = true } }
                                }
                            },
                            onRegister = { navController.navigate(Routes.Register.route) },
                            onFingerprint = {
                                solicitarHuella {
                                    // Reads the current state rather than the captured uiState,
                                    // because this runs later, after the biometric callback. A
                                    // fingerprint match only enters Home when a session already
                                    // exists; on its own it never logs in.
                                    if (viewModel.uiState.value.session != null) {
                                        navController.navigate(Routes.Home.route) { popUpTo(0) }
                                    } else {
                                        Toast.makeText(this@MainActivity, "Ingresá con tu email y contraseña para activar el acceso con huella.", Toast.LENGTH_LONG).show()
                                    }
                                }
                            },
                        )
                    }
                    composable(Routes.Register.route) {
                        RegisterScreen(state = uiState, onBack = { navController.popBackStack() }, onRegister = { body, password ->
                            viewModel.register(body, password) {
                                // After registering the back stack is cleared, so Back cannot
                                // return to Register or Login.
                                navController.navigate(Routes.Home.route) { popUpTo(0) }
                            }
                        })
                    }
                    composable(Routes.Home.route) {
                        HomeScreen(
                            state = uiState,
                            updateInfo = viewModel.updateInfo,
                            onUpdateUrl = onUpdateUrl,
                            onSearch = viewModel::searchUsers,
                            onLoadCommitments = viewModel::loadCommitments,
                            onLoadPublished = viewModel::loadPublished,
                            onExpire = viewModel::expireMyLoad,
                            onCreatePublication = viewModel::create,
                            onOpenMyRequests = { navController.navigate(Routes.MyRequests.route) },
                            onLoadProfile = viewModel::loadProfile,
                            onUpdateProfile = { nombre, apellido, dni, celular, email, username, photoBitmap ->
                                viewModel.updateProfile(nombre, apellido, dni, celular, email, username, photoBitmap) {}
                            },
                            onChangePassword = { actual, nueva -> viewModel.changePassword(actual, nueva) {} },
                            onClearMessage = viewModel::clearMessage,
                        )
                    }
                    composable(Routes.MyRequests.route) {
                        MyRequestsScreen(
                            state = uiState,
                            onBack = { navController.popBackStack() },
                            onNavigateHome = { navController.navigate(Routes.Home.route) },
                            onNavigateMyRequests = { navController.navigate(Routes.MyRequests.route) },
                            onRefresh = viewModel::refreshMyRequests,
                            onRespond = viewModel::respondRequest,
                            onComplete = viewModel::completeRequest,
                            onCancel = { id, target -> viewModel.cancelRequest(id, target) {} },
                            onCreatePublication = viewModel::create,
                            onReport = viewModel::report,
                            onLoadProfile = { viewModel.loadProfile() },
                            onUpdateProfile = { nombre, apellido, dni, celular, email, username, photoBitmap ->
                                viewModel.updateProfile(nombre, apellido, dni, celular, email, username, photoBitmap) {}
                            },
                            onChangePassword = { actual, nueva -> viewModel.changePassword(actual, nueva) {} },
                            onClearMessage = { viewModel.clearMessage() },
                        )
                    }
                }
            }
        }
    }
}
