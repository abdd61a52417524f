/*
 * Forwards each CameraX analysis frame, together with the activity and QR scanner given at
 * construction, to ScanQrisActivity.analyzeImage.
 */
package app.home;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import com.quasarix.otoreport.ScanQrisActivity;

import scanner.QrCodeScanner;

public final class ScanQrisCallback implements ImageAnalysis.Analyzer {
    public final ScanQrisActivity activity;
    public final QrCodeScanner scanner;

    public ScanQrisCallback(ScanQrisActivity activity, QrCodeScanner scanner) {
        this.activity = activity;
        this.scanner = scanner;
    }

    @Override
    public final void analyze(ImageProxy frame) {
        ScanQrisActivity.analyzeImage(activity, scanner, frame);
    }
}
