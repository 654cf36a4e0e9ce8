package app.calendar

/** A corner size in pixels. */
class ShapeCorner(val size: Int)
