/*
 * A plain fragment subclass; StartFlowTest expects the start-flow adapter to return pages of this
 * type by tag.
 */
package com.garrevio.whitelabel.activities.startactivity.fragments.order_method

import androidx.fragment.app.Fragment

class OrderMethodFlowFragment : Fragment()
