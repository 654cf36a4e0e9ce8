/*
 * Sets up the only activity and publishes it, its bottom bar and its three action views through
 * companion fields that other code reads without an instance. onCreate inflates the layout, stores
 * these references, builds the ScreenController, then has CalendarItemStyle fill in the
 * orientation fields.
 */
package com.pujaltd.digitalitsheba.app

import android.app.Activity
import android.os.Bundle
import android.view.View

import app.calendar.CalendarItemStyle

import screens.Screen
import screens.ScreenController
import screens.ScreenHost

/** The start: it lays out the screen container and the bottom bar, and hands them to CalendarItemStyle. */
class MainActivity : Activity() {
    companion object {
        var activity: MainActivity? = null
        var currentScreen: Screen? = null
        var bottomBar: View? = null
        var primaryAction: View? = null
        var secondaryAction: View? = null
        var tertiaryAction: View? = null
        /**
         * Two is the portrait column count; after updateOrientationState, landscape gives 4.
         */
        var columnCount = 2
        var screenOrientation = 0
    }

    lateinit var controller: ScreenController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        activity = this
        bottomBar = findViewById(R.id.bottom_bar)
        primaryAction = findViewById(R.id.primary_action)
        secondaryAction = findViewById(R.id.secondary_action)
        tertiaryAction = findViewById(R.id.tertiary_action)
        controller = ScreenController(ScreenHost(this))
        // This runs last, after the views are stored, so columnCount and screenOrientation match
        // the current configuration.
        CalendarItemStyle.updateOrientationState()
    }
}
