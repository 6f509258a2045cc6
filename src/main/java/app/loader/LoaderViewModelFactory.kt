package app.loader

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * The factory LoaderViewModel.obtain hands to ViewModelProvider; it makes a new LoaderViewModel.
 */
internal class LoaderViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = LoaderViewModel() as T
}
