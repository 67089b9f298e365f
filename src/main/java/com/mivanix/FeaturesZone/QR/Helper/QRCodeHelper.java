/*
 * Turns the text given to setContent into a QR code with ZXing and paints it into a black-on-white
 * ARGB bitmap. generate returns null when ZXing raises a WriterException, so callers must check
 * the result.
 */
package com.mivanix.FeaturesZone.QR.Helper;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

public class QRCodeHelper {
    /**
     * Requested width and height in pixels; generate reads the real size back from the matrix
     * instead of assuming it.
     */
    private static final int SIZE = 500;
    private String content = "";

    public void setContent(String content) {
        this.content = content;
    }

    public Bitmap generate() {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Keeps a quiet zone of one module around the code.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, SIZE, SIZE, hints);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            // Row-major fill: with width 500, module (x=3, y=2) lands at index 2*500+3 = 1003,
            // matching the stride given to setPixels.
            for (int y = 0; y < height; y++)
                for (int x = 0; x < width; x++)
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
