package com.syrino.android.contexts

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.syrino.android.R

/**
 * The launcher activity: one container in which the app shows its screens.
 */
class MainActivity : FragmentActivity()
{
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        MBApplication.mainActivity = this
        setContentView(R.layout.activity_main)
    }
}
