/*
 * Lays out a registration form as a full-screen white column: a lazily built list holding the
 * header and then one row per view item, followed by the proceed button. Each row is drawn by
 * RegistrationFormItem with the same pipelines object, and the button's action is the
 * registrationProceed pipeline. The form content reaches the user only through viewItem, and user
 * actions leave only through pipelines.
 */
package norbevel.novi.sportsbook.fragments.registration.view_factory

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import norbevel.novi.sportsbook.fragments.registration.pipelines.RegistrationFormPipeLines
import norbevel.novi.sportsbook.fragments.registration.view_items.RegistrationFormViewItem

/**
 * A registration form: its rows scroll above the proceed button, which stays in view. header is
 * drawn above the first row.
 */
@Composable
fun RegistrationFormContent(
    viewItem: RegistrationFormViewItem,
    pipelines: RegistrationFormPipeLines,
    header: @Composable () -> Unit = {}
) {
    Column(
        modifier = Modifier
            .background(Color.White)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f, false) measures the list after the button and lets it take only the height
        // its rows need, up to what is left. The button therefore sits just below a short form and
        // stays pinned at the bottom while a long one scrolls.
        LazyColumn(
            modifier = Modifier
                .background(Color.White)
                .fillMaxWidth()
                .padding(bottom = 8.dp)
                .weight(1f, false)
        ) {
            // The header is a lazy item of its own, so it scrolls away with the rows instead of
            // staying fixed.
            item { header() }
            items(viewItem.items) { item ->
                RegistrationFormItem(item, pipelines)
            }
        }
        ButtonLayout(buttonModel = viewItem.buttonModel, action = pipelines.registrationProceed)
    }
}
