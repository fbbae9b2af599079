/*
 * Stand-in for Anko's support-fragment browse (Anko is served by no registry here).
 */
package org.jetbrains.anko.support.v4

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.support.v4.app.Fragment

/** Opens [url] with a view intent; false when nothing can open it. */
fun Fragment.browse(url: String): Boolean = try {
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    true
} catch (e: ActivityNotFoundException) {
    false
}
