/*
 * Converts between screen and world coordinates through a replaceable IViewportTransform and keeps
 * a bitmask of drawing flags, while subclasses do the actual rendering of circles, segments,
 * polygons and strings. Every coordinate helper and setCamera dereferences viewTransform, so a
 * transform must be set, by the constructor or setViewTransform, before any of them is called.
 * Helpers such as drawPolygonEdges, drawCircleAxis and drawStringAt reduce to the abstract
 * primitives.
 */
package unnamed;

import org.jbox2d.common.Color3f;
import org.jbox2d.common.IViewportTransform;
import org.jbox2d.common.Transform;
import org.jbox2d.common.Vec2;

/**
 * Base class for drawing physics shapes for debugging.
 */
public abstract class DebugDrawBase {
	/**
	 * Each flag constant is a distinct single bit (2, 4, 8, 16, 32, 64, 128), so flags combine
	 * with OR and are tested with AND without overlapping.
	 */
	public static final int AABB_BIT = 0x0004;
	public static final int CENTER_OF_MASS_BIT = 0x0010;

	public static final int JOINT_BIT = 2;

	public static final int PAIR_BIT = 8;

	public static final int PARTICLE_BIT = 0x0040;

	public static final int SHAPE_BIT_32 = 32;

	public static final int FIXTURE_BIT = 0x0080;

	public IViewportTransform viewTransform;
	/**
	 * Bitmask built from the flag constants; 0 after construction.
	 */
	public int flags;

	/**
	 * Clears only the given bits: with flags 6 (AABB_BIT | JOINT_BIT), clearFlags(JOINT_BIT)
	 * leaves 4.
	 */
	public void clearFlags(int flags) {
		this.flags &= ~flags;
	}

	/**
	 * Treats (x, y) as a screen point and writes the matching world point into worldOut,
	 * converting in place.
	 */
	public void transformPoint(float x, float y, Vec2 worldOut) {
		worldOut.set(x, y);
		viewTransform.getScreenToWorld(worldOut, worldOut);
	}

	/**
	 * Maps the first argument from world to screen space and writes the result into the second.
	 */
	public void inverseTransform(Vec2 screen, Vec2 worldOut) {
		viewTransform.getWorldToScreen(screen, worldOut);
	}

	public Vec2 transformedPoint(float x, float y) {
		Vec2 worldOut = new Vec2(x, y);
		viewTransform.getScreenToWorld(worldOut, worldOut);
		return worldOut;
	}

	public void addFlags(int flags) {
		this.flags |= flags;
	}

	public Vec2 toScreen(Vec2 worldCoord) {
		Vec2 out = new Vec2();
		viewTransform.getWorldToScreen(worldCoord, out);
		return out;
	}

	public IViewportTransform getViewTransform() {
		return viewTransform;
	}

	public Vec2 fromScreen(Vec2 screenCoord) {
		Vec2 out = new Vec2();
		viewTransform.getScreenToWorld(screenCoord, out);
		return out;
	}

	/**
	 * Treats (x, y) as a world point and writes its screen position into screenOut.
	 */
	public void setPointToWorld(float x, float y, Vec2 screenOut) {
		screenOut.set(x, y);
		viewTransform.getWorldToScreen(screenOut, screenOut);
	}

	public int getFlags() {
		return flags;
	}

	/**
	 * Maps the first argument from screen to world space, writing into the second.
	 */
	public void transformInto(Vec2 worldCoord, Vec2 screenOut) {
		viewTransform.getScreenToWorld(worldCoord, screenOut);
	}

	public Vec2 inverseTransformedPoint(float x, float y) {
		Vec2 screenOut = new Vec2(x, y);
		viewTransform.getWorldToScreen(screenOut, screenOut);
		return screenOut;
	}

	public DebugDrawBase() {
		// Leaves viewTransform null until setViewTransform is called.
		this(null);
	}

	public DebugDrawBase(IViewportTransform argViewTransform) {
		flags = 0;
		viewTransform = argViewTransform;
	}

	/**
	 * Draws the edges of a closed polygon segment by segment.
	 */
	public void drawPolygonEdges(Vec2[] vertices, int vertexCount,
			Color3f color) {
		// A single vertex becomes a zero-length segment, two vertices give one segment with no
		// closing edge because it would retrace that segment, and a count of 0 draws nothing since
		// the loop bound is -1.
		if (vertexCount == 1) {
			drawSegment(vertices[0], vertices[0], color);
		} else {
			for (int i = 0; i < vertexCount - 1; ++i) {
				drawSegment(vertices[i], vertices[i + 1], color);
			}
			// Only polygons of three or more vertices get the closing edge from the last vertex
			// back to the first.
			if (vertexCount > 2) {
				drawSegment(vertices[vertexCount - 1], vertices[0], color);
			}
		}
	}

	public void setViewTransform(IViewportTransform newTransform) {
		viewTransform = newTransform;
	}

	public void setCamera(float translateX, float translateY, float scale) {
		viewTransform.setCamera(translateX, translateY, scale);
	}

	public void drawStringAt(Vec2 pos, String str, Color3f color) {
		drawString(pos.x, pos.y, str, color);
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	/**
	 * Draws a circle; the axis is ignored.
	 */
	public void drawCircleAxis(Vec2 center, float radius, Vec2 axis,
			Color3f color) {
		drawCircle(center, radius, color);
	}

	public void popTransform() {
		// No-op by default
	}

	/**
	 * Draw a circle.
	 */
	public abstract void drawCircle(Vec2 center, float radius, Color3f color);

	/**
	 * Draw a line segment.
	 */
	public abstract void drawSegment(Vec2 p1, Vec2 p2, Color3f color);

	public abstract void drawGradientPolygon(Vec2[] vertices,
			float angleDetlaRadian, Color3f[] colors, int vertexCount);

	/**
	 * Draw a solid circle.
	 */
	public abstract void drawSolidCircle(Vec2 center, float radius,
			Color3f color);

	/**
	 * Draw a solid closed polygon.
	 */
	public abstract void drawSolidPolygon(Vec2[] vertices,
			float angleDetlaRadian, Color3f[] colors, int vertexCount);

	/**
	 * Draw a solid circle with an axis.
	 */
	public abstract void drawSolidCircleAxis(Vec2 center, float radius,
			Vec2 axis, Color3f color);

	/**
	 * Draw a closed polygon.
	 */
	public abstract void drawPolygon(Vec2[] vertices, int vertexCount,
			Color3f color);

	/**
	 * Draw a string.
	 */
	public abstract void drawString(float x, float y, String s, Color3f color);

	/**
	 * Apply a transformation to the view.
	 */
	public abstract void pushTransform(Transform xForm);
}
