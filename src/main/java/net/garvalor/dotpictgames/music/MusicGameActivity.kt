/*
 * Runs a four-lane rhythm game. Picking a difficulty loads a chart and starts the music, and a
 * fixed-rate tick spawns one chart row of falling notes at a time. A tap on a lane judges that
 * lane's front note by its distance from the lane button, and a note that falls off screen counts
 * as a miss; both paths push a Judge into one subject that drives score and combo. Crossing score
 * thresholds swaps the crowd, spotlight and character frame loops, which are replaceable
 * subscriptions in one shared CompositeDisposable. When the chart runs out, the result screen
 * shows rank art and share draws the score onto an image.
 */
package net.garvalor.dotpictgames.music

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.databinding.DataBindingUtil
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.support.customtabs.CustomTabsIntent
import android.support.v7.app.AppCompatActivity
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import com.google.firebase.analytics.FirebaseAnalytics
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.LinkedList
import java.util.concurrent.TimeUnit
import net.garvalor.dotpictgames.R
import net.garvalor.dotpictgames.databinding.ActivityMusicGameBinding
import net.garvalor.dotpictgames.util.PermissionUtils
import net.garvalor.dotpictgames.util.Utils
import net.garvalor.dotpictgames.util.WindowUtils
import net.garvalor.dotpictgames.view.DotImageView

class MusicGameActivity : AppCompatActivity() {

    /**
     * Result grades from best to worst. showResult picks one by score thresholds of 1,000,000,
     * 800,000, 600,000, 400,000 and 200,000 (D is below 200,000), and share reads the stored rank
     * to pick its image and text.
     */
    enum class Rank {
        SS,
        S,
        A,
        B,
        C,
        D
    }

    /**
     * Outcome of one note. GREAT and NICE add points and extend the combo, and MISS adds nothing
     * and resets the combo to zero.
     */
    enum class Judge {
        GREAT,
        NICE,
        MISS
    }

    /**
     * Difficulty. restart uses it to pick the chart, and showResult and share use it to pick the
     * images.
     */
    enum class Mode {
        EASY,
        NORMAL,
        HARD,
        EXPERT
    }

    internal lateinit var binding: ActivityMusicGameBinding

    private var mediaPlayer: MediaPlayer? = null

    private var windowHeight: Float = 0f

    private var windowWidth: Float = 0f

    /**
     * The current character frame loop, kept so animateCharacter can dispose it before starting
     * another.
     */
    private var characterDisposable: Disposable? = null

    /**
     * The three crowd loops are kept separately because animateKyaku starts them at staggered
     * times and replaces each one on its own.
     */
    private var kyakuDisposable1: Disposable? = null

    internal var kyakuDisposable2: Disposable? = null

    internal var kyakuDisposable3: Disposable? = null

    private var spotlightDisposable: Disposable? = null

    /**
     * The per-beat tick that advances the chart. Its subscriber disposes it through this field
     * once playScore reports the end.
     */
    internal var musicDisposable: Disposable? = null

    /**
     * The number of GREAT or NICE judgments in a row. It feeds both the combo bonus and the digit
     * display.
     */
    private var combo: Int = 0

    /**
     * Crowd frame pairs. Each loop alternates between the two entries by taking tick count modulo
     * size. The HIGH variants share the first frame and differ only in the second.
     */
    private val KYAKU1 = arrayListOf(R.drawable.kyaku_01, R.drawable.kyaku_01_1)

    private val KYAKU2 = arrayListOf(R.drawable.kyaku_02, R.drawable.kyaku_02_1)

    private val KYAKU3 = arrayListOf(R.drawable.kyaku_03, R.drawable.kyaku_03_1)

    private val KYAKU_HIGH1 = arrayListOf(R.drawable.kyaku_01, R.drawable.kyaku_01_2)

    private val KYAKU_HIGH2 = arrayListOf(R.drawable.kyaku_02, R.drawable.kyaku_02_2)

    private val KYAKU_HIGH3 = arrayListOf(R.drawable.kyaku_03, R.drawable.kyaku_03_2)

    private val SPOTLIGHT = arrayListOf(R.drawable.spotlight_normal)

    private val SPOTLIGHT_HIGH = arrayListOf(R.drawable.spotlight_high, R.drawable.spotlight_high_2)

    /**
     * Character frame cycles. The YOKO and JUMP cycles start at 100,000 and 300,000 points.
     */
    private val CHARA_NORMAL = arrayListOf(R.drawable.music_01, R.drawable.music_02, R.drawable.music_03, R.drawable.music_04)

    private val CHARA_YOKO = arrayListOf(R.drawable.music_05, R.drawable.music_06, R.drawable.music_07, R.drawable.music_08, R.drawable.music_09, R.drawable.music_10)

    private val CHARA_JUMP = arrayListOf(R.drawable.music_11, R.drawable.music_12, R.drawable.music_13, R.drawable.music_14, R.drawable.music_15, R.drawable.music_16, R.drawable.music_17)

