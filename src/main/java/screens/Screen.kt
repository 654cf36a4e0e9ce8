package screens

/** A screen shown in MainActivity's fragment container. */
@Suppress("DEPRECATION")
open class Screen : android.app.Fragment()
