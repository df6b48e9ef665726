/*
 * Shares process-wide helpers for a drawing-board app: global state for toasts and the ad SDK,
 * storage and image-header utilities, Android version checks, permission and settings Intent
 * builders, and small collection and sequence helpers. The INVISIBLE_MEMBER and
 * INVISIBLE_REFERENCE suppressions let this file construct Kotlin standard-library internals such
 * as SynchronizedLazyImpl, EmptySet, GeneratorSequence and Result.Failure directly. Settings
 * Intents form a chain through the "sub_intent_key" extra: mergeSubIntent appends at the deepest
 * link found by getRootSubIntent, and tryStartActivity walks the same chain when a launch throws.
 * The toast functions read the global application, and enqueueToast also needs toastInstance,
 * toastProvider and a ToastQueueHandler in toastHandler to be set before it is called.
 */
@file:Suppress("AnnotateVersionCheck", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:JvmName("CommonUtils")

package app.util

import lib.common.core.util.AppConfig
import app.doodle.ad.config.AdConfig
import app.doodle.ad.config.CustomController
import app.doodle.ad.config.SdkStartCallback
import app.doodle.board.core.callback.SaveCallback
import app.doodle.board.core.callback.StringCallback
import app.popup.util.image.ImageStreamReader
import app.sdk.core.lib.util.VipManager
import app.util.toast.ToastHandler
import app.util.toast.ToastProvider
import app.util.toast.ToastQueueHandler
import android.app.AppOpsManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.PermissionInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.RectF
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.RequiresApi
import androidx.annotation.StringRes
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.lxj.xpopup.enums.ImageType
import com.tencent.mmkv.MMKV
import com.velvovan.xiaoheiwhiteboard.R
import java.io.Closeable
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Method
import java.util.Collections
import kotlin.SafePublicationLazyImpl
import kotlin.SynchronizedLazyImpl
import kotlin.UnsafeLazyImpl
import kotlin.collections.EmptySet
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt
import kotlin.reflect.KClass
import kotlin.sequences.EmptySequence
import kotlin.sequences.GeneratorSequence
import kotlin.sequences.TransformingSequence

/**
 * enqueueToast only checks this for null and throws NullPointerException when it is unset.
 */
@JvmField
var toastProvider: ToastProvider? = null

/**
 * enqueueToast casts this to ToastQueueHandler, so any other ToastHandler stored here makes that
 * call fail with ClassCastException.
 */
@JvmField
var toastHandler: ToastHandler? = null

/**
 * checkInitialized tests only this field to decide whether toast setup has happened.
 */
@JvmField
var toastInstance: Toast? = null

/**
 * initAdSdk skips SDK setup while this is true, and getAdManager throws unless it is true.
 */
@JvmField
var initFlag: Boolean = false

@JvmField
var startFlag: Boolean = false

@JvmField
var appContext: Context? = null

@JvmField
var adConfig: AdConfig? = null

/**
 * Context for inflating the toast layout and resolving string resources; showToastFromResource
 * throws NullPointerException while it is null.
 */
@JvmField
var application: Application? = null

/**
 * Keeps the last toast shown so the next showToastWithGravity call can cancel it, which keeps at
 * most one custom toast on screen from this code.
 */
@JvmField
var currentToast: Toast? = null // 当前显示的 Toast 实例

@JvmField
var readyFlag: Boolean = false

@JvmField
var activeFlag: Boolean = false

@JvmField
var reflectionMethod: Method? = null

/**
 * 获取文件保存目录
 */
fun getDoodleDir(context: Context): File {
    val state = Environment.getExternalStorageState()
    // getExternalFilesDir can return null even when storage reports mounted, so the elvis falls
    // back to the same "doodle" folder under internal storage.
    val dir = if (state == Environment.MEDIA_MOUNTED) {
        // 存在外部储存器，获取路径，获取失败时使用内部存储目录
        context.getExternalFilesDir("doodle") ?: File(context.filesDir, "doodle")
    } else {
        // 不存在外部储存器,使用内部存储目录
        File(context.filesDir, "doodle")
    }
    // The directory is returned whether or not mkdirs succeeded; its result is only logged, so a
    // later write into it is where a failure would show.
    if (!dir.exists()) {
        //不存在创建目录
        val flag = dir.mkdirs()
        Log.d("FileUtils", "==>>创建涂鸦记录存放的目录: $flag")
    }
    return dir
}

/**
 * 通过读取文件头获取输入流对应的ImageType。
 */
@Throws(IOException::class)
fun InputStream.getImageType(): ImageType {
    val webpA = ImageType.WEBP_A
    val webp = ImageType.WEBP
    val unknown = ImageType.UNKNOWN
    // The reader consumes this stream from its current position, so the caller's stream is left
    // past the header bytes that were examined.
    val imageStreamReader = ImageStreamReader(this)
    // Reads the first two bytes as one big-endian unsigned value in 0..65535, which is enough to
    // recognise a JPEG without reading further.
    val firstTwoBytes = imageStreamReader.readUnsignedShort()

    val JPEG = 0xFFD8
    if (JPEG == firstTwoBytes) {
        return ImageType.JPEG
    }

    // 前四个字节拼成一个 Int
    val firstFourBytes = (firstTwoBytes shl 16 and 0xFFFF.inv()) or (imageStreamReader.readUnsignedShort() and 0xFFFF)

    // 0x89504E47 does not fit in an Int, so it is a Long literal, and toInt keeps its low 32 bits
    // to match the sign of the shifted firstFourBytes. The four bytes are packed with the first
    // short on top, e.g. shorts 0x1234 and 0x5678 give 0x12345678.
    val PNG = 0x89504E47.toInt()
    if (firstFourBytes == PNG) {
        // 跳过 21 字节后读取颜色类型
        imageStreamReader.skip(21)
        return if (imageStreamReader.readUnsignedByte() < 3) {
            ImageType.PNG
        } else ImageType.PNG_A
    }
    val GIF = 0x474946
    // Shifting right by 8 drops the fourth byte so only a three-byte signature is compared, e.g.
    // 0xAABBCCDD shr 8 is 0xAABBCC.
    if (firstFourBytes shr 8 == GIF) {
        return ImageType.GIF
    }
    val RIFF = 0x52494646
    // Anything that is not JPEG, PNG or GIF must begin with the RIFF constant, otherwise it is
    // reported as UNKNOWN with no further reads.
    if (firstFourBytes != RIFF) {
        return unknown
    }
    val WEBP = 0x57454250

    //skip 4 byte
    imageStreamReader.skip(4)
    // After the four bytes skipped past the RIFF header, the next four must equal the WEBP
    // constant, packed the same way as firstFourBytes.
    val fourCc = (imageStreamReader.readUnsignedShort() shl 16 and 0xFFFF.inv()) or (imageStreamReader.readUnsignedShort() and 0xFFFF)
    if (fourCc != WEBP) {
        return unknown
    }
    // The chunk header's top three bytes identify the VP8 family, and its lowest byte selects the
    // variant handled below.
    val chunkHeader = (imageStreamReader.readUnsignedShort() shl 16 and 0xFFFF.inv()) or (imageStreamReader.readUnsignedShort() and 0xFFFF)
    val VP8 = 0x56503800
    // 高三个字节必须为 "VP8"
    if ((chunkHeader and 0xFF.inv()) != VP8) {
        return unknown
    }
    // The lowest byte decides the variant; a value matching neither constant below ends as plain
    // WEBP.
    val format = chunkHeader and 0xFF
    val VP8EXTENED = 0x58
    // For the extended variant, the four chunk-size bytes are skipped and bit 0x10 of the next
    // byte decides between WEBP and WEBP_A.
    if (format == VP8EXTENED) {
        imageStreamReader.skip(4)
        return if (imageStreamReader.readUnsignedByte() and 0x10 == 0) {
            webp
        } else webpA
    }
    val VP8LOSSLESS = 0x4C // means L in ASCII
    // For the lossless variant, bit 0x08 of the byte after the chunk size decides between WEBP and
    // WEBP_A.
    if (format == VP8LOSSLESS) {
        imageStreamReader.skip(4)
        return if (imageStreamReader.readUnsignedByte() and 0x08 == 0) {
            webp
        } else webpA
    }
    // Only this final path closes the stream; every earlier return leaves it open for the caller
    // to close.
    close()
    return webp
}

/**
 * 获取对象类型
 * eg: Double::class.getJavaObjectType()  // return java.lang.Double
 * Int::class.getJavaObjectType()     // return java.lang.Integer
 * Byte::class.getJavaObjectType()    // return java.lang.Byte
 */
@Suppress("UNCHECKED_CAST")
fun <T : Any> KClass<T>.getJavaObjectType(): Class<T> =
        java.let {
            // A primitive class is swapped for its boxed class by name, e.g. Int::class.java
            // reports "int" and becomes java.lang.Integer; non-primitive classes pass through
            // unchanged.
            if (it.isPrimitive) {
                when (it.name) {
                    "int" -> Integer::class.java
                    "boolean" -> Boolean::class.javaObjectType
                    "byte" -> Byte::class.javaObjectType
                    "char" -> Char::class.javaObjectType
                    "short" -> Short::class.javaObjectType
                    "float" -> Float::class.javaObjectType
                    "long" -> Long::class.javaObjectType
                    "double" -> Double::class.javaObjectType
                    "void" -> Void::class.java
                    else -> it
                }
            } else {
                it
            }
        } as Class<T>

/**
 * 用于生成指定key-value的json字符串
 */
fun buildJsonString(keys: Array<String?>, values: Array<String?>): String {
    // A length mismatch throws before anything is built, so no partial JSON is ever returned.
    if (keys.size != values.size) {
        throw IndexOutOfBoundsException("The length of keys and values are inconsistent")
    }
    val buffer = StringBuilder("{")
    // Keys and values are appended as they are between quotes, and a null entry is written as null
    // inside quotes, e.g. keys ["a","b"] with values ["1",null] give {"a":"1","b":"null"}.
    for (i in values.indices) {
        buffer.append("\"")
        buffer.append(keys[i]).append("\":")
        buffer.append("\"")
        buffer.append(values[i])
        buffer.append("\"")
        // The comma goes only between pairs, so two empty arrays yield exactly {}.
        if (i < values.size - 1) {
            buffer.append(",")
        }
    }
    return buffer.append("}").toString()
}

/**
 * 两个坐标的距离
 */
fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Float {
    val x = abs(x1 - x2)
    val y = abs(y1 - y2)
    // Euclidean distance computed in double and narrowed to float, e.g. (0,0) to (3,4) gives 5.0.
    return sqrt(y.toDouble().pow(2.0) + x.toDouble().pow(2.0)).toFloat()
}

/**
 * 获取权限编辑器的Intent
 *
 * @param context 上下文
 * @return 返回Intent对象
 */
fun getPermissionEditorIntent(context: Context): Intent? {
    // A vendor permission-editor action carrying this app's package name; it is kept only if some
    // activity resolves it.
    var miuiIntent: Intent? = Intent("miui.intent.action.APP_PERM_EDITOR")
            .putExtra("extra_pkgname", context.packageName)
    // getLaunchIntentForPackage returns null when that package is not installed, and
    // canHandleIntent then drops it.
    var miuiIntent2: Intent? = context.packageManager.getLaunchIntentForPackage("com.miui.securitycenter")
    if (!PermissionHelper.canHandleIntent(context, miuiIntent2)) {
        miuiIntent2 = null
    }
    if (!PermissionHelper.canHandleIntent(context, miuiIntent)) {
        miuiIntent = null
    }
    // When both Intents resolve, the launch Intent is nested as a sub-Intent of the editor Intent;
    // if only the launch Intent resolves, mergeSubIntent returns it alone; otherwise the editor
    // Intent or null is returned.
    return if (PermissionHelper.canHandleIntent(context, miuiIntent2)) {
        mergeSubIntent(miuiIntent, miuiIntent2)
    } else {
        miuiIntent
    }
}

/**
 * 获取设置应用程序通知的Intent
 *
 * @param context 上下文
 * @return 返回Intent对象
 */
fun getNotificationSettingsIntent(context: Context): Intent {
    val intent: Intent
    // Oreo and later read the package from the EXTRA_APP_PACKAGE key, while older releases use the
    // app_package and app_uid extras.
    if (isAtLeastOreo) {
        intent = Intent("android.settings.APP_NOTIFICATION_SETTINGS")
        intent.putExtra("android.provider.extra.APP_PACKAGE", context.packageName)
    } else {
        intent = Intent().apply {
            action = "android.settings.APP_NOTIFICATION_SETTINGS"
            putExtra("app_package", context.packageName)
            putExtra("app_uid", context.applicationInfo.uid)
        }
    }
    // If nothing handles the notification page, the app details page and its own fallback chain
    // are used instead.
    return if (PermissionHelper.canHandleIntent(context, intent)) intent
    else getAppDetailsIntent(context)
}

/**
 * 生成经过指定矩阵变换后的矩形区域
 */
fun createScaledRect(width: Float, height: Float, matrix: Matrix): RectF {
    val rect = RectF(0.0f, 0.0f, width, height)
    // mapRect replaces the rect with the bounds of its transformed corners, e.g. a 10x5 rect under
    // a scale of 2 becomes (0,0,20,10).
    matrix.mapRect(rect)
    return rect
}

/**
 * 从Intent中获取子Intent对象
 *
 * @param intent 要获取子Intent的Intent对象
 * @return 返回子Intent对象，如果不存在则返回null
 */
fun getSubIntent(intent: Intent): Intent? {
    // API 33 adds the class-typed getParcelableExtra overload; older releases use the untyped one.
    return if (isAtLeastAndroid13) {
        intent.getParcelableExtra("sub_intent_key", Intent::class.java)
    } else {
        intent.getParcelableExtra("sub_intent_key")
    }
}

/**
 * 通过 Glide 加载图片
 *
 * @param view 要加载图片的ImageView对象
 * @param imageUrl 图片地址
 */
@BindingAdapter("head")
fun loadImage(view: ImageView, imageUrl: String?) {
    // Bound from layouts through the "head" attribute; Glide shows the app icon while the image
    // loads.
    Glide.with(view.context).load(imageUrl).placeholder(R.mipmap.app_icon).into(view)
}

/**
 * 获取经过拦截器拦截后的续体
 *
 * @param T 续体结果的类型
 * @return 被拦截后的续体，若不是 ContinuationImpl 则返回自身
 **/
@Suppress("UNCHECKED_CAST")
fun <T> Continuation<T>.getInterceptedContinuation(): Continuation<T> {
    // For ContinuationImpl, intercepted lets the context's ContinuationInterceptor wrap the
    // continuation; any other implementation is returned unchanged.
    return if (this is ContinuationImpl) this.intercepted() as Continuation<T> else this
}

/**
 * 判断当前应用程序是否运行在Android 10或更高版本的系统上
 *
 * @return 返回布尔值，如果当前应用程序运行在Android 10或更高版本的系统上，则为true；否则为false。
 */
val isAtLeastAndroid10: Boolean
    get() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    }

