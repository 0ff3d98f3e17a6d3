/*
 * A shared dialog button listener that closes whichever dialog it is attached to.
 */
package gl.quest.view.activity

import android.content.DialogInterface

internal object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        dialogInterface.dismiss()
    }
}
