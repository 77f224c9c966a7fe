/*
 * Draws one card row for a dining table's QR code: a white, framed 72dp thumbnail of the bitmap, a
 * text column with the table's name, section, seat count and token, and two action buttons. The
 * preview button only writes this table into selectedTableForPreview, a state the caller passes in
 * and can read. The print button hands the coroutine scope, context, table, ordering URL and
 * settings to a print action. Both click handlers are remembered, so recomposition reuses them
 * until their keyed inputs change.
 */
package com.example.ui.dialogs

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.model.DiningTableEntity
import com.example.data.settings.PropertySettings
import com.example.ui.components.formatTableDisplayName
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun ColumnScope.QrCodeCardContent(
    qrBitmap: Bitmap,
    table: DiningTableEntity,
    token: String,
    coroutineScope: CoroutineScope,
    context: Context,
    orderingUrl: String,
    settings: PropertySettings,
    selectedTableForPreview: MutableState<DiningTableEntity?>
) {
    // QR Content Region
    Row(
        modifier = with(Modifier) {
            // Full width with 12dp padding on every side; SpaceBetween spreads the thumbnail, the
            // text and the buttons across the row.
            fillMaxWidth().padding(12.dp)
        },
        verticalAlignment = with(Alignment) { CenterVertically },
        horizontalArrangement = with(Arrangement) { SpaceBetween }
    ) {
        // Render QR Bitmap locally on Android
        Surface(
            modifier = with(Modifier) {
                // Fixed 72dp square, so the thumbnail size does not depend on the bitmap's own
                // pixel size.
                size(72.dp)
            },
            shape = with(RoundedCornerShape(8.dp)) { this },
            color = with(Color.White) { this },
            border = BorderStroke(
                1.dp,
                with(MaterialTheme) {
                    colorScheme.outlineVariant
                }
            )
        ) {
            // Builds the bitmap content from qrBitmap and invokes it at once, so it draws inside
            // this Surface.
            QrBitmapContent(qrBitmap)()
        }

        // Fixed 14dp gap after the thumbnail; the text column then takes all width left over
        // beside the actions row, through weight(1f).
        Spacer(Modifier.width(14.dp))

        // Text Content
        Column(
            modifier = with(Modifier) { weight(1f) },
            verticalArrangement = with(Arrangement) { Top },
            horizontalAlignment = with(Alignment) { Start }
        ) {
            // Title line: the table number passed through formatTableDisplayName, in bold
            // titleMedium.
            Text(
                text = formatTableDisplayName(table.tableNumber),
                style = with(MaterialTheme) { typography.titleMedium },
                fontWeight = with(FontWeight) { FontWeight.Bold }
            )
            // Example: section "Patio" with 4 seats renders as "Patio • 4 Seats" in bodySmall.
            Text(
                text = "${with(table) { section }} • ${with(table) { seats }} Seats",
                color = with(
                    MaterialTheme
                ) {
                    colorScheme.onSurfaceVariant
                },
                style = with(MaterialTheme) { typography.bodySmall }
            )
            // The token is shown as given, in 11sp monospace; token "abc123" renders as "Token:
            // abc123".
            Text(
                text = "Token: $token",
                color = with(
                    MaterialTheme
                ) {
                    colorScheme.primary
                },
                fontSize = 11.sp,
                fontFamily = with(FontFamily) { FontFamily.Monospace }
            )
        }

        // Actions Region
        Row(
            modifier = Modifier,
            horizontalArrangement = with(Arrangement) { spacedBy(6.dp) },
            verticalAlignment = with(Alignment) { Top }
        ) {
            // Action 1: Preview
            // Only stores the selection in shared state. remember(table) reuses this
            // lambda across recompositions until the table changes.
            val onClick3 = remember(table) { SelectTableForPreview(table, selectedTableForPreview) }
            // The icon content is a shared lambda, so only the remembered onClick3 depends on the
            // table.
            IconButton(
                onClick = onClick3,
                content = ComposableSingletonsQrCodeDialogs.`lambda-8`
            )

            // Action 2: print the tent card
            val onClick
                    : () -> Unit = remember(
                coroutineScope,
                context, table, orderingUrl, settings
            ) {
                // invoke returns at once, so the click never blocks. The print job runs in
                // coroutineScope and is cancelled with it.
                PrintTableTentAction(coroutineScope, context, table, orderingUrl, settings)
            }
            // The handler is rebuilt whenever any captured value changes, so a print never uses an
            // outdated table, URL or settings.
            FilledTonalButton(
                onClick = onClick,
                shape = with(RoundedCornerShape(8.dp)) { this },
                contentPadding = with(PaddingValues(horizontal = 10.dp, vertical = 6.dp)) { this },
                content = ComposableSingletonsQrCodeDialogs.`lambda-9`
            )
        }
    }
}
