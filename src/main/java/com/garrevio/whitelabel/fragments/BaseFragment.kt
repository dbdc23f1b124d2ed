/*
 * Gives fragments one shared helper, setupToolbar, which only sets the given toolbar's title.
 */
package com.garrevio.whitelabel.fragments

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

open class BaseFragment : Fragment() {
    fun setupToolbar(toolbar: Toolbar, title: String) {
        toolbar.title = title
    }
}
