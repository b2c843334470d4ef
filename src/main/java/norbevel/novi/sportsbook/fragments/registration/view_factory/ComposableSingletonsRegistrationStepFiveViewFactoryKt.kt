package norbevel.novi.sportsbook.fragments.registration.view_factory

import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

// Custom Composable singletons
private val `lambda-1`: @Composable () -> Unit = { CircularProgressIndicator(Modifier, Color.White) }
