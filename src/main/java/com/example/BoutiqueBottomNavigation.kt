package com.example

import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import com.example.ui.viewmodel.AppBusinessMode
import com.example.ui.viewmodel.PosTab
import com.example.util.UserSession

/**
 * The tabs of the business mode (the same split PosViewModel.setBusinessMode keeps); tabs the
 * session may not open are dimmed, and a tap on them still reaches onSelectTab, which denies it.
 */
@Composable
fun BoutiqueBottomNavigation(
    businessMode: AppBusinessMode,
    selectedTab: PosTab,
    cartItemsCount: Int,
    pendingKdsCount: Int,
    currentUserSession: UserSession?,
    onSelectTab: (PosTab) -> Unit
) {
    val tabs = when (businessMode) {
        AppBusinessMode.RESTAURANT_ONLY -> listOf(PosTab.POS_ORDER, PosTab.FLOOR_PLAN, PosTab.CATALOG, PosTab.KITCHEN_KDS, PosTab.REPORTS)
        AppBusinessMode.HOTEL_ONLY -> listOf(PosTab.HOTEL_ROOMS, PosTab.REPORTS)
        AppBusinessMode.BOTH -> PosTab.entries.toList()
        AppBusinessMode.KDS_ONLY -> listOf(PosTab.KITCHEN_KDS)
    }
    NavigationBar {
        for (tab in tabs) {
            val dim = Modifier.alpha(if (currentUserSession?.canAccess(tab.name) == true) 1f else 0.45f)
            when (tab) {
                PosTab.POS_ORDER -> NavigationBarItem(
                    selected = selectedTab == tab, onClick = { onSelectTab(tab) }, modifier = dim,
                    icon = { BadgedBox(badge = { if (cartItemsCount > 0) Badge { Text("$cartItemsCount") } }, content = ComposableSingletonsMainActivity.`lambda$1165471787`) },
                    label = ComposableSingletonsMainActivity.`lambda$953520969`
                )
                PosTab.FLOOR_PLAN -> NavigationBarItem(
                    selected = selectedTab == tab, onClick = { onSelectTab(tab) }, modifier = dim,
                    icon = ComposableSingletonsMainActivity.`lambda$808660323`, label = ComposableSingletonsMainActivity.`lambda$_1424121344`
                )
                PosTab.CATALOG -> NavigationBarItem(
                    selected = selectedTab == tab, onClick = { onSelectTab(tab) }, modifier = dim,
                    icon = ComposableSingletonsMainActivity.`lambda$_460009756`, label = ComposableSingletonsMainActivity.`lambda$1602175873`
                )
                PosTab.HOTEL_ROOMS -> NavigationBarItem(
                    selected = selectedTab == tab, onClick = { onSelectTab(tab) }, modifier = dim,
                    icon = ComposableSingletonsMainActivity.`lambda$_1728679835`, label = ComposableSingletonsMainActivity.`lambda$333505794`
                )
                PosTab.KITCHEN_KDS -> NavigationBarItem(
                    selected = selectedTab == tab, onClick = { onSelectTab(tab) }, modifier = dim,
                    icon = { BadgedBox(badge = { if (pendingKdsCount > 0) Badge { Text("$pendingKdsCount") } }, content = ComposableSingletonsMainActivity.`lambda$886108901`) },
                    label = ComposableSingletonsMainActivity.`lambda$_935164285`
                )
                PosTab.REPORTS -> NavigationBarItem(
                    selected = selectedTab == tab, onClick = { onSelectTab(tab) }, modifier = dim,
                    icon = ComposableSingletonsMainActivity.`lambda$28947303`, label = ComposableSingletonsMainActivity.`lambda$2091132932`
                )
            }
        }
    }
}