/**
 * 获取一个布尔值，表示当前设备的操作系统版本是否至少为Android 11及以上版本。
 *
 * @return 如果当前操作系统版本至少为Android 11及以上版本，则返回true；否则返回false。
 */
val isAtLeastAndroid11: Boolean
    get() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
    }

/**
 * 获取一个布尔值，表示当前设备的操作系统版本是否至少为Android 12及以上版本。
 *
 * @return 如果当前操作系统版本至少为Android 12及以上版本，则返回true；否则返回false。
 */
val isAtLeastAndroid12: Boolean
    get() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
    }

/**
 * 检查当前Android版本是否至少为Android 13（API 33）。
 *
 * @return 如果当前Android版本至少为Android 13，则返回true；否则返回false。
 */
val isAtLeastAndroid13: Boolean
    get() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
    }

/**
 * 判断当前设备的操作系统版本是否大于等于Android 8.0（API级别26）
 *
 * @return true：表示当前设备的操作系统版本大于等于Android 8.0；false：表示当前设备的操作系统版本低于Android 8.0
 */
val isAtLeastOreo: Boolean
    get() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
    }

/**
 * 获取应用是否可以获取已安装应用的授权
 *
 * @param context 上下文
 * @return 应用是否可以获取已安装应用列表
 */
fun isGetInstalledAppsAllowed(context: Context): Boolean {
    val isRestricted: Boolean
    // Checked in order: a runtime GET_INSTALLED_APPS permission decides by its grant state;
    // without app-ops support access is assumed; when app ops are supported but unrestricted it is
    // also allowed; only the restricted case queries the operation by name and numeric code.
    return if (isGetInstalledAppsPermissionEnabled(context)) {
        PermissionHelper.isPermissionGranted(context, "com.android.permission.GET_INSTALLED_APPS")
    } else if (!RomUtils.isAppOpsSupported()) {
        true
    } else {
        hasGetInstalledAppsOp()
        isRestricted = RomUtils.isAppOpsRestricted()
        if (!isRestricted) {
            true
        } else {
            PermissionHelper.checkOp(context, "OP_GET_INSTALLED_APPS", 10022)
        }
    }
}

