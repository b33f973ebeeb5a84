/*
 * Wraps each static helper of ViewExtensionsKt in a Kotlin extension with the same parameters, so
 * Kotlin code calls them on the receiver. Without the JvmName, this file's default JVM class would
 * also be named ViewExtensionsKt and clash with the class it calls.
 */
@file:JvmName("ViewExtensionFunctions")

package vn.torletix.mobile

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import java.util.Date

/**
 * The Kotlin face of ViewExtensionsKt: extension functions with default and named arguments for
 * the Kotlin callers; the Java callers use ViewExtensionsKt's static methods directly.
 */
fun ImageView.loadImage(url: String?, noAnim: Boolean = false, radius: Int = 0, placeholder: Int = 0, width: Int = 0, height: Int = 0) =
    ViewExtensionsKt.loadImage(this, url, noAnim, radius, placeholder, width, height)

fun View.show() = ViewExtensionsKt.show(this)

fun View.hide() = ViewExtensionsKt.hide(this)

fun View.invisible() = ViewExtensionsKt.invisible(this)

fun Date.formatDateTime(): String = ViewExtensionsKt.formatDateTime(this)

fun Date.formatDate(): String = ViewExtensionsKt.formatDate(this)

fun String.parseIsoDate(): Date? = ViewExtensionsKt.parseIsoDate(this)

fun EditText.setImeActionHandler(actionId: Int, func: () -> Unit) = ViewExtensionsKt.setImeActionHandler(this, actionId, func)

/**
 * The !! calls turn the delegate's lambda arguments into the non-null types block needs; a null
 * reaching them throws NullPointerException.
 */
fun <T1, T2, R> T1?.letIfNotNull(second: T2?, block: (T1, T2) -> R): R? = ViewExtensionsKt.letIfNotNull(this, second) { a, b -> block(a!!, b!!) }
