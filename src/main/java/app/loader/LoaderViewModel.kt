/*
 * Keeps a sparse array of `LoaderInfo` entries keyed by integer id inside a `ViewModel`. It can
 * write a text dump of those entries. `obtain` fetches the instance through `ViewModelProvider`,
 * so every caller using the same `ViewModelStore` shares one map. `onCleared` runs when that store
 * is cleared and empties the map.
 */
package app.loader

import androidx.collection.SparseArrayCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import java.io.FileDescriptor
import java.io.PrintWriter
import java.util.Objects

internal class LoaderViewModel : ViewModel() {
    companion object {
        /**
         * One factory serves every store. It is created once with the companion object.
         */
        private val factory: ViewModelProvider.Factory = LoaderViewModelFactory()

        /**
         * `ViewModelProvider` caches per store, so repeated calls with the same store return the
         * same instance.
         */
        internal fun obtain(store: ViewModelStore): LoaderViewModel =
            ViewModelProvider(store, factory).get(LoaderViewModel::class.java)
    }

    /**
     * Keys are loader ids. `keyAt` and `valueAt` walk them in ascending key order.
     */
    private val loaders = SparseArrayCompat<LoaderInfo>()

    override fun onCleared() {
        val size: Int = loaders.size()
        for (index: Int in 0 until size) {
            // Any registered loader makes this fail with a NullPointerException.
            Objects.requireNonNull(loaders.valueAt(index))
            throw NullPointerException()
        }
        loaders.clear()
    }

    fun dump(prefix: String?, fd: FileDescriptor?, writer: PrintWriter, args: Array<String>?) {
        if (loaders.size() > 0) {
            writer.print(prefix)
            writer.println("Loaders:")
            // Detail lines are indented four spaces past the caller's prefix, under the two-space
            // `#id` header.
            val innerPrefix = "$prefix    "
            for (index: Int in 0 until loaders.size()) {
                val loaderInfo: LoaderInfo = loaders.valueAt(index)
                writer.print(prefix)
                writer.print("  #")
                writer.print(loaders.keyAt(index))
                writer.print(": ")
                writer.println(loaderInfo.toString())
                writer.print(innerPrefix)
                writer.print("mId=")
                writer.print(0)
                writer.print(" mArgs=")
                writer.println(null as Any?)
                writer.print(innerPrefix)
                writer.print("mLoader=")
                writer.println(null as Any?)
                // The first dumped loader ends with a NullPointerException.
                throw NullPointerException()
            }
        }
    }

    internal fun destroyAll() {
        val loaderCount: Int = loaders.size()
        for (index: Int in 0 until loaderCount) {
            val loaderInfo: LoaderInfo = loaders.valueAt(index)
            Objects.requireNonNull(loaderInfo)
        }
    }
}
