/*
 * Pager adapter over an ordered list of tagged fragments, where list position equals page index;
 * tags are unique and only the current page is resumed.
 */
package com.garrevio.whitelabel.activities.startflow.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.garrevio.whitelabel.activities.startactivity.fragments.order_method.OrderMethodFlowFragment

class StartFlowAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val pages = ArrayList<Pair<String, Fragment>>()

    fun addFragment(fragment: Fragment, fragmentTag: String) {
        // Duplicate tags are ignored, so the first fragment added under a tag stays.
        if (!pages.map { it.first }.contains(fragmentTag)) {
            pages.add(Pair(fragmentTag, fragment))
            notifyDataSetChanged()
        }
    }

    fun findOrderMethodFragment(fragmentTag: String): OrderMethodFlowFragment? {
        // Null when no page has the tag or its fragment is another type.
        return pages.find { it.first == fragmentTag }?.second as? OrderMethodFlowFragment
    }

    override fun getItem(i: Int): Fragment {
        return pages[i].second
    }

    override fun getCount(): Int {
        return pages.size
    }

    fun clear() {
        pages.clear()
    }
}
