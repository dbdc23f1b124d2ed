/*
 * Shows an array of subscriptions as rows. setSubscriptions swaps the array and redraws every row,
 * and each row's Cancel button passes its subscription to the listener set by
 * setOnCancelClickListener. The currency symbol and the price colour stay fixed for the adapter's
 * life.
 */
package com.garrevio.whitelabel.fragments.subscriptions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import uk.co.hungrrr.ubystandoori.R

/**
 * Rows of subscriptions, each with its name, its price in the currency and a Cancel button.
 */
class SubscriptionsAdapter(private val currency: String, private val color: Int) : RecyclerView.Adapter<SubscriptionsAdapter.ViewHolder>() {

    private var subscriptions: Array<Subscription> = emptyArray()
    /**
     * A no-op until a listener is set, so taps before then are ignored.
     */
    private var onCancelClick: (Subscription) -> Unit = {}

    fun setSubscriptions(subscriptions: Array<Subscription>) {
        this.subscriptions = subscriptions
        notifyDataSetChanged()
    }

    fun setOnCancelClickListener(listener: (Subscription) -> Unit) {
        onCancelClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.subscription_item, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val subscription = subscriptions[position]
        holder.nameView.text = subscription.name
        // Formats with the default locale, two decimals and half-up rounding: currency £ and price
        // 4.5 give £4.50, and a locale with a decimal comma gives £4,50.
        holder.priceView.text = String.format("%s%.2f", currency, subscription.price)
        holder.priceView.setTextColor(color)
        // The lambda reads onCancelClick at tap time, so a listener set after binding still
        // receives the taps.
        holder.cancelButton.setOnClickListener { onCancelClick(subscription) }
    }

    override fun getItemCount() = subscriptions.size

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val nameView: TextView = v.findViewById(R.id.tvSubscriptionName)
        val priceView: TextView = v.findViewById(R.id.tvSubscriptionPrice)
        val cancelButton: Button = v.findViewById(R.id.btnCancel)
    }
}
