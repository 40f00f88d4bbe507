/*
 * Shifts a longitude/latitude point by an offset read from a grid stored in asset files, and
 * reverses that shift. The area inside the lng/lat bounds is cut into 100 × 100 cells.
 * offsetCoordinate finds the point's cell and reads the grid points at its lower corner and its
 * diagonal corner through loadGridPoint. It then adds an offset interpolated between them, and
 * inverseOffsetCoordinate solves the same linear formula backwards. The last asset block read is
 * kept in gridData, so all calls on one instance share it.
 */
package com.nordalix.mybus.utils;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CoordinateConverter2 {

    private Context context = null;

	private byte[] gridData = null;

	private double lngMin = 73.58642578125;
	private double lngMax = 134.12109375;
	private double latMin = 17.811456088564483;
	private double latMax = 53.592504809039376;
	private double lngStep = (lngMax - lngMin)/100;
	private double latStep = (latMax - latMin)/100;

    private int cachedGridX = -1;
    private int cachedGridY = -1;

	public CoordinateConverter2(Context context){
		this.context = context;
	}

	public DoublePoint offsetCoordinate(double lng, double lat){
        int MagicNumber = 100000;

		// Truncation toward zero picks the cell. For example, lng 74.2 gives (74.2 - 73.5864) /
		// 0.6053 ≈ 1.01, so gridX is 1.
		int gridX = (int)((lng-lngMin)/lngStep);
		int gridY = (int)((lat-latMin)/latStep);

		IntPoint p1 = null;
		IntPoint p2 = null;
        try {

            p1 = loadGridPoint(gridX, gridY);
            p2 = loadGridPoint(gridX+1, gridY+1);

        }
        catch (Exception e) {
        }

		DoublePoint fp = null;
		// If either grid point could not be read, the input point is returned as given.
		if(p1 != null && p2 != null){

            // Only the diagonal pair of corners is used, so the longitude offset depends only on
            // the position along longitude, and the latitude offset only on latitude.
            int dx1 = p2.coordX - p1.coordX;
            int dy1 = p2.coordY - p1.coordY;

            double lngMin2 = lngMin+gridX*lngStep;
            double latMin2 = gridY*latStep+latMin;

            // 按网格内的位置对两个网格点的偏移量做线性插值
            double dx2 = dx1*(lng - lngMin2)/(lngStep);
            double dy2 = (lat - latMin2)*dy1/(latStep);

            // Stored offsets are scaled by MagicNumber. With p1.coordX 100, p2.coordX 140 and lng
            // a quarter of the way across the cell, dx2 is 10 and dL is 110, so the longitude
            // grows by 0.0011.
            double dL = dx2 + p1.coordX;
            double dR = p1.coordY + dy2;

            fp = new DoublePoint(dL/MagicNumber + lng, dR/MagicNumber + lat);

		}
		else{
			fp = new DoublePoint(lng, lat);
		}
		return fp;
	}

	public DoublePoint inverseOffsetCoordinate(double lng, double lat){

        int MagicNumber = 100000;

		int gridX = (int)((lng-lngMin)/lngStep);
		int gridY = (int)((lat-latMin)/latStep);

		double lngDelta = gridX*lngStep;
		double px = lngMin + lngDelta;
		double latDelta = gridY*latStep;
		double py = latMin + latDelta;

		IntPoint p1 = null;
		IntPoint p2 = null;
		try{
			p1 = loadGridPoint(gridX, gridY);
			p2 = loadGridPoint(gridX+1, gridY+1);
		}
		catch (Exception e){
		}

		DoublePoint fp = null;
		if(p1 != null && p2 != null){
            // Solves x + (p1.coordX + (p2.coordX - p1.coordX)(x - px)/lngStep)/MagicNumber = lng
            // for x, which inverts the forward formula. The cell and corners are chosen from the
            // given, already shifted point.
            double lngXX = (MagicNumber*lng*lngStep - p1.coordX*lngStep + px*(p2.coordX - p1.coordX))
                    /(p2.coordX - p1.coordX + MagicNumber*lngStep);
            double latYY = (MagicNumber*lat*latStep - p1.coordY*latStep + py*(p2.coordY - p1.coordY))
                    /(p2.coordY - p1.coordY + MagicNumber*latStep);

            fp = new DoublePoint(lngXX, latYY);
		}
		else{
			fp = new DoublePoint(lng, lat);
		}

		return fp;
	}

    /**
     * load grid point on (gridX, gridY)
     * @return 网格点偏移量
     */
	private IntPoint loadGridPoint(int gridX, int gridY){
		IntPoint ip = null;

		// Grid data is split into blocks of 20 × 20 points, with one asset file per block. For
		// example, gridX 45 and gridY 27 lie in file "2_1.dat".
		int foleX = gridX/20;
		int foleY = gridY/20;

        boolean fresh = false;
        if (cachedGridX == -1 || cachedGridY != -1 || foleX != cachedGridX || foleY != cachedGridY || gridData == null) {
            fresh = true;
        }
        if (fresh) {

            String filename = foleX + "_"+ foleY + ".dat";


            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            InputStream is = null;
            DataInputStream  sis = null;
            try{
                byte[] gfs = new byte[100];
                is = context.getAssets().open(filename);
                if(is == null){
                    return ip;
                }
                sis = new DataInputStream(is);
                int ll = sis.read(gfs);
                while(ll> 0){
                    bos.write(gfs, 0, ll);
                    ll = sis.read(gfs);
                }
                gridData = bos.toByteArray();

                // The block indices are recorded only after the whole file has been read.
                cachedGridX = foleX;
                cachedGridY = foleY;
            }
            catch(IOException ioe){
                ioe.printStackTrace();
            }
            finally{
                try{
                    if(sis!=null){
                        sis.close();
                    }
                    if(is!=null){
                        is.close();
                    }
                }
                catch (IOException mioe){
                    mioe.printStackTrace();
                }
            }
        }

        // 每个数据块20x20个点，每点两个short
        int oft = (gridX%20)*80 + (gridY%20)*4;

        // Each gridX column takes 80 bytes and each point 4, so the example above reads bytes 428
        // to 431 (5*80 + 7*4). A read past the data throws, the exception is caught, and ip stays
        // null.
        ByteArrayInputStream bais = new ByteArrayInputStream(gridData, oft, 4);
        DataInputStream bas = new DataInputStream(bais);
		try			{
            short coordX = bas.readShort();
            short coordY = bas.readShort();
			ip = new IntPoint(coordX, coordY);
		}
		catch(Exception e){
		}
        finally {
            try {
                bais.close();
                bas.close();
            } catch (Exception ee) {
            }
        }
		return ip;
	}
}
