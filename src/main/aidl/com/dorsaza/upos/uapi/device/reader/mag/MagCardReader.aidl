package com.dorsaza.upos.uapi.device.reader.mag;

import com.dorsaza.upos.uapi.device.reader.mag.OnSearchMagCardListener;

/**
 * The device's magnetic stripe reader.
 */
interface MagCardReader {
    void searchCard(OnSearchMagCardListener listener, int timeout, in Map options);
    void stopSearch();
}
