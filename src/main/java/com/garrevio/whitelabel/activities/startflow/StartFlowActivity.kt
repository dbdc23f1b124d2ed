/*
 * Sets up a ViewPager holding a single store-list page, records whether the launch was fresh, and
 * sends back presses to a replaceable action.
 */
package com.garrevio.whitelabel.activities.startflow

import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import androidx.viewpager.widget.ViewPager
import com.garrevio.whitelabel.activities.ActivityBase
import com.garrevio.whitelabel.activities.startactivity.fragments.storelist.StoreListFlowFragment
import com.garrevio.whitelabel.activities.startflow.adapter.StartFlowAdapter
import com.garrevio.whitelabel.di.DependencyComponent
import uk.co.hungrrr.ubystandoori.R

class StartFlowActivity : ActivityBase() {
    /**
     * Defaults to a no-op, so back does nothing until another action is assigned.
     */
    private var onBackPressedAction: () -> Unit = {}
    private var fresh = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DependencyComponent.instance().inject(this)

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        setContentView(R.layout.activity_start_flow1)
        val adapter = StartFlowAdapter(supportFragmentManager)
        findViewById<ViewPager>(R.id.vpStartFlow).adapter = adapter
        adapter.addFragment(StoreListFlowFragment(), "STORE_LIST")

        // A missing intent, missing extras or missing key all fall back to true.
        fresh = intent?.extras?.getBoolean("FRESH", true) ?: true
    }

    override fun onBackPressed() {
        // super is not called, so the default finish-on-back never runs.
        onBackPressedAction()
    }
}
