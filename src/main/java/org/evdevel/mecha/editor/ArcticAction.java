/*
 * Plays frame animations read from a binary file, drawn as a scene2d Group. load builds a table of
 * modules (a texture index plus a source rectangle), frames made of module references with pixel
 * offsets, and anims as ordered frame lists. act steps frameIndex on wall-clock time every delay
 * milliseconds, counts loops, and calls the ActionCallback and the onActEnd/onUpdate hooks. draw
 * renders each module of the current frame through a scale/rotation matrix and recomputes the
 * bounding box that hit and getRect read. The scale and rotation setters keep that matrix in step
 * with the actor's own values, and walkTo moves the actor while flipping its horizontal scale to
 * face the target.
 */
package org.evdevel.mecha.editor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.evdevel.mecha.utils.Singleton;

public class ArcticAction extends Group implements Disposable {
	public static final long MAX_SPEED = 150;
	protected int frameIndex = 0;// 当前关键帧
	private long lasttime;
	private int animIndex = 0;// 当前动画
	/**
	 * Milliseconds between frame steps; a negative value stops stepping.
	 */
	private long delay = 100;
	/**
	 * -1 loops forever, because only a positive leftLoop is counted down; leftLoop holds the
	 * passes remaining.
	 */
	private int loop = -1;
	private int leftLoop = loop;
	protected Anim[] anims;
	private TextureRegion[] textureRegions;
	private String path;
	private Matrix3 matrix;
	/**
	 * Untransformed local bounds l, t, r, b of the current frame.
	 */
	private float[] rect = new float[4];
	private float[][] vertexs = new float[4][2];
	/**
	 * Axis-aligned box in parent coordinates from the last draw; top is the smaller y and bottom
	 * the larger.
	 */
	private float left, right, top, bottom;
	private boolean debug = false;
	private ActionCallback callback;
	private Texture debugPoint;
	private Texture debugVertex;
	private Texture debugOrigin;
	private Texture debugCenter;
	/**
	 * Kept so that a new walkTo can cancel the previous movement.
	 */
	private Action moveTo;

	/**
	 * Does not call reSize, so the actor's size stays 0 until the first draw; Linear filtering is
	 * applied to every texture passed in.
	 */
	public ArcticAction(String path, Texture... textures) {

		this.path = path;
		textureRegions = new TextureRegion[textures.length];
		for (int i = 0; i < textures.length; i++) {
			textures[i].setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			textureRegions[i] = new TextureRegion(textures[i]);
		}
		matrix = new Matrix3();
		anims = load(path);
	}

	/**
	 * reSize gives the actor a size before its first draw.
	 */
	public ArcticAction(String path, TextureRegion... textureRegions) {
		this.path = path;
		this.textureRegions = textureRegions;
		matrix = new Matrix3();
		anims = load(path);
		leftLoop = loop;
		System.out.println(path + " " + textureRegions[0]);
		reSize();
	}

	/**
	 * Reuses anims already loaded, without reading the file again.
	 */
	public ArcticAction(Anim[] anims, TextureRegion... textureRegions) {
		this.textureRegions = textureRegions;
		matrix = new Matrix3();
		this.anims = anims;
		leftLoop = loop;
		reSize();
	}

	/**
	 * Leaves anims null; setAnim must be called before act or draw, since both index into anims.
	 */
	public ArcticAction() {
		matrix = new Matrix3();
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		if (touchable && getTouchable() == Touchable.enabled) {
			float screenX = x + getX();
			float screenY = y + getY();

			if (screenX > left && screenY > top && screenX < right && screenY < bottom) {
				return this;
			}

		}
		return null;
	}

	/**
	 * Returning true skips onAct for that step, so onActEnd is not called for it.
	 */
	public static interface ActionCallback {
		/**
		 * 当播放一次动画结束的时候
		 * 
		 * @param animation
		 * @return 返回true时本帧不再回调onAct
		 */
		public boolean onActionEnd(ArcticAction animation, int index);

	}

	/**
	 * Each modules row holds five shorts: texture index, then source x, y, width and height. The
	 * row is the same array held in the module map, so frames that use one module share it.
	 */
	public static class Frame {
		short[][] modules;
		short[][] moduleOffsets;// 模块偏移量 单位：像素
	}

	public static class Anim {
		Frame[] frames;
		short[][] frameData;
	}

