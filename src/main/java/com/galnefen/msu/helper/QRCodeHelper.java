/*
 * Renders text into QR code bitmaps with ZXing, using UTF-8 and error-correction level H. Both
 * builders encode into a BitMatrix, crop away the blank border with deleteWhite, and map each
 * module to an opaque black or white ARGB pixel. createQRCodeWithLogo also overwrites a centred
 * square with a scaled logo, and level H's redundancy lets the covered modules still be recovered.
 */
package com.galnefen.msu.helper;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

/**
 * Description: 二维码生成帮助类
 */

public class QRCodeHelper {

    /**
     * 生成带logo的二维码
     *
     * @param url     二维码的链接
     * @param logoImg 二维码中间嵌入的图片
     * @return 二维码Bitmap
     */
    public static Bitmap createQRCodeWithLogo(String url, int codeWidth, Bitmap logoImg) {
        try {
            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            BitMatrix bitMatrix = new QRCodeWriter().encode(url,
                    BarcodeFormat.QR_CODE, codeWidth, codeWidth, hints);
            // Cropping can make the matrix smaller than codeWidth, so all later geometry uses the
            // cropped size.
            bitMatrix = deleteWhite(bitMatrix);// 删除白边
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            int halfW = width / 2;
            int halfH = height / 2;
            // The logo spans a quarter of the width: a cropped width of 400 gives logoHalf 50, a
            // 100x100 logo centred at (200,200).
            int logoHalf = width / 8;// logo边长的一半
            Matrix m = new Matrix();
            float logoSize = logoHalf * 2.0F;
            // Scales the logo to exactly logoSize on each side, regardless of its aspect ratio.
            m.setScale(logoSize / logoImg.getWidth(), logoSize / logoImg.getHeight());// 设置缩放信息
            // 将logo图片按martix设置的信息缩放
            logoImg = Bitmap.createBitmap(logoImg, 0, 0, logoImg.getWidth(),
                    logoImg.getHeight(), m, false);
            // Uses width for both axes, treating the cropped matrix as square.
            int[] pixels = new int[width * width];
            for (int y = 0; y < width; y++) {
                for (int x = 0; x < width; x++) {

                    // Strict bounds: with width 400, x runs from 151 to 249, so the logo column
                    // x-150 runs from 1 to 99; logo row and column 0 are never drawn, and the
                    // boundary ring keeps its QR pixels.
                    if (x > halfW - logoHalf && x < halfW + logoHalf
                            && y > halfH - logoHalf && y < halfH + logoHalf) {
                        pixels[y * width + x] = logoImg.getPixel(x - halfW + logoHalf, y - halfH + logoHalf);
                    } else {
                        if (bitMatrix.get(x, y)) {
                            pixels[y * width + x] = 0xff000000;// 黑色色块像素设置
                        } else {
                            pixels[y * width + x] = 0xffffffff;// 白色色块像素设置
                        }
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, width,
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, width);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 创建二维码图片
     *
     * @param url           需要生成二维码的Url
     * @param codeWidthPix  生成二维码的宽度
     * @param codeHeightPix 生成二维码的高度
     * @return 二维码Bitmap，失败时为null
     */
    public static Bitmap create2DCode(String url, int codeWidthPix, int codeHeightPix) {
        try {
            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // Whatever margin is requested, deleteWhite then crops it away.
            hints.put(EncodeHintType.MARGIN, 1); //设置距离边距
            BitMatrix bitMatrix = new QRCodeWriter().encode(url,
                    BarcodeFormat.QR_CODE, codeWidthPix, codeHeightPix, hints);
            bitMatrix = deleteWhite(bitMatrix);// 删除白边
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;// 黑色色块像素设置
                    } else {
                        pixels[y * width + x] = 0xffffffff;// 白色色块像素设置
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 删除白边
     */
    private static BitMatrix deleteWhite(BitMatrix matrix) {
        // getEnclosingRectangle returns {left, top, width, height} of the set bits; copying that
        // window moves the code to the origin with no border.
        int[] rec = matrix.getEnclosingRectangle();
        int resWidth = rec[2];
        int resHeight = rec[3];

        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
        resMatrix.clear();
        for (int i = 0; i < resWidth; i++) {
            for (int j = 0; j < resHeight; j++) {
                if (matrix.get(i + rec[0], j + rec[1])) {
                    resMatrix.set(i, j);
                }
            }
        }
        return resMatrix;
    }
}
