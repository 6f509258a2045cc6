/*
 * Collects unrelated helpers: coroutine exception routing and conversions between `Result` values
 * and coroutine states, single-element `CoroutineContext` operations, and conversion of ability
 * info into callback info. It also holds activity start and finish wrappers that log instead of
 * failing, view padding and font-scale checks, and boxing of primitive Java classes. Ability
 * conversion runs from the top-level `convertToAbilityData` into `AbilityDataConverter`. That path
 * reads `BundleMgrHelper.getVersion()` on each call to choose between a legacy naming path and one
 * that honors `shellClassName` and `sharedBundleName`. The helpers share no mutable state.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:JvmName("AppUtils")

package com.huawei.screenrecorder.screenshot

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.util.Log
import android.view.View
import java.lang.Boolean as JavaBoolean
import java.lang.Character as JavaCharacter
import java.lang.Byte as JavaByte
import java.lang.Short as JavaShort
import java.lang.Integer as JavaInteger
import java.lang.Float as JavaFloat
import java.lang.Long as JavaLong
import java.lang.Double as JavaDouble
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.reflect.KClass
import kotlin.math.abs
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.CompletedWithCancellation
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.handleCoroutineExceptionImpl
import ohos.ohos.ohos.ohos.ohos.AbilityCallbackInfo
import ohos.ohos.ohos.ohos.ohos.AbilityInfo
import ohos.ohos.ohos.ohos.ohos.BundleMgrHelper
import ohos.ohos.ohos.ohos.ohos.ExtendedAbilityInfo

/**
 * A handler found in the context gets the exception first. If that handler itself throws, the
 * exception it throws is reported instead. If there is no handler, the exception goes straight to
 * `handleCoroutineExceptionImpl`.
 */
fun handleCoroutineException(context: CoroutineContext, exception: Throwable) {
    // Invoke an exception handler from the context if present
    try {
        val handler = context[CoroutineExceptionHandler]
        if (handler != null) {
            handler.handleException(context, exception)
            // Returning here stops a handled exception from also reaching the default reporting
            // below.
            return
        }
    } catch (t: Throwable) {
        var reported = exception
        // The identity check matters because a rethrown original cannot be added as a suppressed
        // exception to itself. `addSuppressed` rejects self-suppression with
        // `IllegalArgumentException`. So in that case it is reported unwrapped.
        if (exception !== t) {
            val wrapped = RuntimeException("Exception while trying to handle coroutine exception", t)
            wrapped.addSuppressed(exception)
            reported = wrapped
        }
        handleCoroutineExceptionImpl(context, reported)
        return
    }
    // Reached only when the context has no `CoroutineExceptionHandler`.
    handleCoroutineExceptionImpl(context, exception)
}

object AbilityDataConverter {
    /**
     * Produces the class name used on the legacy path. It is also the fallback when
     * `shellClassName` is empty or just repeats `abilityName`.
     */
    fun toShellClassName(ability: AbilityInfo): String {
        var className = ability.abilityName
        // Mapping depends on the enum's declaration order, so reordering the type constants
        // changes the suffix. Example: abilityName "a" with ordinal 2 gives "aShellService"; any
        // other ordinal yields "".
        when (ability.type.ordinal) {
            1 -> className += "ShellActivity"
            2 -> className += "ShellService"
            3 -> className += "ShellProvider"
            else -> {
                Log.w("AbilityDataConverter", "convertToAbilityData unknown type")
                return ""
            }
        }
        return className
    }

