package norbevel.novi.sportsbook.fragments.registration.view_factory

import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import norbevel.novi.sportsbook.R

// Custom Composable singletons
private val `lambda-1`: @Composable () -> Unit = { CircularProgressIndicator(Modifier.size(16.dp), colorResource(R.color.colorPetrolDark), 2.dp) }