    /**
     * Digit images indexed by value 0 to 9. updateCombo takes one entry for each decimal place of
     * the combo.
     */
    private val COMBO_TEXT = arrayListOf(R.drawable.n0, R.drawable.n1, R.drawable.n2, R.drawable.n3, R.drawable.n4, R.drawable.n5, R.drawable.n6, R.drawable.n7, R.drawable.n8, R.drawable.n9)

    private val REQUEST_CODE_PERMISSION_SHARE = 1

    /**
     * 音楽開始ディレイ
     */
    private val MUSIC_START_DELAY_MILLI_SEC = 0L

    /**
     * Wait before the first chart row is spawned. It is counted from restart, while the music
     * waits for MUSIC_START_DELAY_MILLI_SEC.
     */
    private val NOTES_START_DELAY_MILLI_SEC = 1050L

    /**
     * 拍子
     */
    internal val TIMES_SIGNATURE = 2

    /**
     * BPM
     */
    internal val BPM = 180

    /**
     * Note codes as they appear in chart rows. playScore maps each code to a lane through the
     * *_NOTES lists and throws on any code that is in none of them.
     */
    private val RE = 0

    private val YE = 1

    private val GR = 2

    private val BL = 3

    private val RED_NOTES = arrayListOf(RE)

    private val YELLOW_NOTES = arrayListOf(YE)

    private val GREEN_NOTES = arrayListOf(GR)

    private val BLUE_NOTES = arrayListOf(BL)

    /**
     * Index of the last chart row spawned. It starts at -1 so the first playScore call spawns row
     * 0.
     */
    private var scoreIndex = -1

    /**
     * One inner list per beat tick. Each entry is a note code, and an empty row spawns nothing.
     */
    private var musicScore = ArrayList<ArrayList<Int>>()

    /**
     * The pixel sizes below are set from their dp constants in onCreate. The judge windows compare
     * against the vertical distance between note and button: within 30 dp is GREAT, within 60 dp
     * NICE, within 120 dp MISS, and farther taps are ignored.
     */
    private var noteSize: Float = 0f

    private var missSize: Float = 0f

    private var niceSize: Float = 0f

    private var greatSize: Float = 0f

    private var judgeTextFloatAnimateSize: Float = 0f

    internal var judgeTextPositionY: Float = 0f

    private val NOTE_DP_SIZE = 60

    private val MISS_DP_DIFF = 120

    private val GREAT_DP_DIFF = 30

    private val NICE_DP_DIFF = 60

    private val JUDGE_TEXT_FLOAT_ANIMATE_DP = 20

    /**
     * Full combo with all GREATs totals exactly this. 75% comes from per-note points and 25% from
     * combo bonuses.
     */
    private val PERFECT_SCORE = 1_000_000f

    private val PERFECT_COMBO_SCORE = PERFECT_SCORE * 0.25f

    private val PERFECT_NOTES_SCORE = PERFECT_SCORE * 0.75f

    private val SS_RANK_SCORE = PERFECT_SCORE * 1.0f

    private val S_RANK_SCORE = PERFECT_SCORE * 0.8f

    private val A_RANK_SCORE = PERFECT_SCORE * 0.6f

    private val B_RANK_SCORE = PERFECT_SCORE * 0.4f

    private val C_RANK_SCORE = PERFECT_SCORE * 0.2f

    private val CHARA_YOKO_SCORE = PERFECT_SCORE * 0.1f

    private val CHARA_JUMP_SCORE = PERFECT_SCORE * 0.3f

    /**
     * フルコンボ時のボーナス合計が PERFECT_COMBO_SCORE になるコンボ1あたりのボーナス
     */
    private val comboBonus: Float
        get() = PERFECT_COMBO_SCORE * 2f / (numberOfNotes * (numberOfNotes.toFloat() + 1f))

    /**
     * Each GREAT earns an equal share of the 750,000 note points. For example, 100 notes give
     * 7,500 each, and a NICE earns half of that. These getters are only read when a judgment
     * arrives, after restart has set numberOfNotes.
     */
    private val greatScore: Float
        get() = PERFECT_NOTES_SCORE / numberOfNotes

    private val niceScore: Float
        get() = greatScore / 2f

    /**
     * Owns every frame loop and the beat tick. remove() disposes a single one, and readyToStart
     * clears them all at once.
     */
    internal val compositeDisposable = CompositeDisposable()

    /**
     * On-screen notes of each lane in spawn order. Every note falls at the same speed, so the head
     * of a list is always the lowest note and the one a tap judges. Removing a note from its list
     * marks it as judged, so the fall-end listener does not count it again.
     */
    private val redViews = LinkedList<View>()

    private val yellowViews = LinkedList<View>()

    private val greenViews = LinkedList<View>()

    private val blueViews = LinkedList<View>()

    private var rank = Rank.D

    private var mode = Mode.EASY

    private var score: Float = 0f