/**
 * 通过反射查找 AppOpsManager 中的 OP_GET_INSTALLED_APPS 字段，查找失败时打印异常。
 *
 * @return 始终返回 true
 */
fun hasGetInstalledAppsOp(): Boolean {
    try {
        Class.forName(AppOpsManager::class.java.name).getDeclaredField("OP_GET_INSTALLED_APPS")
        return true
    } catch (exception: ClassNotFoundException) {
        exception.printStackTrace()
    } catch (exception: NoSuchFieldException) {
        exception.printStackTrace()
    }
    return true
}

/**
 * 检查特定权限是否已启用（用于获取安装的应用列表）的方法。
 *
 * @param context 用于获取包管理器等信息的 Context 对象。
 * @return 如果权限已启用，则返回 true；否则返回 false。
 */
@RequiresApi(api = Build.VERSION_CODES.M)
fun isGetInstalledAppsPermissionEnabled(context: Context): Boolean {
    try {
        // getPermissionInfo throws NameNotFoundException when the permission is undefined, which
        // lands in the catch and moves on to the secure-setting check.
        val permissionInfo =
                context.packageManager.getPermissionInfo("com.android.permission.GET_INSTALLED_APPS",
                        0)
        if (permissionInfo != null) {
            // A defined permission counts as enabled only when it is dangerous, i.e. granted at
            // runtime; a non-dangerous one returns false here without consulting the secure
            // setting.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                permissionInfo.protection == PermissionInfo.PROTECTION_DANGEROUS
            } else {
                // Before API 28, protectionLevel also carries flag bits, so it is masked with
                // PROTECTION_MASK_BASE before comparing.
                permissionInfo.protectionLevel and PermissionInfo.PROTECTION_MASK_BASE == PermissionInfo.PROTECTION_DANGEROUS
            }
        }
    } catch (exception: PackageManager.NameNotFoundException) {
        exception.printStackTrace()
    }
    // Fallback: enabled only when the secure setting equals 1; a missing setting counts as false.
    return try {
        Settings.Secure.getInt(context.contentResolver,
                "oem_installed_apps_runtime_permission_enable") == 1
    } catch (exception: Settings.SettingNotFoundException) {
        exception.printStackTrace()
        false
    }
}

