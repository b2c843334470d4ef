package norbevel.novi.betrequestmodule.ui.models

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import norbevel.novi.compose_arch_module.ViewFactoryModel

/**
 * State of the bet-request form: the match it is about (none for a general request), whether the
 * request text can be sent, and the outcome of sending it.
 */
class BetRequestViewFactoryModel : ViewFactoryModel {

    val match: MutableState<BetRequestMatchModel?> = mutableStateOf(null)

    val isEnable: MutableState<Boolean> = mutableStateOf(false)

    val isLoading: MutableState<Boolean> = mutableStateOf(false)

    val isSent: MutableState<Boolean> = mutableStateOf(false)

    val errorMessage: MutableState<String?> = mutableStateOf(null)
}
