package norbevel.novi.sportsbook.utils

import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.annotation.ArrayRes
import androidx.appcompat.app.AlertDialog

/**
 * A chained builder for the app's simple dialogs: title, message or custom view, a single-choice
 * list, and a positive action that receives the dialog.
 */
class DialogBuilder(context: Context) {

    private val builder = AlertDialog.Builder(context)

    fun addTitle(title: String): DialogBuilder = apply { builder.setTitle(title) }

    fun addMessage(message: String?): DialogBuilder = apply { builder.setMessage(message) }

    fun addView(view: View): DialogBuilder = apply { builder.setView(view) }

    fun addSingleChoice(
        @ArrayRes items: Int,
        checkedItem: Int,
        listener: (DialogInterface, Int) -> Unit
    ): DialogBuilder = apply {
        builder.setSingleChoiceItems(items, checkedItem) { dialog, which -> listener(dialog, which) }
    }

    fun addPositiveAction(action: (DialogInterface) -> Unit): DialogBuilder = apply {
        builder.setPositiveButton(android.R.string.ok) { dialog, _ -> action(dialog) }
    }

    fun create(): AlertDialog = builder.create()
}
