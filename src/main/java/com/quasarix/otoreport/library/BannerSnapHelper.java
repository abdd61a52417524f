package com.quasarix.otoreport.library;

import androidx.recyclerview.widget.LinearSnapHelper;

/**
 * Snaps the banner strip to the nearest banner after a fling.
 */
public class BannerSnapHelper extends LinearSnapHelper {
}
