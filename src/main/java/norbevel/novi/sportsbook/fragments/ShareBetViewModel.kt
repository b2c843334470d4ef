package norbevel.novi.sportsbook.fragments

import android.app.Application

import androidx.lifecycle.AndroidViewModel

/**
 * View model of the bet slip sharing prompt, one per screen that shows it.
 */
class ShareBetViewModel(app: Application) : AndroidViewModel(app)