	/**
	 * Reads short counts followed by sections in fixed order: model data, modules keyed by id,
	 * frames keyed by id, then anims by position. try-with-resources closes the stream, and IO
	 * failures are rethrown as GdxRuntimeException carrying the path.
	 */
	public static Anim[] load(String path) {
		Anim[] anims = null;
		try (InputStream inputStream = Gdx.files.internal(path).read()) {

			Reader reader = new Reader(inputStream);
			short count, id, size;

			Map<Short, short[]> mdMap = new HashMap<Short, short[]>();// 模块数据
			// model_datas
			count = reader.readShort();
			// The returned model-data block is discarded; this read only moves past it.
			reader.readInt(count, 2);
			// 模块
			count = reader.readShort();
			for (int i = 0; i < count; i++) {
				id = reader.readShort();
				short[] modelData = reader.readShort(5);// modelData // [0]:图片Id
													// [1,2,3,4]:裁切矩形 x ,y,
													// width, height
				mdMap.put(id, modelData);
			}

			Map<Short, Frame> fMap = new HashMap<Short, Frame>();
			// frame
			count = reader.readShort();
			System.out.println(count);
			for (int i = 0; i < count; i++) {
				id = reader.readShort();

				size = reader.readShort();
				Frame frame = new Frame();
				frame.modules = new short[size][5];
				frame.moduleOffsets = new short[size][2];
				for (int j = 0; j < size; j++) {
					short modelId = reader.readShort();
					short[] moduleOffset = reader.readShort(2);
					// An unknown module id yields null here, which fails later in draw.
					frame.modules[j] = mdMap.get(modelId);
					frame.moduleOffsets[j] = moduleOffset;
				}
				fMap.put(id, frame);
			}

			// anim
			count = reader.readShort();

			anims = new Anim[count];
			for (int i = 0; i < count; i++) {
				size = reader.readShort();
				System.out.println(size);
				anims[i] = new Anim();
				anims[i].frames = new Frame[size];
				anims[i].frameData = new short[size][3];
				for (int j = 0; j < size; j++) {
					short frameId = reader.readShort();
					short[] frameData = reader.readShort(3);
					// Anims are indexed by their order in the file, while their frames are looked
					// up by id.
					anims[i].frames[j] = fMap.get(frameId);
					anims[i].frameData[j] = frameData;
				}
			}
			// Clearing the maps leaves the frames' references to the module arrays intact.
			fMap.clear();
			mdMap.clear();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			throw new GdxRuntimeException(path, e1);
		} catch (IOException e) {
			e.printStackTrace();
			throw new GdxRuntimeException(path, e);
		}
		System.out.println(anims[0].frames[0].modules);

		return anims;
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		Anim anim = anims[animIndex];
		Frame frame = anim.frames[frameIndex];
		int l = 0, r = 0, t = 0, b = 0;
		batch.setColor(getColor());
		for (int i = 0; i < frame.modules.length; i++) {
			short[] module = frame.modules[i];

			short[] moduleOffset = frame.moduleOffsets[i];

			Texture texture = textureRegions[module[0]].getTexture();
			// Flips the file's y-down offsets to y-up. Example: offset y -40 and height 30 give y
			// = 40 - 30 = 10, so the module spans 10 to 40.
			int y = -moduleOffset[1] - module[4];

			float[] xy = matrix.mul(moduleOffset[0], y);
			float dx = getX()+xy[0];
			float  dy = getY() + xy[1];
			float w = module[3];
			float h = module[4];
			float originX = 0;
			float originY = 0;
			float scaleX = getScaleX();
			float scaleY = getScaleY();
			float rotation = getRotation();
			short srcX0 = module[1];
			// Source coordinates are relative to the texture region, so the region's own offset in
			// the texture is added.
			int srcX = textureRegions[module[0]].getRegionX() + srcX0;
			short srcY0 = module[2];
			int srcY = textureRegions[module[0]].getRegionY() + srcY0;
			int srcWidth = module[3];
			int srcHeight = module[4];
			batch.draw(texture, dx, dy, originX, originY, w, h, scaleX, scaleY, rotation, srcX, srcY, srcWidth, srcHeight, false, false);
			// Bounds start at 0, so the box always includes the actor's origin. Example: modules
			// covering x -20..30 and 5..60 give l = -20, r = 60.
			if (moduleOffset[0] < l)
				l = moduleOffset[0];
			int n = moduleOffset[0] + module[3];
			if (moduleOffset[0] + module[3] > r)
				r = n;
			if (y < t)
				t = y;
			int m = y + module[4];
			if (m > b)
				b = m;

		}
		// rect: l, t, r, b
		rect[0] = l;
		rect[1] = t;
		rect[2] = r;
		rect[3] = b;

		// Stores the unscaled extent; getWidth and getHeight apply the scale.
		setSize(r - l, b - t);

		
		// The four corners are transformed and then reduced to min/max, giving an axis-aligned box
		// that contains the rotated rectangle.
		vertexs[0] = matrix.mul(rect[0], rect[1]);
		vertexs[1] = matrix.mul(rect[2], rect[1]);
		vertexs[2] = matrix.mul(rect[0], rect[3]);
		vertexs[3] = matrix.mul(rect[2], rect[3]);
		for (int i = 0; i < 4; i++) {

			vertexs[i][0] += getX();
			vertexs[i][1] += getY();
		}
		
		float minx = vertexs[0][0];
		float maxx = vertexs[0][0];
		float miny = vertexs[0][1];
		float maxy = vertexs[0][1];
		for (int i = 0; i < 4; i++) {
			minx = Math.min(minx, vertexs[i][0]);
			maxx = Math.max(maxx, vertexs[i][0]);
			miny = Math.min(miny, vertexs[i][1]);
			maxy = Math.max(maxy, vertexs[i][1]);
		}

		left = minx;
		right = maxx;
		top = miny;
		bottom = maxy;
		// Marks the box corners, the transformed corners, the actor position and the box center.
		if (debug) {


			batch.draw(debugPoint, minx, miny);
			batch.draw(debugPoint, minx, maxy);
			batch.draw(debugPoint, maxx, miny);
			batch.draw(debugPoint, maxx, maxy);

			for (float[] vertex : vertexs) {
				batch.draw(debugVertex, vertex[0], vertex[1]);
			}
			batch.draw(debugOrigin, getX(), getY());
			batch.draw(debugCenter, (left + right) / 2, (top + bottom) / 2);
		}
	}

