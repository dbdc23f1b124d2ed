/*
 * An AppCompat text view with the constructor that layout inflation calls, adding nothing else.
 */
package com.garrevio.whitelabel.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class TextViewStyled(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs)
