/*
 * Shows the current business's subscriptions in a list and lets the user start a cancellation by
 * phone. onViewCreated injects the dependencies, builds the adapter from the selected store's
 * currency symbol and a theme color, then starts the fetch. Its result either fills the
 * RecyclerView or shows the empty-state text. The success path, the failure path and onDestroyView
 * all pop the progress-stack key that is pushed before the request, so the entry is removed
 * whichever way the request ends. Cancelling a subscription opens a confirm dialog whose Call
 * action opens the dialer.
 */
package com.garrevio.whitelabel.fragments.subscriptions

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.garrevio.whitelabel.Analytics
import com.garrevio.whitelabel.StyleConstants
import com.garrevio.whitelabel.activities.ActivityBase
import com.garrevio.whitelabel.progress.ProgressStack
import com.garrevio.whitelabel.di.DependencyComponent
import com.garrevio.whitelabel.fragments.BaseFragment
import com.garrevio.whitelabel.logic.usecases.UCGetSubscriptions
import com.garrevio.whitelabel.models.business.BusinessProfile
import com.garrevio.whitelabel.models.cache.StoreCache
import com.garrevio.whitelabel.utils.gone
import com.garrevio.whitelabel.utils.visible
import kotlinx.android.synthetic.main.subscription_fragment.*
import uk.co.hungrrr.ubystandoori.R
import javax.inject.Inject

class SubscriptionsFragment : BaseFragment() {

    private val layoutResId: Int = R.layout.subscription_fragment
    private lateinit var subscriptionsAdapter: SubscriptionsAdapter
    private var subscriptionsRequest: rx.Subscription? = null

    @Inject
    lateinit var ucGetSubscriptions: UCGetSubscriptions

    @Inject
    lateinit var businessProfile: BusinessProfile

    @Inject
    lateinit var progressStack: ProgressStack

    @Inject
    lateinit var analytics: Analytics

    @Inject
    lateinit var storeCache: StoreCache

    @Inject
    lateinit var styleConstants: StyleConstants

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layoutResId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The injected fields are lateinit, so this call must come before any of them is read
        // below; reading one earlier throws.
        DependencyComponent.instance().inject(this)
        setupToolbar(toolbar, "Subscriptions")
        analytics.trackScreen("Subscriptions List Fragment")

        val currency = storeCache.selectedStore.currencyCharSymbol
        val color = styleConstants.COLOR_BASE_DARK.get()
        // The adapter must exist before the fetch starts, because the success callback hands data
        // to it through populateAdapter and the lateinit field would otherwise be unset.
        subscriptionsAdapter = SubscriptionsAdapter(currency, color)

        fetchSubscriptions()
    }

    private fun fetchSubscriptions() {
        // The second argument is the key that each pop in this class repeats to remove exactly
        // this entry.
        progressStack.push("Fetching subscriptions, please wait...", "fetching Subscriptions")
        // The handle is kept so that onDestroyView can cancel the request once its views are gone.
        subscriptionsRequest = ucGetSubscriptions.requestAsync(businessProfile.businessId)
                .subscribe({ result ->
                    progressStack.pop("fetching Subscriptions")
                    val subscriptions = result.result.subscriptions
                    // A false status, a null array and an empty array all lead to the empty-state
                    // text; only a successful, non-empty array fills the list.
                    if (!result.result.status || subscriptions == null || subscriptions.isEmpty()) {
                        tvNoSubscriptions.visible()
                        rvSubscriptions.gone()
                    } else {
                        tvNoSubscriptions.gone()
                        rvSubscriptions.visible()
                        populateAdapter(subscriptions)
                    }
                }, false, {
                    // On failure the progress entry is removed and a toast tells of the error; the
                    // list and empty-state views are left as they were.
                    progressStack.pop("fetching Subscriptions")
                    Toast.makeText(context, "Wops, error occurred. Please try again", Toast.LENGTH_LONG).show()
                })
    }

    /**
     * The request's callbacks use this view, so it ends with it, progress entry and all; a new view
     * fetches again.
     */
    override fun onDestroyView() {
        subscriptionsRequest?.unsubscribe()
        progressStack.pop("fetching Subscriptions")
        super.onDestroyView()
    }

    /**
     * This is reached only from the success branch, after the list has been made visible.
     */
    private fun populateAdapter(subscriptions: Array<Subscription>) {
        subscriptionsAdapter.setSubscriptions(subscriptions)
        subscriptionsAdapter.setOnCancelClickListener(::onCancelSubscriptionClicked)

        rvSubscriptions.layoutManager = LinearLayoutManager(requireContext())
        rvSubscriptions.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        rvSubscriptions.adapter = subscriptionsAdapter
    }

    private fun onCancelSubscriptionClicked(subscription: Subscription) {
        // The number is read when the item is clicked, not when the list is built, and may be
        // null.
        val phoneNumber = storeCache.selectedStore.phoneNumber
        (requireActivity() as? ActivityBase)?.showConfirmDialog("Subscription Cancellation",
                "Please call $phoneNumber to cancel the subscription." +
                        "\n\nSubscription id: ${subscription.id}", "Call", "Cancel", {
            dialNumber(phoneNumber)
        }, { })
    }

    private fun dialNumber(phoneNumber: String?) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse("tel:$phoneNumber")
        try {
            requireActivity().startActivity(intent)
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(context, "Wops, error occurred. Please try again", Toast.LENGTH_LONG).show()
        }
    }
}
