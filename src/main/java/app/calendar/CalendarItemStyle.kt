/*
 * Gathers unrelated helpers and callback implementations into one class whose `kind` value picks
 * how some callbacks behave. The companion object mostly drives shared UI state held in static
 * fields of MainActivity and BarState. It swaps screens, slides the bottom bar in and out, sets
 * the column count from the orientation and hides the system bars. It also builds a style from
 * theme attributes and deletes text around a collapsed cursor. showFragment with isForward set and
 * hideViewsAnimated are opposites: each toggles the same three actions and moves the bottom bar,
 * so calling one after the other restores the earlier state.
 */
package app.calendar

import android.animation.ValueAnimator
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.AnimatedVectorDrawable
import android.os.Build
import android.text.Editable
import android.text.Selection
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.view.inputmethod.InputConnection
import android.widget.ImageView

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

import anim.BarState
import callbacks.BarAction
import callbacks.IconAnimationCallback
import checks.Checks

import com.pujaltd.digitalitsheba.app.MainActivity
import com.pujaltd.digitalitsheba.app.R

import cutout.CutoutHelper
import database.OpenHelper
import database.OpenHelperConfig
import database.OpenHelperFactory
import displays.DisplayCallback
import imaging.ImageCallback
import imaging.ImageDescriptor
import imaging.ImageRequest
import insets.InsetsHelper
import listing.ListEntry
import loaders.DefaultViewModel
import menus.MenuCallback
import menus.MenuModel
import profiles.DiagnosticsListener
import ranges.Endpoint
import resutil.ResourceHelper
import screens.Screen
import screens.ScreenStateModel
import screens.ScreenTransaction
import sqlite.FrameworkOpenHelper
import styles.Styleables
import text.AtomicSpan

import java.io.Serializable

/**
 * `kind` is fixed at construction: each secondary constructor passes its own constant. create(),
 * onResultReceived() and onProfileCompressed() branch on it, so the same class answers differently
 * depending on which constructor built it.
 */
