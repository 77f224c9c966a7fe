package com.example.ui.components

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo

import java.io.FileOutputStream
import java.io.IOException

/**
 * Renders receiptText as one monospaced PDF page sized to its line count; the print attributes
 * never affect the page size.
 */
class ReceiptPrintAdapter(
    private val receiptTitle: String,
    private val receiptText: String,
    private val is58mm: Boolean
) : PrintDocumentAdapter() {

    override fun onLayout(
        oldAttributes: PrintAttributes?,
        newAttributes: PrintAttributes,
        cancellationSignal: CancellationSignal?,
        callback: LayoutResultCallback,
        metadata: Bundle?
    ) {
        if (cancellationSignal?.isCanceled == true) {
            callback.onLayoutCancelled()
            return
        }

        // Page count is fixed at 1 because onWrite draws every line on a single page.
        val info = PrintDocumentInfo.Builder("${receiptTitle}.pdf")
            .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
            .setPageCount(1)
            .build()

        // true marks the layout as changed, so the framework calls onWrite for fresh content.
        callback.onLayoutFinished(info, true)
    }

    override fun onWrite(
        pages: Array<PageRange>?,
        destination: ParcelFileDescriptor,
        cancellationSignal: CancellationSignal?,
        callback: WriteResultCallback
    ) {
        val document = PdfDocument()
        
        val lines = receiptText.lines()
        val lineHeight = if (is58mm) 13f else 16f
        // Top margin 24, bottom margin 32. Example: 30 lines at 58 mm give 24 + 390 + 32 = 446; 10
        // lines give 186, raised to the 400 minimum.
        val contentHeight = (24f + lines.size * lineHeight + 32f).toInt().coerceAtLeast(400)
        // PdfDocument sizes are in PostScript points (1/72 inch).
        val contentWidth = if (is58mm) 240 else 340

        val pageInfo = PdfDocument.PageInfo.Builder(contentWidth, contentHeight, 1).create()
        val page = document.startPage(pageInfo)

        val canvas: Canvas = page.canvas
        val paint = Paint().apply {
            color = Color.BLACK
            textSize = if (is58mm) 8.5f else 10.5f
            typeface = Typeface.MONOSPACE
            isAntiAlias = true
        }

        var yPos = 24f
        for (line in lines) {
            // Cancellation is checked before each line, and the document is closed before
            // returning.
            if (cancellationSignal?.isCanceled == true) {
                callback.onWriteCancelled()
                document.close()
                return
            }
            canvas.drawText(line, 20f, yPos, paint)
            yPos += lineHeight
        }

        document.finishPage(page)

        try {
            document.writeTo(FileOutputStream(destination.fileDescriptor))
            // ALL_PAGES is reported whatever ranges were requested, since only one page exists.
            callback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
        } catch (e: IOException) {
            callback.onWriteFailed(e.message)
        } finally {
            // Runs after both success and IOException, so the document is always released here.
            document.close()
        }
    }
}
