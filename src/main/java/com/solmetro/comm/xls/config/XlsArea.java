package com.solmetro.comm.xls.config;

/**
 * A block of cells, 0-based; left and top lie inside it, right and bottom just past it.
 */
public class XlsArea {

	private int left;

	private int right;

	private int top;

	private int bottom;

	public XlsArea(int left, int right, int top, int bottom) {
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;
	}

	/**
	 * From a template's area text such as "A1:F10", both corners inside the area.
	 */
	public XlsArea(String area) {
		int idx = area.indexOf(':');
		XlsPoint from = new XlsPoint(area.substring(0, idx).trim());
		XlsPoint to = new XlsPoint(area.substring(idx + 1).trim());
		this.left = from.getX();
		this.top = from.getY();
		this.right = to.getX() + 1;
		this.bottom = to.getY() + 1;
	}

	public int getLeft() {
		return left;
	}

	public int getRight() {
		return right;
	}

	public int getTop() {
		return top;
	}

	public int getBottom() {
		return bottom;
	}

	public int getWidth() {
		return right - left;
	}

	public int getHeight() {
		return bottom - top;
	}
}
