/*
 * Mutable 2D float vector: subtract and normalized return new instances, while setXY, copyFrom and
 * add change the receiver and return it for chaining.
 */
package com.ralrotix.kongchepei.thumbview.geometry;

public class Vector2 {
	private float x;
	private float y;

	public Vector2() {
	}

	public Vector2(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public Vector2(Vector2 toCopy) {
		this.x = toCopy.x;
		this.y = toCopy.y;
	}

	public static Vector2 subtract(Vector2 a, Vector2 b) {
		return new Vector2(a.x - b.x, a.y - b.y);
	}

	/**
	 * Signed angle in radians from a to b, not wrapped, so it lies between −2π and 2π; e.g.
	 * a=(1,0), b=(0,1) gives π/2.
	 */
	public static float angleBetween(Vector2 a, Vector2 b) {
		Vector2 vn = normalized(a);
		Vector2 v = normalized(b);
		return (float) (Math.atan2(v.y, v.x) - Math.atan2(vn.y, vn.x));
	}

	public static Vector2 normalized(Vector2 v) {
		float length = v.length();
		// A zero vector has no direction, so a zero vector comes back instead of dividing by zero.
		if (length == 0)
			return new Vector2();
		return new Vector2(v.x / length, v.y / length);
	}

	public float getX() {
		return x;
	}

	public Vector2 setXY(float x2, float y2) {
		x = x2;
		y = y2;
		return this;
	}

	public Vector2 copyFrom(Vector2 v) {
		this.x = v.getX();
		this.y = v.getY();
		return this;
	}

	public float getY() {
		return y;
	}

	public Vector2 add(Vector2 rhs) {
		x += rhs.getX();
		y += rhs.getY();
		return this;
	}

	public float length() {
		return (float) Math.sqrt(x * x + y * y);
	}

	@Override
	public String toString() {
		return String.format("(%.4f, %.4f)", x, y);
	}
}
