/*
 * Calls the Kotlin helpers from Java and checks their results. AppUtils passes a throwable to a
 * coroutine exception handler and treats that handler as a one-element CoroutineContext. It also
 * converts failures between Result and coroutine state, and maps a KClass to its boxed Java type;
 * the Bundle putter extensions store values where Bundle's getters find them. A null intent given
 * to startActivitySafely is answered with false.
 */
package com.huawei.screenrecorder.screenshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Bundle;
import android.util.Size;
import android.util.SizeF;

import app.bundle.BundleBinderKt;
import app.bundle.BundleSizeKt;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.JvmClassMappingKt;
import kotlinx.coroutines.CompletedExceptionally;
import kotlinx.coroutines.CompletedWithCancellation;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Kotlin helpers: AppUtils.kt's coroutine, Result and class helpers and app.bundle's putters.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    @Test
    public void kotlinHelpersDoWhatTheySay() {
        // A one-slot array, because the lambda can only capture an effectively final local.
        Throwable[] handled = new Throwable[1];
        CoroutineExceptionHandler handler = CoroutineExceptionHandlerKt.CoroutineExceptionHandler((context, t) -> {
            handled[0] = t;
            return Unit.INSTANCE;
        });
        IllegalStateException error = new IllegalStateException("x");
        AppUtils.handleCoroutineException(handler, error);
        assertSame(error, handled[0]);
        // The handler is a one-element context: get with its own key returns itself, minusKey
        // leaves the empty context, adding the empty context changes nothing, and fold visits it
        // once, taking 0 to 1.
        assertSame(handler, AppUtils.elementGet(handler, CoroutineExceptionHandler.Key));
        assertSame(EmptyCoroutineContext.INSTANCE, AppUtils.elementMinusKey(handler, CoroutineExceptionHandler.Key));
        assertSame(handler, AppUtils.elementPlus(handler, EmptyCoroutineContext.INSTANCE));
        assertEquals(Integer.valueOf(1), AppUtils.<Integer>elementFold(handler, 0, (count, element) -> count + 1));

        // createFailure wraps the error as a Result failure; toState with no cancellation callback
        // turns it into CompletedExceptionally with the same cause.
        Object state = AppUtils.toState(AppUtils.createFailure(error), null);
        assertSame(error, ((CompletedExceptionally) state).cause);
        Continuation<Object> continuation = new Continuation<Object>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object result) {
            }
        };
        // recoverResult turns that state back into a Result.Failure carrying the original
        // exception object.
        assertSame(error, ((Result.Failure) AppUtils.recoverResult(state, continuation)).exception);
        // A plain value passes through toState unchanged; with a cancellation callback it is
        // wrapped in CompletedWithCancellation.
        assertEquals("v", AppUtils.toState("v", null));
        assertTrue(AppUtils.toState("v", cause -> Unit.INSTANCE) instanceof CompletedWithCancellation);
        // The KClass for primitive int maps to boxed Integer, while String maps to itself.
        assertEquals(Integer.class, AppUtils.getJavaObjectType(JvmClassMappingKt.getKotlinClass(int.class)));
        assertEquals(String.class, AppUtils.getJavaObjectType(JvmClassMappingKt.getKotlinClass(String.class)));

        Bundle bundle = new Bundle();
        Binder binder = new Binder();
        BundleBinderKt.putBinder(bundle, "binder", binder);
        BundleSizeKt.putSize(bundle, "size", new Size(2, 3));
        // A null SizeF is still stored under its key.
        BundleSizeKt.putSizeF(bundle, "sizeF", null);
        assertSame(binder, bundle.getBinder("binder"));
        assertEquals(new Size(2, 3), bundle.getSize("size"));
        assertTrue(bundle.containsKey("sizeF"));
    }

    @Test
    public void startActivitySafelyWithoutAnIntentAnswersFalse() {
        assertFalse(AppUtils.startActivitySafely(RuntimeEnvironment.getApplication(), null));
    }
}
