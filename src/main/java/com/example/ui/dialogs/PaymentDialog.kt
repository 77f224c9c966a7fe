package com.example.ui.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.PhoneAndroid
import androidx.compose.material.icons.filled.Receipt
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.ui.components.getCurrencySymbol

// Extracted / Sub-composables
private val closeIconContent = @Composable {
                // This icon carries its own description because it is the only content of its
                // slot, so screen readers have no other label to announce.
                Icon(Icons.Default.Close, "Close")
            }

private val configureWarningContent = @Composable {
                    Column(
                        modifier = Modifier.padding(12.dp),
                        verticalArrangement = Arrangement.spacedBy(6.dp)
                    ) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // The description is null because the heading text beside it already
                            // states the warning.
                            Icon(Icons.Default.Warning, null, modifier = Modifier.size(18.dp), tint = MaterialTheme.colorScheme.error)
                            Spacer(modifier = Modifier.width(6.dp))
                            Text("UPI / QR Not Configured", color = MaterialTheme.colorScheme.error, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                        }
                        Text(
                            "Please configure your UPI ID or upload your payment accept QR code in Settings > 'UPI / QR' tab. Dynamic bill amounts will be generated automatically upon checkout.",
                            color = MaterialTheme.colorScheme.onErrorContainer,
                            fontSize = 11.sp
                        )
                    }
                }

private val dynamicBillQrLabel = @Composable {
                            Text("Dynamic Bill QR", fontSize = 11.sp, fontWeight = FontWeight.SemiBold)
                        }

private val dynamicBillCheckIcon = @Composable {
                            Icon(Icons.Default.Check, null, modifier = Modifier.size(13.dp))
                        }

private val ownerMerchantQrLabel = @Composable {
                            Text("Owner's Merchant QR", fontSize = 11.sp, fontWeight = FontWeight.SemiBold)
                        }

private val ownerMerchantCheckIcon = @Composable {
                            Icon(Icons.Default.Check, null, modifier = Modifier.size(13.dp))
                        }

/**
 * The RowScope receiver lets this lambda fill slots typed as RowScope content, such as a Material3
 * Button's content, where the children are laid out in a row.
 */
private val payViaAppContent: @Composable RowScope.() -> Unit = {
                                Icon(Icons.Default.PhoneAndroid, null, modifier = Modifier.size(14.dp))
                                Spacer(modifier = Modifier.width(4.dp))
                                Text("Pay via App", fontSize = 11.sp, fontWeight = FontWeight.SemiBold)
                            }

private val copyLinkContent: @Composable RowScope.() -> Unit = {
                                Icon(Icons.Default.ContentCopy, null, modifier = Modifier.size(14.dp))
                                Spacer(modifier = Modifier.width(4.dp))
                                Text("Copy Link", fontSize = 11.sp, fontWeight = FontWeight.SemiBold)
                            }

private val bankUtrLabel = @Composable {
                            Text("Bank UTR / UPI Reference No. (Optional)")
                        }

private val utrPlaceholder = @Composable {
                                Text("e.g. 402819283719 (Last 6-12 digits)")
                            }

private val emvReadyRow = @Composable {
                                Row(
                                    modifier = Modifier.padding(10.dp),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // The hard-coded teal ignores MaterialTheme, so it stays the
                                    // same colour in light and dark schemes. Change the icon and
                                    // the text together to keep them matched.
                                    Icon(Icons.Default.Check, null, modifier = Modifier.size(16.dp), tint = Color(0xFF0F766E))
                                    Spacer(modifier = Modifier.width(6.dp))
                                    Text(
                                        "EMV Chip & Contactless Terminal Ready • Approved",
                                        color = Color(0xFF0F766E),
                                        fontWeight = FontWeight.SemiBold,
                                        style = MaterialTheme.typography.bodySmall
                                    )
                                }
                            }

private val tenderedCashLabel = @Composable {
                                    // getCurrencySymbol() runs inside the composable body, so the
                                    // label is read on every composition rather than fixed once
                                    // when the file loads.
                                    Text("Tendered Cash (${getCurrencySymbol()})")
                                }

/**
 * softWrap = false with maxLines = 1 keeps the label on one line. With the default overflow the
 * text is clipped rather than wrapped when the slot is narrow.
 */
private val previewReceiptContent: @Composable RowScope.() -> Unit = {
                                Icon(Icons.Default.Receipt, null, modifier = Modifier.size(16.dp))
                                Spacer(modifier = Modifier.width(4.dp))
                                Text("Preview Receipt", fontSize = 11.sp, softWrap = false, maxLines = 1)
                            }
