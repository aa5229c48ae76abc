/*
 * Records freehand drawing in an offscreen bitmap the size of the whole display. Moves draw
 * straight segments from the last point onto that bitmap, and onDraw copies the bitmap to the
 * screen. Input stops after 1500 segments, and touches are refused until clear paints the bitmap
 * white and sets the count back to zero. The registered GestureCallback gets onDrag for every
 * drawn point and onTap each time the finger lifts. saveScaledImage scales a given bitmap, writes
 * it to image.png in app-private storage and then recycles both bitmaps.
 */
package com.prilalix.qdpayplugin.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileOutputStream;

public class QDWordPadView extends View {

	/**
	 * Taken from the display size, not the measured size of the view.
	 */
	private int viewWidth;
	private int viewHeight;
	/** 画笔 */
	private Paint paint;
	private Canvas canvas;
	private Bitmap bitmap;
	private Path path;
	private Context context;

	private GestureCallback listener;//面板监听
	/**
	 * Counts drawn segments; only resetBitmap sets it back to zero.
	 */
	private int pointCount = 0;//总写入点数
	private int strokeCount = 0;//总笔画数

	boolean enabled = true;
	/**
	 * The end of the previous segment, which is the start of the next one.
	 */
	public float lastX, lastY;

	public QDWordPadView(Context context) {
		this(context, null);
	}

	public QDWordPadView(Context context, AttributeSet attr) {
		super(context, attr);

		this.context = context;

		// The context must be an Activity, or this cast throws.
		Display dis = ((Activity)context).getWindowManager().getDefaultDisplay(); 
		viewWidth = dis.getWidth();
		viewHeight = dis.getHeight();
		
		// initialize must run first, because resetBitmap uses the paint.
		initialize();
		resetBitmap();

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private void setStartPoint(float x, float y)
	{
		lastX = x;
		lastY = y;
	}

	/**
	 * 初始化画笔
	 */
	private void initialize()
	{
		initPaint();
		path = new Path();
	}

	private void initPaint()
	{
		paint = new Paint(Paint.DITHER_FLAG);
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(5);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		
		// Nothing is drawn once recycleBitmap has cleared the field.
		if (bitmap != null)
		{
			canvas.drawBitmap(bitmap, 0, 0, paint);
			canvas.drawPath(path, paint);
		}
		
	}

	private void drawTo(float x, float y)
	{
		// Coordinates are cut to whole pixels before drawing.
		int lastx = (int)lastX;
		int lasty = (int)lastY;
		// Draws onto the offscreen canvas; the caller's invalidate makes the change visible.
		canvas.drawLine(lastx, lasty, (int) x, (int) y, paint);
		pointCount++;
		lastX = x;
		lastY = y;
		if(listener != null)
			listener.onDrag(lastX, lastY);
	}

	private void notifyStrokeEnd(){
		if(listener != null)
			listener.onTap();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		boolean ret = true;
		
		// At 1500 segments the gesture is refused by returning false, so this view stops receiving
		// it.
		if(this.pointCount < 1500)
		{
			ret = true;
			switch (event.getAction()){
			case MotionEvent.ACTION_DOWN:
				// A down event only records the start point, so a tap with no movement draws
				// nothing.
				setStartPoint(x, y);
				invalidate();
				break;
				
			case MotionEvent.ACTION_MOVE:
				// Historical samples batched into this event are drawn first, in order, so a fast
				// stroke keeps its curve instead of jumping in one straight line.
				final int N = event.getHistorySize();
				for(int i = 0; i < N; i++){
					drawTo((int) event.getHistoricalX(i), (int) event.getHistoricalY(i));
					invalidate();
				}
				drawTo(x, y);
				invalidate();
				break;
				
			case MotionEvent.ACTION_UP:
				notifyStrokeEnd();
				invalidate();
				break;
			}
		}else{
			ret = false;
		}
		
		return ret;
	}

	/**
	 * 生控缩放的图片
	 * @param newWidth  新图片宽度
	 * @param newHeight 新图片高度
	 * @param bitmap 传递的bitmap 
	 * @return 储存的文件路径
	 */
	public String saveScaledImage(int newWidth, int newHeight, Bitmap bitmap) { 
		// Returns null for a null bitmap, "" if writing fails, or the file's path. The scale is
		// computed per axis, so 1080×1920 scaled to 270×480 uses 0.25 on both axes.
		String path = "";
		if(bitmap == null)
			return  null; 
		int width = bitmap.getWidth(); 
		int height = bitmap.getHeight();  
		float scaleW = ((float) newWidth/width); // 计算缩放比例  
		float scaleH = ((float) newHeight/height);
		Matrix m = new Matrix();  
		m.postScale(scaleW, scaleH); // 新建立矩阵   
		Bitmap scaled_bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true); 
		try {
			// Each call overwrites the same private file.
			FileOutputStream fos = context.openFileOutput("image.png" , Context.MODE_PRIVATE); 
			// PNG is lossless, so the quality argument has no effect.
			scaled_bitmap.compress(Bitmap.CompressFormat.PNG, 50, fos); 
			fos.close(); 
			path = context.getFilesDir()+"/image.png";
		} catch (Exception e) { 
			e.printStackTrace(); 
			path = "";
		}
		// The input bitmap is recycled even if writing failed.
		if(bitmap != null && !bitmap.isRecycled()) 
		{
		bitmap.recycle();
		} 
		if(scaled_bitmap != null && !scaled_bitmap.isRecycled())
		{ 
		scaled_bitmap.recycle();
		} 
		return path;
	}
	
	/**
	 * 清除画笔内容
	 */
	public void clear() {
		this.resetBitmap();
		invalidate();
	}
	/** 设置回调 */
	public void setListener(GestureCallback listener){
		this.listener = listener;
	}
	/**
	 * 回收bitmap
	 */
	public void recycleBitmap()
	{
		if(bitmap != null && !bitmap.isRecycled()) 
		{
			bitmap.recycle();
			bitmap = null;
		} 
	}
	/**
	 * 重置画布  只有第一次初始化时才新建bitmap  canvas
	 */
	private void resetBitmap()
	{
		// ARGB_4444 is used for the bitmap, and the canvas is created only with it. The paint is
		// switched to a white fill to clear the area, then rebuilt by initPaint so later strokes
		// are black again.
		this.pointCount = 0;
		
		if(bitmap == null)
		{
			bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_4444);
			canvas = new Canvas(bitmap); 
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		canvas.drawRect(0, 0, viewWidth, viewHeight, paint); 
		initPaint();
	}
	
	/**获取bitmap*/
	public Bitmap getBitmap(){
		return bitmap;
	}
}
