/*
 * Robolectric tests of CalendarItemStyle's roles that need no activity: building from styles,
 * argument checks, constructors that fix the kind, atomic-span deletion, opening a database,
 * diagnostic logging, signature lookup and small callback answers. Each test builds its inputs
 * from the application context. It then checks return values or side effects such as log entries
 * and files on disk. One shared instance of kind 0 serves every test that does not need a
 * particular kind.
 */
package app.calendar

import android.animation.ValueAnimator
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.database.sqlite.SQLiteDatabase
import android.graphics.Rect
import android.text.Selection
import android.text.SpannableStringBuilder
import android.util.Log
import android.view.View
import android.view.inputmethod.BaseInputConnection

import com.pujaltd.digitalitsheba.app.R
import database.OpenHelperConfig
import imaging.ImageRequest
import listing.ListEntry
import menus.MenuModel
import ranges.Endpoint
import storage.OpenHelperCallback
import text.AtomicSpan

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

import java.io.File
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class CalendarItemStyleTest {
    private val context = RuntimeEnvironment.getApplication()
    private val style = CalendarItemStyle(0)

    @Test
    fun createFromStyleReadsTheShippedStyle() {
        // The shipped CalendarItem style yields kind 19.
        assertEquals(19, CalendarItemStyle.createFromStyle(context, R.style.CalendarItem).kind)
        // The overlay's corner replaces the appearance's corner, turning 4 into 8.
        val overlaid = ItemShape.builder(context, R.style.ItemShapeAppearance, R.style.ItemShapeOverlay, ShapeCorner(0)).build()
        assertEquals(8, overlaid.corner.size)
        assertEquals(4, ItemShape.builder(context, R.style.ItemShapeAppearance, 0, ShapeCorner(0)).build().corner.size)
        // With both ids at 0, no style is read and the default of 3 comes back.
        assertEquals(3, ItemShape.builder(context, 0, 0, ShapeCorner(3)).build().corner.size)
    }

    @Test
    fun invalidStyleAndMarginsAreRefused() {
        val zero = assertThrows(IllegalArgumentException::class.java) { CalendarItemStyle.createFromStyle(context, 0) }
        // A zero style id is refused with this exact message.
        assertEquals("Cannot create a CalendarItemStyle with a styleResId of 0", zero.message)
        // The Rect's right value is -1, and a negative margin is refused.
        assertThrows(IllegalArgumentException::class.java) { CalendarItemStyle(null, null, null, 0, null, Rect(0, 0, -1, 0)) }
    }

    @Test
    fun rangeAndStateListConstructorsFixTheirKinds() {
        // These constructors set the kind themselves: 25 for two endpoints and 28 for a state list
        // with an animator.
        assertEquals(25, CalendarItemStyle(Endpoint(), Endpoint()).kind)
        assertEquals(28, CalendarItemStyle(intArrayOf(), ValueAnimator()).kind)
    }

    /**
     * Builds an editable with an optional atomic span and a selection. It then returns whether
     * deleting the given number of code points before the cursor succeeded, together with the
     * resulting text; alt is passed straight through.
     */
    private fun delete(text: String, span: IntRange?, cursor: IntRange, before: Int, alt: Boolean = false): Pair<Boolean, String> {
        val editable = SpannableStringBuilder(text)
        // The range's last value is used as the exclusive end, so 3..7 covers "@bob" in "hi @bob
        // x".
        span?.let { editable.setSpan(AtomicSpan(), it.first, it.last, 0) }
        Selection.setSelection(editable, cursor.first, cursor.last)
        val connection = BaseInputConnection(View(context), true)
        return CalendarItemStyle.deleteSurroundingCodePoints(connection, editable, before, 0, alt) to editable.toString()
    }

    @Test
    fun deleteSurroundingCodePointsKeepsAtomicSpansWhole() {
        // The cursor sits at 7, just after the span, so deleting one code point removes all of
        // "@bob".
        assertEquals(true to "hi  x", delete("hi @bob x", 3..7, 7..7, 1))
        // With the cursor at 9, away from the span, false comes back and the text is unchanged.
        assertEquals(false to "hi @bob x", delete("hi @bob x", 3..7, 9..9, 1))
        // A selection that is not collapsed, here 5 to 7, leaves the text untouched.
        assertEquals(false to "hi @bob x", delete("hi @bob x", 3..7, 5..7, 1))
        // Deleting two code points from 4 removes the surrogate pair and then reaches into the
        // span; without alt this is refused and nothing changes.
        assertEquals(false to "@b\uD83D\uDE00", delete("@b\uD83D\uDE00", 0..2, 4..4, 2))
        // With alt, the span is removed whole along with the pair, leaving an empty string.
        assertEquals(true to "", delete("@b\uD83D\uDE00", 0..2, 4..4, 2, alt = true))
    }

    @Test
    fun createFactoryOpensDatabaseThroughCallback() {
        // Version 1 with no stored database means onCreate runs and creates the table.
        val callback = object : OpenHelperCallback(1) {
            override fun onCreate(db: SQLiteDatabase) = db.execSQL("CREATE TABLE items (name TEXT)")

            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }
        // With useNoBackupDirectory the file is placed in noBackupFilesDir, which is checked
        // below.
        val db = style.createFactory(OpenHelperConfig(context, "items.db", callback, useNoBackupDirectory = true)).getWritableDatabase()
        db.execSQL("INSERT INTO items (name) VALUES (?)", arrayOf("cell"))
        // use closes the cursor even if an assertion fails.
        db.rawQuery("SELECT name FROM items WHERE name = ?", arrayOf("cell")).use {
            assertTrue(it.moveToFirst())
            assertEquals("cell", it.getString(0))
        }
        assertTrue(File(context.noBackupFilesDir, "items.db").exists())
        db.close()
    }

    @Test
    fun diagnosticsAreLoggedUnlessKind21() {
        val error = IOException("disk")
        // Result 7 with an exception is logged at ERROR and keeps the same throwable; result 1 is
        // logged at DEBUG.
        style.onResultReceived(7, error)
        style.onResultReceived(1, null)
        style.onProfileCompressed()
        val logs = ShadowLog.getLogsForTag("ProfileInstaller")
        assertEquals(
            listOf(Log.ERROR to "RESULT_IO_EXCEPTION", Log.DEBUG to "RESULT_INSTALL_SUCCESS", Log.DEBUG to "DIAGNOSTIC_PROFILE_IS_COMPRESSED"),
            logs.map { it.type to it.msg }
        )
        assertSame(error, logs[0].throwable)
        // Clearing the log means the kind 21 check sees only its own entries.
        ShadowLog.clear()
        // Kind 21 writes none of these entries.
        CalendarItemStyle(21).run {
            onResultReceived(7, error)
            onProfileCompressed()
        }
        assertTrue(ShadowLog.getLogsForTag("ProfileInstaller").isEmpty())
    }

    @Test
    fun getSignaturesReadsInstalledPackage() {
        val packageManager = context.packageManager
        // Installs a package with one known signature in the shadow package manager.
        shadowOf(packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.signed"
            @Suppress("DEPRECATION")
            signatures = arrayOf(Signature("0102"))
        })
        assertEquals(Signature("0102"), style.getSignatures(packageManager, "com.example.signed")!!.single())
        // An unknown package throws NameNotFoundException instead of returning null.
        assertThrows(PackageManager.NameNotFoundException::class.java) { style.getSignatures(packageManager, "com.example.missing") }
    }

    @Test
    fun listEntryValuesAndCallbackAnswers() {
        // The entry's fields pass through unchanged.
        val entry = ListEntry(7, true)
        assertEquals(7, style.getStartValue(entry))
        assertTrue(style.isSelectable(entry))
        // Kind 0 gives no descriptor, turns compression on, handles no menu item and matches no
        // filter.
        assertNull(style.createDescriptor(ImageRequest()))
        assertTrue(style.isCompressionEnabled())
        assertFalse(style.shouldHandleMenuItem(MenuModel()))
        assertFalse(style.matchesFilter("x"))
    }
}
