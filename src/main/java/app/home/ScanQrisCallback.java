package app.home;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import com.quasarix.otoreport.ScanQrisActivity;

import scanner.QrCodeScanner;

/**
 * Forwards each camera frame to ScanQrisActivity.analyzeImage together with the activity and
 * scanner. The ImageProxy is passed on unchanged.
 */
public final class ScanQrisCallback implements ImageAnalysis.Analyzer {
    public final ScanQrisActivity activity;
    public final QrCodeScanner callback;

    public ScanQrisCallback(ScanQrisActivity activity, QrCodeScanner callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void analyze(ImageProxy p0) {
        ScanQrisActivity activity = this.activity;
        QrCodeScanner callback = this.callback;
        ScanQrisActivity.analyzeImage(activity, callback, p0);
    }
}
