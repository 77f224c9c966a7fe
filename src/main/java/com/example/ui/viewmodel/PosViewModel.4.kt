package com.example.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.model.DiningTableEntity
import com.example.data.model.MenuItemEntity
import com.example.data.repository.PosRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class PosViewModel(application: Application) : AndroidViewModel(application) {

    private val repository: PosRepository

    private val _cartState = MutableStateFlow(ActiveCartState())

    fun setOrderType(orderType: String) {
        // Unknown order types fall through with no state change and no feedback.
        when (orderType) {
            "DINE_IN" -> {
                // Dine-in keeps any chosen table but clears the section. The guest name falls back
                // to the walk-in default only when it is blank or still the takeaway default, so a
                // typed name is kept.
                _cartState.value = _cartState.value.copy(
                    orderType = "DINE_IN",
                    tableSection = null,
                    guestName = if (_cartState.value.guestName.isBlank() || _cartState.value.guestName == "Takeaway Guest") "Walk-in Guest" else _cartState.value.guestName
                )
                postFeedback("🍽️ Mode: Dine-In Restaurant Order")
            }
            "TAKEAWAY" -> {
                // A guest name that refers to a table is replaced by the takeaway default
                _cartState.value = _cartState.value.copy(
                    orderType = "TAKEAWAY",
                    tableId = null,
                    tableNumber = null,
                    tableSection = null,
                    guestName = if (_cartState.value.guestName.isBlank() || _cartState.value.guestName.contains("Table", ignoreCase = true)) "Takeaway Guest" else _cartState.value.guestName
                )
                postFeedback("🥡 Mode: Takeaway / Parcel Order")
            }
            "ROOM_SERVICE" -> {
                // Room service drops the table but keeps the section and guest name.
                _cartState.value = _cartState.value.copy(
                    orderType = "ROOM_SERVICE",
                    tableId = null,
                    tableNumber = null
                )
                postFeedback("🏨 Mode: Hotel Room Service")
            }
        }
    }

    fun selectWalkInDineIn() {
        // A walk-in has no table id, so the table number field holds a display label instead.
        _cartState.value = _cartState.value.copy(
            orderType = "DINE_IN",
            tableId = null,
            tableNumber = "Counter / Walk-in",
            tableSection = null,
            guestName = if (_cartState.value.guestName.isBlank() || _cartState.value.guestName == "Takeaway Guest") "Walk-in Guest" else _cartState.value.guestName
        )
        postFeedback("🍽️ Mode: Walk-In Dine-In (Counter / Table)")
    }

    fun addCatalogItem(
        name: String,
        price: Double,
        category: String,
        description: String,
        imageUrl: String?,
        stockQuantity: Int?,
        preparationStation: String = "KITCHEN"
    ) {
        viewModelScope.launch {
        // The new item gets one above the highest stored odoo id; with none stored it starts at
        // 1001 (1000 + 1).
        var nextOdooId = (repository.getMaxOdooIdSuspend() ?: 1000L) + 1L

            repository.addMenuItem(

                MenuItemEntity(

                    name = name,

                    price = price,

                    taxRate = 5.0,

                    taxType = "percent_included",

                    category = category,

                    description = description,

                    imageUrl = imageUrl,

                    stockQuantity = stockQuantity,

                    defaultStation = preparationStation,

                    odooId = nextOdooId

                )

            )
            postFeedback("Added '$name' to dynamic menu")
        }
    }

    fun updateCatalogItem(item: MenuItemEntity) {
        viewModelScope.launch {
            // The broadcast runs only after the repository call returns, so a failed write is
            // never announced.
            repository.updateMenuItem(item)
            postFeedback("Updated '${item.name}' in catalog")
            broadcastDishChange(item)
        }
    }

    fun deleteCatalogItem(id: Long, name: String) {
        viewModelScope.launch {
            repository.deleteMenuItem(id)
            postFeedback("Removed '$name' from catalog")
            broadcastDishDelete(id)
        }
    }

    fun addTable(tableNumber: String, section: String, seats: Int) {
        viewModelScope.launch {
        // Same rule as for menu items: one above the highest stored odoo id, or 1001 when none
        // exist.
        var nextOdooId = (repository.getMaxOdooIdSuspend() ?: 1000L) + 1L

            val id = repository.addTable(

                DiningTableEntity(

                    tableNumber = tableNumber,

                    section = section,

                    capacity = seats,

                    status = "AVAILABLE",

                    odooId = nextOdooId

                )

            )
            postFeedback("Added Table $tableNumber")
            // The broadcast uses the id returned by the insert, so receivers can match later
            // updates and deletes to this table.
            broadcastTableFull(
                DiningTableEntity(id = id, tableNumber = tableNumber, section = section, capacity = seats, status = "AVAILABLE")
            )
        }
    }

    fun deleteTable(tableId: Int, tableNumber: String) {
        viewModelScope.launch {
            repository.deleteTable(tableId)
            postFeedback("Removed Table $tableNumber")
            broadcastTableDelete(tableId)
        }
    }

    fun updateTableDetails(table: DiningTableEntity) {
        viewModelScope.launch {
            repository.updateTable(table)
            postFeedback("Updated Table ${table.tableNumber}")
            broadcastTableFull(table)
        }
    }

    fun occupyTableDirectly(tableId: Int, guestName: String) {
        viewModelScope.launch {
            // The same 0L goes to both the repository and the broadcast, so other listeners see
            // the same value for the seated table.
            repository.occupyTable(tableId, 0L, guestName)
            postFeedback("Table seated for $guestName")
            broadcastTableChange(tableId, "OCCUPIED", 0L, guestName)
        }
    }

    fun releaseTable(tableId: Int) {
        viewModelScope.launch {
            repository.releaseTable(tableId)
            postFeedback("Table released and marked Available")
            // Both nulls clear the values that occupying the table had set.
            broadcastTableChange(tableId, "AVAILABLE", null, null)
        }
    }

    fun markTableCleaning(tableId: Int) {
        viewModelScope.launch {
            repository.setTableStatus(tableId, "CLEANING")
            postFeedback("Table marked for sanitization & cleaning")
            broadcastTableChange(tableId, "CLEANING", null, null)
        }
    }

}
