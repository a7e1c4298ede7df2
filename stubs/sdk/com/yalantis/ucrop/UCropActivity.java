// Stand-in for uCrop's crop screen (com.yalantis.ucrop.UCropActivity). It shows the source image
// cut to the requested aspect ratio (centred) and scaled within the maximum size. "确定"
// (android.R.id.button1) writes it as JPEG to the destination and returns RESULT_OK with the
// destination in the data; "取消" (android.R.id.button2) or Back returns RESULT_CANCELED. A source
// that cannot be read returns RESULT_CANCELED at once.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Where uCrop lets the user move, zoom and rotate the image before cropping, this screen always
 * takes the centred region and offers only confirm or cancel. An unreadable source ends with
 * RESULT_CANCELED and a toast, whereas uCrop returns UCrop.RESULT_ERROR with the error in the
 * data.
 */
public class UCropActivity extends Activity {
    private Bitmap cropped;
    private Uri output;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        cropped = crop(intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI),
                intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0),
                intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0), intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0));
        if (cropped == null || output == null) {
            Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView preview = new ImageView(this);
        preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        preview.setImageBitmap(cropped);
        root.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout buttons = new LinearLayout(this);
        buttons.addView(button(android.R.id.button2, "取消"), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(button(android.R.id.button1, "确定"), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
    }

    private Button button(int id, String text) {
        Button button = new Button(this);
        button.setId(id);
        button.setText(text);
        button.setOnClickListener(v -> {
            if (id == android.R.id.button1) {
                save();
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        return button;
    }

    private void save() {
        try (OutputStream out = "file".equals(output.getScheme())
                ? new FileOutputStream(new File(output.getPath()))
                : getContentResolver().openOutputStream(output)) {
            if (out == null || !cropped.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("not written");
            }
        } catch (IOException e) {
            Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
            // A failed save only shows a toast and keeps the screen open, whereas uCrop finishes
            // with UCrop.RESULT_ERROR.
            return;
        }
        // Only the destination is returned; uCrop also adds the result's width, height, offsets
        // and aspect ratio.
        setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        finish();
    }

    /** The centred part of the source with the aspect ratio (any when 0), within the max size
     * (none when 0); null if the source cannot be decoded. */
    private Bitmap crop(Uri source, float ratioX, float ratioY, int maxWidth, int maxHeight) {
        if (source == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(source, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int cropWidth = options.outWidth;
        int cropHeight = options.outHeight;
        if (ratioX > 0 && ratioY > 0) {
            if (cropWidth * ratioY > cropHeight * ratioX) {
                cropWidth = Math.round(cropHeight * ratioX / ratioY);
            } else {
                cropHeight = Math.round(cropWidth * ratioY / ratioX);
            }
        }
        // Decode at the smallest power-of-two reduction that still covers the result size.
        int targetWidth = maxWidth > 0 ? Math.min(cropWidth, maxWidth) : cropWidth;
        int targetHeight = maxHeight > 0 ? Math.min(cropHeight, maxHeight) : cropHeight;
        options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (cropWidth / (options.inSampleSize * 2) >= targetWidth && cropHeight / (options.inSampleSize * 2) >= targetHeight) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = decode(source, options);
        if (bitmap == null) {
            return null;
        }
        int w = Math.max(1, Math.min(bitmap.getWidth(), cropWidth / options.inSampleSize));
        int h = Math.max(1, Math.min(bitmap.getHeight(), cropHeight / options.inSampleSize));
        Bitmap part = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, w, h);
        float scale = Math.min(1f, Math.min(maxWidth > 0 ? (float) maxWidth / w : 1f, maxHeight > 0 ? (float) maxHeight / h : 1f));
        if (scale < 1f) {
            part = Bitmap.createScaledBitmap(part, Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), true);
        }
        return part;
    }

    private Bitmap decode(Uri source, BitmapFactory.Options options) {
        try (InputStream in = getContentResolver().openInputStream(source)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
