package screens

/** MainActivity's holder of its ScreenHost. */
class ScreenController(val host: ScreenHost)
