/*
 * Shows the given stores as StoreViewHolder rows and passes taps to onStoreClick. setStores swaps
 * the list and the row mode together and redraws every row. Because the mode is the view type, a
 * mode change makes RecyclerView create holders for the new mode instead of rebinding ones built
 * for the old mode.
 */
package com.garrevio.whitelabel.activities.startactivity.fragments.storelist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garrevio.whitelabel.models.appstyle.AppStyle
import com.garrevio.whitelabel.models.business.Store

/**
 * Rows of stores. A holder shows either the earliest collection or the distance for good, so the
 * two kinds of row are two view types.
 */
internal class StoreListAdapter(
        private val appStyle: AppStyle,
        private val onStoreClick: (store: Store) -> Unit
) : RecyclerView.Adapter<StoreViewHolder>() {

    private var stores: List<Store> = emptyList()
    private var showEarliestCollection = false

    fun setStores(stores: List<Store>, showEarliestCollection: Boolean) {
        this.stores = stores
        this.showEarliestCollection = showEarliestCollection
        notifyDataSetChanged()
    }

    /**
     * Every row has the same type: 1 for earliest collection and 0 for distance.
     * onCreateViewHolder turns 1 back into the holder's flag.
     */
    override fun getItemViewType(position: Int) = if (showEarliestCollection) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(StoreViewHolder.layoutResId, parent, false)
        return StoreViewHolder(view, appStyle, viewType == 1, onStoreClick)
    }

    override fun onBindViewHolder(holder: StoreViewHolder, position: Int) = holder.bind(stores[position])

    override fun getItemCount() = stores.size
}
