/*
 * Sets up a CameraX Preview and an ImageAnalysis use case and binds both to this activity's
 * lifecycle on the back camera once camera permission is held. Frames go to a ScanQrisCallback
 * built with this activity and a QrCodeScanner drawing on the overlay. analyzeImage takes such an
 * activity, scanner and frame, asks the scanner for text, closes the frame, and on non-null text
 * sets the result and finishes. Without permission a request is made, and binding waits for the
 * grant.
 */
package com.quasarix.otoreport;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.common.util.concurrent.ListenableFuture;

import com.otoreport.sukapayapp.R;
import com.quasarix.otoreport.camerax.GraphicOverlay;

import app.home.ScanQrisCallback;
import scanner.QrCodeScanner;

/**
 * Scans a QRIS code with the camera and hands its text back to the screen that opened it
 * (result extra "qris"). The camera preview shows under the overlay, which outlines the scan box.
 */
public class ScanQrisActivity extends AppCompatActivity {
    ImageAnalysis imageAnalysis;
    Preview preview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_qris);
        GraphicOverlay overlay = findViewById(R.id.graphicOverlay);
        preview = new Preview.Builder().build();
        preview.setSurfaceProvider(((PreviewView) findViewById(R.id.previewView)).getSurfaceProvider());
        // KEEP_ONLY_LATEST drops frames that arrive while one is still being analysed, so a slow
        // scan never builds a queue. RGBA_8888 requests RGBA frames instead of the default
        // YUV_420_888.
        imageAnalysis = new ImageAnalysis.Builder()
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .setOutputImageFormat(ImageAnalysis.OUTPUT_IMAGE_FORMAT_RGBA_8888)
                .build();
        // With the main executor, analysis runs on the UI thread, so a slow scan holds up the UI
        // while it runs.
        imageAnalysis.setAnalyzer(ContextCompat.getMainExecutor(this),
                new ScanQrisCallback(this, new QrCodeScanner(overlay)));
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            bindCamera();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first entry is read, which is the single CAMERA permission requested. An empty
        // array from a cancelled request, or a denial, binds nothing and leaves the screen without
        // a preview.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            bindCamera();
        }
    }

    void bindCamera() {
        ListenableFuture<ProcessCameraProvider> future = ProcessCameraProvider.getInstance(this);
        // The provider future completes asynchronously, and this listener runs on the main thread.
        // A bind failure is only logged, leaving the screen without a camera.
        future.addListener(() -> {
            try {
                future.get().bindToLifecycle(this, CameraSelector.DEFAULT_BACK_CAMERA, preview, imageAnalysis);
            } catch (Exception e) {
                Log.e("ScanQrisActivity", "camera bind failed", e);
            }
        }, ContextCompat.getMainExecutor(this));
    }

    public static void analyzeImage(ScanQrisActivity activity, QrCodeScanner scanner, ImageProxy frame) {
        String text;
        try {
            text = scanner.scan(frame);
        } finally {
            // The frame is closed in finally even when scan throws, because with KEEP_ONLY_LATEST
            // no further frame is delivered until the current one is closed.
            frame.close();
        }
        // Null means no code was read from this frame, so frames keep coming. The first text found
        // is returned to the opener as the activity result.
        if (text != null) {
            activity.setResult(RESULT_OK, new Intent().putExtra("qris", text));
            activity.finish();
        }
    }
}
