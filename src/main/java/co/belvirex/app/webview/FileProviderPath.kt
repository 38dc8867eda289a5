/*
 * Supplies one constant string through a singleton that is invoked like a function.
 */
package co.belvirex.app.webview

internal interface FileProviderPath : () -> String {
    object Factory : FileProviderPath {
        override fun invoke(): String = "com.example.store.android.fileprovider"
    }
}