/**
 * 测试开关打开时返回 true；否则在 AppConfig.getChannel() 不为空时返回 VipManager 的 isVip() 结果
 */
fun isAdAllowed(): Boolean {
    // The !! throws if MMKV returns no default instance, so MMKV must be usable before this runs.
    val mmkv = MMKV.defaultMMKV()!!
    val test = mmkv.decodeBool("test")
    if (test) return true

    // With the test switch off, a null or empty channel yields false, and any other channel defers
    // to the VIP status.
    return if (!TextUtils.isEmpty(AppConfig.getChannel())) {
        VipManager.getInstance().isVip()
    } else {
        false
    }
}

/**
 * 判断指定的字符是否满足空格字符的定义。
 *
 * @return 如果满足空格字符的定义则返回true，否则返回false
 */
fun Char.isWhitespaceChar(): Boolean {
    // Combining both checks also accepts Unicode space separators that isWhitespace rejects, such
    // as the no-break space U+00A0.
    return Character.isWhitespace(this) || Character.isSpaceChar(this)
}

/**
 * 将序列中的元素连接成字符串。
 *
 * @param separator 元素之间的分隔符，默认为", "。
 * @param prefix 字符串的前缀，默认为空字符串。
 * @param postfix 字符串的后缀，默认为空字符串。
 * @param limit 限制序列中元素的最大数量，超出最大长度时，将使用截断符号表示剩余元素。
 * @param truncated 截断符号，默认为"..."。
 * @param transform 可选的转换函数，用于在生成字符串之前将每个元素转换为字符串。
 * @return 连接后的字符串。
 */
fun <T> Sequence<T>.joinToString(
        separator: CharSequence = ", ",
        prefix: CharSequence = "",
        postfix: CharSequence = "",
        limit: Int = -1,
        truncated: CharSequence = "...",
        transform: ((T) -> CharSequence)? = null
): String {
    val buffer = StringBuilder()
    buffer.append(prefix)
    var count = 0
    for (element in this) {
        // The separator is written before the limit check, so it also precedes the truncation
        // marker: 1,2,3 with limit 2 gives "1, 2, ...". Limit 0 on a non-empty sequence gives just
        // "...", and an empty sequence gives prefix plus postfix.
        if (++count > 1) buffer.append(separator)
        if (limit >= 0 && count > limit) break
        buffer.appendElement(element, transform)
    }
    if (limit >= 0 && count > limit) buffer.append(truncated)
    buffer.append(postfix)
    return buffer.toString()
}

/**
 * 向主线程 Handler 发送一个回调任务。
 *
 * @param callback 回调函数，接收一个字符串参数，表示执行结果。
 * @param message 消息内容，即任务所需的参数。
 * @param what 关联的 Uri（未使用）。
 */
fun postCallback(callback: StringCallback?, message: String?, what: Uri?) {
    // The callback always runs on the main thread in a later message, even when called from the
    // main thread; a null callback posts a task that does nothing.
    Handler(Looper.getMainLooper()).post { callback?.onResult(message) }
}

/**
 * 创建一个具有指定选项的lazy委托对象。
 *
 * @param T 委托对象的类型
 * @param mode 惰性评估模式
 * @param initializer 用于初始化委托对象的lambda函数
 * @return 返回一个实现Lazy接口的对象，用于延迟初始化委托
 */
fun <T> createLazy(
        mode: LazyThreadSafetyMode,
        initializer: () -> T
): Lazy<T> {
    // The when over the enum is exhaustive, so every mode maps to exactly one standard-library
    // implementation.
    return when (mode) {
        LazyThreadSafetyMode.SYNCHRONIZED -> SynchronizedLazyImpl(initializer)
        LazyThreadSafetyMode.PUBLICATION -> SafePublicationLazyImpl(initializer)
        LazyThreadSafetyMode.NONE -> UnsafeLazyImpl(initializer)
    }
}

/**
 * A Collection argument goes through one bulk addAll; any other Iterable is added one by one,
 * returning true if at least one add changed the receiver, e.g. set {1} with 1,2 returns true.
 */
fun <T> MutableCollection<in T>.addAllTo(elements: Iterable<T>): Boolean {
    if (elements is Collection<T>) {
        return addAll(elements)
    }
    var result: Boolean = false
    for (item in elements)
        if (this.add(item))
            result = true
    return result
}

/**
 * The list has a fixed single element, so add, remove and set on it throw
 * UnsupportedOperationException.
 */
fun <T> listOfOne(element: T): List<T> = java.util.Collections.singletonList(element)

/**
 * 将两个Intent对象合并成一个，如果其中一个为null，则使用另一个Intent对象。
 *
 * @param targetIntent 要合并到其中的目标Intent对象
 * @param sourceIntent 要合并的源Intent对象
 * @return 返回合并后的Intent对象，或其中一个非null的Intent对象
 */
fun mergeSubIntent(targetIntent: Intent?, sourceIntent: Intent?): Intent? {
    // Both null returns null; only target null returns source; only source null returns target.
    // With both present, source is attached at the end of target's chain and target itself is
    // returned.
    if (targetIntent == null && sourceIntent != null) {
        return sourceIntent
    } else if (sourceIntent == null) {
        return targetIntent
    } else {
        // 获取目标Intent的子Intent对象
        val targetSubIntent: Intent = getSubIntent(targetIntent!!)
                ?: // 如果不存在子Intent对象，则使用目标Intent本身
                targetIntent
        // 获取最上层的子Intent对象，并将源Intent添加为子Intent
        val rootSubIntent = getRootSubIntent(targetSubIntent)
        // For a target A whose sub-Intent is B with no further sub-Intent, the source is put on B
        // under "sub_intent_key".
        rootSubIntent.putExtra("sub_intent_key", sourceIntent)
        return targetIntent
    }
}

