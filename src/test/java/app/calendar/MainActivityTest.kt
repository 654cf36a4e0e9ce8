/*
 * Robolectric tests of MainActivity's setup and of the static CalendarItemStyle helpers that drive
 * it: orientation columns, animated hiding and showing of the bar and actions, fragment switching,
 * the ViewModel factory, system bar settings and the animated icon. Every test builds a fresh
 * activity. Because state lives in companion fields, currentScreen is cleared first. Animations
 * finish by idling the main looper.
 */
package app.calendar

import android.content.res.Configuration
import android.graphics.drawable.AnimatedVectorDrawable
import android.os.Looper
import android.view.View
import android.view.WindowInsetsController
import android.view.WindowManager
import android.widget.ImageView

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore

import anim.BarState
import com.pujaltd.digitalitsheba.app.MainActivity
import com.pujaltd.digitalitsheba.app.R
import loaders.DefaultViewModel
import screens.Screen
import screens.ScreenStateModel

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private lateinit var activity: MainActivity

    /**
     * The list is read on each use because every setup replaces the companion views.
     */
    private val actions get() = listOf(MainActivity.primaryAction!!, MainActivity.secondaryAction!!, MainActivity.tertiaryAction!!)

    @Before
    fun start() {
        // Cleared before setup so that a screen left by an earlier test has no effect.
        MainActivity.currentScreen = null
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * Runs one second of queued main-looper work, so slides and their end actions complete.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    @Test
    fun startsWithContainerBarAndThreeActions() {
        assertSame(activity, MainActivity.activity)
        assertNotNull(activity.findViewById(R.id.fragment_container))
        assertSame(activity.findViewById(R.id.bottom_bar), MainActivity.bottomBar)
        assertEquals(3, actions.size)
    }

    @Test
    fun orientationSetsColumnCount() {
        // Changing the qualifiers changes the configuration: landscape gives 4 columns and
        // portrait gives 2.
        RuntimeEnvironment.setQualifiers("land")
        CalendarItemStyle.updateOrientationState()
        assertEquals(4, MainActivity.columnCount)
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, MainActivity.screenOrientation)
        RuntimeEnvironment.setQualifiers("port")
        CalendarItemStyle.updateOrientationState()
        assertEquals(2, MainActivity.columnCount)
        assertEquals(Configuration.ORIENTATION_PORTRAIT, MainActivity.screenOrientation)
    }

    @Test
    fun hideViewsAnimatedThenShowFragmentBringsBarBack() {
        val first = Screen()
        // Added without a container, so a current screen exists before the switch.
        activity.fragmentManager.beginTransaction().add(first, null).commit()
        MainActivity.currentScreen = first
        // Hiding records 1000 as the offset and disables all three actions at once; the bar
        // becomes GONE only after the slide.
        CalendarItemStyle.hideViewsAnimated()
        assertEquals(1000, BarState.offset)
        assertTrue(actions.none { it.isEnabled })
        idle()
        assertEquals(View.GONE, MainActivity.bottomBar!!.visibility)

        val second = Screen()
        // Showing resets the offset to 0 at once. After idling, the old screen is hidden and the
        // new one fills the container. The actions are enabled again and the bar is visible at
        // translation 0.
        CalendarItemStyle.showFragment(second, true, true)
        assertEquals(0, BarState.offset)
        idle()
        assertTrue(first.isHidden)
        assertFalse(second.isHidden)
        assertSame(second, MainActivity.currentScreen)
        assertSame(second, activity.fragmentManager.findFragmentById(R.id.fragment_container))
        assertTrue(actions.all { it.isEnabled })
        assertEquals(View.VISIBLE, MainActivity.bottomBar!!.visibility)
        assertEquals(0f, MainActivity.bottomBar!!.translationY)
    }

    @Test
    fun showFragmentOptionalBitTwoSkipsForwardHandling() {
        CalendarItemStyle.hideViewsAnimated()
        // With 2 the actions stay disabled; with 1 they are enabled again.
        CalendarItemStyle.showFragmentOptional(Screen(), true, 2)
        assertTrue(actions.none { it.isEnabled })
        CalendarItemStyle.showFragmentOptional(Screen(), true, 1)
        assertTrue(actions.all { it.isEnabled })
    }

    @Test
    fun showFragmentWithoutActivityOnlySetsCurrentScreen() {
        // With no activity, only currentScreen changes; a false last argument leaves the earlier
        // screen in place.
        MainActivity.activity = null
        val screen = Screen()
        CalendarItemStyle.showFragment(screen, false, true)
        CalendarItemStyle.showFragment(Screen(), false, false)
        assertSame(screen, MainActivity.currentScreen)
    }

    @Test
    fun factoryCreatesModelByKind() {
        // The kind picks the model, whatever class is requested: 17 gives ScreenStateModel and 19
        // gives DefaultViewModel.
        assertTrue(ViewModelProvider(ViewModelStore(), CalendarItemStyle(17)).get(ViewModel::class.java) is ScreenStateModel)
        assertTrue(ViewModelProvider(ViewModelStore(), CalendarItemStyle(19)).get(ViewModel::class.java) is DefaultViewModel)
    }

    @Test
    fun hideSystemBarsSetsSwipeBehaviourAndCutoutMode() {
        CalendarItemStyle.hideSystemBars(activity.window)
        assertEquals(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE, activity.window.insetsController!!.systemBarsBehavior)
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, activity.window.attributes.layoutInDisplayCutoutMode)
        // A null window is accepted without throwing.
        CalendarItemStyle.hideSystemBars(null)
    }

    @Test
    fun startAnimatedIconShowsAnimatedVector() {
        val icon = ImageView(activity)
        // The icon ends up holding an AnimatedVectorDrawable.
        CalendarItemStyle.startAnimatedIcon(icon)
        assertTrue(icon.drawable is AnimatedVectorDrawable)
    }
}
