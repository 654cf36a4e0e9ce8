/*
 * An empty ViewModel that the factory of kind 19 creates.
 */
package loaders

import androidx.lifecycle.ViewModel

class DefaultViewModel : ViewModel()
