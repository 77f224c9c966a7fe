package com.example.util

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import java.net.URLEncoder
import java.security.MessageDigest
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * QR guest ordering links: the hub's ordering page for one table or room, signed with the
 * property's QR salt so a guest cannot order for another place by editing the link.
 */
object QrCodeHelper {

    fun generateToken(type: String, id: String, salt: String): String {
        val mac = Mac.getInstance("HmacSHA256")
        // An empty salt still needs a non-empty key
        mac.init(SecretKeySpec("qr:$salt".toByteArray(Charsets.UTF_8), "HmacSHA256"))
        val digest = mac.doFinal("${type.uppercase()}:${id.trim()}".toByteArray(Charsets.UTF_8))
        return digest.take(6).joinToString("") { "%02X".format(it) }
    }

    fun verifyToken(type: String, id: String, token: String, salt: String): Boolean =
        token.isNotBlank() && MessageDigest.isEqual(
            generateToken(type, id, salt).toByteArray(),
            token.trim().uppercase().toByteArray()
        )

    fun buildOrderingUrl(ipAddress: String, port: Int, type: String, id: String, salt: String): String {
        val token = generateToken(type, id, salt)
        return "http://${ipAddress.trim()}:$port/order?type=${URLEncoder.encode(type.uppercase(), "UTF-8")}" +
            "&id=${URLEncoder.encode(id.trim(), "UTF-8")}&token=$token"
    }

    /** The QR code of [content] as a black-on-white bitmap of [size] x [size] pixels. */
    fun generateQrBitmap(content: String, size: Int = 512): Bitmap {
        val hints = mapOf(EncodeHintType.MARGIN to 1, EncodeHintType.CHARACTER_SET to "UTF-8")
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints)
        val pixels = IntArray(size * size) { i ->
            if (matrix.get(i % size, i / size)) Color.BLACK else Color.WHITE
        }
        return Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).apply {
            setPixels(pixels, 0, size, 0, 0, size, size)
        }
    }
}
