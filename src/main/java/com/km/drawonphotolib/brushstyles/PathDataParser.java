/*
 * Turns an SVG-style path data string into an android.graphics.Path in one left-to-right pass.
 * Each step takes a command letter, or infers one for bare numbers, and reads that command's
 * numbers from the PathTokenizer. It then appends the segment and moves the current point (x, y),
 * with lowercase commands relative to it. (mx, my) remembers the subpath start for Z, and (tanx,
 * tany) the last control point for S and T.
 */
package com.km.drawonphotolib.brushstyles;

import android.graphics.Path;
import android.graphics.RectF;

class PathDataParser {
	private static final String logTag = LogConfig.TAG;

	public static Path parsePathData(String pathString) {
		int strlen = pathString.length();
		PathTokenizer ptl = new PathTokenizer(pathString);
		ptl.skipWhitespace();
		Path p = new Path();
		RectF bounds = new RectF();
		char prevCmd = 'x';
		// These are the coordinates of the current point
		float x = 0;
		float y = 0;
		// Start of the current subpath
		float mx = 0;
		float my = 0;
		// Last control point, reflected by the smooth curve commands
		float tanx = 0;
		float tany = 0;
		while (ptl.position < strlen) {
			char l = pathString.charAt(ptl.position);
			if (!Character.isDigit(l) && l != '.' && l != '-') {
				// a command letter: advance parser
				ptl.advance();
			} else if (prevCmd == 'M') {
				// coordinates following a move are implicit line commands
				l = 'L';
			} else if (prevCmd == 'm') {
				l = 'l';
			} else {
				// coordinates without a letter repeat the previous command
				l = prevCmd;
			}
			// Every command except C, Q, S and T collapses the control point onto the new current
			// point. An S or T after a line therefore reflects (x, y) onto itself, and its first
			// control equals the current point.
			boolean fShouldResetTan = true;
			p.computeBounds(bounds, true);
			switch (l) {
			case 'A':
			case 'a': {
				// arc
				float dx1 = ptl.nextFloat();
				float dy1 = ptl.nextFloat();
				float dxyRotation = ptl.nextFloat();
				// The flags are truncated to int, and only a value of exactly 1 counts as set.
				int fa = (int) ptl.nextFloat();
				int fs = (int) ptl.nextFloat();
				float ax = ptl.nextFloat();
				float ay = ptl.nextFloat();
				// Only the end point is relative; radii and rotation are used as given.
				if (l == 'a') {
					ax += x;
					ay += y;
				}
				appendArc(p, x, y, ax, ay, dx1, dy1, dxyRotation,
						fa == 1, fs == 1);
				x = ax;
				y = ay;
				break;
			}

			case 'C':
			case 'c': {
				float cx1 = ptl.nextFloat();
				float cy1 = ptl.nextFloat();
				tanx = ptl.nextFloat();
				tany = ptl.nextFloat();
				float px = ptl.nextFloat();
				float py = ptl.nextFloat();
				// All three points are offset from the start point, because x and y change only
				// afterwards: from (10, 10), c 0 0 5 5 10 0 ends at (20, 10).
				if (l == 'c') {
					cx1 += x;
					tanx += x;
					px += x;
					cy1 += y;
					tany += y;
					py += y;
				}
				p.cubicTo(cx1, cy1, tanx, tany, px, py);
				x = px;
				y = py;
				fShouldResetTan = false;
				break;
			}

			case 'H':
			case 'h': {
				// line to horizontal
				float lx2 = ptl.nextFloat();
				if (l == 'h') {
					p.rLineTo(lx2, 0);
					x += lx2;
				} else {
					p.lineTo(lx2, y);
					x = lx2;
				}
				break;
			}

			case 'L':
			case 'l': {
				// line to
				float lx = ptl.nextFloat();
				float ly = ptl.nextFloat();
				if (l == 'l') {
					p.rLineTo(lx, ly);
					x += lx;
					y += ly;
				} else {
					p.lineTo(lx, ly);
					x = lx;
					y = ly;
				}
				break;
			}

			case 'M':
			case 'm': {
				float mvx = ptl.nextFloat();
				float mvy = ptl.nextFloat();
				if (l == 'm') {
					p.rMoveTo(mvx, mvy);
					x += mvx;
					y += mvy;
				} else {
					p.moveTo(mvx, mvy);
					x = mvx;
					y = mvy;
				}
				mx = x;
				my = y;
				break;
			}

			case 'Q':
			case 'q': {
				tanx = ptl.nextFloat();
				tany = ptl.nextFloat();
				float px = ptl.nextFloat();
				float py = ptl.nextFloat();
				if (l == 'q') {
					px += x;
					py += y;
					tanx += x;
					tany += y;
				}
				// Drawn with cubicTo, using the current point as first control and the quadratic
				// control as second. tanx and tany keep that control for a following T.
				p.cubicTo(x, y, tanx, tany, px, py);
				x = px;
				y = py;
				fShouldResetTan = false;
				break;
			}

			case 'S':
			case 's': {
				float rx = ptl.nextFloat();
				float ry = ptl.nextFloat();
				float px = ptl.nextFloat();
				float py = ptl.nextFloat();
				if (l == 's') {
					rx += x;
					px += x;
					ry += y;
					py += y;
				}
				// The first control mirrors the previous second control through the current point:
				// at (10, 10), after a control at (6, 8), it is (14, 12).
				p.cubicTo(x * 2 - tanx, y * 2 - tany, rx, ry, px, py);
				tanx = rx;
				tany = ry;
				x = px;
				y = py;
				fShouldResetTan = false;
				break;
			}

			case 'T':
			case 't': {
				float px = ptl.nextFloat();
				float py = ptl.nextFloat();
				if (l == 't') {
					px += x;
					py += y;
				}
				// The reflected point is stored back, so a run of T commands keeps mirroring
				// through each new current point.
				tanx = x * 2 - tanx;
				tany = 2 * y - tany;
				p.cubicTo(x, y, tanx, tany, px, py);
				x = px;
				y = py;
				fShouldResetTan = false;
				break;
			}

			case 'V':
			case 'v': {
				// line to vertical
				float ly2 = ptl.nextFloat();
				if (l == 'v') {
					p.rLineTo(0, ly2);
					y += ly2;
				} else {
					p.lineTo(x, ly2);
					y = ly2;
				}
				break;
			}

			case 'Z':
			case 'z':
				// this is the end of a path (loop back to the beginning)
				p.close();
				x = mx;
				y = my;
				break;

			default: {
				String unexpectedCmd = "Invalid path command: " + l;
				ptl.advance();
				break;
			}
			}
			if (fShouldResetTan) {
				tanx = x;
				tany = y;
			}
			ptl.skipWhitespace();
			// After M the stored command is L (or l after m), so further bare numbers keep drawing
			// lines.
			prevCmd = l;
		}
		return p;
	}