    /**
     * On success the result always carries the input as `abilityInfo`. Only `bundleName` and
     * `className` depend on version and fields.
     */
    fun convertToAbilityData(ability: AbilityInfo?): AbilityCallbackInfo? {
        // A null ability or a null abilityName gives null, never a partial result.
        if (null == ability || null == ability.abilityName) {
            Log.e("AbilityDataConverter", "convertToShellInfo param invalid")
            return null
        }
        // The callback object is filled before the version check, so both paths share the
        // `abilityInfo` assignment.
        val abilityCallbackInfo = AbilityCallbackInfo()
        abilityCallbackInfo.abilityInfo = ability
        Log.d(
            "AbilityDataConverter",
            "convertToAbilityData begin bundleName:" + ability.bundleName + ",className:" + ability.abilityName
        )
        // The version is read fresh on every call. A change in it switches paths for later
        // conversions.
        val version = BundleMgrHelper.getVersion()
        // A missing, empty or "1.0" version takes the legacy path, which ignores shellClassName
        // and sharedBundleName entirely.
        if (version == null || version == "" || version == "1.0") {
            abilityCallbackInfo.bundleName = ability.bundleName
            abilityCallbackInfo.className = toShellClassName(ability)
            return abilityCallbackInfo
        }
        // An empty shellClassName, or one equal to abilityName, falls back to toShellClassName.
        abilityCallbackInfo.className =
            if (ability.shellClassName.isNullOrEmpty() || ability.shellClassName == ability.abilityName) {
                toShellClassName(ability)
            } else {
                ability.shellClassName
            }
        // Only `ExtendedAbilityInfo` carries `sharedBundleName`. A plain `AbilityInfo` yields null
        // here and keeps its own `bundleName`.
        val sharedBundleName =
            (if (ability is ExtendedAbilityInfo) ability.sharedBundleName else null)
        // sharedBundleName replaces bundleName only when it is non-empty and differs from it.
        abilityCallbackInfo.bundleName =
            if (sharedBundleName.isNullOrEmpty() || sharedBundleName == ability.bundleName) {
                ability.bundleName
            } else {
                sharedBundleName
            }
        Log.d(
            "AbilityDataConverter",
            "convertToAbilityData result bundleName:" + abilityCallbackInfo.bundleName + ",className:" + abilityCallbackInfo.className
        )
        return abilityCallbackInfo
    }
}

/**
 * Top-level entry that delegates unchanged to `AbilityDataConverter`.
 */
fun convertToAbilityData(ability: AbilityInfo?): AbilityCallbackInfo? = AbilityDataConverter.convertToAbilityData(ability)

/**
 * 将异常包装为失败的 Result 值。
 */
fun createFailure(exception: Throwable): Any = Result.Failure(exception)

/**
 * CompletedExceptionally 状态转换为失败的 Result 值，其余状态原样返回。
 */
fun recoverResult(state: Any?, continuation: Continuation<*>): Any? =
    if (state is CompletedExceptionally) createFailure(state.cause) else state

/**
 * 将 Result 值转换为协程状态。
 */
fun toState(result: Any?, onCancellation: ((cause: Throwable) -> Unit)?): Any? {
    // Only a `Result.Failure` counts as failed. Any other value, including null, is treated as a
    // successful result.
    val exception = (result as? Result.Failure)?.exception
    return if (exception == null) {
        // For example, success value 5 with a callback becomes `CompletedWithCancellation(5,
        // callback)`, and without one stays 5. A failure ignores the callback.
        if (onCancellation != null) CompletedWithCancellation(result, onCancellation) else result
    } else {
        CompletedExceptionally(exception)
    }
}

/**
 * CoroutineContext.Element 的 fold：以该元素调用 operation。
 */
fun <R> elementFold(element: CoroutineContext.Element, initial: R, operation: (R, CoroutineContext.Element) -> R): R =
    operation(initial, element)

/**
 * CoroutineContext.Element 的 get：key 相同时返回该元素，否则返回 null。
 */
@Suppress("UNCHECKED_CAST")
fun <E : CoroutineContext.Element> elementGet(element: CoroutineContext.Element, key: CoroutineContext.Key<E>): E? =
    if (element.key == key) element as E else null

/**
 * CoroutineContext.Element 的 minusKey：key 相同时返回空上下文，否则返回该元素。
 */
fun elementMinusKey(element: CoroutineContext.Element, key: CoroutineContext.Key<*>): CoroutineContext =
    if (element.key == key) EmptyCoroutineContext else element

/**
 * CoroutineContext.Element 与另一个上下文合并。
 */
fun elementPlus(element: CoroutineContext.Element, context: CoroutineContext): CoroutineContext =
    element.plus(context)

/**
 * 设置控件垂直方向上的内容和边框的间隔。
 * @param view 需要设置间隔的控件
 * @param top 控件上边框与控件内容顶部之间的距离
 * @param bottom 控件下边框与控件内容底部之间的距离
 */
