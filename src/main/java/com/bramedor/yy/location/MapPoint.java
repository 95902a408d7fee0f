package com.bramedor.yy.location;

public class MapPoint {

    private double mercatorY;
	private double mercatorX;
	private int yMicro;
	private int xMicro;

	MapPoint(double y, double x) {

		this.mercatorY = y;
		this.mercatorX = x;

		yMicro = (int)(y * 1000000);
		xMicro = (int)(x * 1000000);

	}


	public double getMercatorY() {

		return mercatorY;
	}

	public double getMercatorX() {

		return mercatorX;
	}


    public boolean equals(Object obj) {
        if (obj instanceof MapPoint) {
            final MapPoint other = (MapPoint) obj;
            return (yMicro == other.yMicro) && (xMicro == other.xMicro);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return (yMicro + "," + xMicro);
    }
}
