/*
 * Handles an order sent from a mobile QR client over LAN sync: it stores the order through
 * handleIncomingOrder, may print a kitchen ticket, then posts feedback naming the table, room or
 * guest. The order is stored before any printing, so a failed print never undoes it. Settings are
 * read once, and that snapshot drives both the auto-print check and the ticket layout.
 */
package com.example.ui.viewmodel

import com.example.ui.components.ThermalPrintManager
import com.example.util.LocalSyncManager

import org.json.JSONObject

internal suspend fun PosViewModel.onLanSyncMobileOrder(orderJson: JSONObject) {
                    handleIncomingOrder(orderJson)

                    // Auto-print a KOT ticket when enabled in the property settings
                    val settings = propertySettingsRepo.getSettings().value
                    if (settings.autoPrintKotOnSend) {
                        try {
                            // The same JSON is parsed again here, into an order entity and its
                            // item list, so the printed ticket is built from it.
                            val (orderEntity, items) = LocalSyncManager.jsonToOrder(
                                orderJson,
                            )
                            // This cart state only feeds the formatter; it is never assigned to
                            // _cartState, so the cashier's open cart is left alone.
                            val activeCartState =
                                ActiveCartState(
                                    currentOrderId = orderEntity.orderId,
                                    orderType = orderEntity.orderType,
                                    tableNumber = orderEntity.tableNumber,
                                    roomNumber = orderEntity.roomNumber,
                                    guestName = orderEntity.guestName ?: "",
                                    items = items,
                                )
                            val kotTicket =
                                ThermalPrintManager.formatKitchenOrderTicket(
                                    activeCartState,
                                    settings,
                                )
                            ThermalPrintManager.printReceipt(
                                context = getApplication(),
                                orderId = "KOT_ORD_${orderEntity.orderId}",
                                receiptData = kotTicket,
                                settings = settings,
                            )
                        } catch (e: Exception) {
                            // Printing failures are ignored; the order is already stored
                        }
                    }

                    // optString yields an empty string for a missing key, and ifBlank turns empty
                    // or whitespace values into null.
                    val tableSpecified = orderJson.optString("tableNumber").ifBlank { null }
                    val roomSpecified = orderJson.optString("roomNumber").ifBlank { null }
                    // A table wins over a room: table "5" with room "101" gives "Table 5", and
                    // neither one gives "Guest".
                    val contextLabel =
                        if (tableSpecified != null) {
                            "Table $tableSpecified"
                        } else if (roomSpecified != null) {
                            "Room $roomSpecified"
                        } else {
                            "Guest"
                        }
                    postFeedback("📱 Mobile QR Order placed for $contextLabel!")
                }
