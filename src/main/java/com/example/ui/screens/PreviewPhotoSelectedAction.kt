/*
 * Opens an ID photo preview for one stay: given a photo path, it writes that path and the stay's
 * guest name into two shared states, so both change together on each call.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState
import com.example.data.model.RoomBookingHistoryEntity

internal class PreviewPhotoSelectedAction(
    private val stay: RoomBookingHistoryEntity,
    private val previewIdPhotoPath: MutableState<String?>,
    private val previewIdPhotoGuest: MutableState<String?>
) : (String) -> Unit {
    override fun invoke(photoPath: String) {
        previewIdPhotoPath.value = photoPath
        previewIdPhotoGuest.value = stay.guestName
    }
}
