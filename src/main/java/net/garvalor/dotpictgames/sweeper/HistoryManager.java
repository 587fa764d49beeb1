/*
 * Keeps one process-wide undo stack of StageMap entries, created in a static initializer. Every
 * stack operation is synchronized; pop returns null on an empty stack instead of throwing, and
 * reset swaps in a new empty stack.
 */
package net.garvalor.dotpictgames.sweeper;

import android.graphics.Point;

import java.util.Stack;

public class HistoryManager {

    private static HistoryManager sInstance;
    private Stack<StageMap> mHistories;

    static {
        sInstance = new HistoryManager();
    }

    private HistoryManager() {
        init();
    }

    public static HistoryManager getInstance() {
        return sInstance;
    }

    private void init() {
        mHistories = new Stack<StageMap>();
    }

    /**
     * Wraps the grid and player position into a StageMap, so null inputs reach the other push
     * already wrapped.
     */
    public void push(int[][] stageMap, Point playerPoint) {
        push(new StageMap(stageMap, playerPoint));
    }

    public synchronized void push(StageMap history) {
        if (history == null) {
            throw new IllegalArgumentException("history is null");
        }
        mHistories.push(history);
    }

    public synchronized StageMap pop() {
        if (mHistories.size() == 0) {
            return null;
        }
        return mHistories.pop();
    }

    public synchronized void reset() {
        init();
    }
}