fun setVerticalPadding(view: View?, top: Int, bottom: Int) {
    // Start and end padding are reread and kept, so only the vertical sides change. Because
    // relative padding is used, RTL layouts keep their start and end meaning. A null view does
    // nothing.
    view?.setPaddingRelative(view.paddingStart, top, view.paddingEnd, bottom)
}

/**
 * 使用startActivity方法调起对应的Activity。
 *
 * @param context 上下文
 * @param intent 启动目标Activity的Intent
 * @return true:启动成功
 */
fun startActivitySafely(context: Context?, intent: Intent?): Boolean {
    // With a missing context or intent, no start is attempted, and the caller gets false.
    if (context == null || intent == null) {
        HwLog.logWarn("ActivityUtils", "startActivity: context or intent is null.")
        return false
    }
    try {
        context.startActivity(intent)
        return true
    } catch (e: ActivityNotFoundException) {
        HwLog.logError("ActivityUtils", "startActivity: ActivityNotFoundException")
    }
    return false
}

/**
 * 结束Activity
 *
 * @param activity 需要被结束的Activity
 */
fun finishActivity(activity: Activity?) {
    if (activity == null) {
        HwLog.logWarn("ActivityUtils", "finishActivity: activity is null.")
        return
    }
    // Any `Exception` from `finish` is logged with the activity's class name and swallowed, so
    // callers never see it.
    try {
        activity.finish()
    } catch (e: Exception) {
        HwLog.logError("ActivityUtils", "finishActivity Exception: "
                + e.javaClass + " & ActivityName: " + activity.javaClass.name)
    }
}

/**
 * 当前是否为大字体模式。
 *
 * @param context 上下文实例
 * @return true:是字体模式
 */
fun isNeedSuitableForAging(context: Context?): Boolean {
    // The result is true only when `fontScale` lies within 1e-7 of 1.75, 2.0 or 3.2. A tolerance
    // is used instead of float equality. For example, 2.0 gives true and 1.3 gives false.
    var err: String
    var configuration: Configuration? = null
    if (context != null) {
        val resources = context.resources
        if (resources != null) {
            configuration = resources.configuration
            if (configuration != null) {
                val fontScale = configuration.fontScale
                return abs(fontScale - 1.75f) < 1.0E-7f || abs(fontScale - 2.0f) < 1.0E-7f || abs(fontScale - 3.2f) < 1.0E-7f
            }
            err = "isNeedSuitableForAging: configuration is null"
        } else {
            err = "isNeedSuitableForAging: resources is null"
        }
    } else {
        err = "isNeedSuitableForAging: context is null"
    }
    // Reached for whichever link of context, resources or configuration is null. `err` names that
    // link, and the result is false.
    HwLog.logWarn("AdaptAgingUtils", err)
    return false
}

/**
 * Returns the raw `fontScale`, or 0f when the context, resources or configuration is missing. Each
 * missing case is logged with its own message.
 */
fun getFontScale(context: Context?): Float {
    var err: String
    var configuration: Configuration? = null
    if (context != null) {
        val resources = context.resources
        if (resources != null) {
            configuration = resources.configuration
            if (configuration != null) {
                return configuration.fontScale
            }
            err = "isFontLargeMode1: configuration is null"
        } else {
            err = "isFontLargeMode1: resources is null"
        }
    } else {
        err = "isFontLargeMode1: context is null"
    }
    HwLog.logWarn("AdaptAgingUtils", err)
    return 0f
}

/**
 * Maps a primitive class to its boxed wrapper. For example, `Int::class` gives `java.lang.Integer`
 * and `void` gives `Void`. Non-primitive classes are returned as they are.
 */
val KClass<*>.javaObjectType: Class<Any>
    get() {
        @Suppress("UNCHECKED_CAST")
        val java = java as Class<Any>
        // `KClass.java` gives the primitive class for types like `Int`, so only those reach the
        // name lookup below.
        if (!java.isPrimitive) return java
        @Suppress("UNCHECKED_CAST")
        return when (java.name) {
            "boolean" -> JavaBoolean::class.java
            "char" -> JavaCharacter::class.java
            "byte" -> JavaByte::class.java
            "short" -> JavaShort::class.java
            "int" -> JavaInteger::class.java
            "float" -> JavaFloat::class.java
            "long" -> JavaLong::class.java
            "double" -> JavaDouble::class.java
            "void" -> Void::class.java
            else -> java
        } as Class<Any>
    }
