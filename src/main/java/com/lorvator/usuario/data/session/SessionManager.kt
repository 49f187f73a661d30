/*
 * Persists the signed-in user's session in a Preferences DataStore and exposes it as a flow.
 * saveSession writes every field in one edit, clearSession wipes the store, and sessionFlow
 * rebuilds a UserSession from what is stored. Callers learn of a saved or cleared session only
 * through the flow, never through a return value.
 */
package com.lorvator.usuario.data.session

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.lorvator.usuario.model.UserSession
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

class SessionManager(private val context: Context) {

    /**
     * These key strings are the on-disk names, so renaming one leaves values saved under the old
     * name unreadable.
     */
    private object Keys {
        val token             = stringPreferencesKey("token")
        val userId            = longPreferencesKey("user_id")
        val nombre            = stringPreferencesKey("nombre")
        val apellido          = stringPreferencesKey("apellido")
        val username          = stringPreferencesKey("username")
        val dni               = stringPreferencesKey("dni")
        val celular           = stringPreferencesKey("celular")
        val email             = stringPreferencesKey("email")
        val fotoPerfilUrl     = stringPreferencesKey("foto_perfil_url")
    }

    // A read failure yields empty preferences; no stored token means no session.
    val sessionFlow: Flow<UserSession?> = context.dataStore.data
        .catch { e ->
            if (e is IOException) emit(emptyPreferences()) else throw e
        }
        .map { prefs ->
            val token = prefs[Keys.token] ?: return@map null
            // Missing fields fall back to 0L or an empty string, while email and fotoPerfilUrl
            // stay null, matching how saveSession removes them.
            UserSession(
                id             = prefs[Keys.userId]   ?: 0L,
                nombre         = prefs[Keys.nombre]   ?: "",
                apellido       = prefs[Keys.apellido] ?: "",
                username       = prefs[Keys.username] ?: "",
                token          = token,
                dni            = prefs[Keys.dni]      ?: "",
                celular        = prefs[Keys.celular]  ?: "",
                email          = prefs[Keys.email],
                fotoPerfilUrl  = prefs[Keys.fotoPerfilUrl]
            )
        }

    suspend fun saveSession(session: UserSession) {
        // All writes land in a single edit, so observers never see a new token paired with the
        // previous user's profile fields.
        context.dataStore.edit { prefs ->
            prefs[Keys.token]   = session.token
            prefs[Keys.userId]  = session.id
            prefs[Keys.nombre]  = session.nombre
            prefs[Keys.apellido]= session.apellido
            prefs[Keys.username]= session.username
            prefs[Keys.dni]     = session.dni
            prefs[Keys.celular] = session.celular
            // A null optional field is removed rather than skipped, so a value from an earlier
            // session cannot carry over.
            if (session.email != null) prefs[Keys.email] = session.email
            else prefs.remove(Keys.email)
            if (session.fotoPerfilUrl != null) prefs[Keys.fotoPerfilUrl] = session.fotoPerfilUrl
            else prefs.remove(Keys.fotoPerfilUrl)
        }
    }

    suspend fun clearSession() {
        // This removes every key in the store, not only those in Keys, and sessionFlow then emits
        // null because the token is gone.
        context.dataStore.edit { prefs -> prefs.clear() }
    }
}
