package net.garvalor.dotpictgames.music

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

internal class RestartRunnable(private val activity: MusicGameActivity) : Runnable {
    override fun run() {
        // The red text's current y is taken as the judge line before ticking starts.
        activity.judgeTextPositionY = activity.binding.musicRedTextView.y
        // one tick per beat subdivision; stops into the result once the score is over
        val musicDisposable = Observable.interval((60000f / activity.BPM / activity.TIMES_SIGNATURE).toLong(), TimeUnit.MILLISECONDS, Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe {
            // Ticks keep arriving while not playing and are ignored; a false result from playScore
            // ends the game by stopping the tick and showing the result.
            if (activity.playing) {
                if (!activity.playScore()) {
                    activity.musicDisposable?.let { activity.compositeDisposable.remove(it) }
                    activity.showResult()
                }
            }
        }
        activity.compositeDisposable.add(musicDisposable)
        activity.musicDisposable = musicDisposable
    }
}
