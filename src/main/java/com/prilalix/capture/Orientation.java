package com.prilalix.capture;

/**
 * 成像方向，按顺时针：0 顶、1 右、2 底、3 左（朝上的是手机的哪一边）。
 */
enum Orientation {
	UPPER, RIGHT, LOWER, LEFT
}