    private var numberOfNotes: Int = 0

    /**
     * True from restart until readyToStart. onPause reads it to abandon a game in progress.
     */
    internal var playing: Boolean = false

    /**
     * Every judgment, from taps and from notes that fall off screen, goes through this subject.
     * onNext runs updateScore synchronously on the calling thread.
     */
    private val judge = BehaviorSubject.create<Judge>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "beat", null)

        // Immersive flags apply only from API 19. Older devices fall back to the title-less
        // fullscreen window. requestWindowFeature must run before setContentView, so this block
        // comes before the binding is created.
        if (Build.VERSION.SDK_INT >= 19) {
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }

        binding = DataBindingUtil.setContentView(this, R.layout.activity_music_game)

        // The dp values are converted to pixels once here, because the judge windows are compared
        // against view y values in pixels.
        noteSize = Utils.dpToPixels(NOTE_DP_SIZE)

        missSize = Utils.dpToPixels(MISS_DP_DIFF)

        niceSize = Utils.dpToPixels(NICE_DP_DIFF)

        greatSize = Utils.dpToPixels(GREAT_DP_DIFF)

        judgeTextFloatAnimateSize = Utils.dpToPixels(JUDGE_TEXT_FLOAT_ANIMATE_DP)

        windowWidth = WindowUtils.getWidth(this)

        windowHeight = WindowUtils.getHeight(this)

        binding.musicRedImageView.setColor(MusicImageView.RED)
        // The listener sits on the container, not the button, so the whole lane area reacts.
        // Returning true consumes the touch. judgeNote acts only on ACTION_DOWN, so one press
        // gives at most one judgment.
        binding.musicRedImageViewContainer.setOnTouchListener { _, event ->
            judgeNote(event, binding.musicRedImageView, binding.musicRedTextView, binding.musicRedGreatImageView, redViews)
            true
        }

        binding.musicYellowImageView.setColor(MusicImageView.YELLOW)
        binding.musicYellowImageViewContainer.setOnTouchListener { _, event ->
            judgeNote(event, binding.musicYellowImageView, binding.musicYellowTextView, binding.musicYellowGreatImageView, yellowViews)
            true
        }

        binding.musicBlueImageView.setColor(MusicImageView.BLUE)
        binding.musicBlueImageViewContainer.setOnTouchListener { _, event ->
            judgeNote(event, binding.musicBlueImageView, binding.musicBlueTextView, binding.musicBlueGreatImageView, blueViews)
            true
        }

        binding.musicGreenImageView.setColor(MusicImageView.GREEN)
        binding.musicGreenImageViewContainer.setOnTouchListener { _, event ->
            judgeNote(event, binding.musicGreenImageView, binding.musicGreenTextView, binding.musicGreenGreatImageView, greenViews)
            true
        }

        // Subscribed once for the lifetime of the activity. Every score and combo update flows
        // through here.
        judge.subscribe { judge -> updateScore(judge) }

        binding.startEasyButton.setOnClickListener { restart(Mode.EASY) }
        binding.startNormalButton.setOnClickListener { restart(Mode.NORMAL) }
        binding.startHardButton.setOnClickListener { restart(Mode.HARD) }
        binding.startExpertButton.setOnClickListener { restart(Mode.EXPERT) }
        binding.shareButton.setOnClickListener { share() }
        // Retry goes back to difficulty selection, which clears all running notes, loops and
        // music.
        binding.retryButton.setOnClickListener {
            readyToStart()
        }
        binding.musicByTextView.setOnClickListener { showMusicAuthor() }

        readyToStart()
    }

    private fun showMusicAuthor() {
        CustomTabsIntent.Builder().build().launchUrl(this, Uri.parse("http://music-author.example"))
    }

    /**
     * Starts three 400 ms frame loops, one for each crowd member, replacing any earlier loop for
     * that member. The second and third start 50 ms and 300 ms later, so their frame changes do
     * not line up. Ticks arrive on the io scheduler and are moved to the main thread before the
     * image is set.
     */
    private fun animateKyaku(kyaku1ImageResources: ArrayList<Int>, kyaku2ImageResources: ArrayList<Int>, kyaku3ImageResources: ArrayList<Int>) {
        kyakuDisposable1?.let { compositeDisposable.remove(it) }
        val kyakuDisposable1 = Observable.interval(400, TimeUnit.MILLISECONDS, Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe { l -> binding.kyaku1ImageView.setImageResource(kyaku1ImageResources[l.toInt() % kyaku1ImageResources.size]) }
        compositeDisposable.add(kyakuDisposable1)
        this.kyakuDisposable1 = kyakuDisposable1

        Handler().postDelayed(AnimateKyaku2Runnable(this, kyaku2ImageResources), 50)
        Handler().postDelayed(AnimateKyaku3Runnable(this, kyaku3ImageResources), 300)

    }

    /**
     * INVISIBLE rather than GONE keeps the lane buttons and the line in the layout, so their
     * positions still take up space while hidden.
     */
    private fun toggleNoteButtonVisibility(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.INVISIBLE
        binding.lineView.visibility = visibility
        binding.musicRedImageView.visibility = visibility
        binding.musicYellowImageView.visibility = visibility
        binding.musicGreenImageView.visibility = visibility
        binding.musicBlueImageView.visibility = visibility
    }

    private fun animateSpotlight(spotlightImageResources: ArrayList<Int>) {
        spotlightDisposable?.let { compositeDisposable.remove(it) }
        val spotlightDisposable = Observable.interval(400, TimeUnit.MILLISECONDS, Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { l ->
                binding.spotlightImageView.setImageResource(spotlightImageResources[l.toInt() % spotlightImageResources.size])
            }
        compositeDisposable.add(spotlightDisposable)
        this.spotlightDisposable = spotlightDisposable
    }

    /**
     * Adds the points for one judgment. For example, with 100 notes a GREAT at combo 10 adds 7,500
     * + 49.5 × 10 = 7,995, a NICE at the same combo adds 3,750 + 495, and a MISS adds 0 and hides
     * the combo display. The combo is incremented before it is multiplied, so the first hit
     * already earns one bonus step.
     */
    private fun updateScore(judge: Judge) {
        val currentScore = score
        score += when (judge) {
            Judge.GREAT -> {
                combo++
                greatScore + comboBonus * combo
            }
            Judge.NICE -> {
                combo++
                niceScore + comboBonus * combo
            }
            else -> {
                combo = 0
                0f
            }
        }
        updateCombo(combo)

        binding.currentScoreTextView.text = "SCORE: " + score.toInt()

        // Each effect fires only when this judgment takes the score from below a threshold to
        // above it, so it happens once per game. Because the branches are else-if, one judgment
        // triggers at most one of them.
        if (currentScore < CHARA_YOKO_SCORE && score > CHARA_YOKO_SCORE) {
            animateCharacter(CHARA_YOKO)
        } else if (currentScore < CHARA_JUMP_SCORE && score > CHARA_JUMP_SCORE) {
            animateKyaku(KYAKU_HIGH1, KYAKU_HIGH2, KYAKU_HIGH3)
            animateSpotlight(SPOTLIGHT_HIGH)
            animateCharacter(CHARA_JUMP)
        }
    }

    /**
     * Splits the combo into decimal digits. For example, 123 shows 1, 2 and 3 in the hundreds,
     * tens and ones images, and 7 shows 0, 0 and 7. Zero hides the whole container.
     */
    private fun updateCombo(combo: Int) {
        if (combo == 0) {
            binding.comboContainer.visibility = View.INVISIBLE
        } else {
            binding.comboContainer.visibility = View.VISIBLE
            binding.combo1.setImageResource(COMBO_TEXT[combo % 10])
            binding.combo10.setImageResource(COMBO_TEXT[combo % 100 / 10])
            binding.combo100.setImageResource(COMBO_TEXT[combo / 100])
        }
    }

    /**
     * Replaces the character frame loop with one that steps through the given frames every 200 ms
     * and wraps around by modulo.
     */
    private fun animateCharacter(resources: ArrayList<Int>) {
        characterDisposable?.let { compositeDisposable.remove(it) }
        val characterDisposable = Observable.interval(200, TimeUnit.MILLISECONDS, Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { l -> binding.musicCharaImageView.setImageResource(resources[l.toInt() % resources.size]) }
        compositeDisposable.add(characterDisposable)
        this.characterDisposable = characterDisposable
    }

    /**
     * Judges only the lane's front note. diff is the absolute vertical distance between the button
     * and that note. For example, with 30, 60 and 120 dp windows, a note 45 dp away is NICE, and a
     * note 130 dp away leaves the tap ignored and the note in the list. An empty lane ignores
     * taps.
     */
    private fun judgeNote(event: MotionEvent, button: MusicImageView, judgeTextView: DotImageView, greatImageView: DotImageView, noteViews: LinkedList<View>) {
        if (event.action == MotionEvent.ACTION_DOWN) {
            val noteView = noteViews.peek()
            if (noteView != null) {
                val diff = Math.abs(button.y - noteView.y)
                if (diff <= greatSize) {
                    judge.onNext(Judge.GREAT)
                    // The note is removed from the list before animateRemoveNote cancels its fall.
                    // When the cancelled animator then ends, its list removal fails and no second
                    // MISS is sent.
                    noteViews.remove(noteView)
                    judgeTextView.setImageResource(R.drawable.great)
                    animateGreatEffect(greatImageView)
                    animateJudgeText(judgeTextView)
                    animateRemoveNote(noteView)
                } else if (diff <= niceSize) {
                    judge.onNext(Judge.NICE)
                    noteViews.remove(noteView)
                    judgeTextView.setImageResource(R.drawable.nice)
                    animateJudgeText(judgeTextView)
                    animateRemoveNote(noteView)
                } else if (diff <= missSize) {
                    // A MISS by tap removes the note from the list but lets it keep falling. When
                    // its fall ends, the listener removes the view, and because the list no longer
                    // holds it, no extra MISS is counted.
                    judge.onNext(Judge.MISS)
                    noteViews.remove(noteView)
                    judgeTextView.setImageResource(R.drawable.miss)
                    animateJudgeText(judgeTextView)
                }
            }
        }
    }

    /**
     * Flashes the lane's great effect. It fades in for 300 ms, then fades out for 300 ms.
     */
    private fun animateGreatEffect(greatImageView: DotImageView) {
        val animatorSet = AnimatorSet()
        val animator1 = ObjectAnimator.ofFloat(greatImageView, "alpha", 0f, 1f)
        animator1.duration = 300
        val animator2 = ObjectAnimator.ofFloat(greatImageView, "alpha", 1f, 0f)
        animator2.duration = 300
        animatorSet.playSequentially(animator1, animator2)
        animatorSet.start()
    }

    /**
     * The running animation for each judge image is kept in its tag, so a new judgment in the same
     * lane cancels the old one instead of fighting it. The text rises by judgeTextFloatAnimateSize
     * into judgeTextPositionY while it fades in for 300 ms, waits 300 ms, then fades out for 300
     * ms, about 900 ms in all.
     */
    private fun animateJudgeText(judgeTextView: DotImageView) {
        val judgeTextAnimatorSet = judgeTextView.tag as? AnimatorSet
        judgeTextAnimatorSet?.cancel()

        val animatorSet = AnimatorSet()
        val animator1 = ObjectAnimator.ofFloat(judgeTextView, "y", judgeTextPositionY + judgeTextFloatAnimateSize, judgeTextPositionY)
        animator1.duration = 300
        val animator2 = ObjectAnimator.ofFloat(judgeTextView, "alpha", 0f, 1f)
        animator2.duration = 300
        animatorSet.playTogether(animator1, animator2)

        val animatorSet1 = AnimatorSet()
        val animator3 = ObjectAnimator.ofFloat(judgeTextView, "alpha", 1f, 0f)
        animator3.duration = 300
        animator3.startDelay = 300
        animatorSet1.playSequentially(animatorSet, animator3)

        judgeTextView.tag = animatorSet1
        animatorSet1.start()
    }

    /**
     * The fall animator stored in the tag by playScore is cancelled first, so it stops moving the
     * view. The note then grows to 1.5× and fades over 300 ms, and only after that is it removed
     * from the container.
     */
    private fun animateRemoveNote(noteView: View) {
        val noteViewAnimator = noteView.tag as? ObjectAnimator
        if (noteViewAnimator != null) {
            noteViewAnimator.cancel()
        }

        val animatorSet = AnimatorSet()
        val animator1 = ObjectAnimator.ofFloat(noteView, "scaleX", 1f, 1.5f)
        animator1.duration = 300
        val animator2 = ObjectAnimator.ofFloat(noteView, "scaleY", 1f, 1.5f)
        animator2.duration = 300
        val animator3 = ObjectAnimator.ofFloat(noteView, "alpha", 1f, 0f)
        animator3.duration = 300
        animatorSet.playTogether(animator1, animator2, animator3)
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                binding.container.removeView(noteView)
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationRepeat(animation: Animator?) {

            }
        })
        animatorSet.start()
    }

    /**
     * Starts a game in the chosen mode. numberOfNotes counts every entry in every row, and the
     * score getters divide by it. For example, rows [[0], [], [1, 3]] give 3 notes.
     */
    private fun restart(mode: Mode) {
        this.mode = mode
        musicScore = when (mode) {
            Mode.EASY -> MusicScore.easy
            Mode.NORMAL -> MusicScore.normal
            Mode.HARD -> MusicScore.hard
            Mode.EXPERT -> MusicScore.expert
        }

        var count = 0
        for (scores in musicScore) {
            count += scores.size
        }
        numberOfNotes = count

        animateKyaku(KYAKU1, KYAKU2, KYAKU3)
        animateSpotlight(SPOTLIGHT)
        animateCharacter(CHARA_NORMAL)

        // Any earlier player is released before a new one is created for this run.
        mediaPlayer?.release()

        mediaPlayer = MediaPlayer.create(this, R.raw.april_2018)
        mediaPlayer?.setVolume(1.0f, 1.0f)

        Handler().postDelayed({ mediaPlayer?.start() }, MUSIC_START_DELAY_MILLI_SEC)

        // Score, combo and row index are reset here, before the first beat tick arrives after
        // NOTES_START_DELAY_MILLI_SEC.
        score = 0f
        combo = 0
        binding.currentScoreTextView.visibility = View.VISIBLE
        binding.currentScoreTextView.text = "SCORE: 0"
        playing = true
        scoreIndex = -1

        toggleNoteButtonVisibility(true)

        binding.logoImageView.visibility = View.GONE

        binding.readyContainer.visibility = View.GONE

        musicDisposable?.let { compositeDisposable.remove(it) }

        // 拍ごとに譜面を進め、譜面が終わったら結果を表示する
        Handler().postDelayed(RestartRunnable(this), NOTES_START_DELAY_MILLI_SEC)
    }

    /**
     * Shows the result screen. It fills in the rank that share reads later, and picks the result
     * art by rank and mode. Each threshold is inclusive, so exactly 800,000 is S.
     */
    internal fun showResult() {
        toggleNoteButtonVisibility(false)
        binding.musicByTextView.visibility = View.VISIBLE
        binding.scoreTextView.visibility = View.VISIBLE
        binding.scoreTextView.text = score.toInt().toString()
        binding.resultPickoImageView.visibility = View.VISIBLE
        binding.resultButtonContainer.visibility = View.VISIBLE

        if (score >= SS_RANK_SCORE) {
            rank = Rank.SS
            when (mode) {
                Mode.EASY -> binding.resultPickoImageView.setImageResource(R.drawable.beatpict_result_easy_ss)
                Mode.NORMAL -> binding.resultPickoImageView.setImageResource(R.drawable.beatpict_result_normal_ss)
                Mode.HARD -> binding.resultPickoImageView.setImageResource(R.drawable.beatpict_result_hard_ss)
                Mode.EXPERT -> binding.resultPickoImageView.setImageResource(R.drawable.beatpict_result_expert_ss)
            }
        } else if (score >= S_RANK_SCORE) {
            rank = Rank.S
            when (mode) {
                Mode.EASY -> binding.resultPickoImageView.setImageResource(R.drawable.beatpict_result_easy_s)
                Mode.NORMAL -> binding.resultPickoImageView.setImageResource(R.drawable.beatpict_result_normal_s)
                Mode.HARD -> binding.resultPickoImageView.setImageResource(R.drawable.beatpict_result_hard_s)
                Mode.EXPERT -> binding.resultPickoImageView.setImageResource(R.drawable.beatpict_result_expert_s)
            }

        } else if (score >= A_RANK_SCORE) {
            rank = Rank.A
            when (mode) {
                Mode.EASY -> binding.resultPickoImageView.setImageResource(R.drawable.beatpict_result_easy_a)
                Mode.NORMAL -> binding.resultPickoImageView.setImageResource(R.drawable.beatpict_result_normal_a)
                Mode.HARD -> binding.resultPickoImageView.setImageResource(R.drawable.beatpict_result_hard_a)
                Mode.EXPERT -> binding.resultPickoImageView.setImageResource(R.drawable.beatpict_result_expert_a)
            }
        } else if (score >= B_RANK_SCORE) {
            rank = Rank.B
            when (mode) {
                Mode.EASY -> binding.resultPickoImageView.setImageResource(R.drawable.beatpict_result_easy_b)
                Mode.NORMAL -> binding.resultPickoImageView.setImageResource(R.drawable.beatpict_result_normal_b)
                Mode.HARD -> binding.resultPickoImageView.setImageResource(R.drawable.beatpict_result_hard_b)
                Mode.EXPERT -> binding.resultPickoImageView.setImageResource(R.drawable.beatpict_result_expert_b)
            }
        } else if (score >= C_RANK_SCORE) {
            rank = Rank.C
            when (mode) {
                Mode.EASY -> binding.resultPickoImageView.setImageResource(R.drawable.beatpict_result_easy_c)
                Mode.NORMAL -> binding.resultPickoImageView.setImageResource(R.drawable.beatpict_result_normal_c)
                Mode.HARD -> binding.resultPickoImageView.setImageResource(R.drawable.beatpict_result_hard_c)
                Mode.EXPERT -> binding.resultPickoImageView.setImageResource(R.drawable.beatpict_result_expert_c)
            }
        } else {
            rank = Rank.D
            when (mode) {
                Mode.EASY -> binding.resultPickoImageView.setImageResource(R.drawable.beatpict_result_easy_d)
                Mode.NORMAL -> binding.resultPickoImageView.setImageResource(R.drawable.beatpict_result_normal_d)
                Mode.HARD -> binding.resultPickoImageView.setImageResource(R.drawable.beatpict_result_hard_d)
                Mode.EXPERT -> binding.resultPickoImageView.setImageResource(R.drawable.beatpict_result_expert_d)
            }
        }
    }

    /**
     * Returns to difficulty selection. It empties every lane list and removes those note views
     * from the container, hides the game and result views, releases the player, and disposes every
     * loop and the beat tick. It also restores the idle frames, since the loops that set them are
     * stopped.
     */
    private fun readyToStart() {
        playing = false

        while (redViews.size > 0) {
            binding.container.removeView(redViews.poll())
        }
        while (yellowViews.size > 0) {
            binding.container.removeView(yellowViews.poll())
        }
        while (greenViews.size > 0) {
            binding.container.removeView(greenViews.poll())
        }
        while (blueViews.size > 0) {
            binding.container.removeView(blueViews.poll())
        }

        binding.currentScoreTextView.visibility = View.INVISIBLE
        toggleNoteButtonVisibility(false)
        binding.musicByTextView.visibility = View.GONE
        binding.logoImageView.visibility = View.VISIBLE
        binding.scoreTextView.visibility = View.GONE
        binding.resultPickoImageView.visibility = View.INVISIBLE
        binding.resultButtonContainer.visibility = View.GONE
        mediaPlayer?.release()

        // clear() disposes everything in the set but keeps the set usable, so the next restart can
        // add new subscriptions.
        compositeDisposable.clear()

        binding.musicCharaImageView.setImageResource(R.drawable.music_01)
        binding.kyaku1ImageView.setImageResource(R.drawable.kyaku_01)
        binding.kyaku2ImageView.setImageResource(R.drawable.kyaku_02)
        binding.kyaku3ImageView.setImageResource(R.drawable.kyaku_03)

        binding.readyContainer.visibility = View.VISIBLE
        binding.comboContainer.visibility = View.INVISIBLE
    }

    /**
     * Spawns the next chart row. It returns false once every row has been used, which makes the
     * tick subscriber stop and show the result. A row holding two codes spawns two notes at once.
     */
    internal fun playScore(): Boolean {
        if (scoreIndex + 1 >= musicScore.size) {
            return false
        }

        scoreIndex++

        for (note in musicScore[scoreIndex]) {
            // Each note copies its lane button's color and x. It falls linearly from just above
            // the screen to just below it over 2000 ms.
            val noteView = MusicImageView(this)
            noteView.layoutParams = ConstraintLayout.LayoutParams(noteSize.toInt(), noteSize.toInt())
            val button: MusicImageView
            if (RED_NOTES.contains(note)) {
                redViews.add(noteView)
                button = binding.musicRedImageView
            } else if (YELLOW_NOTES.contains(note)) {
                yellowViews.add(noteView)
                button = binding.musicYellowImageView
            } else if (GREEN_NOTES.contains(note)) {
                greenViews.add(noteView)
                button = binding.musicGreenImageView
            } else if (BLUE_NOTES.contains(note)) {
                blueViews.add(noteView)
                button = binding.musicBlueImageView
            } else {
                throw RuntimeException()
            }
            noteView.setColor(button.getColor())
            noteView.x = button.x
            binding.container.addView(noteView)

            val animator = ObjectAnimator.ofFloat(noteView, "y", -noteSize, windowHeight + noteSize)
            animator.duration = 2000
            animator.interpolator = LinearInterpolator()
            animator.addListener(object : Animator.AnimatorListener {

                // Set when the fall is cancelled by a hit. Android still calls onAnimationEnd
                // after onAnimationCancel, so this flag keeps the view in the container while its
                // removal animation plays.
                private var cancel: Boolean = false

                override fun onAnimationStart(animation: Animator?) {

                }

                // A note that reaches the bottom while still in its lane list was never tapped, so
                // it counts as a MISS. A note that was judged has already left the list, and
                // remove returns false.
                override fun onAnimationEnd(animation: Animator?) {
                    if (!cancel) {
                        binding.container.removeView(noteView)
                    }

                    if (RED_NOTES.contains(note)) {
                        if (redViews.remove(noteView)) {
                            judge.onNext(Judge.MISS)
                            binding.musicRedTextView.setImageResource(R.drawable.miss)
                            animateJudgeText(binding.musicRedTextView)
                        }
                    } else if (YELLOW_NOTES.contains(note)) {
                        if (yellowViews.remove(noteView)) {
                            judge.onNext(Judge.MISS)
                            binding.musicYellowTextView.setImageResource(R.drawable.miss)
                            animateJudgeText(binding.musicYellowTextView)
                        }
                    } else if (GREEN_NOTES.contains(note)) {
                        if (greenViews.remove(noteView)) {
                            judge.onNext(Judge.MISS)
                            binding.musicGreenTextView.setImageResource(R.drawable.miss)
                            animateJudgeText(binding.musicGreenTextView)
                        }
                    } else if (BLUE_NOTES.contains(note)) {
                        if (blueViews.remove(noteView)) {
                            judge.onNext(Judge.MISS)
                            binding.musicBlueTextView.setImageResource(R.drawable.miss)
                            animateJudgeText(binding.musicBlueTextView)
                        }
                    } else {
                        throw RuntimeException()
                    }

                }

                override fun onAnimationCancel(animation: Animator?) {
                    cancel = true
                }

                override fun onAnimationRepeat(animation: Animator?) {

                }

            })
            // The animator is stored on the view so animateRemoveNote can cancel the fall on a
            // hit.
            noteView.tag = animator
            animator.start()
        }

        return true
    }

    /**
     * Leaving the app mid-game abandons the game and returns to selection. Once the result buttons
     * are visible, the result screen is kept.
     */
    override fun onPause() {
        super.onPause()
        if (playing && binding.resultButtonContainer.visibility != View.VISIBLE) {
            readyToStart()
        }
    }

    /**
     * A result screen kept through onPause still has its player and loops: they end here. dispose()
     * also stops a beat tick that a pending RestartRunnable adds later.
     */
    override fun onDestroy() {
        super.onDestroy()
        mediaPlayer?.release()
        compositeDisposable.dispose()
    }

    /**
     * Returns early when the storage check fails. onRequestPermissionsResult calls share again if
     * the request is granted.
     */
    private fun share() {
        if (!PermissionUtils.isPermissionGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_CODE_PERMISSION_SHARE)) {
            return
        }
        val imageResourceId: Int = when (mode) {
            Mode.EASY -> when (rank) {
                Rank.SS -> R.drawable.beat_pict_share_easy_ss
                Rank.S -> R.drawable.beat_pict_share_easy_s
                Rank.A -> R.drawable.beat_pict_share_easy_a
                Rank.B -> R.drawable.beat_pict_share_easy_b
                Rank.C -> R.drawable.beat_pict_share_easy_c
                Rank.D -> R.drawable.beat_pict_share_easy_d
            }
            Mode.NORMAL -> when (rank) {
                Rank.SS -> R.drawable.beat_pict_share_normal_ss
                Rank.S -> R.drawable.beat_pict_share_normal_s
                Rank.A -> R.drawable.beat_pict_share_normal_a
                Rank.B -> R.drawable.beat_pict_share_normal_b
                Rank.C -> R.drawable.beat_pict_share_normal_c
                Rank.D -> R.drawable.beat_pict_share_normal_d
            }
            Mode.HARD -> when (rank) {
                Rank.SS -> R.drawable.beat_pict_share_hard_ss
                Rank.S -> R.drawable.beat_pict_share_hard_s
                Rank.A -> R.drawable.beat_pict_share_hard_a
                Rank.B -> R.drawable.beat_pict_share_hard_b
                Rank.C -> R.drawable.beat_pict_share_hard_c
                Rank.D -> R.drawable.beat_pict_share_hard_d
            }
            Mode.EXPERT -> when (rank) {
                Rank.SS -> R.drawable.beat_pict_share_expert_ss
                Rank.S -> R.drawable.beat_pict_share_expert_s
                Rank.A -> R.drawable.beat_pict_share_expert_a
                Rank.B -> R.drawable.beat_pict_share_expert_b
                Rank.C -> R.drawable.beat_pict_share_expert_c
                Rank.D -> R.drawable.beat_pict_share_expert_d
            }
        }

        // The decoded image is copied into a new ARGB_8888 bitmap, because Canvas needs a mutable
        // bitmap to draw on. A black rectangle is then painted under the score.
        val result = BitmapFactory.decodeResource(resources, imageResourceId)
        val lastBitmap = Bitmap.createBitmap(result.width, result.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(lastBitmap)
        canvas.drawBitmap(result, 0f, 0f, null)
        val bgPaint = Paint()
        bgPaint.style = Paint.Style.FILL
        bgPaint.color = Color.BLACK
        canvas.drawRect(36f, 225f, 228f, 275f, bgPaint)


        val typeface = Typeface.createFromAsset(assets, "misaki_gothic.ttf")

        val paint = Paint()
        paint.textSize = 42f
        paint.color = Color.WHITE
        paint.typeface = typeface
        val rect = Rect()
        // The score is centered on x = 135 using its measured width. For example, a 200 px wide
        // text starts at x = 35.
        paint.getTextBounds(score.toInt().toString(), 0, score.toInt().toString().length, rect)
        canvas.drawText(score.toInt().toString(), 135f - rect.width() / 2f, 268f, paint)

        val modeText = when (mode) {
            Mode.EASY -> "EASY"
            Mode.NORMAL -> "NORMAL"
            Mode.HARD -> "HARD"
            Mode.EXPERT -> "EXPERT"
        }

        val rankText = when (rank) {
            Rank.SS -> "SS"
            Rank.S -> "S"
            Rank.A -> "A"
            Rank.B -> "B"
            Rank.C -> "C"
            Rank.D -> "D"
        }
        // Share text with mode, score and rank on separate CRLF-terminated lines, followed by a
        // hashtag line.
        val description = "MODE: " + modeText + "\r\n" + "SCORE: " + score.toInt() + "\r\n" +
                "RANK: " + rankText + "\r\n#dotpict_beatpict"

        Utils.share(this, description, lastBitmap)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Only the share request code is handled, and only when the first result is a grant. A
        // denial does nothing.
        if (requestCode == REQUEST_CODE_PERMISSION_SHARE && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            share()
        }
    }

    companion object {

        @JvmStatic
        fun createIntent(context: Context): Intent {
            return Intent(context, MusicGameActivity::class.java)
        }
    }
}
