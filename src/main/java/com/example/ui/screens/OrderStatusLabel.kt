/*
 * Composable that draws a precomputed status text in its given colour, bold at 10sp, padded 6dp on
 * the sides and 2dp above and below.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class OrderStatusLabel(
    private val statusLabel: String,
    private val statusColor: Color,
) {
    @Composable
    operator fun invoke() {
        // With softWrap off and maxLines 1, a long label such as a raw status code stays on one
        // line and is clipped rather than wrapped.
        Text(
            text = statusLabel,
            color = statusColor,
            fontWeight = FontWeight.Bold,
            fontSize = 10.sp,
            softWrap = false,
            maxLines = 1,
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp)
        )
    }
}