/**
 * 对序列的每个元素进行一对一转换。
 *
 * @param transform 转换函数
 * @return 返回一个新的序列，包含经过转换后的元素
 */
fun <T, R> Sequence<T>.mapSequence(transform: (T) -> R): Sequence<R> {
    // Lazy: transform runs only as elements are iterated, once per element per iteration.
    return TransformingSequence(this, transform)
}

/**
 * 将元素追加到[Appendable]中，根据提供的转换函数和条件进行转换。
 *
 * @param element 要被追加的元素
 * @param transform 可选的转换函数，用于将元素转换为字符序列。如果未提供，则默认使用元素自身的字符序列表示
 */
fun <T> Appendable.appendElement(element: T, transform: ((T) -> CharSequence)?) {
    // A given transform takes precedence. The CharSequence? branch also matches null, so a null
    // element is appended through Appendable, which writes "null"; a Char is appended as a
    // character, not as its code.
    when {
        transform != null -> append(transform(element))
        element is CharSequence? -> append(element)
        element is Char -> append(element)
        else -> append(element.toString())
    }
}

/**
 * 保存Bitmap到指定的文件中。
 *
 * @param bitmap 要保存的Bitmap对象
 * @param targetFile 目标文件
 * @param callback 保存结果的回调
 */
fun saveBitmap(bitmap: Bitmap, targetFile: File, callback: SaveCallback?) {
    try {
        // Opening the stream throws FileNotFoundException, an IOException, when the parent
        // directory is missing, which reaches the catch and onError.
        val result = FileOutputStream(targetFile).use { outputStream ->
            // use closes the stream on every path, a failed compress or flush included.
            val compressed = bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
            outputStream.flush()
            compressed
        }
        if (callback != null) {
            // compress returning false reports the fixed failure message; with a null callback the
            // outcome is not reported at all.
            if (result) {
                callback.onSuccess()
            } else {
                callback.onError("保存失败")
            }
        }
    } catch (e: IOException) {
        if (callback != null) {
            callback.onError(e.toString())
        }
    }
}

/**
 * 返回两数相除的模，余数为负时加上除数。
 *
 * @param mod 用于取模的数
 * @return 相除后的模
 */
fun Int.floorMod(mod: Int): Int {
    // Kotlin's % keeps the dividend's sign, so -7.floorMod(3) computes -1 and adds 3 to give 2; a
    // mod of 0 throws ArithmeticException.
    val m = this % mod
    return if (m < 0) {
        m + mod
    } else {
        m
    }
}

/**
 * 检查app中是否已声明必要权限.
 *
 * @param permission 权限名称
 * @param minMaxSdkVersion 权限的最小最大SDK版本要求
 */
fun List<PermissionManifest.PermissionEntry>.checkPermissionDeclared(permission: String, minMaxSdkVersion: Int) {
    // Matches on the first entry with the same permission name; later duplicates are never
    // examined.
    val permissionEntry = this.firstOrNull {
        TextUtils.equals(it.permissionName, permission)
    }
    // 异常情况：未找到权限项
    if (permissionEntry == null)
        throw IllegalStateException("Please register permissions in the AndroidManifest.xml file <uses-permission android:name=\"$permission\" />")

    // The declared maxSdkVersion must be at least the required one, e.g. a declared 28 against a
    // required 30 throws; a requirement of Int.MAX_VALUE makes the message ask for the attribute
    // to be removed instead.
    val actualMaxSdk = permissionEntry.maxSdkVersion
    if (actualMaxSdk < minMaxSdkVersion)
        throw IllegalArgumentException("The AndroidManifest.xml file <uses-permission android:name=\"$permission\" android:maxSdkVersion=\"$actualMaxSdk\" /> does not meet the requirements, ${
            if (minMaxSdkVersion != Int.MAX_VALUE) {
                "the minimum requirement for maxSdkVersion is $minMaxSdkVersion"
            } else {
                "please delete the android:maxSdkVersion=\"$actualMaxSdk\" attribute"
            }
        }")
}

/**
 * An immutable one-element set; any change attempt throws UnsupportedOperationException.
 */
fun <T> setOfOne(element: T): Set<T> = Collections.singleton(element)

/**
 * 检查当前对象是否为null，如果为null则抛出异常。
 *
 * @throws NullPointerException 当前对象为null时抛出异常
 */
fun Any?.checkNotNullOrThrow() {
    if (this == null) throw NullPointerException("are you ok?")
}

/**
 * 返回由给定元素组成的只读 Set，保持元素的插入顺序。
 *
 * @param T 集合元素的类型
 * @return 包含不重复元素的 Set
 */
fun <T> toSetOf(vararg elements: T): Set<T> {
    // Duplicates keep their first position, e.g. ("a","b","a") gives [a, b].
    return if (elements.isNotEmpty()) {
        when (elements.size) {
            0 -> EmptySet
            1 -> setOfOne(elements[0])
            else -> {
                // The capacity comes from newCapacity, e.g. three elements give 3 / 0.75 + 1 = 5,
                // so the set is not rehashed while filling.
                val set = LinkedHashSet<T>(newCapacity(elements.size))
                for (element in elements) {
                    set.add(element)
                }
                set
            }
        }
    } else {
        EmptySet
    }
}

/**
 * 判断 IntArray 中的所有元素是否都为零。
 *
 * @return 如果所有元素都为零，则返回 true；否则返回 false。
 */
fun IntArray.allZero(): Boolean {
    // 遍历 IntArray 中的每个元素，如果有任何一个元素不为零，则返回 false。
    this.forEach { if (it != 0) return false }
    // 如果所有元素都为零，则返回 true。
    return true
}

/**
 * 从资源中获取文本并显示Toast。
 *
 * @param resId 资源ID
 */
fun showToastFromResource(@StringRes resId: Int) {
    // Needs the global application; a missing string resource surfaces as
    // Resources.NotFoundException from getString.
    if (application != null) {
        val string = application!!.resources.getString(resId)
        showBottomToast(string)
    } else {
        throw NullPointerException()
    }
}

