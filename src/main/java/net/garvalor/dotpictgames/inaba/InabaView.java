/*
 * Runs a side-scrolling game on a SurfaceView: a background thread repeatedly locks the surface
 * canvas, draws sky, clouds, sharks, ocean and the rabbit, then checks for a shark hit.
 * initResources must run before frames draw anything, because draw is gated on mInitCompletion,
 * which only initResources sets. Touches, reset, start and the loop all synchronize on
 * mSurfaceHolder, which guards the shared game state. Start, shark count, death and stand-by are
 * reported to a GameListener by posting to a Handler. surfaceCreated starts the loop and
 * surfaceDestroyed stops it.
 */
package net.garvalor.dotpictgames.inaba;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.List;

import net.garvalor.dotpictgames.R;

/**
 * ゲーム画面
 */
public class InabaView extends SurfaceView implements SurfaceHolder.Callback {

	/* 画面関連の変数 */
	private Handler mHandler;
	private SurfaceHolder mSurfaceHolder;	
	/**
	 * Created in init but only started in surfaceCreated; replaced there if a previous run has
	 * terminated.
	 */
	private SurfaceViewThread mThread;	
	
	/* 画像の大きさ */
	private final static int ORIGINAL_WIDTH = 126;	
		
	/* PNG画像 */
	private Bitmap mSharkImage;	
	private Bitmap mSharkJumpImage;	
	private Bitmap mUsakoStandImage;
	private Bitmap mUsakoFallImage;	
	private Bitmap mUsakoLandingImage;
	private Bitmap mUsakoDeadImage;	
	private Bitmap mUsakoEndImage;	
	private Bitmap mUsakoEnd20Image;

	/* 背景の画像 */	
	private InabaOcean mOcean;
	private InabaSky mSky;
		
	/* キャラクタ */
	private InabaUsako mUsako;
	private InabaShark mShark;	
		
	/* リスナー */
	private GameListener mListener;
	
	/* 描画用ペイント */
	private Paint mOceanPaint;
	private Paint mSharkCountPaint;	
	private int mBackgroundColor = DEFAULT_BACKGROUND_COLOR;
	
	/* 拡大率 */
	int mImageScale;
	/**
	 * Ocean band height in unscaled units; multiplied by mImageScale, so scale 5 gives a 350 px
	 * band at the bottom.
	 */
	private final static int UMI_HEIGHT = 70; // 海の高さ
	
	/* 初期化が完了しているか */
	boolean mInitCompletion;
	
	/* 背景色 */
	private static final int DEFAULT_BACKGROUND_COLOR = Color.WHITE;
	
	/* フェードカウント */
	private int mFadeCount;

	/**
	 * コントラクタ
	 * 
	 * @param context
	 */
	public InabaView(Context context) {
		super(context);
		init();
	}

	/**
	 * コントラクタ。XML用
	 * 
	 * @param context
	 * @param attrs
	 */
	public InabaView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * リスナーの設定
	 * 
	 * @param listener
	 */
	public void setGameListener(GameListener listener) {
		mListener = listener;
	}
	
