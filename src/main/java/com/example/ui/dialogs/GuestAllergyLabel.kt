/*
 * Shows a guest's food allergy or diet note as a small, semi-bold text label.
 */
package com.example.ui.dialogs

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.data.model.GuestProfileEntity

class GuestAllergyLabel(
    private val guest: GuestProfileEntity
) {
    @Composable
    operator fun invoke() {
            // The stored value follows a fixed prefix with no further formatting, so "Peanuts"
            // shows as "Allergy / Diet: Peanuts". The theme's error colour sets it apart from the
            // other small labels.
            Text(
                    text = "Allergy / Diet: ${guest.foodAllergies}",
                    style = MaterialTheme.typography.labelSmall,
                    fontWeight = FontWeight.SemiBold,
                    color = MaterialTheme.colorScheme.error,
                    modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp)
                )
        }
    }