/**
 * 检查是否初始化
 */
fun checkInitialized() {
    // check throws IllegalStateException with the given message when toastInstance is null.
    check(toastInstance != null) { "ToastUtils has not been initialized" }
}

/**
 * 将指定的文本添加到 Toast 队列中，以便后续显示 Toast。
 *
 * 如果队列中已包含该文本，则不再重复添加。
 * 如果添加失败（队列已满），则将队列中的第一个元素移除，并将新的文本添加到队列的尾部。
 * 如果尚未安排显示，则延迟 200 毫秒发送显示消息。
 *
 * @param text 要添加到 Toast 队列中的文本。
 */
@Synchronized
fun enqueueToast(text: CharSequence) {
    // @Synchronized on a top-level function locks the CommonUtils facade class, so concurrent
    // enqueues run one at a time.
    checkInitialized()
    if (toastProvider == null) {
        throw NullPointerException()
    }
    // Empty text is dropped before the handler or queue is touched.
    if ("" == text.toString()) return
    val toastQueueHandler = toastHandler as ToastQueueHandler
    val offer: Boolean
    // Text already in the queue is not added again; the isEmpty test only short-cuts the contains
    // scan.
    if (toastQueueHandler.queue.isEmpty() || !toastQueueHandler.queue.contains(text)) {
        offer = toastQueueHandler.queue.offer(text)
        // A full bounded queue rejects offer, so the oldest entry is dropped to make room, keeping
        // the newest messages.
        if (!offer) {
            toastQueueHandler.queue.poll()
            toastQueueHandler.queue.offer(text)
        }
    }
    // The scheduled flag means only one delayed message of what 1 is posted, 200 ms out, no matter
    // how many texts arrive before it runs.
    if (!toastQueueHandler.scheduled) {
        toastQueueHandler.scheduled = true
        toastQueueHandler.sendEmptyMessageDelayed(1, 200L)
    }
}


/**
 * 检查缩放级别是否符合要求。
 *
 * @param minScale 最小缩放级别。
 * @param midScale 中间缩放级别。
 * @param maxScale 最大缩放级别。
 * @throws IllegalArgumentException 如果缩放级别不符合要求，则抛出异常。
 */
fun checkZoomLevels(minScale: Float, midScale: Float, maxScale: Float) {
    // Levels must be strictly increasing; equal values also throw, e.g. (1, 1, 3) fails the first
    // check.
    if (minScale >= midScale) {
        // 最小缩放级别必须小于中间缩放级别。
        throw IllegalArgumentException("Minimum zoom has to be less than Medium zoom. Call setMinimumZoom() with a more appropriate value")
    } else if (midScale >= maxScale) {
        // 中间缩放级别必须小于最大缩放级别。
        throw IllegalArgumentException("Medium zoom has to be less than Maximum zoom. Call setMaximumZoom() with a more appropriate value")
    }
}

/**
 * 在屏幕底部显示一条短暂的消息提示。
 *
 * @param toast 提示信息字符串。
 */
fun showBottomToast(toast: String?) {
    showToastWithGravity(toast, Gravity.BOTTOM)
}

/**
 * 关闭可关闭资源并处理可能发生的异常。
 *
 * @param throwable 之前发生的异常，如果为空则忽略该参数。
 */
fun Closeable?.closeWithSuppressed(throwable: Throwable?) {
    // 检查是否存在可关闭资源
    if (this != null) {
        // 如果没有之前发生的异常，直接关闭资源
        if (throwable == null) {
            // With no earlier exception, a failure in close propagates to the caller as usual.
            close()
        } else {
            // 如果之前发生了异常，尝试关闭资源并捕获可能发生的新异常
            try {
                // With an earlier exception, a close failure is attached to it as suppressed
                // rather than thrown, so the original stays the primary error. The identity check
                // avoids self-suppression, which addSuppressed rejects with
                // IllegalArgumentException.
                close()
            } catch (newException: Throwable) {
                // 如果新异常与之前的异常不是同一个，将新异常添加到之前的异常中
                if (throwable != newException) {
                    throwable.addSuppressed(newException)
                }
            }
        }
    }
}

/**
 * 显示 Toast，或在显示当前 Toast 之前取消它。
 *
 * @param message 要显示的消息内容。
 * @param gravity 要显示 Toast 的位置。
 */
fun showToastWithGravity(message: String?, gravity: Int) {
    // The custom toast layout is inflated with the global application, so that field must be set
    // first.
    val toastView = View.inflate(application, R.layout.toast, null)
    val msg: TextView = toastView.findViewById(R.id.tv_msg)
    msg.text = message
    // 如果已经显示了一个 Toast，则取消它。
    if (currentToast != null) {
        // Cancelling the previous toast first stops rapid calls from stacking toasts on screen.
        currentToast?.cancel()
        currentToast = null
    }
    // A new Toast is built on every call; constructing a Toast needs a thread with a Looper,
    // normally the main thread.
    currentToast = Toast(application)
    currentToast?.setGravity(gravity, 0, 0)
    currentToast?.setDuration(Toast.LENGTH_SHORT)
    currentToast?.setView(toastView)
    currentToast?.show()
}

/**
 * 如果是 Collection 则返回其大小，否则返回默认值。
 *
 * @param defaultValue 不是 Collection 时返回的值。
 */
fun <T> Iterable<T>.sizeOrDefault(defaultValue: Int): Int = if (this is Collection<*>) this.size else defaultValue

/**
 * 获取字符数组中的单个字符
 */
fun CharArray.single(): Char {
    // Exactly one element is accepted: an empty array throws NoSuchElementException, and two or
    // more throw IllegalArgumentException.
    return when (size) {
        0 -> throw NoSuchElementException("Array is empty.")
        1 -> this[0]
        else -> throw IllegalArgumentException("Array has more than one element.")
    }
}

/**
 * A Set is returned as it is; another Collection is returned as it is unless other has at least 2
 * elements and the receiver is an ArrayList of more than 2, which is copied to a set; any other
 * Iterable is copied to a set. The cast means other must be a Collection whenever the receiver is
 * a non-Set Collection.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Iterable<T>.toSetForSetOperation(other: Iterable<T>): Collection<T> = when (this) {
    is Set<T> -> this
    is Collection<T> -> {
        if ((other as Collection<T>).size < 2) this
        else if (this.size > 2 && this is ArrayList<T>) this.toSet()
        else this
    }
    else -> this.toSet()
}

/**
 * 启动指定的 Intent，失败时尝试启动其子 Intent。
 *
 * @param intent 要启动的 Intent 对象
 * @return 如果启动成功则返回 true，否则返回 false
 */
