package com.syrino.android.app.callbacks

/**
 * A screen that handles back itself; it runs [onBack]'s action when it lets the navigator go back.
 */
interface OnFragmentBackListener
{
    fun onBack(goBack: MNAction?)
}
