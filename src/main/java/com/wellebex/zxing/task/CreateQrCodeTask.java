/*
 * Renders a CODE_128 barcode with its text below it, a QR code with an optional centred logo, or
 * all of these stacked on one bitmap, in the background, and reports the outcome to a listener.
 * onPreExecute signals the start. doInBackground works out the sizes from the fields or the screen
 * width, picks the pieces from codeType, and passes them to mixtureBitmap, which stacks the
 * non-null pieces from top to bottom. onPostExecute sends success or failure, depending on whether
 * a bitmap came back. Any exception during rendering turns into a null result and so into the fail
 * callback.
 */
package com.wellebex.zxing.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.wellebex.R;
import com.wellebex.zxing.enums.QrCodeTypeEnum;

import java.util.Hashtable;

/**
 * The result type is a Bitmap that is null on failure; the listener is called only from
 * onPreExecute and onPostExecute.
 */
public class CreateQrCodeTask extends AsyncTask<Integer, Integer, Bitmap> {

    /**
     * Used for resources, display metrics and building the TextViews that render the text and the
     * divider.
     */
    private Context context;
    /* 显示的内容 */
    private String key;
    /**
     * Compared with the QrCodeTypeEnum bar and QR values; null or any other value makes
     * doInBackground draw both codes.
     */
    private String codeType;
    /* 显示的宽度 */
    private int codeWith;
    /* 显示的高度 */
    private int codeHeight;
    /* logo的资源Id */
    private int logoResId;

    /**
     * May be null, in which case every callback is skipped.
     */
    private QrTaskListener mListener;

    /**
     * onQrTaskStart fires before rendering, then exactly one of onQrTaskSuccess or onQrTaskFail
     * fires afterwards.
     */
    public interface QrTaskListener {
        void onQrTaskStart();

        void onQrTaskSuccess(Bitmap bitmap);

        void onQrTaskFail();
    }

    /**
     * 二维码生成任务的构造函数<br>
     *
     * @param context  上下文对象
     * @param listener 任务结果监听器
     * @param key      显示的内容
     * @param codeType 显示的内容类型
     * @param logoId   显示的logo的资源Id
     */
    public CreateQrCodeTask(Context context, QrTaskListener listener,
                            String key, String codeType, int logoId) {
        // This constructor leaves codeWith and codeHeight at 0, so both sizes are derived from the
        // screen width in doInBackground.
        super();
        this.context = context;
        this.mListener = listener;
        this.key = key;
        this.codeType = codeType;
        this.logoResId = logoId;
    }

    /**
     * 二维码生成任务的构造函数<br>
     *
     * @param context  上下文对象
     * @param listener 任务结果监听器
     * @param key      显示的内容
     * @param codeType 显示的内容类型
     * @param width    显示的宽度，为0时按屏幕宽度计算
     * @param height   条形码的高度，为0时按屏幕宽度计算
     * @param logoId   显示的logo的资源Id
     */
    public CreateQrCodeTask(Context context, QrTaskListener listener,
                            String key, String codeType, int width, int height, int logoId) {
        super();
        this.context = context;
        this.mListener = listener;
        this.key = key;
        this.codeType = codeType;
        this.codeWith = width;
        this.codeHeight = height;
        this.logoResId = logoId;
    }

    /*
     *(non-Javadoc)
     * @see android.os.AsyncTask#onPreExecute()
     */
    @Override
    protected void onPreExecute() {
        if (mListener != null) {
            mListener.onQrTaskStart();
        }
    }

