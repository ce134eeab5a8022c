package com.welroto.push.bundle;

import android.os.Bundle;

/**
 * Transforms a received data bundle.
 */
public interface BundleTransformer
{
    /**
     * Execute operations with received data bundle.
     *
     * @param originalData originally received bundle
     * @return bundle to use instead of the original one
     */
    Bundle transform(Bundle originalData);
}
