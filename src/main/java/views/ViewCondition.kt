/*
 * Declares a yes-or-no check of an Android View's focus.
 */
package views

import android.view.View

interface ViewCondition {
    fun isViewFocused(view: View): Boolean
}
