/*
 * Four public float edges, set by the constructor and open to change afterwards.
 */
package org.evdevel.mecha.editor;

/**
 * 动画当前帧的边界
 */
public class Rect {
	public float left, top, right, bottom;

	public Rect(float left, float top, float right, float bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
}