class CalendarItemStyle(val kind: Int) : ImageCallback, DisplayCallback, ViewModelProvider.Factory, DiagnosticsListener, MenuCallback, OpenHelperFactory {
    companion object {
        var sharedInstance: CalendarItemStyle? = null
        /**
         * The cast to AnimatedVectorDrawable throws unless avd_hide_password inflates to that
         * type. The callback is registered before start() so it sees the whole run.
         */
        fun startAnimatedIcon(imageView: ImageView) {
            imageView.setImageResource(R.drawable.avd_hide_password)
            val drawable = imageView.drawable as AnimatedVectorDrawable

            drawable.registerAnimationCallback(IconAnimationCallback())
            drawable.start()
        }

        /**
         * Hides the screen that was current on entry, adds `fragment` to fragment_container and
         * commits. When isForward is set, it re-enables the three actions and slides the bottom
         * bar back to offset 0. The ones that use `!!` throw if those MainActivity fields are
         * still null.
         */
        fun showFragment(fragment : Screen, isForward : Boolean, isOffline : Boolean) {
            // Read before the reassignment below, so `current` is always the outgoing screen, even
            // when isOffline replaces MainActivity.currentScreen.
            val current = MainActivity.currentScreen
            if (isOffline) {
                MainActivity.currentScreen = fragment
            }
            // If MainActivity.activity is null there is no transaction, and the hide, add and
            // commit steps are all skipped through the safe calls.
            val fragmentTransaction = MainActivity.activity?.let {
                    it.controller.host.manager
                }?.let { ScreenTransaction(it) }

            if (current != null) fragmentTransaction?.apply { hide(current) }
            fragmentTransaction?.addOp(R.id.fragment_container, fragment, null, 2)
            fragmentTransaction?.commit(true)
            if (isForward) {

                MainActivity.primaryAction!!.isEnabled = true
                MainActivity.secondaryAction!!.isEnabled = true
                MainActivity.tertiaryAction!!.isEnabled = true

                MainActivity.bottomBar!!.clearAnimation()

                // The apply block runs as soon as the chain is built, so BarState.offset reads 0
                // right away, before the slide has finished.
                MainActivity.bottomBar?.animate()!!.setDuration(300L).translationY(0f).apply {
                    BarState.offset = 0
                }.withStartAction(BarAction(0))
            }
        }
        /**
         * Always passes isOffline=false, so MainActivity.currentScreen is never reassigned on this
         * path.
         */
        fun showFragmentOptional(fragment : Screen, isForward : Boolean, flags : Int) {
            // Bit 2 of `flags` suppresses the forward handling. For example, isForward=true with
            // flags=2 passes false, and with flags=1 passes true.
            val forward = isForward && (flags and 2) == 0
            showFragment(fragment, forward, false)
        }
        /**
         * Reads the system-wide configuration, not an activity's. Portrait and undefined both give
         * 2 columns and landscape gives 4. Any other orientation value leaves both MainActivity
         * fields unchanged.
         */
        fun updateOrientationState() {
            val orientation = Resources.getSystem().configuration.orientation
            when (orientation) {
                Configuration.ORIENTATION_PORTRAIT -> {
                    MainActivity.columnCount = 2
                    MainActivity.screenOrientation = Configuration.ORIENTATION_PORTRAIT
                }
                Configuration.ORIENTATION_LANDSCAPE -> {
                    MainActivity.columnCount = 4
                    MainActivity.screenOrientation = Configuration.ORIENTATION_LANDSCAPE
                }
                Configuration.ORIENTATION_UNDEFINED -> {
                    MainActivity.columnCount = 2
                    MainActivity.screenOrientation = Configuration.ORIENTATION_UNDEFINED
                }
            }
        }
        /**
         * Reads a styled attribute set and packs the four margins into a Rect. The missing
         * attributes default to 0, which passes the constructor's non-negative checks.
         */
        fun createFromStyle(context: Context, styleResId: Int): CalendarItemStyle {
            Checks.requireTrue("Cannot create a CalendarItemStyle with a styleResId of 0", styleResId != 0)
            val attributes = context.obtainStyledAttributes(styleResId, Styleables.calendarItem)
            // Indices are read as start=0, top=2, end=1, bottom=3, then placed in Rect order
            // (left, top, right, bottom). Keep that mapping if the Styleables array changes.
            val startOfMonthMargin = attributes.getDimensionPixelOffset(0, 0)
            val topOfMonthMargin = attributes.getDimensionPixelOffset(2, 0)
            val endOfMonthMargin = attributes.getDimensionPixelOffset(1, 0)
            val bottomOfMonthMargin = attributes.getDimensionPixelOffset(3, 0)

            val margins = Rect(startOfMonthMargin, topOfMonthMargin, endOfMonthMargin, bottomOfMonthMargin)

            val backgroundColor = ResourceHelper.getColorStateList(context, attributes, 4)
            val itemTextColor = ResourceHelper.getColorStateList(context, attributes, 9)
            val todayTextColor = ResourceHelper.getColorStateList(context, attributes, 7)
            val strokeWidth = attributes.getDimensionPixelSize(8, 0)
            val shape = ItemShape.builder(context, attributes.getResourceId(5, 0), attributes.getResourceId(6, 0), ShapeCorner(0)).build()
            // Every read, including the resource ids passed to ItemShape, happens before
            // recycle(); the TypedArray must not be read after this call.
            attributes.recycle()
            return CalendarItemStyle(
                backgroundColor,
                itemTextColor,
                todayTextColor,
                strokeWidth,
                shape,
                margins
            )
        }

        /**
         * Works only on a collapsed cursor and returns false for null arguments or a negative
         * count. With `alt` the counts are code points and a surrogate pair is one unit; without
         * it they are chars clamped to the text bounds. It returns true only after it has deleted
         * something.
         */
        fun deleteSurroundingCodePoints(
            inputConnection: InputConnection?,
            editable: Editable?,
            max: Int,
            max2: Int,
            alt: Boolean
        ): Boolean {

            if (editable == null || inputConnection == null || max < 0 || max2 < 0) {
                return false
            }

            val start = Selection.getSelectionStart(editable)
            val end = Selection.getSelectionEnd(editable)
            // A selection range (start != end) or a missing cursor (-1) is refused, so the
            // deletion is always measured from a single point.
            if (start == -1 || end == -1 || start != end) {
                return false
            }

            val updatedStart: Int
            val updatedEnd: Int

            // Example: "a😀" is 3 chars with the pair at 1–2. With the cursor at 3 and max=1, index
            // 2 is a low surrogate, so hasSurrogate is set; index 1 is a high surrogate, which
            // completes one code point, so pos=1.
            if (alt) {
                // Step back over `max` code points, keeping surrogate pairs together
                var remaining = Math.max(max, 0)
                var pos = start

                val len = editable.length
                if (pos < 0 || len < pos || remaining < 0) {
                    pos = -1
                } else {
                    var hasSurrogate = false
                    while (true) {
                        if (remaining == 0) break

                        pos--
                        if (pos < 0) {
                            // Running off the start mid-pair (a low surrogate with no high one
                            // before it) gives -1, which makes the method return false. Otherwise
                            // pos is clamped to 0.
                            pos = if (hasSurrogate) -1 else 0
                            break
                        }

                        val charVal = editable[pos]
                        if (hasSurrogate) {
                            if (!Character.isHighSurrogate(charVal)) {
                                pos = -1
                                break
                            }
                            remaining--
                            hasSurrogate = false
                        } else if (!Character.isSurrogate(charVal)) {
                            remaining--
                        } else if (Character.isHighSurrogate(charVal)) {
                            pos = -1
                            break
                        } else {
                            hasSurrogate = true
                        }
                    }
                }

                // Step forward over `max2` code points the same way
                var remainingAfter = Math.max(max2, 0)
                var pos2 = end
                var endPos = -1
                if (pos2 >= 0 && len >= pos2 && remainingAfter >= 0) {
                    var hasSurrogate = false
                    while (true) {
                        if (remainingAfter == 0) {
                            endPos = pos2
                            break
                        }

                        // Reaching the end of the text counts as success only when no pair is
                        // half-read; a lone trailing high surrogate leaves endPos at -1.
                        if (pos2 >= len) {
                            if (!hasSurrogate) endPos = len
                            break
                        }

                        val charVal2 = editable[pos2]
                        if (hasSurrogate) {
                            if (!Character.isLowSurrogate(charVal2)) break
                            remainingAfter--
                            pos2++
                            hasSurrogate = false
                        } else if (!Character.isSurrogate(charVal2)) {
                            remainingAfter--
                            pos2++
                        } else if (Character.isLowSurrogate(charVal2)) {
                            break
                        } else {
                            pos2++
                            hasSurrogate = true
                        }
                    }
                }
                if (pos != -1 && endPos != -1) {
                    updatedStart = pos
                    updatedEnd = endPos
                } else {
                    return false
                }
            } else {
                // Plain char arithmetic. For example, with a length of 4, start=end=3, max=5 and
                // max2=2, the range is 0..4 after clamping.
                updatedStart = Math.max(start - max, 0)
                updatedEnd = Math.min(end + max2, editable.length)
            }

            // Widens the range to the union of every overlapping AtomicSpan, so a span is removed
            // whole and never cut in half. For example, with range 2..3 and a span at 1..5, 1..5
            // is deleted.
            val atomicSpans = editable.getSpans(updatedStart, updatedEnd, AtomicSpan::class.java)
            if (atomicSpans != null && atomicSpans.isNotEmpty()) {
                var spanStart = updatedStart
                var spanEnd = updatedEnd
                for (span in atomicSpans) {
                    spanStart = Math.min(editable.getSpanStart(span), spanStart)
                    spanEnd = Math.max(editable.getSpanEnd(span), spanEnd)
                }
                // The batch brackets the delete so the input connection treats it as one edit.
                inputConnection.beginBatchEdit()
                editable.delete(
                    Math.max(spanStart, 0),
                    Math.min(spanEnd, editable.length)
                )
                inputConnection.endBatchEdit()
                return true
            }
            return false
        }
        /**
         * Mirror of the forward path in showFragment: it disables the three actions, records
         * offset 1000 at once and slides the bar down by 1000. BarAction(1) runs only when the
         * animation ends.
         */
        fun hideViewsAnimated() {
            MainActivity.primaryAction!!.isEnabled = false
            MainActivity.secondaryAction!!.isEnabled = false
            MainActivity.tertiaryAction!!.isEnabled = false

            MainActivity.bottomBar!!.clearAnimation()
            MainActivity.bottomBar?.animate()!!.setDuration(300L).translationY(1000f).apply {
                BarState.offset = 1000
            }.withEndAction(BarAction(1))
        }

        /**
         * On API 30 and above this uses WindowInsetsController. Older releases fall back to the
         * deprecated immersive-sticky flags. A null window makes every step a no-op.
         */
        fun hideSystemBars(window : Window?) {
            val sdk = Build.VERSION.SDK_INT
            if (sdk >= Build.VERSION_CODES.R) {
                val insetsController = window?.insetsController
                insetsController?.hide(WindowInsets.Type.systemBars())
                insetsController?.let { InsetsHelper.applyBarsBehavior(it) }
            } else {
                @Suppress("DEPRECATION")
                window?.decorView?.systemUiVisibility = (
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                                View.SYSTEM_UI_FLAG_FULLSCREEN
                        )
            }
            // The cutout mode is applied on API 28 and above, whichever branch ran above.
            if (sdk >= Build.VERSION_CODES.P) {
                window?.attributes?.let { CutoutHelper.applyCutoutMode(it) }
            }
        }

    }

