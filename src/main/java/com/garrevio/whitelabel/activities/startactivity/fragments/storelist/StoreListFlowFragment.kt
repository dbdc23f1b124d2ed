/*
 * Shows the store list. onViewCreated wires a view model built from the dependency component to a
 * RecyclerView, then starts a load. Each view state refreshes the adapter. The first state that
 * carries stores also starts one bump-time fetch, and its result switches the rows from distance
 * to earliest collection.
 */
package com.garrevio.whitelabel.activities.startactivity.fragments.storelist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.garrevio.whitelabel.di.DependencyComponent
import kotlinx.android.synthetic.main.store_list_flow_fragment.*
import uk.co.hungrrr.ubystandoori.R

/**
 * The stores the user can pick from, with their earliest collection once the bump times are in,
 * or their distance.
 */
internal class StoreListFlowFragment : Fragment() {

    /**
     * Stays true for the fragment's life, so later states, including those the fetch itself posts,
     * don't request bump times again.
     */
    private var bumpTimesFetched = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.store_list_flow_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val component = DependencyComponent.instance()
        val storeCache = component.storeCache.get()
        val viewModel = StoreListViewModel(storeCache, component.storeHelper.get(), component.userDetailsCache.get(),
                component.ucUserSetLocation.get(), component.ucUserChangeSelectedStore.get(), component.basket.get(),
                component.ucBasketClear.get(), component.itemCache.get(), component.businessProfile.get(),
                component.ucGetSSSPosBusinessBumpTimes.get())

        // A tap only records the selection in the shared store cache.
        val storeListAdapter = StoreListAdapter(component.appStyle.get()) { store -> storeCache.selectedStore = store }
        rvStores.layoutManager = LinearLayoutManager(requireContext())
        rvStores.adapter = storeListAdapter

        viewModel.ViewState.observe(viewLifecycleOwner) { state ->
            val stores = state.availableStores ?: emptyList()
            // A null store list shows as an empty one, and sssPosTimesLoaded picks the row mode.
            storeListAdapter.setStores(stores, state.sssPosTimesLoaded)
            if (state.availableStores != null && !bumpTimesFetched) {
                bumpTimesFetched = true
                viewModel.fetchBumpTimes(stores)
            }
        }

        // If any store has a known distance, the stores load nearest first; if none has one, the
        // plain load runs.
        if (storeCache.storesByDistance.isNotEmpty()) viewModel.loadStoresByDistance() else viewModel.loadStores()
    }
}
