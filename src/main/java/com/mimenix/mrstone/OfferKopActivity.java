package com.mimenix.mrstone;

import com.mimenix.mrstone.Utils.ConstValue;

/**
 * The block offers (proposals of type 2); a tap opens OfferKopDetailActivity. The visit is reported as
 * type "koop_vip" and clears the block VIP counter.
 */
public class OfferKopActivity extends OfferActivity {

    public OfferKopActivity() {
        super("2", OfferKopDetailActivity.class, ConstValue.PREF_KEY_NEW_VIP_COOP, "koop_vip", R.string.blockOffers);
    }
}