//noinspection deprecation
fun ActivityHost.tryStartActivity(intent: Intent, requestCode: Int): Boolean {
    // Any exception, including a ClassCastException from a host that is not ActivityHostImpl,
    // falls through to the sub-Intent; for A with sub-Intent B, A failing tries B, and B failing
    // with no sub-Intent returns false.
    return try {
        (this as ActivityHostImpl).activity.startActivityForResult(intent, requestCode)
        true
    } catch (e: Exception) {
        e.printStackTrace()
        val subIntent = getSubIntent(intent)
        if (subIntent != null) {
            tryStartActivity(subIntent, requestCode)
        } else {
            false
        }
    }
}

/**
 * 创建一个包含异常信息的失败结果值。
 *
 * @param cause 异常信息
 * @return 返回创建的失败结果对象
 */
fun resultFailure(cause: Throwable): Any {
    // The returned object is the failure box stored inside a Result value, not a Result itself.
    return Result.Failure(cause)
}

/**
 * 删除指定路径下的文件。
 *
 * @param filePath 文件路径
 */
fun deleteFile(filePath: String?) {
    val file: File
    // A null path, a missing file or a directory is skipped without notice; the outcome of delete
    // is only logged.
    if (filePath != null) {
        file = File(filePath)
        if (file.exists() && file.isFile) {
            val delete = file.delete()
            Log.d("FileUtils", "delete: $delete")
        }
    }
}

/**
 * 初始化穿山甲广告SDK。
 *
 * 本方法用于初始化穿山甲广告SDK，其中包括设置应用参数、下载网络类型、自定义控制器等。
 *
 * @param context 应用的上下文
 */
fun initAdSdk(context: Context) {
    // Runs only while initFlag is false; start is called right after init, and the start callback
    // receives the outcome.
    if (!initFlag) {
        TTAdSdk.init(
                context,
                TTAdConfig.Builder()
                        .appId("YOUR_APP_ID")
                        .appName("小黑白板")
                        .titleBarTheme(1)    // 标题栏主题
                        .allowShowNotify(true)    // 是否允许sdk展示通知栏提示
                        .debug(false)    // 是否打开debug模式
                        .directDownloadNetworkType(4)    // 设置直接下载的网络类型
                        .supportMultiProcess(false)    // 是否支持多进程
                        .customController(CustomController())    // 自定义控制器
                        .build()
        )
        TTAdSdk.start(SdkStartCallback())
    }
}

/**
 * 将 dp 值转换为像素值。
 *
 * @param value dp 值
 * @return 对应的像素值
 */
fun Context.dpToPx(value: Float): Int {
    val metrics = resources.displayMetrics // 获取显示指标
    // Adding 0.5 before truncation rounds positive values to the nearest pixel, e.g. 10dp at
    // density 2.75 gives 27.5 + 0.5 = 28.
    val dpToPx = (value * metrics.density + 0.5f).toInt() // 计算对应的像素值并四舍五入
    return dpToPx // 返回转换后的值
}

/**
 * 判断两个字符是否相等，可以选择是否忽略大小写。
 *
 * @param char2 要比较的第二个字符。
 * @param ignoreCase 是否忽略大小写。
 * @return 如果两个字符相等，返回true；否则返回false。
 */
fun Char.equals(char2: Char, ignoreCase: Boolean): Boolean {

    // 如果两个字符相等，直接返回true
    if (this == char2) return true

    // 默认情况下，两个字符不相等
    if (!ignoreCase) return false

    // 如果忽略大小写，进行大小写转换后比较
    if (this.uppercaseChar() == char2.uppercaseChar()) return true
    // The lowercase comparison runs after the uppercase one, so pairs whose uppercase forms differ
    // can still match through their lowercase forms.
    return this.lowercaseChar() == char2.lowercaseChar()
}

/**
 * 创建一个以 seed 为首个元素、由 nextFunction 依次计算后续元素的序列，nextFunction 返回 null 时序列结束。
 * seed 为 null 时返回空序列。
 *
 * 示例:
 * ```
 * val oneToThree = generateSequence(1) { if (it < 3) it + 1 else null }
 * println(oneToThree.joinToString(""))
 * // 输出 "123"
 * ```
 */
fun <T : Any> generateSequence(seed: T?, nextFunction: (T) -> T?): Sequence<T> =
        if (seed == null) EmptySequence else GeneratorSequence({ seed }, nextFunction)

/**
 * 创建一个由 nextFunction 逐个生成元素的序列，nextFunction 返回 null 时序列结束。
 * 该序列只能被迭代一次。
 */
fun <T : Any> generateSequence(nextFunction: () -> T?): Sequence<T> =
        GeneratorSequence(nextFunction, { nextFunction() }).constrainOnce()

/**
 * 获取广告管理器
 */
val getAdManager: TTAdManager
    get() {
        // Evaluated on every access; it throws until initFlag is true, so it must only be read
        // after ad setup.
        if (!initFlag) throw RuntimeException("TTAdSdk is not init, please check.")
        return TTAdSdk.getAdManager()
    }

/**
 * 获取应用详情的 Intent。
 * @param context 应用程序的上下文环境
 * @return 返回一个打开应用详情页面的 Intent
 */
fun getAppDetailsIntent(context: Context): Intent {
    // Passing null permissions skips the permission-list extras and keeps only the fallback chain.
    return getPermissionSettingsIntent(context, null)
}

/**
 * 获取权限设置相关的Intent。
 *
 * @param context 上下文对象
 * @param permissions 权限列表（可为空）
 * @return 返回相应的Intent对象
 */
