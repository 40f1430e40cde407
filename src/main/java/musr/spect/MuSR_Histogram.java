package musr.spect;

import java.io.Serializable;

/**
* A MuSR_Histogram object represents an spectrum histogram.
*/

public class MuSR_Histogram implements Serializable {
	/** The histogram number for this histogram */
	public int histNumber;
	/** The type code for this histogram. */
	public int histType;
	/** The total number of bytes in this histogram */
	public int nBytes;
	/** The total number of bins in this histogram */
	public int nBins;
	/** The number of bytes used to store each bin (0,1,2, or 4) */
	public int bytesPerBin;
	/** The number of nanoseconds per channel */
	public double nsPerBin;
	/** The time of the t=0 point in nanoseconds */
	public double t0_ns;
	/** The bin corresponding to the t=0 point */
	public int t0_bin;
	/** The first bin containg 'good' data */
	public int goodBin1;
	/** The last bin containg 'good' data */
	public int goodBin2;
	/** The first bin to be used for backgound correction of this histogram */
	public int bkgd1;
	/** The last bin to be used in the background correction for this histogram */
	public int bkgd2;
	/** The total number of events that contributed to the histogram */
	public int nEvents;
	/** A descriptive name for the histogram */
	public String title;
	/** The array of bins for this histogram */
	public int bin[];
	
	/**
	* Returns a MuSR_Histogram's associated MuSR_HistHdr object
	*/
	public MuSR_HistHdr getHdr() {
		// Copies every header field into a new MuSR_HistHdr; the bin array is not carried over.
		MuSR_HistHdr hdr=new MuSR_HistHdr();
		hdr.histNumber=histNumber;
		hdr.histType=histType;
		hdr.nBytes=nBytes;
		hdr.nBins=nBins;
		hdr.bytesPerBin=bytesPerBin;
		hdr.nsPerBin=nsPerBin;
		hdr.t0_ns=t0_ns;
		hdr.t0_bin=t0_bin;
		hdr.goodBin1=goodBin1;
		hdr.goodBin2=goodBin2;
		hdr.bkgd1=bkgd1;
		hdr.bkgd2=bkgd2;
		hdr.nEvents=nEvents;
		hdr.title=title;
		return hdr;
	}
	
	/**
	* Prints out the Histogram header information in a 'pretty' format suitable for console display
	*/
	public void prettyPrint() {
		System.out.print("\nHistogram #"+histNumber);
		System.out.print(" \""+title+"\"");
		System.out.print("\t"+nEvents+" evts");
		System.out.print(" in "+nBins+" bins\n");
		// One zero test on nsPerBin gates all timing and bin-range lines, unlike
		// MuSR_HistHdr.prettyPrint, which tests each field.
		if (nsPerBin != 0) {
			System.out.print(nsPerBin+" ns/bin; ");
			System.out.print("t=0 in bin "+t0_bin+" ");
			System.out.print("["+t0_ns+" ns past left edge of bin 1]\n");
			System.out.print("t<0 background in bins "+bkgd1);
			System.out.print(" to "+bkgd2+"; ");
			System.out.print("good data in bins "+goodBin1);
			System.out.print(" to "+goodBin2+"\n");
		}
	}
	
	/**
	* Prints out Histogram header information locally
	*/
	public void printHdr() {
		Format.print(System.out, "\ntype 0x%08x", histType);
		System.out.print(" Histogram #"+histNumber);
		System.out.print(":\t title \""+title+"\"");
		System.out.print("\t nEvents= "+nEvents);
		
		System.out.print("\nnBins= "+nBins);
		System.out.print(", nsPerBin= "+nsPerBin);
		System.out.print("\t(t0_ns= "+t0_ns);
		System.out.print("; t0_bin= "+t0_bin+")");

		System.out.print("\n(goodBin1= "+goodBin1);
		System.out.print(", goodBin2= "+goodBin2+")");
		System.out.print("\t(bkgd1= "+bkgd1);
		System.out.print(", bkgd2= "+bkgd2+")\n");
	}
	
