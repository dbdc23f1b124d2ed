/*
 * Enumerates the five ways an order can be placed or fulfilled.
 */
package com.garrevio.whitelabel.activities.home.basket

enum class OrderType {
        COLLECTION,
        DELIVERY,
        TABLE_ORDER,
        ROOM_ORDER,
        CUSTOM_PLACE
    }
