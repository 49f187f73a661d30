package com.lorvator.usuario.data.session

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

// One preferences file holds the stored session.
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "lorvator_session")
