package com.prilalix.capture.util;

import android.graphics.Bitmap;

import java.util.LinkedList;

/**
 * 预览帧缓冲区：最多保存 capacity 帧，最旧的在前。满了以后调用者先 removeOldest 再 add。
 * 预览线程写入、完成线程读取，所以方法都加锁。
 */
public class FrameBuffer {
	private final int capacity;
	private final LinkedList<Bitmap> frames = new LinkedList<Bitmap>();

	public FrameBuffer(int capacity) {
		this.capacity = capacity;
	}

	public synchronized boolean isFull() {
		return frames.size() >= capacity;
	}

	public synchronized boolean isEmpty() {
		return frames.isEmpty();
	}

	public synchronized int size() {
		return frames.size();
	}

	public synchronized void add(Bitmap frame) {
		frames.addLast(frame);
	}

	/** 取出最旧的一帧，由调用者回收 */
	public synchronized Bitmap removeOldest() {
		return frames.removeFirst();
	}

	/** 保存的帧本身（不是副本），从旧到新 */
	public synchronized Bitmap[] toArray() {
		return frames.toArray(new Bitmap[frames.size()]);
	}

	/** 回收并清空所有帧 */
	public synchronized void release() {
		for (Bitmap frame : frames) {
			frame.recycle();
		}
		frames.clear();
	}
}
