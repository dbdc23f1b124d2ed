/*
 * Shows one store in the store list: its name, its address and either an earliest collection time
 * or a distance, with showEarliestCollection choosing which for the whole holder. Colours are
 * applied once at construction. bind refills the rows for each store it is handed and routes taps
 * to onStoreClick. The collection time is the store's bump time when one is set, and otherwise now
 * plus the store's lead time while now lies inside a schedule range.
 */
package com.garrevio.whitelabel.activities.startactivity.fragments.storelist

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.garrevio.whitelabel.models.appstyle.AppStyle
import com.garrevio.whitelabel.models.business.Store
import com.garrevio.whitelabel.utils.dpToPx
import com.garrevio.whitelabel.utils.gone
import com.garrevio.whitelabel.utils.visible
import com.garrevio.whitelabel.views.TextViewStyled
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import uk.co.hungrrr.ubystandoori.R

/**
 * Displays a {@link Store} in the store list, either with its earliest collection time or its distance.
 */
internal class StoreViewHolder(
        v: View,
        private val appStyle: AppStyle,
        private val showEarliestCollection: Boolean,
        private val onStoreClick: (store: Store) -> Unit
) : RecyclerView.ViewHolder(v) {

    private val storeNameView = itemView.findViewById<TextViewStyled>(R.id.tvStoreName)
    private val storeAddressView = itemView.findViewById<TextViewStyled>(R.id.tvStoreAddress)
    private val distanceView = itemView.findViewById<TextViewStyled>(R.id.tvDistance)
    private val earliestCollectionView = itemView.findViewById<TextViewStyled>(R.id.tvEarliestCollection)
    private val storeImageView = itemView.findViewById<ImageView>(R.id.imageView4)

    /**
     * Both optional rows start hidden. bind shows each for a store that has its value and hides it
     * again for one that does not, as a recycled holder may have shown it.
     */
    init {
        distanceView.gone()
        earliestCollectionView.gone()
        applyAppStyle()
    }

    /**
     * Runs once per holder from init. Each step applies only when appStyle.colors has an entry at
     * that index; otherwise the layout's own background and image colour stay.
     */
    private fun applyAppStyle() {
        // background
        appStyle.colors[5]?.let {
            val rowBackground = GradientDrawable()
            rowBackground.setColor(it.color)
            // The 16 goes through dpToPx with the row's context, so the radius follows the screen
            // density.
            rowBackground.cornerRadius = dpToPx(16, itemView.context)

            itemView.setBackground(rowBackground)
        }

        // image
        appStyle.colors[8]?.let {
            storeImageView.setColorFilter(it.color)
        }
    }

    private fun applyDefaultStyle() {
        appStyle.colors[1]?.let {
        }
    }

    fun bind(store: Store) {
        if (showEarliestCollection) {
            val formatter = DateTimeFormat.forPattern("HH:mm")
            var displayEarliestDateTime: String? = null
            val now = DateTime.now()

            // Without schedule time ranges no time is shown, even when a bump time is set.
            if (store.schedule.timeRanges != null) {
                if (store.getBumpTime() == null) {
                    // No bump time set on the store, use its own time ranges.
                    for (timeRange in store.schedule.timeRanges) {
                        // Both bounds are strict, so at 11:00 with a range of 11:00–14:00 nothing
                        // matches. At 12:10 with a lead time of 20 the row shows 12:30.
                        if (now.isAfter(timeRange!!.start) && now.isBefore(timeRange.end)) {
                            displayEarliestDateTime = formatter.print(now.plusMinutes(store.collectionLeadTime))
                            break
                        }
                    }
                } else {
                    // The bump time's ready time is shown as given, without going through the
                    // HH:mm formatter.
                    displayEarliestDateTime = store.getBumpTime()?.collectionReadyTime
                }
            }

            if (displayEarliestDateTime != null) {
                earliestCollectionView.text = "Earliest collection: $displayEarliestDateTime"
                earliestCollectionView.visible()
            } else {
                earliestCollectionView.gone()
            }
        }

        // Runs only in distance mode. A blank distance hides the row, so a recycled holder does
        // not keep an earlier store's value.
        if (!showEarliestCollection) {
            val distance = store.getDistance(false)
            if (distance.isNotBlank()) {
                distanceView.visible()
                distanceView.text = distance
            } else {
                distanceView.gone()
            }
        }

        // The listener is replaced on every bind, so a recycled row reports the store it now
        // shows.
        itemView.setOnClickListener { onStoreClick(store) }

        storeNameView.text = store.name
        storeAddressView.text = store.address

        applyDefaultStyle()
    }

    companion object {
        val layoutResId = R.layout.store_view_holder_item
    }

}
