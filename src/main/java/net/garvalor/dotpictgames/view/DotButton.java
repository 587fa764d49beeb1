/*
 * A push button drawn entirely as blocky dots: an outline in the edge colour, a white body, and a
 * grid of coloured squares as its label. While pressed it uses a different label grid and moves
 * the body. onTouchEvent passes each event to the registered listener, sets the pressed flag on
 * down, clears it on up or cancel, and redraws. draw reads that flag to choose the layout, and
 * every size is a multiple of one fiftieth of the view height.
 */
package net.garvalor.dotpictgames.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * ドットのマスでドットがかいてありデザインはできる
 * アルファありだからアルファ使ってもあれだけどできる
 *
 */

public class DotButton extends View {


    /**
     * The view height is split into this many units.
     */
    private static final int PIXEL_BLOCKS = 50;
    /**
     * 3マスずつで１マスが定義されている
     */
    private static final int TEXT_BLOCK_SIZE = 3;

    /**
     * 押されたときたぶんボタンが押された感じになるので
     */
    private static final int SHADOW_BLOCK_SIZE = 5;

    @ColorInt
    private static final int M = 0xFF52465A;
    @ColorInt
    private static final int P = 0xFFF06292;

    /**
     * Rows of ARGB colours, one entry per label square; 0 leaves that square unpainted.
     */
    public static final int[][] PUSH_DOTS = {
            {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, P, 0, 0},
            {M, M, M, 0, M, 0, M, 0, 0, M, M, 0, M, M, M},
            {M, 0, M, 0, M, 0, M, 0, 0, M, 0, 0, M, 0, M},
            {M, M, M, 0, M, M, M, 0, M, M, 0, 0, M, 0, M},
            {P, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}
    };
    /**
     * The same label moved one row down, so the text seems to sink when pressed.
     */
    public static final int[][] PUSH_PRESSED_DOTS = {
            {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, P, 0, 0},
            {M, M, M, 0, M, 0, M, 0, 0, M, M, 0, M, M, M},
            {M, 0, M, 0, M, 0, M, 0, 0, M, 0, 0, M, 0, M},
            {M, M, M, 0, M, M, M, 0, M, M, 0, 0, M, 0, M},
            {P, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}
    };


    private int[][] dots = PUSH_DOTS;
    private int[][] pressedDots = PUSH_PRESSED_DOTS;

    private Paint textPaint;
    private Paint basePaint;
    private Paint edgePaint;
    private Paint pushedOverlayPaint;

    private boolean pushed;
    /**
     * The default listener does nothing, so onTouchEvent can call it without a null check.
     */
    private View.OnTouchListener onTouchListener = (v, event) -> {
        return false;
    };

    public DotButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public DotButton(Context context) {
        this(context, null);
    }

    public void setDots(int[][] dots) {
        this.dots = dots;
    }

    public void setPressedDots(int[][] pressedDots) {
        this.pressedDots = pressedDots;
    }

    @Override
    public void setOnTouchListener(@NonNull OnTouchListener l) {
        onTouchListener = l;
    }

    private void initPaints() {
        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        basePaint = new Paint();
        basePaint.setColor(Color.WHITE);
        basePaint.setStyle(Paint.Style.FILL);
        edgePaint = new Paint();
        edgePaint.setColor(0xFF52465A);
        edgePaint.setStyle(Paint.Style.FILL);
        pushedOverlayPaint = new Paint();
        pushedOverlayPaint.setStyle(Paint.Style.FILL);
        pushedOverlayPaint.setColor(0x1A000000);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The listener's return value is ignored; the button consumes the event either way.
        onTouchListener.onTouch(this, event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pushed = true;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pushed = false;
                invalidate();
                return true;
        }
        // Moves and other actions are consumed too, so the rest of the gesture keeps coming here.
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        final int w = getWidth();
        final int h = getHeight();
        if (w == 0 || h == 0) return;

        // Example: a view 100 pixels tall gives a 2-pixel unit and 6-pixel label squares.
        float unitSize = 1f * h / PIXEL_BLOCKS;
        float innerUnitSize = unitSize * TEXT_BLOCK_SIZE;


        RectF base = new RectF(0, 0, w, h);

        // 縁の表示-1-
        drawDotRect(canvas, base, unitSize, edgePaint);

        // Unpressed, the body leaves SHADOW_BLOCK_SIZE units free at the bottom, where the edge
        // colour shows as a shadow. Pressed, that gap moves to the top, so the body looks lowered.
        if (pushed) {
            // 押された後は本体の上端が下がる
            base = new RectF(unitSize, unitSize * SHADOW_BLOCK_SIZE, w - unitSize, h - unitSize);
        } else {
            base = new RectF(unitSize, unitSize, w - unitSize, h - unitSize * SHADOW_BLOCK_SIZE);
        }
        // 本体の表示
        if (pushed) {
            drawDotRect(canvas, base, unitSize, basePaint);
        } else {
            drawDotRect(canvas, base, unitSize, basePaint);
        }

        // テキストの表示

        int[][] ds = pushed ? pressedDots : dots;

        // Centres the label grid. With the default 6x15 grid in a 300x100 view, startTop is 50 -
        // 18 = 32 and startLeft is 150 - 45 = 105.
        float startTop = h / 2f - ds.length / 2f * innerUnitSize;
        float startLeft = w / 2f - ds[0].length / 2f * innerUnitSize;

        final float dif;
        if (pushed) {
            // With the shadow of five units this is two units. It moves the label to the body's
            // centre: down when pressed, up otherwise.
            dif = unitSize * (SHADOW_BLOCK_SIZE - 1) / 2;
            startTop += dif;
        } else {
            dif = unitSize * (SHADOW_BLOCK_SIZE - 1) / 2;
            startTop -= dif;
        }

        for (int i = 0; i < ds.length; i++) {
            for (int j = 0; j < ds[i].length; j++) {
                if (0 != ds[i][j]) {
                    textPaint.setColor(ds[i][j]);
                    float left = startLeft + j * innerUnitSize;
                    float top = startTop + i * innerUnitSize;
                    canvas.drawRect(left, top, left + innerUnitSize, top + innerUnitSize, textPaint);
                }
            }
        }


        // Pushed時の半透明表示
        if(pushed){
            // A translucent black layer over the whole inside darkens the button while pressed.
            drawDotRect(canvas, new RectF(unitSize, unitSize, w - unitSize, h - unitSize), unitSize, pushedOverlayPaint);
        }
    }

    /**
     * とりあえずこのViewの表示目的特化の壁だけ
     *
     * @param edgeUnit 面の幅
     */
    private static void drawDotRect(Canvas canvas, RectF base, float edgeUnit, Paint paint) {
        // left edge
        canvas.drawRect(base.left, base.top + edgeUnit, base.left + edgeUnit, base.bottom - edgeUnit, paint);
        // top edge
        canvas.drawRect(base.left + edgeUnit, base.top, base.right - edgeUnit, base.top + edgeUnit, paint);
        // right edge
        canvas.drawRect(base.right - edgeUnit, base.top + edgeUnit, base.right, base.bottom - edgeUnit, paint);
        // bottom edge
        canvas.drawRect(base.left + edgeUnit, base.bottom - edgeUnit, base.right - edgeUnit, base.bottom, paint);
        // center
        canvas.drawRect(base.left + edgeUnit, base.top + edgeUnit, base.right - edgeUnit, base.bottom - edgeUnit, paint);
    }

}