	/**
	* Prints out the Histogram header information in flexDAQ-database format
	* Suitable for console display 
	*/
	public void flexdbHdr() {
		// Each key is "H", the histogram number and a field name, one per line: histNumber 3 gives
		// "H3nBins=...".
		System.out.print("H"	+histNumber	+"title="	+title	+"\n");		
		System.out.print("H"	+histNumber	+"evts="		+nEvents	+"\n");	
		System.out.print("H"	+histNumber	+"nBins="	+nBins		+"\n");	
		System.out.print("H"	+histNumber	+"ns_bin="	+nsPerBin	+"\n");	
		System.out.print("H"	+histNumber	+"t0ns="		+t0_ns		+"\n");	
		System.out.print("H"	+histNumber	+"t0bin="	+t0_bin		+"\n");	
		System.out.print("H"	+histNumber	+"good1="	+goodBin1	+"\n");	
		System.out.print("H"	+histNumber	+"good2="	+goodBin2	+"\n");	
		System.out.print("H"	+histNumber	+"bkgd1="	+bkgd1		+"\n");	
		System.out.print("H"	+histNumber	+"bkgd2="	+bkgd2		+"\n");	
	}
	
	/**
	* Prints out the Histogram header information in comma-separated-value format.
	* Suitable for console display 
	*/
	public void csvHdr() {
		System.out.print("\"[HIST]\","	+"\""+histNumber		+"\",");
		System.out.print(		 		"\""+title	+"\",");		
		System.out.print(		 		"\""+nEvents			+"\",");	
		System.out.print(		 		"\""+nBins			+"\",");	
		System.out.print(		 		"\""+nsPerBin	+"\",");	
		System.out.print(		 		"\""+t0_ns				+"\",");	
		System.out.print(		 		"\""+t0_bin			+"\",");	
		System.out.print(		 		"\""+goodBin1		+"\",");	
		System.out.print(		 		"\""+goodBin2		+"\",");	
		System.out.print(		 		"\""+bkgd1			+"\",");	
		System.out.print(		 		"\""+bkgd2			+"\"\n");	
	}
	
	/**
	* Prints histogram data for bins between specified bin numbers
	*/
	public void printBins(int jj1, int jj2) {
		// A negative bound means the good-data range; goodBin1 and goodBin2 are 1-based, hence the
		// -1. Bounds are then clamped into the array, and jj2 is raised to jj1 if below it.
		if (jj1<0) jj1=goodBin1-1;
		if (jj2<0) jj2=goodBin2-1;
		if (jj1<0) jj1=0;
		if (jj1>=bin.length) jj1=bin.length-1;
		if (jj2>=bin.length) jj2=bin.length-1;
		if (jj2<jj1) jj2=jj1;
		System.out.print("\n Histogram "+histNumber+", bins ");
		System.out.print((jj1+1)+" to "+(jj2+1)+":");
		if ((jj1%10) != 1) Format.print(System.out, "\n % 6d: ", jj1);
		for (int i=jj1; i<=jj2; i++) {
			// A new row starts at each index ending in 1, so rows hold ten values, labelled with
			// the 1-based bin i+1.
			if ((i%10) == 1) Format.print(System.out, "\n % 6d: ", i+1);
			Format.print(System.out, "% 7d", bin[i]);
		}
		System.out.print("\n");
	}
	
