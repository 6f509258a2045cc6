/*
 * Checks that LoaderViewModel's obtain returns one model per ViewModelStore and a different one
 * for another store. It also checks that the model is replaced once the store is cleared, and that
 * a fresh model's dump writes nothing.
 */
package app.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import androidx.lifecycle.ViewModelStore;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoaderViewModelTest {
    @Test
    public void oneInstancePerStoreUntilCleared() {
        ViewModelStore store = new ViewModelStore();
        // obtain is internal: Java sees it under the module-suffixed name.
        LoaderViewModel model = LoaderViewModel.Companion.obtain$screenrecorder(store);
        assertSame(model, LoaderViewModel.Companion.obtain$screenrecorder(store));
        assertNotSame(model, LoaderViewModel.Companion.obtain$screenrecorder(new ViewModelStore()));
        StringWriter out = new StringWriter();
        // A fresh model writes no text at all to the dump, not even the two-space prefix.
        model.dump("  ", null, new PrintWriter(out, true), null);
        assertEquals("", out.toString());
        store.clear();
        // Clearing the store drops its model, so the next obtain on the same store creates
        // another.
        assertNotSame(model, LoaderViewModel.Companion.obtain$screenrecorder(store));
    }
}
