/*
 * Loops the kyaku2 image through the given drawable ids, one frame every 400 ms. Each run first
 * removes the activity's previous subscription from compositeDisposable, which also disposes it,
 * then adds and stores the new one.
 */
package net.garvalor.dotpictgames.music

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

internal class AnimateKyaku2Runnable(private val activity: MusicGameActivity, private val kyaku2: ArrayList<Int>) : Runnable {
    override fun run() {
        // remove old kyakuDisposable2
        val oldKyakuDisposable2 = activity.kyakuDisposable2
        if (oldKyakuDisposable2 != null) {
            activity.compositeDisposable.remove(oldKyakuDisposable2)
        }

        // Ticks are emitted on the io scheduler but handled on the main thread, where the image
        // view is updated.
        val newKyakuDisposable2 = Observable.interval(400, TimeUnit.MILLISECONDS, Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe {
            // The tick modulo the list size wraps frames: with three ids, tick 4 shows index 1;
            // the list must not be empty.
            activity.binding.kyaku2ImageView.setImageResource(kyaku2[it.toInt() % kyaku2.size])
        }
        activity.compositeDisposable.add(newKyakuDisposable2)
        activity.kyakuDisposable2 = newKyakuDisposable2
    }
}
