/*
 * Stand-in for the few Anko helpers that the app calls (Anko is served by no registry here):
 * each does the plain Android call that its name says.
 */
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast
import java.io.Serializable

fun Context.toast(message: Int): Toast = Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }

fun Context.toast(message: CharSequence): Toast = Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }

inline fun <reified T : Activity> Context.intentFor(vararg params: Pair<String, Any?>): Intent =
        Intent(this, T::class.java).apply {
            for ((key, value) in params) putExtra(key, value as Serializable?)
        }

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
        startActivity(intentFor<T>(*params))

/** Write-only: sets the view's background to a drawable or colour resource. */
var View.backgroundResource: Int
    get() = throw UnsupportedOperationException("backgroundResource can only be set")
    set(resource) = setBackgroundResource(resource)