fun getPermissionSettingsIntent(context: Context, permissions: List<String>?): Intent {
    // 首先尝试打开应用详情页面
    val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
        .also {
            // 将当前应用的包信息设置为Intent的数据
            it.data = PermissionHelper.getPackageUri(context)
        }

    // 如果权限列表不为空，并且当前设备支持跳转到直接详细的权限设置界面
    if (!permissions.isNullOrEmpty() && RomUtils.isPermissionListSupported()) {
        // The permission list is attached only when it is non-empty and the ROM reports support
        // for it.
        val bundle = Bundle()
        // putStringArrayList needs an ArrayList, so another List type is copied first, e.g. a
        // listOf result becomes a new ArrayList.
        val permissionList = if (permissions is ArrayList<String>) permissions else ArrayList(permissions)
        bundle.putStringArrayList("permissionList", permissionList)

        intent.also {
            // 将权限列表作为额外信息添加到Intent中
            it.putExtras(bundle)
            // 标记是否正在获取权限，用于设置界面处理相关逻辑
            it.putExtra("isGetPermission", true)
        }
    }

    // Falls back from app details to application settings, then to manage applications, and
    // finally to the main settings page, which is returned without a resolve check.
    return if (PermissionHelper.canHandleIntent(context, intent)) {
        // 如果当前设置可以处理该Intent，则直接返回该Intent对象
        intent
    } else {
        // 否则，尝试获取所有应用程序的设置界面
        val applicationIntent = Intent(Settings.ACTION_APPLICATION_SETTINGS)
        if (PermissionHelper.canHandleIntent(context, applicationIntent)) {
            applicationIntent
        } else {
            // 如果仍然无法处理Intent，则尝试应用管理界面
            val intent2 = Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS)
            if (PermissionHelper.canHandleIntent(context, intent2)) {
                intent2
            } else {
                // 最后返回系统设置界面
                Intent(Settings.ACTION_SETTINGS)
            }
        }
    }
}

/**
 * 获取根级别的子Intent对象。
 *
 * @param intent 要获取子Intent的Intent对象
 * @return 返回根级别的子Intent对象
 */
fun getRootSubIntent(intent: Intent): Intent {
    // Follows sub-Intents to the end of the chain, e.g. A with B with C returns C, and an Intent
    // without a sub-Intent returns itself.
    val subIntent: Intent? = getSubIntent(intent)
    return if (subIntent != null) {
        // 如果存在子Intent，则递归调用该方法获取更深层次的子Intent
        getRootSubIntent(subIntent)
    } else {
        // 如果不存在子Intent，则返回当前传入的Intent
        intent
    }
}

/**
 * 获取背景图片的资源ID
 *
 * @param index 背景图片的索引
 * @return 返回对应索引的背景图片的资源ID
 */
fun getBackgroundResId(index: Int): Int {
    // Indexes 1 to 29 map to the resource numbered one higher, e.g. 5 gives bg06; any other index,
    // including 0, negatives and 30, gives bg01.
    return when (index) {
        1 -> R.mipmap.bg02
        2 -> R.mipmap.bg03
        3 -> R.mipmap.bg04
        4 -> R.mipmap.bg05
        5 -> R.mipmap.bg06
        6 -> R.mipmap.bg07
        7 -> R.mipmap.bg08
        8 -> R.mipmap.bg09
        9 -> R.mipmap.bg10
        10 -> R.mipmap.bg11
        11 -> R.mipmap.bg12
        12 -> R.mipmap.bg13
        13 -> R.mipmap.bg14
        14 -> R.mipmap.bg15
        15 -> R.mipmap.bg16
        16 -> R.mipmap.bg17
        17 -> R.mipmap.bg18
        18 -> R.mipmap.bg19
        19 -> R.mipmap.bg20
        20 -> R.mipmap.bg21
        21 -> R.mipmap.bg22
        22 -> R.mipmap.bg23
        23 -> R.mipmap.bg24
        24 -> R.mipmap.bg25
        25 -> R.mipmap.bg26
        26 -> R.mipmap.bg27
        27 -> R.mipmap.bg28
        28 -> R.mipmap.bg29
        29 -> R.mipmap.bg30
        else -> R.mipmap.bg01
    }
}

/**
 * 计算容纳指定数量元素所需的哈希集合初始容量。
 *
 * @param minCapacity 元素数量
 * @return 新容量大小
 */
fun newCapacity(minCapacity: Int): Int {
    // Negative counts are returned unchanged rather than rejected.
    if (minCapacity < 0) return minCapacity
    // Small counts get one extra slot, e.g. 2 gives 3; larger ones divide by the 0.75 load factor
    // and add 1, e.g. 10 gives 14; counts at or above 1073741824 give Int.MAX_VALUE.
    return when {
        // 数量小于3时，增加一个元素的空间
        minCapacity < 3 -> minCapacity + 1
        // 按照 0.75 的负载因子计算容量
        minCapacity < 1073741824 -> (minCapacity / 0.75f + 1.0f).toInt()
        // 否则返回MAX_VALUE
        else -> Integer.MAX_VALUE
    }
}

/**
 * 获取不同主题下的返回图标资源ID
 *
 * @param type 主题类型
 * @return 返回图标资源ID
 */
@DrawableRes
fun getBackIconRes(type: Int): Int {
    // The same eight type values appear in getBackIconTint and getControlDrawableRes; changing the
    // set in one place alone leaves icon, tint and toolbox mismatched.
    return when (type) {
        4, 18, 19, 20, 22, 24, 25, 28 -> R.drawable.ic_back_black_24dp
        else -> R.drawable.ic_back_white_24dp
    }
}

/**
 * 根据不同的主题类型获取返回图标的着色颜色值。
 *
 * @param type 主题类型
 * @return 返回颜色值
 */
@ColorInt
fun getBackIconTint(type: Int): Int {
    // Black is used for exactly the same type values that select the black back icon.
    return when (type) {
        4, 18, 19, 20, 22, 24, 25, 28 -> Color.BLACK
        else -> Color.WHITE
    }
}

/**
 * 获取控制工具箱的Drawable资源ID
 *
 * @param type 白板类型
 * @return 返回控制工具箱的Drawable资源ID
 */
@DrawableRes
fun getControlDrawableRes(type: Int): Int {
    // Matches the type set of getBackIconRes, so these types get the dark toolbox together with
    // the black back icon.
    return when (type) {
        // 这些类型下使用深色控制工具箱
        4, 18, 19, 20, 22, 24, 25, 28 -> R.drawable.doodle_control_dark
        // 其他情况下使用浅色控制工具箱
        else -> R.drawable.doodle_control_light
    }
}