	/**
	* Unpacks histogram data from bytes in byte-buffer <code>bb</code> starting at
	* byte <code>loc</code> in the buffer. Packing information in the <code>MuSR_Histogram</code>
	* object is used to unpack the data.
	*/
	public void unPack(int loc, byte[] bb) throws MuSR_PackingException {
		// bin must already hold at least nBins entries. bytesPerBin 0 means run-packed data; 1, 2
		// or 4 mean fixed width; any other value leaves bin untouched.
		int i,bpb,nbn;
		int j=0;
		int k=loc;
		
		if (bytesPerBin == 0) {
			// Packed representation
			
			// First 4 bytes should be: nBytes
			i=Byte2Int(k,bb); k +=4;
			// A mismatch with the nBytes field is ignored. The loop stops at loc+nBytes while k
			// starts at loc+4, so nBytes includes this 4-byte count.
			if (i != nBytes) {}
			
			// Next nBytes bytes should be packed bins
			while (k < (loc+nBytes) && j < nBins) {
				// Each run is a 2-byte unsigned count, a 1-byte width code, then count values of
				// that width: bytes 05 00 02 are followed by 10 bytes holding five bins.
				nbn=Byte2Short(k,bb); k += 2;
				if (nbn < 0) nbn= 65536 + nbn;
				bpb=bb[k]; k++;
				if (bpb < 0) bpb= 256 + bpb;
				// Clipping keeps writes to bin within nBins even if a run claims more.
				if (nbn > nBins-j) nbn=nBins-j;
				if (bpb == 0) {
					// These bins are all ZERO
					for (i=0; i<nbn; i++) {
						bin[j++]=0;
					}
				}
				else if (bpb == 1) {
					// These bins are stored in the next nbn bytes
					for (i=0; i<nbn; i++) {
						bin[j]=bb[k];	if (bin[j] < 0) bin[j] = 256 + bin[j];
						j++; k++;
					}
				}
				else if (bpb == 2) {
					// These bins are stored in the next 2*nbn bytes
					for (i=0; i<nbn; i++) {
						bin[j]=Byte2Short(k,bb);	if (bin[j] < 0) bin[j] = 65536 + bin[j];
						j++; k += 2;
					}
				}
				else if (bpb == 4) {
					// These bins are stored in the next 4*nbn bytes
					for (i=0; i<nbn; i++) {
						// 4-byte values get no unsigned correction; values of 2^31 and above come
						// out negative.
						bin[j++]=Byte2Int(k,bb); k += 4;
					}
				}
				else
					System.out.print("*** "+bpb+" bytes per bin??!!\n");
			}
		}
		else  {
			// Non-packed representation
			if (bytesPerBin == 1) {
				// Bins are stored in the next nBins bytes
				for (i=0; i<nBins; i++) {
					// No length prefix here: the first bin starts at loc itself.
					bin[i]=bb[k];	if (bin[i] < 0) bin[i] = 256 + bin[i];
					k++;
				}
			}
			else if (bytesPerBin == 2) {
				// Bins are stored in the next nBins*2 bytes
				for (i=0; i<nBins; i++) {
					bin[i]=Byte2Short(k,bb);	if (bin[i] < 0) bin[i] = 65536 + bin[i];
					k += 2;
				}
			}
			else if (bytesPerBin == 4) {
				// Bins are stored in the next nBins*4 bytes
				for (i=0; i<nBins; i++) {
					bin[i]=Byte2Int(k,bb); k += 4;
				}
			}
		}
	}
	
	/**
	* Unpacks a <code>short</code> integer value from to bytes in byte-buffer 
	* <code>b</code> locatated at <code>loc</code> and <code>loc+1</code>
	*/
	short Byte2Short(int loc, byte b[]) {
		// Little-endian, b[loc] is the low byte: bytes 34 12 give 0x1234, and FF FF give 65535,
		// which the short cast turns into -1, so callers add 65536.
		short m1,m2;
		m1 = b[loc];		if (m1 < 0) m1 = (short)(256 + m1);
		m2 = b[loc+1];	if (m2 < 0) m2 = (short)(256 + m2);
		m2 = (short)(256 * m2 + m1);
		return m2;
	}
	
	/**
	* Unpacks an <code>int</code> (4-bytes) from the bytes in byte-buffer <code>b</code>
	* located at <code>loc</code> through <code>loc+3</code>
	*/
	int Byte2Int(int loc, byte b[]) {
		// Little-endian, low byte first: 01 00 00 00 gives 1. With a top byte of 128 or more the
		// product wraps, yielding the signed two's-complement value.
		int i1,i2,i3,i4;
		i1 = b[loc];		if (i1 < 0) i1 = 256 + i1;
		i2 = b[loc+1];	if (i2 < 0) i2 = 256 + i2;
		i3 = b[loc+2];	if (i3 < 0) i3 = 256 + i3;
		i4 = b[loc+3];	if (i4 < 0) i4 = 256 + i4;
		i4 = 16777216 * i4 + 65536 * i3 + 256 * i2 + i1;
		return i4;
	}
}