    /**
     * Each margin must be non-negative, or Checks throws. This path always sets kind to 19.
     */
    constructor(
        backgroundColor: ColorStateList?,
        itemTextColor: ColorStateList?,
        todayTextColor: ColorStateList?,
        strokeWidth: Int,
        shape: ItemShape?,
        margins: Rect
    ) : this(19) {
        Checks.requireNonNegative(margins.left)
        Checks.requireNonNegative(margins.top)
        Checks.requireNonNegative(margins.right)
        Checks.requireNonNegative(margins.bottom)
    }

    constructor(first: Endpoint, second: Endpoint) : this(25) {
        if (!(0.0f <= 0.0f)) {
            throw IllegalArgumentException()
        }
    }

    constructor(states: IntArray, animator: ValueAnimator) : this(28)

    private fun noOp() {}

    private fun notifyResult(resultCode : Int, exception : Serializable?) {}

    override fun createDescriptor(request: ImageRequest): ImageDescriptor? {
        return null
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when (kind) {
            17 -> ScreenStateModel(true)
            else -> DefaultViewModel()
        } as T
    }

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        return create(modelClass)
    }

    override fun onPrepared() {
    }

    /**
     * kind 21 stays silent. Any other kind logs the code's name under the "ProfileInstaller" tag,
     * and unmapped codes such as 9 log an empty message.
     */
    override fun onResultReceived(resultCode : Int, exception : Serializable?) {
        when (kind) {
            21 -> {}
            else -> {
                val resultMessage = when (resultCode) { // indicates what operation was performed
                    1 -> "RESULT_INSTALL_SUCCESS"
                    2 -> "RESULT_ALREADY_INSTALLED"
                    3 -> "RESULT_UNSUPPORTED_ART_VERSION"
                    4 -> "RESULT_NOT_WRITABLE"
                    5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
                    6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
                    7 -> "RESULT_IO_EXCEPTION"
                    8 -> "RESULT_PARSE_EXCEPTION"
                    10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
                    11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
                    else -> ""
                }
                // Codes 6–8 log at error level with the exception attached. The cast requires the
                // Serializable to be a Throwable or null, or it throws.
                if (
                    resultCode == 6 ||
                    resultCode == 7 ||
                    resultCode == 8
                ) {
                    Log.e("ProfileInstaller", resultMessage, (exception as Throwable?))
                } else {
                    Log.d("ProfileInstaller", resultMessage)
                }
            }
        }
    }

    /**
     * Builds a new FrameworkOpenHelper on each call, copying the five configuration fields over
     * unchanged.
     */
    override fun createFactory(configuration: OpenHelperConfig): OpenHelper {
        return FrameworkOpenHelper(
            configuration.context,
            configuration.name,
            configuration.callback,
            configuration.useNoBackupDirectory,
            configuration.allowDataMigration
        )
    }

    override fun onBitmapReady(request: ImageRequest, bitmap : Bitmap, extraData: Map<*, *>, exifOrientation : Int) {
    }

    override fun isCompressionEnabled(): Boolean {
        return true
    }

    override fun onMenuModeChange(menu : MenuModel, allMenusAreClosing: Boolean) {}

    override fun shouldHandleMenuItem(menuItem: MenuModel): Boolean {
        return false
    }

    /**
     * Same kind rule as onResultReceived: 21 stays silent and every other kind logs the
     * diagnostic.
     */
    override fun onProfileCompressed() {
        when (kind) {
            21 -> {}
            else -> {
                Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
            }
        }
    }

    /**
     * PackageManager throws NameNotFoundException when `packageName` is not installed; the
     * exception reaches the caller unchanged.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun getSignatures(packageManager: PackageManager, packageName: String): Array<Signature?>? {
        return packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
    }

    /**
     * Both accessors cast without checking, so a null entry or any other type throws instead of
     * returning a default.
     */
    fun getStartValue(entry: Any?): Int {
        return (entry as ListEntry).startValue
    }
    fun isSelectable(entry: Any?): Boolean {
        return (entry as ListEntry).selectable
    }
    fun matchesFilter(charSequence: CharSequence?): Boolean {
        return false
    }
    override fun onDisplayChanged(mode: Int) {
    }
}
