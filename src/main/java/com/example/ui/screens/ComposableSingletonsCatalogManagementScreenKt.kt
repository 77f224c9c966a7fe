/*
 * Provides fixed composable content for a catalog management screen: button rows, text-field
 * labels and placeholders, and icons for search, edit and delete. Each value is a lambda stored
 * once in a singleton object, so every caller that passes the same value gets the same instance on
 * each recomposition. Lambdas with a RowScope receiver place their children left to right inside a
 * row slot, while plain lambdas fit slots without a receiver. Only the price label reads a value
 * from outside Compose and the theme.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Upload
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.components.currencySymbol

/**
 * The vals take no parameters, so what they draw depends only on the current MaterialTheme and,
 * for the price label, on currencySymbol.
 */
internal object ComposableSingletonsCatalogManagementScreenKt {
    /**
     * The row holds an icon, a 4 dp gap and the text. softWrap false with maxLines 1 keeps "Add
     * Item" on one line, so in a narrow slot the text is clipped rather than wrapped.
     */
    internal val `lambda$-2048840609`: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Default.Add,
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            text = "Add Item",
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
            softWrap = false,
            maxLines = 1
        )
    }

    internal val `lambda$-1291108582`: @Composable () -> Unit = {
        Text(text = "Search catalog by food name or ingredients...")
    }

    /**
     * The tint is read from the theme at composition, so it follows theme changes. With a null
     * contentDescription the icon has no spoken label.
     */
    internal val `lambda$-284185893`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Search,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.primary
        )
    }

    /**
     * This uses the same icon as the Add Item row, but with a 6 dp gap and the default text style.
     */
    internal val `lambda$629525343`: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Default.Add,
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
        Spacer(modifier = Modifier.width(6.dp))
        Text(text = "Add First Item")
    }

    internal val `lambda$1207241396`: @Composable RowScope.() -> Unit = {
        Text(text = "Reset Filters")
    }

    /**
     * The text stays white whatever the theme, so whether it is legible depends on the container
     * color the caller sets.
     */
    internal val `lambda$-1039802737`: @Composable RowScope.() -> Unit = {
        Text(
            text = "Delete",
            color = Color.White
        )
    }

    internal val `lambda$-1931192162`: @Composable RowScope.() -> Unit = {
        Text(text = "Cancel")
    }

    internal val `lambda$-1493172061`: @Composable () -> Unit = {
        Text(text = "Delete Dish")
    }

    /**
     * The edit and delete icons have no accompanying text, so their contentDescription is the only
     * accessible label the enclosing button gets.
     */
    internal val `lambda$-39381749`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Edit,
            contentDescription = "Edit",
            modifier = Modifier.size(18.dp),
            tint = MaterialTheme.colorScheme.primary
        )
    }

    /**
     * The error tint matches the Clear label below.
     */
    internal val `lambda$1073480948`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Delete,
            contentDescription = "Delete",
            modifier = Modifier.size(18.dp),
            tint = MaterialTheme.colorScheme.error
        )
    }

    internal val `lambda$-565506753`: @Composable RowScope.() -> Unit = {
        Text(text = "Save Item")
    }

    internal val `lambda$-567122544`: @Composable RowScope.() -> Unit = {
        Text(text = "Cancel")
    }

    internal val `lambda$661995834`: @Composable () -> Unit = {
        Text(text = "Food Name *")
    }

    internal val `lambda$548385339`: @Composable () -> Unit = {
        Text(text = "e.g. Truffle Pappardelle")
    }

    /**
     * The concatenation runs each time this lambda composes, so currencySymbol is read then and
     * not when the object is initialized. For example, with "$" the label reads "Price ($) *".
     */
    internal val `lambda$692309462`: @Composable () -> Unit = {
        Text(text = "Price (" + currencySymbol + ") *")
    }

    /**
     * This is only hint text; the field's real value comes from the caller.
     */
    internal val `lambda$1834657047`: @Composable () -> Unit = {
        Text(text = "24.00")
    }

    internal val `lambda$166437667`: @Composable () -> Unit = {
        Text(text = "Description / Ingredients")
    }

    internal val `lambda$-1639065628`: @Composable () -> Unit = {
        Text(text = "e.g. Fresh egg ribbon pasta, black truffle butter, aged parmigiano")
    }

    internal val `lambda$-1482999518`: @Composable RowScope.() -> Unit = {
        Text(
            text = "Clear",
            color = MaterialTheme.colorScheme.error,
            fontSize = 11.sp
        )
    }

    /**
     * The camera and upload rows share a 16 dp icon, a 6 dp gap and 12 sp semibold text, so they
     * render with matching proportions.
     */
    internal val `lambda$-1133119427`: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Default.PhotoCamera,
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
        Spacer(modifier = Modifier.width(6.dp))
        Text(
            text = "Take Photo (Camera)",
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold
        )
    }

    internal val `lambda$-1888110469`: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Default.Upload,
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
        Spacer(modifier = Modifier.width(6.dp))
        Text(
            text = "Upload from Device",
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold
        )
    }

    internal val `lambda$-233642254`: @Composable () -> Unit = {
        Text(text = "Remaining Portions in Stock")
    }
}
