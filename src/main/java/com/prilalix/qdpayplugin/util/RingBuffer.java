/*
 * Keeps up to a fixed number of recent objects, overwriting the oldest once it is full, and copies
 * them out from oldest to newest.
 */
package com.prilalix.qdpayplugin.util;

public class RingBuffer {
	private int capacity = 0;
	private int head = -1;
	private int tail = -1;
	private Object[] buffer = null;
	private int count = 0;

	public RingBuffer(int size) {
		this.capacity = size;
		buffer = new Object[size];
	}

	public void add(Object obj) {
		count++;
		if (head == -1)
			head = 0;
		tail = (tail + 1) % capacity;
		buffer[tail] = obj;
		// When a write lands on head, the oldest entry has been overwritten, so head moves on by
		// one. The null check skips this on the first add, when head and tail are both 0. For
		// example, with capacity 3, adding a, b, c and then d overwrites slot 0 and moves head to
		// 1, so toArray returns b, c, d.
		if (tail == head) {
			// 缓冲区写满一圈后 head 向后移动一位
			int nextIndex = (head + 1) % capacity;
			if (buffer[nextIndex] == null) {
				return;
			}
			head = nextIndex;
		}
	}

	/**
	 * 从 head 开始按顺序复制为普通数组
	 */
	public Object[] toArray() {
		// count keeps growing past the capacity, so the length is capped at the capacity. Before
		// any add, count is 0 and the array is empty.
		Object[] tt = new Object[Math.min(count, this.capacity)];
		for (int i = 0; i < tt.length; i++) {
			tt[i] = this.buffer[(head + i) % this.capacity];
		}
		return tt;
	}
}
