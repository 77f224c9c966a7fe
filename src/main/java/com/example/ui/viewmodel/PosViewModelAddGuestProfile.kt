/*
 * Creates a guest profile from the given fields, saves it through the view model's repository and
 * posts a confirmation naming the guest and tier; unlike the other add actions here, it broadcasts
 * nothing.
 */
package com.example.ui.viewmodel

import com.example.data.model.GuestProfileEntity

class PosViewModelAddGuestProfile(
    private val viewModel: PosViewModel,
    private val name: String,
    private val phone: String,
    private val email: String,
    private val vipTier: String,
    private val allergies: String,
    private val roomPref: String,
    private val notes: String
) {
    suspend operator fun invoke() {
            val profile = GuestProfileEntity(
                fullName = name,
                phone = phone,
                email = email,
                vipTier = vipTier,
                foodAllergies = allergies,
                roomPreferences = roomPref,
                privateNotes = notes
            )
            // Values are stored as passed, with no trimming.
            viewModel.repository.insertGuest(profile)
            viewModel.postFeedback("Guest profile created for $name ($vipTier)")
        
    }
}
