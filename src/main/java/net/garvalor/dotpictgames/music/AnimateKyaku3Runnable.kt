/*
 * Runs the same replace-then-restart loop for the kyaku3 image: a 400 ms interval, observed on the
 * main thread, steps through the given frame ids.
 */
package net.garvalor.dotpictgames.music

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

internal class AnimateKyaku3Runnable(private val activity: MusicGameActivity, private val kyaku3: ArrayList<Int>) : Runnable {
    override fun run() {
        // remove old kyakuDisposable3
        val oldKyakuDisposable3 = activity.kyakuDisposable3
        if (oldKyakuDisposable3 != null) {
            // Removing from the composite also disposes, so the earlier loop stops before the new
            // one starts and two loops never fight over the image.
            activity.compositeDisposable.remove(oldKyakuDisposable3)
        }

        val newKyakuDisposable3 = Observable.interval(400, TimeUnit.MILLISECONDS, Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe {
            // Each tick count wraps by the list size, e.g. with four ids tick 6 shows index 2; an
            // empty list cannot be used.
            activity.binding.kyaku3ImageView.setImageResource(kyaku3[it.toInt() % kyaku3.size])
        }
        activity.compositeDisposable.add(newKyakuDisposable3)
        activity.kyakuDisposable3 = newKyakuDisposable3
    }
}
