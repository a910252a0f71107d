/*
 * Holds the skus owned per item type, filled in by the helper's inventory query.
 */
package com.veltemex.mypain.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The items that the user owns, by type ("inapp" or "subs"), as the billing service reported them.
 */
public class Inventory {

    Map<String, List<String>> mOwnedSkus = new HashMap<>();

    public List<String> getAllOwnedSkus(String itemType) {
        List<String> skus = mOwnedSkus.get(itemType);
        // A type that was never stored gives a new empty list, never null.
        return skus == null ? new ArrayList<String>() : skus;
    }
}