	/**
	 * Same bounds logic as draw, without drawing; left, right, top and bottom stay as they were
	 * until the next draw.
	 */
	private void reSize() {
		Anim anim = anims[animIndex];
		Frame frame = anim.frames[frameIndex];
		int l = 0, r = 0, t = 0, b = 0;
		for (int i = 0; i < frame.modules.length; i++) {
			short[] module = frame.modules[i];

			short[] moduleOffset = frame.moduleOffsets[i];

			int y = -moduleOffset[1] - module[4];
			if (moduleOffset[0] < l)
				l = moduleOffset[0];
			int n = moduleOffset[0] + module[3];
			if (moduleOffset[0] + module[3] > r)
				r = n;
			if (y < t)
				t = y;
			int m = y + module[4];
			if (m > b)
				b = m;

		}
		// rect: l, t, r, b
		rect[0] = l;
		rect[1] = t;
		rect[2] = r;
		rect[3] = b;

		setSize(r - l, b - t);
	}

	@Override
	public void act(float delta) {
		// Runs before the pause checks, so actions such as walkTo keep moving while the frames are
		// frozen.
		super.act(delta);

		Anim anim = anims[animIndex];
		long now = System.currentTimeMillis();
		if (delay < 0 || Singleton.getIntance().isPause()) {
			return;
		}
		boolean end = false;
		boolean changed = false;
		// lasttime starts at 0, so the first act steps at once unless setAnim has set it. With
		// leftLoop at 0 the frame freezes and onAct is no longer called.
		if (now - lasttime > delay) {
			if(leftLoop==0){
				return;
			}
			lasttime = now;
			frameIndex++;
			// Example with loop 2 and 4 frames: the second wrap drops leftLoop to 0, so end is
			// reported and the animation stays on frame 0. With a negative loop every wrap reports
			// end.
			if (frameIndex == anim.frames.length) {

				frameIndex = 0;
				if (leftLoop > 0) {
					leftLoop--;
					if (leftLoop == 0) {
						end = true;
						if (callback != null 
								&& callback.onActionEnd(ArcticAction.this, animIndex)
								) {
							// frameIndex and lasttime have already advanced when the callback
							// cancels onAct.
							return;
						}
					}
				}
				else{
					end = true;
					if (callback != null 
							&& callback.onActionEnd(ArcticAction.this, animIndex)
							) {
						return;
					}
				}
				
			}
			changed = true;
		}
		onAct(delta, animIndex, end, changed, frameIndex, anim.frames.length);
	}

	/**
	 * end takes priority, so onUpdate is not called on the step that wraps.
	 */
	protected void onAct(float delta, int animindex, boolean end, boolean changed, int framindex, int framsize) {
		if (end)
			onActEnd(animindex, delta);
		else
			onUpdate(delta, animindex, framindex, framsize, changed);
	}

	protected void onUpdate(float delta, int animindex, int framindex, int framsize, boolean changed) {

	}

	protected void onActEnd(int animindex, float delta) {

	}

	public int getAnimIndex() {
		return animIndex;
	}

