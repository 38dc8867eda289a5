/*
 * Opens the named private preferences file and hands it back in an already completed future, so
 * get() returns at once.
 */
package com.belvirex.tracker.metrics

import android.content.Context
import android.content.SharedPreferences
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Future

internal class SharedPreferencesLoader {

    fun loadPreferences(context: Context, name: String): Future<SharedPreferences> =
        CompletableFuture.completedFuture(context.getSharedPreferences(name, Context.MODE_PRIVATE))
}
