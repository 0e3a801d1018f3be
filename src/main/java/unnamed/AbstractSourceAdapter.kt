/*
 * Declares a sealed subtype of LoginState for further login states to extend.
 */
package unnamed

import com.dorvira.teamup.ui.login.LoginState

sealed class AbstractSourceAdapter : LoginState()
