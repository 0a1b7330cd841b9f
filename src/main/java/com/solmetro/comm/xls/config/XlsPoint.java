/*
 * A zero-based cell position that reads and prints A1-style references, with letters giving the
 * column in base 26 and digits giving the row. For example, "C4" gives x=2, y=3 and "AB10" gives
 * x=27, y=9.
 */
package com.solmetro.comm.xls.config;

public class XlsPoint {

	private int x = 0;
	
	private int y = 0;
	
	public XlsPoint() {}

	public XlsPoint(int x, int y) {
		this.x = x;
		this.y = y;
	}
	
	/**
	 * Expects uppercase letters followed by digits; a string with no digits leaves the point at
	 * (0,0).
	 */
	public XlsPoint(String point) {
		int val = 0;
		for(int i=0; i<point.length(); i++) {
			if('A' <= point.charAt(i) && point.charAt(i) <= 'Z') {
				val = val * 26 + (point.charAt(i)-'A') + 1;
			}else {
				this.x = val - 1;
				this.y = Integer.parseInt(point.substring(i)) - 1;
				break;
			}
		}
	}
	
	@Override
	public String toString() {
		// Builds the base-26 column letters, e.g. x=2, y=3 gives "C4" and x=27 gives "AB".
		String ret = "";
		for(int n = x + 1; n > 0; n = (n - 1) / 26) {
			ret = (char)('A' + (n - 1) % 26) + ret;
		}
		ret += (y+1);
		return ret;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}
	
	
}
