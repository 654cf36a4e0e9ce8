/*
 * A ViewModel recording whether screen state is saved automatically; the factory of kind 17
 * creates it.
 */
package screens

import androidx.lifecycle.ViewModel

class ScreenStateModel(val stateAutomaticallySaved: Boolean) : ViewModel()