	@Override
	public void setScale(float scaleX, float scaleY) {
		matrix.setScale(scaleX, scaleY);
		matrix.postRotation(getRotation());
		super.setScaleX(scaleX);
		super.setScaleY(scaleY);
	}

	public void playAction(int animIndex) {
		// lasttime is not reset, so the first step of the new anim may come at once.
		if (animIndex > -1 && animIndex < anims.length) {
			this.animIndex = animIndex;
			frameIndex = 0;

			leftLoop = loop;
			reSize();
		} else {
			System.err.println("index不存在");
		}
	}

	/**
	 * True while the last frame is showing, not after all loops have finished.
	 */
	public boolean isActionEnd() {
		return anims[animIndex].frames.length == frameIndex + 1;
	}

	/**
	 * Also resets the remaining passes; 0 stops stepping, and a negative value loops forever.
	 */
	public void setLoopCount(int loop) {
		this.loop = loop;
		this.leftLoop = this.loop;
	}

	public void setCallback(ActionCallback callback) {
		this.callback = callback;
	}

	/**
	 * <pre>
	 * 本动画的速度。速度为但前时间-上一次播放时间大于delay
	 * delay < 0时，暂停动画播放
	 * </pre>
	 * 
	 * @param speed
	 */
	public void setSpeed(long speed) {
		this.delay = speed;
	}



	@Override
	public void setScale(float scale) {
		setScale(scale, scale);
	}

	@Override
	public void setScaleX(float scaleX) {
		setScale(scaleX, getScaleY());
	}

	@Override
	public void setScaleY(float scaleY) {
		setScale(getScaleX(), scaleY);
	}

	@Override
	public void setRotation(float degrees) {
		// Rebuilt with the current scale so that rotation and scale stay combined.
		matrix.setScale(getScaleX(), getScaleY());
		matrix.postRotation(degrees);
		super.setRotation(degrees);
	}

	@Override
	public float getWidth() {
		// abs keeps the width positive when walkTo has flipped the scale negative.
		return super.getWidth() * Math.abs(getScaleX());
	}

	public float getSuperWidth() {
		return super.getWidth();
	}

	public float getSuperHeight() {
		return super.getHeight();
	}

	@Override
	public float getHeight() {
		return super.getHeight() * Math.abs(getScaleY());
	}

	public int getActionCount() {
		return anims.length;
	}

	public Rect getRect() {
		return new Rect(left, top, right, bottom);
	}

	/**
	 * Returns the live array itself, whose rows are replaced on every draw.
	 */
	public float[][] getVertexs() {
		return vertexs;
	}

	@Override
	public void dispose() {
	}

	public float getLeft() {
		return left;
	}

	@Override
	public float getTop() {
		return top;
	}

	@Override
	public float getRight() {
		return right;
	}

	public float getBottom() {
		return bottom;
	}

	/** 调试模式，会绘制出包围框顶点、原点及中心点 */
	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public float getCenterX() {
		return (left + right) / 2;
	}

	public float getCenterY() {
		return (top + bottom) / 2;
	}

	public void setAnim(Anim[] anims, int animindex, TextureRegion... textureRegions) {
		this.anims = anims;
		frameIndex = 0;
		animIndex = animindex;
		leftLoop = loop;
		this.textureRegions = textureRegions;
		// Resetting lasttime makes the first frame show for a full delay.
		lasttime = System.currentTimeMillis();
		reSize();
	}

	public void walkTo(float x, float y, float speed,Runnable runnable) {
		if(moveTo!=null){
			this.removeAction(moveTo);
		}
		float dx = x - getX();
		float dy = y - getY();
		double len = Math.sqrt(dx * dx + dy * dy);
		// Duration is distance over (100 + speed). Example: 300 px at speed 50 takes 2 seconds.
		float duration = (float) (len / (100 + speed));
		RunnableAction run = new RunnableAction();
		if(runnable!=null)
			run.setRunnable(runnable);
		moveTo = runnable != null ? Actions.sequence(Actions.moveTo(x, y, duration),run) : Actions.moveTo(x, y, duration);
		System.out.println(duration);
		this.addAction(moveTo);
		// getX still holds the start position here. Moving right gives a negative scaleX and
		// moving left a positive one; an equal x keeps the current facing.
		if (x > getX()) {
			setScaleX(-Math.abs(getScaleX()));
		} else if (x < getX()) {
			setScaleX(  Math.abs(getScaleX()));
		}
		
	}
	/**
	 * Same movement, with no callback when it finishes.
	 */
	public void walkTo(float x, float y, float speed) {
		walkTo(x, y, speed, null);
	}
}