	@Override 
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	    // Takes the spec sizes regardless of their mode, so the view fills whatever size it is
	    // offered.
	    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
	} 

	/**
	 * 初期化
	 */
	private void init() {

		// Bound to the looper of the thread that builds the view; every listener callback is
		// posted here rather than run on the game thread.
		mHandler = new Handler();

		// 画面の初期化		
		mSurfaceHolder = getHolder();
		mSurfaceHolder.setFormat(PixelFormat.TRANSPARENT);
		mSurfaceHolder.addCallback(this);
		// A Thread can be started only once.
		mThread = new SurfaceViewThread(this.getContext());		
	}
	
	/**
	 * リソースの初期化
	 * 
	 * @param screenWidth
	 */
	public void initResources(int screenWidth) {
		
		// 拡大率はWidthから
		mImageScale = screenWidth / ORIGINAL_WIDTH;
		
		/* リソースを取得 */
		Resources res = getResources();
		
		mSharkImage = BitmapFactory.decodeResource(res, R.drawable.shark);
		mSharkImage = InabaUtils.scaledBitmap(mSharkImage, mImageScale);
		mSharkJumpImage = BitmapFactory.decodeResource(res, R.drawable.shark_jump);
		mSharkJumpImage = InabaUtils.scaledBitmap(mSharkJumpImage, mImageScale);
		mUsakoStandImage = BitmapFactory.decodeResource(res, R.drawable.usako);
		mUsakoStandImage = InabaUtils.scaledBitmap(mUsakoStandImage, mImageScale);	
		mUsakoFallImage = BitmapFactory.decodeResource(res, R.drawable.usako_ochi);
		mUsakoFallImage = InabaUtils.scaledBitmap(mUsakoFallImage, mImageScale);
		mUsakoLandingImage = BitmapFactory.decodeResource(res, R.drawable.usako_chakuchi);
		mUsakoLandingImage = InabaUtils.scaledBitmap(mUsakoLandingImage, mImageScale);	
		mUsakoDeadImage = BitmapFactory.decodeResource(res, R.drawable.usako_dead);
		mUsakoDeadImage = InabaUtils.scaledBitmap(mUsakoDeadImage, mImageScale);		

		mUsakoEndImage = BitmapFactory.decodeResource(getResources(), R.drawable.usako_end);
		// End-screen images are scaled one step larger than the rest, e.g. 6 when mImageScale is
		// 5.
		mUsakoEndImage = InabaUtils.scaledBitmap(mUsakoEndImage, mImageScale + 1);	
		mUsakoEnd20Image = BitmapFactory.decodeResource(getResources(), R.drawable.usako_end_20);
		mUsakoEnd20Image = InabaUtils.scaledBitmap(mUsakoEnd20Image, mImageScale + 1);	
		
		// 海の初期化
		mOcean = new InabaOcean(res, mImageScale);		

		// キャラの初期化
		mUsako = new InabaUsako();
		// The shark is sized from the jump image, which checkCollision also uses for the shark's
		// right edge.
		mShark = new InabaShark(mSharkJumpImage.getWidth(), screenWidth);		
		
		// 空の初期化
		mSky = new InabaSky(res, mImageScale, screenWidth);
		
		// 初期化完了
		mInitCompletion = true;		
		
		// 画面の更新
		initPaints();
		invalidate();		
	}
	
	/** 画像の拡大率 */
	public int getScale() {
		return mImageScale;
	}	
	
	/**
	 * 描画用
	 */
	private void initPaints() {

		mOceanPaint = new Paint();
		mSharkCountPaint = new Paint();

		mOceanPaint.setColor(getResources().getColor(R.color.ocean));
		mSharkCountPaint.setColor(Color.WHITE);
		mSharkCountPaint.setTextSize(100);
	}
	
	/**
	 * 画面をタッチした場合
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Same lock as the game loop, so the start flag and the rabbit state do not change
		// mid-frame. The first touch starts the game; later touches jump only while the rabbit is
		// standing.
		synchronized (mSurfaceHolder) {

			if(!mThread.getStart()) {
				mThread.gameStart();

			} else if(mUsako.getState() == InabaUsako.UsakoState.STAND) {
				mUsako.jump();
			}
		}

		return super.onTouchEvent(event);
	}

	/**
	 * スレッド生成
	 */
	public void surfaceCreated(SurfaceHolder holder) {

		// A terminated thread cannot be restarted, so a fresh one is built; this also resets its
		// scroll start times and collision flag.
		if(mThread.getState() == Thread.State.TERMINATED) {
			mThread = new SurfaceViewThread(this.getContext());
		}

		// Paints the background once before the loop starts; lockCanvas returns null if the
		// surface is not ready, and then this step is skipped.
		Canvas c = mSurfaceHolder.lockCanvas();
		if(c != null) {
			synchronized (mSurfaceHolder) {
				c.drawColor(mBackgroundColor);
			}
			mSurfaceHolder.unlockCanvasAndPost(c);
		}

		mThread.setRunning(true);
		mThread.start();
	}

	/**
	 * サイズの変更
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

		mThread.setSurfaceSize(width, height);
	}

	/**
	 * スレッド停止
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {

		// The loop checks mRunning once per frame, so it exits after finishing the current frame.
		mThread.setRunning(false);

		// join is retried after an interruption until the thread has really ended, so the surface
		// is not touched after it is destroyed.
		boolean retry = true;
		while (retry) {
			try {
				mThread.join();
				retry = false;
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * ゲームのリセット
	 */
	public void reset() {
		synchronized (mSurfaceHolder) {
			mThread.reset();
		}
	}	

	/**
	 * ゲーム開始
	 */
	public void start() {

		synchronized (mSurfaceHolder) {
			mThread.gameStart();
		}
	}

	/**
	 * ゲームループのスレッド
	 */
	public class SurfaceViewThread extends Thread {

		private Context mContext;

		// SurfaceViewスレッド
		private boolean mRunning = false;

		// ゲームスタートかどうか
		private boolean mStart = false;

		// サメのstart時間
		private int mViewWidth;
		private int mViewHeight;
		/**
		 * Scroll clocks start when the thread object is built; drawSharks and drawOcean measure
		 * elapsed time from these.
		 */
		private long mSharkStartMills = System.currentTimeMillis();
		private long mSharkDiffMills = 0;	

		// 海のstart時間
		private long mOceanStartMills = System.currentTimeMillis();
		private long mOceanDiffMills = 0;	
		private boolean mCollision;
		/**
		 * Shark count captured at the moment of collision; it picks which end image is drawn.
		 */
		private int deadSharkCount;
		
		/**
		 * コントラクタ
		 * 
		 * @param context
		 */
		public SurfaceViewThread(Context context) {
			mContext = context;
		}

		/**
		 * Run状態
		 * 
		 * @param running
		 */
		public void setRunning(boolean running) {

			synchronized (mSurfaceHolder) {
				mRunning = running;
			}
		}

		/**
		 * リセット
		 */
		public void reset() {

			synchronized (mSurfaceHolder) {

							// リセット処理
				mUsako.reset();
				mShark.reset();

				mStart = false;
				mCollision = false;

				if (mListener != null) {

					// Posted so that standBy runs on the Handler's thread, not on the caller's.
					mHandler.post(new Runnable() {
						
						public void run() {
							mListener.standBy();
						}
					});
				}			
			}
		}

		/**
		 * ゲームスタートの場合
		 */
		public void gameStart() {

			synchronized (mSurfaceHolder) {

				// Only the shark is reset here; the rabbit keeps its state from reset or
				// construction.
				mStart = true;

				// 各オブジェクトの開始処理
				mShark.reset();

				if (mListener != null) {

					// ステートの更新
					mHandler.post(new Runnable() {

						public void run() {
							mListener.start();
						}
					});
				}
			}
		}

		/**
		 * ゲームスタート状態の取得
		 */
		public boolean getStart() {
			return mStart;
		}

		/**
		 * 当たり判定状態の取得
		 */
		public boolean getCollision() {
			return mCollision;
		}

		/**
		 * サイズを更新
		 * 
		 * @param w
		 * @param h
		 */
		public void setSurfaceSize(int w, int h) {

			synchronized (mSurfaceHolder) {
				mViewWidth = w;
				mViewHeight = h;
			}
		}

		/**
		 * ゲームループ
		 */
		public void run() {

			// SurfaceViewの描画・Start・Collision感知
			while (mRunning) {

				Canvas c = null;

				// スリープ用
				long time = System.currentTimeMillis();

				// A null canvas skips drawing and collision checks for this pass, but the pacing
				// below still runs.
				c = mSurfaceHolder.lockCanvas(null);
				if (c != null) {
					synchronized (mSurfaceHolder) {

						// 描画
						draw(c);

						// Collision is tested only until a hit; after that the loop waits for
						// DEAD_END and then posts dead on every frame while that state holds.
						if (!mCollision) {	

							// 当たり判定
							mCollision = checkCollision();

							if (mCollision) {

								deadSharkCount = mShark.getSharkCount();
								
								mUsako.dead();
								
							}
						} else {

							// 消滅アニメーションの終了待ち
							if (mUsako.getState() == InabaUsako.UsakoState.DEAD_END
									&& mListener != null) {

								mHandler.post(new Runnable() {
									public void run() {
										mListener.dead();
									}
								});
							}
						}
					}

					mSurfaceHolder.unlockCanvasAndPost(c);
				}

				// 次の描画までまつ
				time = System.currentTimeMillis() - time;
				// Targets about 60 frames per second: a frame that took 5 ms waits 12 ms more.
				if (time < 17) {
					sleepMillisTime(17 - time);
				}
			}
		}

		/**
		 * millisecond時間待つ
		 */
		private void sleepMillisTime(long millis) {

			// Zero or negative waits return at once.
			if (millis <= 0) {
				return;
			}

			long diff = 0;
			long time = System.currentTimeMillis();

			// Spins reading the clock until the time has passed, without yielding the thread.
			while (diff < millis) {				
				diff = System.currentTimeMillis() - time;
			}
		}

		/**
		 * 当たり判定（サメとうさこ）
		 */
		private boolean checkCollision() {

			// The horizontal test shrinks both sprites by 12 * scale on each side, i.e. 60 px at
			// scale 5. The vertical test hits while the rabbit's lift usako.y * scale is less than
			// how much taller the jump image is than the plain shark image.
			int sharkLeft = mShark.x;
			int sharkRight = mShark.x + mSharkJumpImage.getWidth();

			// Usako's left edge, as drawUsako draws her standing: centred on the 32-unit offset, or
			// hits and drawing disagree.
			int usakoLeft = 32 * mImageScale - mUsakoStandImage.getWidth() / 2;
			int usakoRight = usakoLeft + mUsakoStandImage.getWidth();

			// 位置の判定
			if (sharkLeft < usakoRight - 12 * mImageScale
					&& usakoLeft + 12 * mImageScale < sharkRight) {

				if ((mSharkImage.getHeight()
						+ mUsako.y * mImageScale) < mSharkJumpImage.getHeight()) {

					return true;
				}
			}

			return false;
		}

		public void draw(Canvas c) {
			
			if(mInitCompletion) {

				// 空の色：サメの数に応じて変化
				int time = mShark.getSharkCount() % 60;

				if (time < 20) {
					// 水色 -> 夕焼け
					Paint paint = new Paint();
					// rate runs from 0 to 1 across the 20 steps of each phase.
					float rate = time / 19f;
					int red = 132 + (int) (111f * rate);
					int green = 186 + (int) (13f * rate);
					int blue = 228 + (int) (-33f * rate);
					paint.setColor(Color.argb(255, red, green, blue));

					c.drawRect(0, 0, getWidth(), getHeight() - UMI_HEIGHT
							* mImageScale, paint);

				} else if (time < 40) {
					// 夕焼け -> 紺
					Paint paint = new Paint();
					// Example at count 30: rate = 10/19 ≈ 0.526, giving red 243 - 99 = 144, green
					// 199 - 73 = 126, blue 195 - 42 = 153, since the int cast truncates toward
					// zero.
					float rate = (time - 20) / 19f;
					int red = 243 + (int) (-189f * rate);
					int green = 199 + (int) (-139f * rate);
					int blue = 195 + (int) (-81f * rate);
					paint.setColor(Color.argb(255, red, green, blue));

					c.drawRect(0, 0, getWidth(), getHeight() - UMI_HEIGHT
							* mImageScale, paint);

				} else {
					// 紺 -> 水色
					Paint paint = new Paint();
					float rate = (time - 40) / 19f;
					int red = 54 + (int) (78f * rate);
					int green = 60 + (int) (126f * rate);
					int blue = 114 + (int) (114f * rate);
					paint.setColor(Color.argb(255, red, green, blue));

					// The sky fills only the area above the ocean band.
					c.drawRect(0, 0, getWidth(), getHeight() - UMI_HEIGHT
							* mImageScale, paint);
				}

				// 空の雲
				drawCloud(c);

				// サメ(左へ移動中)
				drawSharks(c);

				// ジャンプするサメ
				drawShark(c);

				// 海
				drawOcean(c);

				// うさこ
				drawUsako(c);

				// サメの数を更新
				updateSharkCount();

				// Fades the end image in by 50 per frame while DEAD_END, then out by 50 per frame
				// once the state changes; from 0 it goes 50, 100 ... 250, then clamps 300 to 255,
				// taking 6 frames each way.
				if (mUsako.getState() == InabaUsako.UsakoState.DEAD_END || mFadeCount > 0) {

					if (mUsako.getState() == InabaUsako.UsakoState.DEAD_END
							&& mFadeCount < 255) {
						mFadeCount = mFadeCount + 50;
					} else if (mUsako.getState() != InabaUsako.UsakoState.DEAD_END) {
						mFadeCount = mFadeCount - 50;
					}

					if (mFadeCount > 255) {
						mFadeCount = 255;

					} else if (mFadeCount < 0) {
						mFadeCount = 0;
					}

					Bitmap image;
					// 20 or more sharks at the moment of the hit selects the other end image.
					if (deadSharkCount >= 20)
						image = mUsakoEnd20Image;
					else
						image = mUsakoEndImage;

					Paint paint = new Paint();
					paint.setAlpha(mFadeCount);

					c.drawBitmap(image, 0, 0, paint);
				}
			}
		}

		/**
		 * 雲を描画
		 */
		private void drawCloud(Canvas c) {

			// Clouds stop drifting after a hit but keep their alpha cycle.
			List<InabaCloud> list = mSky.getKumos();

			for (int i = 0; i < list.size(); i++) {

				InabaCloud cloud = list.get(i);

				// 衝突していなければ雲を動かす
				if (!mCollision) {
					cloud.incrementKumo();
				}

				// 透過
				Paint paint = new Paint();
				int time = mShark.getSharkCount() % 60;
				int alpha = 255;

				// Alpha follows the sky cycle: fully opaque for 0-19, down toward 15 for 20-39,
				// back up for 40-59. At count 29, 255 - (int)(9/19 * 240) = 255 - 113 = 142.
				if (time >= 40) {
					// 雲を濃く
					time = time - 40;
					alpha = 15 + (int) ((float) time / 19f * 240);

				} else if (time >= 20) {
					// 雲を薄く
					time = time - 20;
					alpha = 255 - (int) ((float) time / 19f * 240);
				}

				paint.setAlpha(alpha);

				c.drawBitmap(mSky.getKumoImage(), cloud.x, cloud.y, paint);
			}
		}

		/**
		 * サメを描画
		 */
		private void drawShark(Canvas c) {

			// The jumping shark advances only after start and before a hit; it is drawn either
			// way.
			if (!mCollision && mStart) {
				mShark.incrementSame();
			}

			c.drawBitmap(mSharkJumpImage, mShark.x, getHeight() - UMI_HEIGHT
					* mImageScale - mSharkJumpImage.getHeight(), null);
		}

		/**
		 * サメの動き
		 */
		private void drawSharks(Canvas c) {

			long nowTime = System.currentTimeMillis();

			// 衝突していなければ時間を進める
			if (!mCollision) {
				// Freezing the elapsed time on a hit stops the scrolling where it is.
				mSharkDiffMills = nowTime - mSharkStartMills;
			}

			int time = 500;
			int width = mSharkImage.getWidth();
			int height = mSharkImage.getHeight();
			// Tiles slide left by one image width every 500 ms. With width 100 and 250 ms elapsed,
			// the offset is 50, so on a 720 px view x starts at 770. The loop then draws at 670,
			// 570 ... down to the first tile at or left of 0.
			int x = getWidth() + width - (int) (width
					* ((float) (mSharkDiffMills * 1.0f % (float) time) / (float) time));
			int y = getHeight() - UMI_HEIGHT * mImageScale - height;

			while (x > 0) {
				x -= width;
				c.drawBitmap(mSharkImage, x, y, null);
			}
		}

		/**
		 * 海を描く
		 */
		private void drawOcean(Canvas c) {

			Bitmap image = mOcean.getImage();

			// 一番下の真っ青
			c.drawRect(0, getHeight() - UMI_HEIGHT * mImageScale,
					getWidth(), getHeight(), mOceanPaint);

			// 画像の描画
			long nowTime = System.currentTimeMillis();

			// 衝突していなければ時間を進める
			if (!mCollision) {
				mOceanDiffMills = nowTime - mOceanStartMills;
			}

			// Same tiling as drawSharks, but the ocean image shifts one width every 2000 ms.
			int time = 2000;
			int width = image.getWidth();
			int x = getWidth() + width - (int) (width
					* ((float) (mOceanDiffMills * 1.0f % (float) time) / (float) time));
			int y = getHeight() - UMI_HEIGHT * mImageScale;

			while (x > 0) {
				x -= width;
				c.drawBitmap(image, x, y, null);
			}
		}

		/**
		 * うさこを描く
		 */
		private void drawUsako(Canvas c) {		

			int w = getWidth();
			int h = getHeight();

			int y = 0;
			int x = 0;

			int waterHeight = UMI_HEIGHT * mImageScale;
			int airHeight = h - waterHeight; // 海面の位置

			x = 32 * mImageScale;
			// She stands on top of the sharks: her feet rest one shark height above the sea
			// surface, and x is her centre at 32 * scale.
			y = airHeight - mSharkImage.getHeight();

			Bitmap posImage = mUsakoStandImage;
			
			// うさこの状態
			mUsako.update();
			// States other than falling, landing and dead keep the standing image.
			switch (mUsako.getImageState()) {

				// 落下
				case InabaUsako.USAKO_IMAGE_FALLING : {
					posImage = mUsakoFallImage;
					break;
				}

				// 着地
				case InabaUsako.USAKO_IMAGE_LANDING : {
					posImage = mUsakoLandingImage;
					break;
				}
				
				// 死亡
				case InabaUsako.USAKO_IMAGE_DEAD : {
					posImage = mUsakoDeadImage;
					break;
				}
			}

			// 画像の半分移動
			x -= posImage.getWidth() / 2;

			// 上下移動
			y -= posImage.getHeight();
			// Her lift usako.y is in unscaled units, the same value checkCollision tests.
			y -= mUsako.y * mImageScale;

			c.drawBitmap(posImage, x, y, null);
		}

		/**
		 * サメ数を更新		 
		 */
		private void updateSharkCount() {

			// Posts the count on every frame, not just when it changes.
			if (mListener != null) {

				// ステートの更新
				mHandler.post(new Runnable() {

					public void run() {
						// The count is read when the runnable runs on the Handler thread, which
						// can be later than the frame that posted it.
						mListener.changeCount(mShark.getSharkCount());
					}
				});
			}
		}
	}

	/**
	 * ゲームリスナー
	 */
	public interface GameListener {

		/**
		 * Receives the shark count posted by every drawn frame.
		 */
		public void changeCount(int count);

		public void start();

		/**
		 * Can be called on many successive frames while the rabbit stays in DEAD_END.
		 */
		public void dead();

		public void standBy();
	}
}
