package com.garrevio.whitelabel.activities.startflow

import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import com.garrevio.whitelabel.activities.ActivityBase
import com.garrevio.whitelabel.di.DependencyComponent
import uk.co.hungrrr.ubystandoori.R

class StartFlowActivity : ActivityBase() {
    private var onBackPressedAction: () -> Unit = {}
    private var fresh = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DependencyComponent.get().inject(this)

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        setContentView(R.layout.activity_start_flow1)

        // A missing intent, missing extras or a missing "FRESH" key all count as true. The value
        // is read again from the same intent on every onCreate, including recreation.
        fresh = intent?.extras?.getBoolean("FRESH", true) ?: true
    }

    override fun onBackPressed() {
        // super is never called, so back does only what this action does. It is empty by default,
        // so back does nothing until it is replaced.
        onBackPressedAction()
    }
}
