/*
 * Keeps a list of bitmaps and a cursor into it: push drops any redo states past the cursor,
 * appends the new state, and trims the oldest above ten.
 */
package com.km.cutpaste.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;

/** Undo/redo steps of the refine screen: each state of the cut, the last ones kept. */
public class BitmapHistory {

	private static final int MAX_STEPS = 10;
	private final ArrayList<Bitmap> states = new ArrayList<>();
	private int index = -1;

	public BitmapHistory(Context context) {
	}

	public void push(Bitmap bitmap) {
		while (states.size() > index + 1)
			states.remove(states.size() - 1);
		states.add(bitmap);
		// Example: with ten states and the cursor at 9, a push makes eleven, the first is dropped,
		// and the cursor stays at 9.
		if (states.size() > MAX_STEPS)
			states.remove(0);
		index = states.size() - 1;
	}

	public boolean canUndo() {
		return index > 0;
	}

	/**
	 * Callers check canUndo first; at index 0 this would ask for index -1 and throw.
	 */
	public Bitmap undo() {
		return states.get(--index);
	}

	public boolean canRedo() {
		return index < states.size() - 1;
	}

	public Bitmap redo() {
		return states.get(++index);
	}

	public void release(Context context) {
		states.clear();
		index = -1;
	}
}