    /*
     *(non-Javadoc)
     * @see android.os.AsyncTask#doInBackground(Params[])
     */
    @Override
    protected Bitmap doInBackground(Integer... params) {
        try {
            // 显示条形码
            Bitmap barImgBmp = null;
            // 显示条形码文字
            Bitmap barTextBmp = null;
            // 条形码和二维码分割线
            Bitmap divideImgBmp = null;
            // 显示二维码
            Bitmap ermImgBmp = null;

            int codeWidth, barCodeHeight;

            // A width of 0 means nine tenths of the screen width; for example, 1080 px gives
            // 1080*9/10 = 972.
            if (codeWith == 0) {
                // 计算表示图图片的宽度
                codeWidth = context.getResources().getDisplayMetrics().widthPixels * 9 / 10;
            } else {
                codeWidth = codeWith;
            }

            // A height of 0 means 9/40 of the screen width, a quarter of the default width; for
            // example, 1080*9/40 = 243 in integer division.
            if (codeHeight == 0) {
                // 计算表示图图片的高度
                barCodeHeight = context.getResources().getDisplayMetrics().widthPixels * 9 / 40;
            } else {
                barCodeHeight = codeHeight;
            }

            try {
                // Thrown on purpose so that a null type lands in the catch below and draws both
                // codes.
                if (codeType == null) {
                    throw new NullPointerException();
                }

                if (codeType.equals(QrCodeTypeEnum.CODE_BAR.getCodeType())) {
                    // 根据String的内容生成条形码
                    barImgBmp = createBarCode(key, codeWidth, barCodeHeight);
                    // 生成条形码下面的文字Bitmap
                    barTextBmp = createCode(context, key, codeWidth,
                            getDimension(R.dimen.wellebex_zxing_small_space), getDimension(R.dimen.wellebex_zxing_big_space));
                } else if (codeType.equals(QrCodeTypeEnum.CODE_QR.getCodeType())) {
                    // 生成二维码
                    ermImgBmp = createQRCode(key, codeWidth, codeWidth);
                } else {
                    // An unrecognised type also falls into the catch. So does any exception from
                    // the rendering calls above, which then retries with all four pieces.
                    throw new IllegalArgumentException();
                }
            } catch (Exception e) {
                // 设置的qrCodeType有误，则同时显示条形码和二维码

                // 根据String的内容生成条形码
                barImgBmp = createBarCode(key, codeWidth, barCodeHeight);
                // 生成条形码下面的文字Bitmap
                barTextBmp = createCode(context, key, codeWidth,
                        getDimension(R.dimen.wellebex_zxing_small_space), getDimension(R.dimen.wellebex_zxing_big_space));
                // 条形码和二维码中间的分隔线
                divideImgBmp = createLine(context, codeWidth);
                // 生成二维码
                ermImgBmp = createQRCode(key, codeWidth, codeWidth);
            }

            // The argument order fixes the stacking order: barcode, its text, divider, QR code.
            // Null slots take no space.
            return mixtureBitmap(codeWidth, barImgBmp, barTextBmp, divideImgBmp, ermImgBmp);
        } catch (Exception e) {
            // A failure in the fallback path, or in mixing, ends up here; the null result makes
            // onPostExecute call onQrTaskFail.
            return null;
        }
    }

    /*
     *(non-Javadoc)
     * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
     */
    @Override
    protected void onPostExecute(Bitmap result) {
        // The null check on result is the only signal that separates failure from success.
        if (mListener != null) {
            if (result == null) {
                mListener.onQrTaskFail();
            } else {
                mListener.onQrTaskSuccess(result);
            }
        }
    }

