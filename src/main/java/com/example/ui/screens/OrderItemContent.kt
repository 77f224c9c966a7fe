/*
 * Draws one order card in a lazy list. The order at the given index is looked up, and its status
 * code becomes a display label and a colour. A rounded, bordered Surface then hosts
 * OrderCardContent, which gets the select and settle callbacks and the shared void state
 * unchanged.
 */
package com.example.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.example.data.model.OrderEntity
import com.example.ui.components.formatOrderTargetDisplayName
import com.example.ui.components.getOrderTypeIcon

class OrderItemContent(
    private val items: List<OrderEntity>,
    private val onSelectOrder: (OrderEntity) -> Unit,
    private val onSettleOrder: (OrderEntity) -> Unit,
    private val orderToVoid: MutableState<OrderEntity?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Indexing throws if index is outside items, so the lazy list must pass indices below
        // items' size.
        val order = items[index]
        val nameStr = formatOrderTargetDisplayName(order.orderType, order.tableNumber, order.roomNumber, order.orderId)
        val iconVal = getOrderTypeIcon(order.orderType)

        // Unknown status codes fall through to the raw string; for example, a status of CLOSED is
        // shown as CLOSED.
        val statusLabel = when (order.status) {
            "KITCHEN_SENT" -> "🔥 In Kitchen"
            "PREPARING"    -> "🍳 Cooking"
            "READY"        -> "✅ Ready"
            "SERVED"       -> "🍲 Served / Eating"
            else           -> order.status
        }
        // KITCHEN_SENT and PREPARING share one orange. Any other unlisted status, including those
        // shown raw above, uses the theme's primary colour.
        val statusColor = when (order.status) {
            "READY"        -> Color(0xFF00897B)
            "SERVED"       -> Color(0xFF2E7D32)
            "KITCHEN_SENT",
            "PREPARING"    -> Color(0xFFE65100)
            else           -> MaterialTheme.colorScheme.primary
        }

        val cardShape = RoundedCornerShape(12.dp)
        // Theme colours are dimmed, the background to 45% alpha and the border to 50%, so the card
        // follows the current colour scheme.
        val cardBg = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.45f)
        val border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f))

        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = cardShape,
            color = cardBg,
            border = border,
        ) {
            OrderCardContent(
                order = order,
                iconVal = iconVal,
                nameStr = nameStr,
                statusColor = statusColor,
                statusLabel = statusLabel,
                onSelectOrder = onSelectOrder,
                onSettleOrder = onSettleOrder,
                orderToVoid = orderToVoid
            )
        }
    }
}
