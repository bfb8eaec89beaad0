/*
 * Lays out a vertical list, but moves the child whose id equals vId down so its bottom meets the
 * RecyclerView's bottom edge whenever it would end above it.
 */
package tech.selrilin.osamokatapp.ui.history

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

class BottomStickyLayoutManager(context: Context, private val vId: Int): LinearLayoutManager(context) {
    override fun layoutDecoratedWithMargins(child: View, left: Int, top: Int, right: Int, bottom: Int) {
        if((child.id == vId) && (bottom < height)) {
            // Both edges shift by the same gap, so the child keeps its height: with height 1000
            // and bottom 700, top moves down by 300 and bottom becomes 1000.
            super.layoutDecoratedWithMargins(child, left, top + (height - bottom), right, height)
        } else {
            super.layoutDecoratedWithMargins(child, left, top, right, bottom)
        }
    }
}
