/*
 * Collects stateless @JvmStatic helpers, so Java callers reach them as static methods: inflating
 * layouts, reading display metrics, debug logging, number formatting, and building strings from
 * nullable parts. The object holds no state; formatNumber and the StringBuilder and
 * SharedPreferences extensions change the object passed in. In the concatenating helpers a null
 * String part becomes the text null, because Kotlin's nullable plus and StringBuilder.append both
 * write it that way. So concatStrings(null, "x") gives nullx.
 */
package app.util

import android.content.SharedPreferences
import android.net.Uri
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.solrarix.red.wallet.page.reapacket.RedPacketsLayout
import app.core.device.MmkvStore
import java.lang.reflect.Type
import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Collections
import java.util.HashMap

object AppUtils {

    // parameterName is the label the callers pass for the null check of this group
    @JvmStatic
    fun ViewGroup.inflateLayout(
        parameterName: String?,
        layoutRes: Int,
        root: ViewGroup?,
        attachToRoot: Boolean,
    ): View {
        // The receiver's context is used, not root's. When root is given and attachToRoot is true,
        // LayoutInflater returns root itself rather than the new view.
        return LayoutInflater.from(context).inflate(layoutRes, root, attachToRoot)
    }

    // contextLabel and resourcesLabel are the labels the callers pass for the null checks
    @JvmStatic
    fun RedPacketsLayout.getDisplayMetrics(contextLabel: String?, resourcesLabel: String?): DisplayMetrics {
        // Metrics are read from the layout's own context resources at each call.
        return context.resources.displayMetrics
    }

    @JvmStatic
    fun log(prefix: String?, count: Int, tag: String?) {
        // prefix and count are joined before logging, so a null prefix and count 5 log null5 under
        // tag.
        Log.d(tag, prefix + count)
    }

    @JvmStatic
    fun scaleValue(factor: Float, x: Float, y: Float, z: Float): Float {
        // For example, factor 5, x 1, y 2 and z 3 give 11.
        return (factor - x) * y + z
    }

    @JvmStatic
    fun formatNumber(
        format: NumberFormat,
        mode: RoundingMode,
        grouping: Boolean,
        value: Double
    ): String {
        // Rounding mode and grouping are set on the passed instance and stay set after the call.
        // With two fraction digits, HALF_UP and grouping on, 1234.567 gives 1,234.57 in an English
        // locale.
        format.roundingMode = mode
        format.isGroupingUsed = grouping
        return format.format(value)
    }

    // label is the label the callers pass for the null check of the instance
    @JvmStatic
    fun newNumberFormat(label: String?, maxFractionDigits: Int, minFractionDigits: Int): NumberFormat {
        val instance: NumberFormat = NumberFormat.getInstance()
        // Maximum is set before minimum, and a minimum above the maximum raises the maximum too.
        // So max 1 and min 3 leave both at 3. Separators follow the default locale.
        instance.maximumFractionDigits = maxFractionDigits
        instance.minimumFractionDigits = minFractionDigits
        return instance
    }

    /**
     * Each single map call is locked on the map, but iterating over it still needs a synchronized
     * block on the map.
     */
    @JvmStatic
    fun newSynchronizedMap(): MutableMap<Any?, Any?> = Collections.synchronizedMap(HashMap())

    @JvmStatic
    fun newBuilder(a: String?): StringBuilder {
        return StringBuilder()
            .append(a)
    }

    @JvmStatic
    fun newBuilderWithInt(a: String?, number: Int, b: String?): StringBuilder {
        return StringBuilder()
            .append(a)
            .append(number)
            .append(b)
    }

    @JvmStatic
    fun newBuilderWithTwoInts(a: String?, first: Int, b: String?, second: Int, c: String?): StringBuilder {
        return StringBuilder()
            .append(a)
            .append(first)
            .append(b)
            .append(second)
            .append(c)
    }

    @JvmStatic
    fun newBuilderTwo(a: String?, b: String?): StringBuilder {
        return StringBuilder()
            .append(a)
            .append(b)
    }

    @JvmStatic
    fun newBuilderThree(a: String?, b: String?, c: String?): StringBuilder {
        return StringBuilder()
            .append(a)
            .append(b)
            .append(c)
    }

    @JvmStatic
    fun newBuilderFive(
        a: String?,
        b: String?,
        c: String?,
        d: String?,
        e: String?
    ): StringBuilder {
        return StringBuilder()
            .append(a)
            .append(b)
            .append(c)
            .append(d)
            .append(e)
    }

    @JvmStatic
    fun concatStrings(a: String?, b: String?) = a + b

    @JvmStatic
    fun concatThreeStrings(a: String?, b: String?, c: String?) = a + b + c

    @JvmStatic
    fun concatIntString(part1: String?, part2: Int): String {
        return part1 + part2
    }

    @JvmStatic
    fun concatIntStrings(part1: String?, part2: Int, part3: String?): String {
        return part1 + part2 + part3
    }

    @JvmStatic
    fun concatObject(part1: String?, part2: Any?): String {
        return part1 + part2
    }

    @JvmStatic
    fun concatLong(part1: String?, part2: Long): String {
        return part1 + part2
    }

    @JvmStatic
    fun concatUri(part1: String?, part2: Uri?): String {
        return part1 + part2
    }

    @JvmStatic
    fun concatFragment(part1: String?, part2: Fragment?, part3: String?): String {
        return part1 + part2 + part3
    }

    @JvmStatic
    fun concatType(part1: String?, part2: Type?): String {
        return part1 + part2
    }

    /**
     * The receiver keeps the appended text, and the returned String is the whole builder,
     * including anything already in it.
     */
    @JvmStatic
    fun StringBuilder.appendTwoStrings(a: String?, b: String?): String {
        return this.append(a).append(b).toString()
    }

    @JvmStatic
    fun StringBuilder.appendThreeStrings(a: String?, b: String?, c: String?): String {
        return this.append(a).append(b).append(c).toString()
    }

    @JvmStatic
    fun StringBuilder.appendCharSeparated(part1: String?, separator: Char, part2: String?) {
        this.append(part1).append(separator).append(part2)
    }

    @JvmStatic
    fun StringBuilder.appendFourStrings(a: String?, b: String?, c: String?, d: String?) {
        this.append(a).append(b).append(c).append(d)
    }

    /**
     * The class's simple name is written twice, so String::class.java with = and ; appends
     * String=String;.
     */
    @JvmStatic
    fun Class<*>.appendClassNames(builder: StringBuilder, a: String?, b: String?): String {
        return builder.append(this.simpleName).append(a).append(this.simpleName).append(b).toString()
    }

    @JvmStatic
    fun StringBuilder.appendIntAndString(count: Int, name: String?): String {
        return this.append(count).append(name).toString()
    }

    /**
     * A null message is appended as the text null. The result is the builder's full content.
     */
    @JvmStatic
    fun Exception.appendExceptionMessage(builder: StringBuilder): String {
        return builder.append(message).toString()
    }

    @JvmStatic
    fun SharedPreferences.saveString(key: String?, content: String?) {
        // apply() updates the in-memory preferences at once, writes to disk in the background and
        // reports no failure.
        this.edit().putString(key, content).apply()
    }

    @JvmStatic
    fun MmkvStore.saveFlagAndGetName(storeName: String?, flagKey: String?, flagValue: Boolean, fileName: String?): String? {
        // The flag is written to the store first. The file name is returned as given, so SharedPreferences
        // files opened with it are the ones SpMmkvBridge writes.
        val store = this.getMmkv(storeName)
        store.putBoolean(flagKey, flagValue)
        return fileName
    }


}
