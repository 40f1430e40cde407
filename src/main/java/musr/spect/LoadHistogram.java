/*
 * Builds a histogram request from the items of an AWT List and fetches the histogram through the
 * given MuSR_Server. Items are area, year, run, then optional histogram number, first bin, last
 * bin and packing. When there are too few items or any step throws, it prints a message and
 * returns the empty histogram created at the start.
 */
package musr.spect;

import java.awt.Frame;
import java.awt.List;
import java.util.Date;

import musr.client.gui.MUDSpectrumFrame;

public class LoadHistogram {

	public static MuSR_TDiHist main(MUDSpectrumFrame muSpecFrame, List argslist, MuSR_Server srv, Date date, Frame win) throws MuSR_Exception {
		
			//..return histogram jH (in area Ar of year yr & run iR)
			//  requested bins: i1 thru i2, packed np bins/point
		
		System.out.println("musr.spect.LoadHistogram:20");
		
		MuSR_TDhistRequest req=new MuSR_TDhistRequest();
		MuSR_TDiHist iH=new MuSR_TDiHist();
		
		try {
			int nArgs=argslist.getItemCount();
	
			// Only a usage message is printed here; no request is sent.
			if (nArgs<=3) {
				System.out.print("\n\n\tUsage:");
				System.out.print("\n\n \"java com.anm.musr.TestTDiH area year run jH i1 i2 np \"");
				System.out.print("\n\t to see Hist# jH bins i1-i2 packed by np");
				System.out.print("\n\n");
			}
			else {
				String Ar=argslist.getItem(0);
				int yr=Integer.parseInt(argslist.getItem(1));
				int iR=Integer.parseInt(argslist.getItem(2));
				// User-facing numbers are 1-based and stored 0-based; items A, Y, R, "2", "1",
				// "100", "4" give number 1, firstBin 0, lastBin 99 and packing 4, while missing
				// bins stay -1 and packing 0.
				int jH=0; if (nArgs>3) jH=Integer.parseInt(argslist.getItem(3))-1;
				int j1=-1; if (nArgs>4) j1=Integer.parseInt(argslist.getItem(4))-1;
				int j2=-1; if (nArgs>5) j2=Integer.parseInt(argslist.getItem(5))-1;
				int np=0; if (nArgs>6) np=Integer.parseInt(argslist.getItem(6));
				
				req.area=Ar; req.year=yr; req.run=iR; req.number=jH; req.firstBin=j1; req.lastBin=j2; req.packing=np;
				iH=srv.getHistogram(req, muSpecFrame, date, win);
				
			}
		}
		catch (Exception e) {
			// Parse errors from non-numeric items also end up here, and the empty histogram is
			// returned.
			System.out.println("TestTDiH exception: " + e.getMessage());
			e.printStackTrace();
		}
		System.out.println("musr.spect.LoadHistogram:103");
		return iH;
	}
}
