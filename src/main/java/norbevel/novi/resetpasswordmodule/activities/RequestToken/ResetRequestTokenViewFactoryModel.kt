package norbevel.novi.resetpasswordmodule.activities.RequestToken

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import norbevel.novi.compose_arch_module.ViewFactoryModel

/**
 * State of the forgot-password form. isEnable is true while every field holds a usable value;
 * isSent once the server accepted the request; errorMessage is the server's answer when it did
 * not.
 */
class ResetRequestTokenViewFactoryModel : ViewFactoryModel {

    val isEnable: MutableState<Boolean> = mutableStateOf(false)

    val isLoading: MutableState<Boolean> = mutableStateOf(false)

    val isSent: MutableState<Boolean> = mutableStateOf(false)

    val errorMessage: MutableState<String?> = mutableStateOf(null)
}
