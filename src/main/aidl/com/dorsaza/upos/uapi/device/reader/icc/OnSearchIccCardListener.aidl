package com.dorsaza.upos.uapi.device.reader.icc;

import android.os.Bundle;

/**
 * Result of IccCardReader.searchCard: retCode 0 with the card's data in the bundle, or a failure.
 */
interface OnSearchIccCardListener {
    void onSearchResult(int retCode, in Bundle bundle);
}