	private static void appendArc(Path p, double lastX, double lastY, double x,
			double y, double rx, double ry, double theta, boolean isMoreThanHalf,
			boolean sweepPositiveAngle) {

		/* Convert rotation angle from degrees to radians */
		double thD = theta % 360;
		double th = Math.toRadians(thD);
		/* Pre-compute rotation matrix entries */
		double cosTh = Math.cos(th);
		double sinTh = Math.sin(th);
		/* Transform (lastX, lastY) and (x, y) to relative point wrt ellipse center */
		double dx = (lastX - x) / 2;
		double dy = (lastY - y) / 2;
		double x1 = (cosTh * dx + sinTh * dy);
		double y1 = (-sinTh * dx + cosTh * dy);
		rx = Math.abs(rx);
		ry = Math.abs(ry);
		double Prx = rx * rx;
		double Pry = ry * ry;
		double Px1 = x1 * x1;
		double Py1 = y1 * y1;
		/* Check that radii are large enough */
		double radiiCheck = Px1 / Prx + Py1 / Pry;
		// Radii too small to reach both end points are scaled up evenly. From (0, 0) to (10, 0)
		// with both radii 2, x1 = -5 and the check is 25 / 4 = 6.25, so both radii become 2 * 2.5
		// = 5.
		if (radiiCheck > 1) {
			rx = Math.sqrt(radiiCheck) * rx;
			ry = Math.sqrt(radiiCheck) * ry;
			Prx = rx * rx;
			Pry = ry * ry;
		}

		/* Step 2 : Compute (cx1, cy1) - the transformed center point */
		double sign = (isMoreThanHalf == sweepPositiveAngle) ? -1 : 1;
		double sq = ((Prx * Pry) - (Prx * Py1) - (Pry * Px1))
				/ ((Prx * Py1) + (Pry * Px1));
		// A negative sq, which rounding can give after the radii are scaled, is clamped so sqrt
		// does not return NaN. In the example above sq is 0, so the centre is the midpoint (5, 0).
		sq = (sq < 0) ? 0 : sq;
		double coef = (sign * Math.sqrt(sq));
		double cx1 = coef * ((rx * y1) / ry);
		double cy1 = coef * -((ry * x1) / rx);

		/**
		 * Step 3 : Compute (cx, cy) from (cx1, cy1)
		 */
		double sx2 = (lastX + x) / 2;
		double sy2 = (lastY + y) / 2;
		double cx = sx2 + (cosTh * cx1 - sinTh * cy1);
		double cy = sy2 + (sinTh * cx1 + cosTh * cy1);
		/**
		 * Step 4 : Compute the angleStart (theta1) and the angleExtent (dtheta)
		 */

		double ux = (x1 - cx1) / rx;
		double uy = (y1 - cy1) / ry;
		double vx = (-x1 - cx1) / rx;
		double vy = (-y1 - cy1) / ry;
		double num, n;
		/* Compute the angle start */
		n = Math.sqrt((ux * ux) + (uy * uy));
		num = ux; /* (1 * ux) + (0 * uy) */
		sign = (uy < 0) ? -1d : 1d;
		double angleStart = Math.toDegrees(sign * Math.acos(num / n));
		/* Compute the angle extent */
		n = Math.sqrt((ux * ux + uy * uy) * (vx * vx + vy * vy));
		num = ux * vx + uy * vy;
		sign = (ux * vy - uy * vx < 0) ? -1d : 1d;
		double angleExtent = Math.toDegrees(sign * Math.acos(num / n));
		// Forces the extent's sign to match the sweep flag. In the example, u = (-1, 0) and v =
		// (1, 0) give a start of 180 and an extent of 180, which becomes -180 when the sweep flag
		// is false.
		if (!sweepPositiveAngle && angleExtent > 0) {
			angleExtent -= 360f;
		} else if (sweepPositiveAngle && angleExtent < 0) {
			angleExtent += +360f;
		}
		angleExtent = angleExtent % 360;
		angleStart = angleStart % 360;
		/**
		 * We can now build the resulting Rectangle in which the arc will be
		 * inscribed
		 */
		RectF oval = new RectF((float) (cx - rx), (float) (cy - ry),
				(float) (cx + rx), (float) (cy + ry));

		// addArc starts a new contour rather than continuing from the last point.
		p.addArc(oval, (float) angleStart, (float) angleExtent);
	}

}
