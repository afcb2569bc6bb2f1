/*
 * Follows up to maxPointers touch points through the MotionEvents passed to handleEvent, in fixed
 * arrays indexed by slot. startPoints holds each pointer's latest accepted position and
 * previousPoints the one before it, so movementOf, pinchDelta and startDelta report per-event
 * motion and the spacing of two pointers. currentPoints keeps where pointers went down and serves
 * only tap detection on up or cancel, whose result isTap returns until the next up or cancel.
 * Queries reflect the last event handled, so handleEvent must see every event first.
 */
package com.ralrotix.kongchepei.thumbview;

import android.view.MotionEvent;

import com.ralrotix.kongchepei.thumbview.geometry.Vector2;

public class MultiTouchTracker {

	/**
	 * Despite the name, this is overwritten as the pointer moves; a null slot means nothing is
	 * tracked there.
	 */
	private final Vector2[] startPoints;
	private final Vector2[] previousPoints;
	/**
	 * Filled on down and cleared entirely on every up and cancel, so it only ever feeds tap
	 * detection.
	 */
	private final Vector2[] currentPoints;
	private final int maxPointers;
	private boolean tapDetected;

	public MultiTouchTracker(int maxPointers) {
		this.maxPointers = maxPointers;
		startPoints = new Vector2[maxPointers];
		previousPoints = new Vector2[maxPointers];
		currentPoints = new Vector2[maxPointers];
		tapDetected = false;
	}

	/**
	 * Returns b minus a, the vector from a to b; e.g. a=(10,10), b=(40,50) gives (30,40).
	 */
	private static Vector2 difference(Vector2 a, Vector2 b) {
		if (a != null && b != null)
			return Vector2.subtract(b, a);
		else
			throw new RuntimeException("can't do this on nulls");
	}

	public int pointerCount() {
		int count = 0;
		for (Vector2 p : startPoints) {
			if (p != null)
				count++;
		}
		return count;
	}

	public Vector2 startDelta(int pointer1, int pointer2) {
		return difference(startPoints[pointer1], startPoints[pointer2]);
	}

	public void handleEvent(MotionEvent event) {
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_DOWN) {
			// The bits above ACTION_POINTER_ID_SHIFT give the index of the changed pointer, used
			// both to read its coordinates and as its slot.
			int upIndex = event.getAction() >> MotionEvent.ACTION_POINTER_ID_SHIFT;
			if (upIndex < maxPointers) {
				Vector2 p = new Vector2(event.getX(upIndex), event.getY(upIndex));
				currentPoints[upIndex] = p;
			}
		}
		if (action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP) {
			int upIndex = event.getAction() >> MotionEvent.ACTION_POINTER_ID_SHIFT;
			if (upIndex < maxPointers) {
				Vector2 up = new Vector2(event.getX(upIndex), event.getY(upIndex));
				Vector2 down = currentPoints[upIndex];

				// downCount is taken before this slot is cleared and upCount after, so 1 and 0
				// mean the only pointer down has lifted.
				tapDetected = false;
				int downCount = 0;
				int upCount = 0;

				for (int i = 0; i < maxPointers; ++i) {
					if (currentPoints[i] != null)
						downCount++;
				}
				currentPoints[upIndex] = null;
				for (int i = 0; i < maxPointers; ++i) {
					if (currentPoints[i] != null)
						upCount++;
				}
				if (downCount == 1 && upCount == 0) {
					// A tap needs the lift within 32 px of the down point; e.g. down (100,100), up
					// (120,115) is 25 px and counts.
					if (Vector2.subtract(down, up).length() < 32.0F)
						tapDetected = true;
				}

				// Dropping every down point means fingers still on the screen cannot later produce
				// a tap.
				for (int i = 0; i < maxPointers; ++i) {
					currentPoints[i] = null;
				}

				startPoints[upIndex] = null;
				previousPoints[upIndex] = null;
			}
			// Returning skips the update loop below, so an up event leaves the other pointers'
			// positions unchanged.
			return;
		}

		if (action == MotionEvent.ACTION_CANCEL) {
			int index = 0, count = 0;
			for (int i = 0; i < maxPointers; ++i) {
				if (currentPoints[i] != null) {
					index = i;
					count++;
				}
			}
			tapDetected = false;
			// Cancel counts as a tap only with exactly one pointer down, within 32 px of its
			// latest accepted position.
			if (count == 1) {
				Vector2 start = startPoints[index];
				if (Vector2.subtract(currentPoints[index], start).length() < 32.0F) {
					tapDetected = true;
				}
			}
			for (int i = 0; i < maxPointers; ++i) {
				currentPoints[i] = null;
			}
		}

		for (int i = 0; i < maxPointers; ++i) {
			// Pointer ids are used as array slots, so an id of maxPointers or more is skipped.
			if (i < event.getPointerCount()) {
				int pointerID = event.getPointerId(i);
				if (pointerID >= maxPointers)
					continue;
				Vector2 pos = new Vector2(event.getX(i), event.getY(i));
				if (startPoints[pointerID] == null) {
					startPoints[pointerID] = pos;
				} else {
					// The first update seeds previous with the new position, so movementOf reads
					// zero once; later, the old latest position is copied in.
					if (previousPoints[pointerID] != null)
						previousPoints[pointerID].copyFrom(startPoints[pointerID]);
					else
						previousPoints[pointerID] = new Vector2(pos);
					// Jumps of 64 px or more are rejected; e.g. (0,0) to (50,40) is about 64.03 px
					// and ignored, while (0,0) to (30,40) is 50 and accepted.
					if (Vector2.subtract(startPoints[pointerID], pos).length() < 64.0F)
						startPoints[pointerID].copyFrom(pos);
				}
			} else {
				// Slots beyond the event's pointer count are cleared, so lifted pointers stop
				// being tracked.
				previousPoints[i] = startPoints[i] = null;
			}
		}
	}

	public boolean isPointerDown(int pointerCount) {
		return startPoints[pointerCount] != null;
	}

	public Vector2 movementOf(int pointerCount) {
		if (isPointerDown(pointerCount)) {
			Vector2 previousPoint;
			if (previousPoints[pointerCount] != null)
				previousPoint = previousPoints[pointerCount];
			else
				previousPoint = startPoints[pointerCount];
			// Zero when the last jump was rejected, since previous then equals the unchanged
			// latest position.
			return Vector2.subtract(startPoints[pointerCount], previousPoint);
		} else {
			// zero movement
			return new Vector2();
		}
	}

	/**
	 * Uses previous positions only when both slots have one; throws if either start slot is empty.
	 */
	public Vector2 pinchDelta(int pointer1, int pointer2) {
		if (previousPoints[pointer1] != null && previousPoints[pointer2] != null)
			return difference(previousPoints[pointer1], previousPoints[pointer2]);
		else
			return difference(startPoints[pointer1], startPoints[pointer2]);
	}

	public boolean isTap() {
		return tapDetected;
	}

	public Vector2 startPoint(int i) {
		// The stored object itself is returned, so changing it changes the tracker's state.
		return startPoints[i] != null ? startPoints[i] : new Vector2();
	}

	public Vector2 previousPoint(int i) {
		return previousPoints[i] != null ? previousPoints[i] : new Vector2();
	}
}
