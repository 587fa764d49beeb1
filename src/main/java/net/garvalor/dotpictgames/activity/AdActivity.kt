/*
 * Base activity that, whenever a layout is set, looks up a view with id adView and loads a default
 * ad request into it.
 */
package net.garvalor.dotpictgames.activity

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

import net.garvalor.dotpictgames.R

abstract class AdActivity: BaseActivity() {

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)

        val adView = findViewById<AdView>(R.id.adView)
        // The ?. skips loading when the layout has no adView and findViewById returns null.
        adView?.loadAd(AdRequest.Builder().build())
    }
}