    /**
     * 根据String的内容，生成条形码
     *
     * @param key         条形码的内容
     * @param codeWidth   条形码的宽度
     * @param codeHeight  条形码的高度
     * @return Bitmap 条形码的Bitmap
     * @throws Exception WriterException
     */
    private Bitmap createBarCode(String key, int codeWidth, int codeHeight)
            throws Exception {

        Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
        // 容错级别
        hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // 设置字符集编码类型;
        hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // 生成条形码.
        BitMatrix matrix = new MultiFormatWriter().encode(key,
                BarcodeFormat.CODE_128, codeWidth, codeHeight, hst);

        // The pixel buffer is sized from the matrix that the writer returned, not from the
        // requested width and height.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        // 按照矩阵逐个生成条形码的像素

        int whiteColor = 0xffffffff;
        int blackColor = 0xff000000;

        // The pixels are stored row by row, so cell (c, r) maps to index width*r + c; with width
        // 972, cell (5, 2) is index 1949.
        for (int r = 0; r < height; r++) {
            final int tempRow = width * r;
            for (int c = 0; c < width; c++) {
                if (matrix.get(c, r))
                    pixels[tempRow + c] = blackColor;
                else
                    pixels[tempRow + c] = whiteColor;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * 生成文字Bitmap
     *
     * @param context       上下文对象
     * @param content       显示的内容
     * @param codeWidth     显示的内容宽度
     * @param topPadding    文字的上部分留白部分
     * @param bottomPadding 文字的下部分留白部分
     * @return Bitmap 内容的文字的Bitmap
     * @throws Exception e
     */
    private Bitmap createCode(Context context, String content, int codeWidth, int topPadding, int bottomPadding) throws Exception {
        // The TextView renders the content as a bitmap of fixed width, centred horizontally, with
        // the given top and bottom padding.
        TextView tv = new TextView(context);
        tv.setText(content);
        tv.setWidth(codeWidth);
        tv.setPadding(0, topPadding, 0, bottomPadding);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setDrawingCacheEnabled(true);
        tv.setTextColor(Color.BLACK);
        // With UNSPECIFIED specs the view measures itself; the width comes from setWidth, and the
        // height comes from the text plus the padding.
        tv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        tv.layout(0, 0, tv.getMeasuredWidth(), tv.getMeasuredHeight());
        tv.buildDrawingCache();
        // The returned bitmap is the view's drawing cache, built by the layout and
        // buildDrawingCache calls just above.
        return tv.getDrawingCache();
    }

    /**
     * 生成条形码与二维码的分割线Bitmap
     *
     * @param context    上下文对象
     * @param codeWidth  分割线的宽度
     * @return Bitmap 分割线的Bitmap
     * @throws Exception e
     */
    private Bitmap createLine(Context context, int codeWidth) throws Exception {
        TextView tv = new TextView(context);
        tv.setWidth(codeWidth);
        // A one-pixel-high view whose background colour gives the divider its colour.
        tv.setHeight(1);
        tv.setBackgroundColor(context.getResources().getColor(R.color.zxing_color_divide_deeper));
        tv.setDrawingCacheEnabled(true);
        tv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        tv.layout(0, 0, tv.getMeasuredWidth(), tv.getMeasuredHeight());
        tv.buildDrawingCache();
        return tv.getDrawingCache();
    }

    /**
     * 根据字符串生成网格矩阵，再构建二维码图片
     *
     * @param str         要编码的字符串
     * @param widthPix    二维码图片宽度
     * @param heightPix   二维码图片高度
     * @throws Exception
     */
    private Bitmap createQRCode(String str, int widthPix, int heightPix)
            throws Exception {

        // The logo region is 2*logoSize square around the centre; for example, widthPix 972 gives
        // a logoSize of 97 and a 194 by 194 logo.
        int logoSize = widthPix / 10;

        // decodeResource returns null for a resource it cannot decode; the QR code is then drawn
        // without a logo.
        Bitmap logoBmp = BitmapFactory.decodeResource(context.getResources(),
                logoResId);

        // 图像数据转换，使用了矩阵转换
        if (logoBmp != null) {
            Matrix m = new Matrix();
            // Width and height are scaled separately, so the logo always becomes a 2*logoSize
            // square, whatever its aspect ratio.
            float sx = (float) 2 * logoSize / logoBmp.getWidth();
            float sy = (float) 2 * logoSize / logoBmp.getHeight();
            m.setScale(sx, sy);// 设置缩放信息
            // 将logo图片按martix设置的信息缩放
            logoBmp = Bitmap.createBitmap(logoBmp, 0, 0, logoBmp.getWidth(),
                    logoBmp.getHeight(), m, false);
        }

        Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
        // 容错级别
        hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // 设置字符集编码类型;
        hst.put(EncodeHintType.CHARACTER_SET, "utf-8");

        BitMatrix matrix = new MultiFormatWriter().encode(str,
                BarcodeFormat.QR_CODE, widthPix, heightPix, hst);

        int width /* 宽 */= matrix.getWidth();
        int height /* 高 */= matrix.getHeight();

        // The integer centre of the matrix, used to place the logo.
        int halfW = width / 2;
        int halfH = height / 2;

        // 二维矩阵转为一维像素数组,也就是一直横着排了

        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            final int tempRow = width * y;

            for (int x = 0; x < width; x++) {
                // Bounds are exclusive, so the logo fills x from halfW-logoSize+1 to
                // halfW+logoSize-1. For example, with halfW 486 and logoSize 97, x runs from 390
                // to 582, which reads logo columns 1 to 193, inside the 194-pixel scaled logo.
                if (logoBmp == null || x <= halfW - logoSize
                        || x >= halfW + logoSize || y <= halfH - logoSize
                        || y >= halfH + logoSize) {
                    // Outside the logo square, each matrix cell becomes opaque black or white.
                    pixels[tempRow + x] = matrix.get(x, y) ? 0xff000000
                            : 0xffffffff;
                } else {
                    // 绘制logo

                    pixels[tempRow + x] = logoBmp.getPixel(x - halfW + logoSize,
                            y - halfH + logoSize);

                }
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * 混合bitmap，按顺序自上而下拼接
     *
     * @param imgWidth 混合后图片的宽度
     * @param bitmaps  需要混合的bitmap
     * @return Bitmap 混合后的Bitmap
     * @throws Exception e
     */
    private Bitmap mixtureBitmap(int imgWidth, Bitmap... bitmaps) throws Exception {

        // An empty argument list yields null, which the caller reports as failure.
        if (bitmaps == null || bitmaps.length == 0) {
            return null;
        }

        // Despite its name, this accumulates the total height of all non-null pieces, the height
        // of the combined image.
        int width = 0;
        for (int i = 0; i < bitmaps.length; i++) {
            width += bitmaps[i] != null ? bitmaps[i].getHeight() : 0;
        }

        // Every piece is drawn at x = 0 on a canvas imgWidth wide, in ARGB_4444.
        Bitmap tempBitmap = Bitmap.createBitmap(
                imgWidth,
                width, Config.ARGB_4444);

        Canvas cv = new Canvas(tempBitmap);

        for (int i = 0; i < bitmaps.length; i++) {
            if (bitmaps[i] == null) continue;

            // The top offset is the sum of the heights of earlier non-null pieces. For example, a
            // 243 barcode, 60 text, no divider and a 972 QR code puts the QR code at 303, on a
            // 1275-high bitmap.
            int top = 0;
            for (int j = 0; j < i; j++) {
                top += bitmaps[j] != null ? bitmaps[j].getHeight() : 0;
            }

            cv.drawBitmap(bitmaps[i], 0, top, null);
        }

        // The save is matched at once by restore, so the canvas ends in the state it had before.
        cv.save(Canvas.ALL_SAVE_FLAG);// 保存
        cv.restore();// 恢复

        return tempBitmap;
    }

    /**
     * Resolves a dimension resource to whole pixels, used for the text padding.
     */
    private int getDimension(int dimensionId) {
        return context.getResources().getDimensionPixelSize(dimensionId);
    }
}
