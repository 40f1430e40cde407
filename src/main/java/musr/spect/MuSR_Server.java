package musr.spect;

import java.awt.Frame;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Date;

import musr.client.datacolumn.LinearColumn;
import musr.client.datacolumn.PoissonDataColumn;
import musr.client.gui.GUI;
import musr.client.gui.MUDSpectrumFrame;

public class MuSR_Server {

	public MuSR_Run run = new MuSR_Run();

	static String filebase = "/musr/data";

	String LastFile = new String();

	// --------------------
	/**   reads the MuD run data from the file specified by fileName
	@return returns the run
	@exception MuSR_Exception if the file cannot be read or has an unknown format
	*/

	public MuSR_Run getRun(String fileName) throws MuSR_Exception {

		// This compares references, not contents, so the cached run is returned only when the same
		// String object is passed again; an equal but distinct name reloads the file.
		if (fileName == LastFile) {
			return run;
		}

		System.out.println("MuSR_Server:37");

		/* Allocate Run data
		*/
		run = new MuSR_Run();
		LastFile = null; /* 'run' no longer holds the last file's data */

		System.out.println("MuSR_Server:42");

		/* make sure "run" zero'd out
		*/
		run.runHdr = new MuSR_RunHeader();
		run.runHdr.runNumber = 0;
		run.runHdr.nSclrs = 0;
		run.runHdr.nHists = 0;

		/* Now that we have the Run data structure allocated, open the file
		*/
		int lenTot;
		try
		{
			RandomAccessFile MuDfile = new RandomAccessFile(fileName, "r");
			System.out.println("MuSR_Server:56");
			// The file is read whole into memory; the length is cast to int, so files over 2 GB do
			// not fit. A single read() call is relied on to fill the array.
			lenTot = (int) MuDfile.length();/* gets file length */
			byte[] bb = new byte[lenTot];
			MuDfile.read(bb); /* reads file into local [] array bb */
			MuDfile.close();

			/* set all indexi to zero
			*/
			int jSclr = 0;
			int jHist = 0;
			int jIndVar = 0;
			int nGrp;

			/* Now unpack the info that we need
			*/

			System.out.println("muSR_Server:65");

			/* Check that this is a legal MuD file format
			*/

			run.runHdr.fmtID = Byte2Int(8, bb);
			// Only the TRI_TD and TRI_TI formats are accepted; every later step assumes one of the
			// two.
			if ((run.runHdr.fmtID != 0x02010000) & (run.runHdr.fmtID != 0x02020000)) { /* MuD_FMT_TRI_TD, MuD_FMT_TRI_TI */
				throw new MuSR_Exception("Unknown MuD Format: " + fileName);
			}

			// The section walk covers the sum of the two header words at offsets 0 and 16, not the
			// file length, and it also stops at an EOF section.
			int totLen = Byte2Int(0, bb)
					+ Byte2Int(16, bb);

			System.out.println("muSR_Server:82");
			/* step through, and call appropriate code
			based on ID & subType
			*/
			int loc;
			int secSize;
			int secID;
			int instanceID;

			// Every section begins with three 4-byte words (size, secID, instanceID); loc has to
			// land on the next such triple after each section is parsed, or the rest of the file
			// is misread.
			for (loc = 0; loc >= 0 && loc < totLen - 1;) {
				/* get grp directory entry */
				secSize = Byte2Int(loc, bb);
				loc += 4;
				secID = Byte2Int(loc, bb);
				loc += 4;
				instanceID = Byte2Int(loc, bb);
				loc += 4;

				MuD_SecType(secID);
				MuD_InsType(instanceID);

				/* Check sec type, and unpack the data as appropriate
				*/
				if (secID == 0x01010003) { /* MuD_SEC_GRP */
					System.out.println("MuSR_Server:92");
					/* get group size, and allocate space */
					nGrp = Byte2Int(loc, bb);
					loc += 4;
					Byte2Int(loc, bb);
					loc += 4;

					/* each sub-group entry takes 12 bytes of the file */
					if (nGrp < 0 || nGrp > (lenTot - loc) / 12) {
						throw new MuSR_Exception("Corrupt MuD group count in " + fileName);
					}

					if ((instanceID == 0x02010000) | (instanceID == 0x02020000)) { /* MuD_FMT_TRI_TD, MuD_FMT_TRI_TI */
						/* format group: nothing to allocate */
					}
					else if (instanceID == 0x02010004) { /* MuD_GRP_TRI_TD_SCALER */
						run.runHdr.nSclrs = nGrp;
						MuSR_Scaler[] scl = new MuSR_Scaler[run.runHdr.nSclrs];
						for (int i = 0; i < run.runHdr.nSclrs; i++) {
							scl[i] = new MuSR_Scaler();
						}
						run.sclr = scl;
					}
					else if (instanceID == 0x01020005) {
						run.runHdr.nIndVar = nGrp;
						MuSR_IndVar[] indv = new MuSR_IndVar[run.runHdr.nIndVar];
						for (int i = 0; i < run.runHdr.nIndVar; i++) {
							indv[i] = new MuSR_IndVar();
						}
						run.indv = indv;
					}
					else if (instanceID == 0x01020006) {
						// For these group types each item takes two directory entries (header plus
						// data), so the item count is half of nGrp.
						run.runHdr.nIndVar = nGrp / 2;
						MuSR_IndVar[] indv = new MuSR_IndVar[run.runHdr.nIndVar];
						for (int i = 0; i < run.runHdr.nIndVar; i++) {
							indv[i] = new MuSR_IndVar();
						}
						run.indv = indv;
					}
					else if (instanceID == 0x02010002) { /* MuD_SEC_TRI_TD_HIST */
						run.runHdr.nHists = nGrp / 2;
						MuSR_Histogram[] hst = new MuSR_Histogram[run.runHdr.nHists];
						for (int i = 0; i < run.runHdr.nHists; i++) {
							hst[i] = new MuSR_Histogram();
						}
						run.hist = hst;
					}
					else if (instanceID == 0x02020002) { /* MuD_SEC_TRI_TI_HIST */
						run.runHdr.nHists = nGrp / 2;
						MuSR_Histogram[] hst = new MuSR_Histogram[run.runHdr.nHists];
						for (int i = 0; i < run.runHdr.nHists; i++) {
							hst[i] = new MuSR_Histogram();
						}
						run.hist = hst;
					}

					/* skip over the sub-group info for now */
					for (int j = 0; j < nGrp; j++) {
						/* get sub-group entry */
						Byte2Int(loc, bb);
						loc += 4;
						secID = Byte2Int(loc, bb);
						loc += 4;
						instanceID = Byte2Int(loc, bb);
						loc += 4;
					}
				}
				else if (secID == 0x01020001) { /* MuD_SEC_GEN_RUN_DESC */
					System.out.println("muSR_Server:148");
					int len;

					run.runHdr.exptNumber = Byte2Int(loc, bb);
					loc += 4;
					run.runHdr.runNumber = Byte2Int(loc, bb);
					loc += 4;
					run.runHdr.timeBegin = Byte2Int(loc, bb);
					loc += 4;
					run.runHdr.timeEnd = Byte2Int(loc, bb);
					loc += 4;
					run.runHdr.elapsedSec = Byte2Int(loc, bb);
					loc += 4;

					len = ChStrLen(loc, bb);
					loc += 2;
					run.runHdr.title = ChStr2String(loc, len, bb);
					loc += len;
					len = ChStrLen(loc, bb);
					loc += 2;
					run.runHdr.lab = ChStr2String(loc, len, bb);
					loc += len;
					len = ChStrLen(loc, bb);
					loc += 2;
					run.runHdr.area = ChStr2String(loc, len, bb);
					loc += len;
					len = ChStrLen(loc, bb);
					loc += 2;
					// Only the GEN run description decodes the method string with the mu-sign
					// mapping; the TI description below reads it as plain bytes.
					run.runHdr.method = ChStr2StringMu(loc, len, bb);
					loc += len;
					len = ChStrLen(loc, bb);
					loc += 2;
					run.runHdr.apparatus = ChStr2String(loc, len, bb);
					loc += len;
					len = ChStrLen(loc, bb);
					loc += 2;
					run.runHdr.insert = ChStr2String(loc, len, bb);
					loc += len;
					len = ChStrLen(loc, bb);
					loc += 2;
					run.runHdr.sample = ChStr2String(loc, len, bb);
					loc += len;
					len = ChStrLen(loc, bb);
					loc += 2;
					run.runHdr.orient = ChStr2String(loc, len, bb);
					loc += len;
					len = ChStrLen(loc, bb);
					loc += 2;
					run.runHdr.das = ChStr2String(loc, len, bb);
					loc += len;
					len = ChStrLen(loc, bb);
					loc += 2;
					run.runHdr.experimenter = ChStr2String(loc, len, bb);
					loc += len;
					len = ChStrLen(loc, bb);
					loc += 2;
					run.runHdr.temperature = ChStr2String(loc, len, bb);
					loc += len;
					len = ChStrLen(loc, bb);
					loc += 2;
					run.runHdr.field = ChStr2String(loc, len, bb);
					loc += len;
				}
				else if (secID == 0x02020001) { /* MuD_SEC_TI_RUN_DESC */
					System.out.println("muSR_Server:180");
					int len;

					run.runHdr.exptNumber = Byte2Int(loc, bb);
					loc += 4;
					run.runHdr.runNumber = Byte2Int(loc, bb);
					loc += 4;
					run.runHdr.timeBegin = Byte2Int(loc, bb);
					loc += 4;
					run.runHdr.timeEnd = Byte2Int(loc, bb);
					loc += 4;
					run.runHdr.elapsedSec = Byte2Int(loc, bb);
					loc += 4;

					len = ChStrLen(loc, bb);
					loc += 2;
					run.runHdr.title = ChStr2String(loc, len, bb);
					loc += len;
					len = ChStrLen(loc, bb);
					loc += 2;
					run.runHdr.lab = ChStr2String(loc, len, bb);
					loc += len;
					len = ChStrLen(loc, bb);
					loc += 2;
					run.runHdr.area = ChStr2String(loc, len, bb);
					loc += len;
					len = ChStrLen(loc, bb);
					loc += 2;
					run.runHdr.method = ChStr2String(loc, len, bb);
					loc += len;
					len = ChStrLen(loc, bb);
					loc += 2;
					run.runHdr.apparatus = ChStr2String(loc, len, bb);
					loc += len;
					len = ChStrLen(loc, bb);
					loc += 2;
					run.runHdr.insert = ChStr2String(loc, len, bb);
					loc += len;
					len = ChStrLen(loc, bb);
					loc += 2;
					run.runHdr.sample = ChStr2String(loc, len, bb);
					loc += len;
					len = ChStrLen(loc, bb);
					loc += 2;
					run.runHdr.orient = ChStr2String(loc, len, bb);
					loc += len;
					len = ChStrLen(loc, bb);
					loc += 2;
					run.runHdr.das = ChStr2String(loc, len, bb);
					loc += len;
					len = ChStrLen(loc, bb);
					loc += 2;
					run.runHdr.experimenter = ChStr2String(loc, len, bb);
					loc += len;
					len = ChStrLen(loc, bb);
					loc += 2;
					run.runHdr.subtitle = ChStr2String(loc, len, bb);
					loc += len;
					len = ChStrLen(loc, bb);
					loc += 2;
					run.runHdr.comment1 = ChStr2String(loc, len, bb);
					loc += len;
					len = ChStrLen(loc, bb);
					loc += 2;
					run.runHdr.comment2 = ChStr2String(loc, len, bb);
					loc += len;
					len = ChStrLen(loc, bb);
					loc += 2;
					run.runHdr.comment3 = ChStr2String(loc, len, bb);
					loc += len;
				}
				else if (secID == 0x01020002) { /* MuD_SEC_GEN_HIST_HDR */
					System.out.println("muSR_Server:216");
					int len;
					/* Fill in the hist struct
					*/
					run.hist[jHist].histNumber = instanceID;
					run.hist[jHist].histType = Byte2Int(loc, bb);
					loc += 4;
					run.hist[jHist].nBytes = Byte2Int(loc, bb);
					loc += 4;
					run.hist[jHist].nBins = Byte2Int(loc, bb);
					loc += 4;

					run.hist[jHist].bytesPerBin = Byte2Int(loc, bb);
					loc += 4;

					if (run.hist[jHist].histType == 0x02010002) { /* MuD_SEC_TRI_TD_HIST */

						int itb_fs = Byte2Int(loc, bb);
						loc += 4;
						run.hist[jHist].nsPerBin = itb_fs / 1.0e6;

						int it0_ps = Byte2Int(loc, bb);
						loc += 4;
						run.hist[jHist].t0_ns = it0_ps / 1.0e3;

						int it0_bin = Byte2Int(loc, bb);
						loc += 4;
						run.hist[jHist].t0_bin = it0_bin;

						// itb_fs values of 27 or less are read as a power-of-two code rather than
						// femtoseconds: bin width is 2^(itb_fs-16)/20.48 ns, so a code of 16 gives
						// 1/20.48 ≈ 0.0488 ns.
						if (itb_fs <= 27) { /* small itb_fs is taken as a power-of-2 code, not fs */

							int ipwr = itb_fs - 16; /* find power of 2 */
							double tbns = (1. / 20.48) * DtoI(2., ipwr); /* find width of 1 bin in ns */
							double t0ns = it0_bin * run.hist[jHist].nsPerBin; /* approximate t0 in ns */
							int jt0_ps = (int) (t0ns * 1000.);
							// t0 is recomputed from the coded bin width only when the stored
							// picosecond t0 equals it0_bin times the raw width, so an explicitly
							// stored t0 that differs is kept.
							if (jt0_ps == it0_ps) { /* if t0 matches the stored value */
								run.hist[jHist].t0_ns = it0_bin * tbns; /* recompute t0 from the bin width */
							}
							run.hist[jHist].nsPerBin = tbns;
						}
					}
					else {
						int itb_fs = Byte2Int(loc, bb);
						loc += 4;
						run.hist[jHist].nsPerBin = itb_fs;

						int it0_ps = Byte2Int(loc, bb);
						loc += 4;
						run.hist[jHist].t0_ns = it0_ps;

						int it0_bin = Byte2Int(loc, bb);
						loc += 4;
						run.hist[jHist].t0_bin = it0_bin;
					}

					run.hist[jHist].goodBin1 = Byte2Int(loc, bb);
					loc += 4;
					run.hist[jHist].goodBin2 = Byte2Int(loc, bb);
					loc += 4;
					run.hist[jHist].bkgd1 = Byte2Int(loc, bb);
					loc += 4;
					run.hist[jHist].bkgd2 = Byte2Int(loc, bb);
					loc += 4;

					run.hist[jHist].nEvents = Byte2Int(loc, bb);
					loc += 4;

					len = ChStrLen(loc, bb);
					loc += 2;
					run.hist[jHist].title = ChStr2String(loc, len, bb);
					loc += len;

					// nBins is checked against the file length before sizing bin[], which has one
					// spare slot beyond nBins.
					if (run.hist[jHist].nBins < 0 || run.hist[jHist].nBins > lenTot) {
						throw new MuSR_Exception("Corrupt MuD histogram size in " + fileName);
					}
					run.hist[jHist].bin = new int[run.hist[jHist].nBins + 1];

				}
				else if (secID == 0x01020003) { /* MuD_SEC_GEN_HIST_DAT */
					System.out.println("muSR_Server:268");
					/* Fill in the hist struct w/data
					*/
					if (run.hist[jHist].histType == 0x02010002) { /* MuD_SEC_TRI_TD_HIST */
						run.hist[jHist].unPack(loc, bb);
						System.out.println("muSR_Server:271");
						// TD histogram data is followed by 4 more bytes, whereas TI data is
						// preceded by 4 bytes; both layouts must keep loc aligned with the next
						// section.
						loc = loc + run.hist[jHist].nBytes + 4; /* skip 4 trailing bytes too */
					}
					else if (run.hist[jHist].histType == 0x02020002) { /* MuD_SEC_TRI_TI_HIST */
						loc += 4;
						run.hist[jHist].unPack(loc, bb);
						loc += run.hist[jHist].nBytes;
					}

					jHist++;
				}
				else if (secID == 0x01020004) { /* MuD_SEC_GEN_SCALER */
					System.out.println("muSR_Server:287");
					int len;

					/* Fill in the scalar struct
					*/
					run.sclr[jSclr].sclrNum = instanceID;

					run.sclr[jSclr].totalCount = Byte2Int(loc, bb);
					loc += 4;

					run.sclr[jSclr].lastCount = Byte2Int(loc, bb);
					loc += 4;

					len = ChStrLen(loc, bb);
					loc += 2;
					run.sclr[jSclr].label = ChStr2String(loc, len, bb);
					loc += len;
					jSclr++;
				}
				else if (secID == 0x01020005) { /* MuD_SEC_GEN_IND_VAR */
					System.out.println("muSR_Server:296");
					int len;
					/* Fill in the ind var struct
					*/
					run.indv[jIndVar].IndVarNum = instanceID;

					run.indv[jIndVar].low = Byte2Dbl(loc, bb);
					loc += 8;
					run.indv[jIndVar].high = Byte2Dbl(loc, bb);
					loc += 8;
					run.indv[jIndVar].mean = Byte2Dbl(loc, bb);
					loc += 8;
					run.indv[jIndVar].stddev = Byte2Dbl(loc, bb);
					loc += 8;
					run.indv[jIndVar].skew = Byte2Dbl(loc, bb);
					loc += 8;

					len = ChStrLen(loc, bb);
					loc += 2;
					run.indv[jIndVar].name = ChStr2String(loc, len, bb);
					loc += len;
					len = ChStrLen(loc, bb);
					loc += 2;
					run.indv[jIndVar].descr = ChStr2String(loc, len, bb);
					loc += len;
					len = ChStrLen(loc, bb);
					loc += 2;
					run.indv[jIndVar].units = ChStr2String(loc, len, bb);
					loc += len;

					jIndVar++;
				}
				else if (secID == 0x01020007) { /* MuD_SEC_GEN_ARRAY */
					System.out.println("muSR_Server:314");
					int l;

					// Only the fifth word is kept, and it is taken as the number of data bytes to
					// skip.
					l = Byte2Int(loc, bb);
					loc += 4;
					l = Byte2Int(loc, bb);
					loc += 4;
					l = Byte2Int(loc, bb);
					loc += 4;
					l = Byte2Int(loc, bb);
					loc += 4;
					l = Byte2Int(loc, bb);
					loc += 4;
					loc += l;
				}
				else if (secID == 0x01010004) { /* MuD_SEC_EOF */
					System.out.println("muSR_Server:323");
					// Setting loc past the end, together with the break, ends the walk on an EOF
					// section.
					loc = lenTot;
					break;
				}
				else { /* a section type not read here, e.g. a comment: skip its body (the size counts the 12-byte core) */
					loc += Math.max(secSize - 12, 0);
				}
			}
			System.out.println("MuSR_Server:323");
		}
		catch (IOException eIO)
		{
			throw new MuSR_Exception("I/O error on " + fileName);
		}
		catch (ArrayIndexOutOfBoundsException eIdx)
		{
			throw new MuSR_Exception("Corrupt MuD file: " + fileName);
		}
		catch (NegativeArraySizeException eSize)
		{
			throw new MuSR_Exception("Corrupt MuD file: " + fileName);
		}
		catch (MuSR_PackingException ePk)
		{
			throw new MuSR_Exception("Hist unPacking error on " + fileName);

		}

		// The cache name is set only after a complete parse, so a failed read leaves a partial run
		// in 'run' that no file name returns.
		LastFile = fileName;
		return run;
	}

	// --------------------
	/**
	gets readable lab name string corresponding to given int ID.
	*/

	static String MuD_LabID(int ID) {
		String lab;

		// Only bits 24 to 26 pick the lab; other bits are ignored.
		switch (ID & 0x07000000) {
		case 0x01000000:
			lab = "ALL";
			break;

		case 0x02000000:
			lab = "TRI";
			break;

		case 0x03000000:
			lab = "RAL";
			break;

		case 0x04000000:
			lab = "PSI";
			break;

		default:
			lab = "UNKNOWN LabID";
			break;
		}

		return lab;
	}

	// --------------------
	/**
	gets readable format string corresponding to given int ID.
	*/

	static String MuD_FmtID(int ID) {
		String fmt;

		// The format depends on bits 24-26 and 16-18 together, so a lab with an unknown sub-format
		// falls to the default.
		switch (ID & 0x07070000) {
		case 0x01010000:
			fmt = "ALL";
			break;

		case 0x01020000:
			fmt = "GEN";
			break;

		case 0x02010000:
			fmt = "TRI_TD";
			break;

		case 0x02020000:
			fmt = "TRI_TI";
			break;

		default:
			fmt = "UNKNOWN FmtID";
			break;
		}

		return fmt;
	}

	// --------------------
	/**
	gets readable lab string corresponding to given int ID.
	*/

	static String MuD_AllID(int ID) {
		String all;

		switch (ID & 0x07000000) {
		case 0x01000000:
			all = "ALL";
			break;

		case 0x02000000:
			all = "TRI";
			break;

		case 0x03000000:
			all = "RAL";
			break;

		case 0x04000000:
			all = "PSI";
			break;

		default:
			all = "UNKNOWN AllID";
			break;
		}

		return all;
	}

	// --------------------
	/**
	gets readable section type name corresponding to given int secID.
	*/

	static String MuD_SecType(int secID) {
		String sec;

		switch (secID) {
		case 0x01010003:
			sec = "MuD_SEC_GRP";
			break;

		case 0x01010004:
			sec = "MuD_SEC_EOF";
			break;

		case 0x01020001:
			sec = "MuD_SEC_GEN_RUN_DESC";
			break;

		case 0x01020002:
			sec = "MuD_SEC_GEN_HIST_HDR";
			break;

		case 0x01020003:
			sec = "MuD_SEC_GEN_HIST_DAT";
			break;

		case 0x01020004:
			sec = "MuD_SEC_GEN_SCALER";
			break;

		case 0x01020005:
			sec = "MuD_SEC_GEN_IND_VAR";
			break;

		case 0x01020007:
			sec = "MuD_SEC_GEN_ARRAY";
			break;

		case 0x02020001:
			sec = "MuD_SEC_TI_RUN_DESC";
			break;

		default:
			sec = "UNKNOWN secID";
			break;
		}

		return sec;
	}

	// --------------------
	/**
	gets readable instance type name corresponding to given int instID.
	*/

	static String MuD_InsType(int instID) {
		String inst;

		switch (instID) {
		case 0x02010000:
			inst = "MuD_FMT_TRI_TD";
			break;

		case 0x02010002:
			inst = "MuD_SEC_TRI_TD_HIST";
			break;

		case 0x02010004:
			inst = "MuD_GRP_TRI_TD_SCALER";
			break;

		case 0x02020000:
			inst = "MuD_FMT_TRI_TI";
			break;

		case 0x02020002:
			inst = "MuD_SEC_TRI_TI_HIST";
			break;

		case 0x02020004:
			inst = "MuD_GRP_TRI_TI_SCALER";
			break;

		default:
			inst = "Instance # " + instID;
			break;
		}

		return inst;
	}

	// =================================
	// conversion routines
	// =================================
	static short Byte2Short(int loc, byte[] b) {
		short m1 = b[loc]; /* init value */
		if (m1 < 0) {
			m1 = (short) (256 + m1); /* return unsigned byte */
		}
		short m2 = b[loc + 1]; /* init value */
		if (m2 < 0) {
			m2 = (short) (256 + m2);
		}

		// Values of 32768 and above wrap to negative in a short, so a string length over 32767
		// becomes negative.
		m2 = (short) (256 * m2 + m1);
		return m2;
	}

	/**
	 * Little-endian unsigned assembly of four bytes; a top byte of 128 or more overflows int and
	 * gives a negative result, as with the ID constants here.
	 */
	static int Byte2Int(int loc, byte[] b) {
		int i1 = b[loc]; /* init value */
		if (i1 < 0) {
			i1 = 256 + i1; /* return unsigned byte */
		}
		int i2 = b[loc + 1]; /* init value */
		if (i2 < 0) {
			i2 = 256 + i2;
		}
		int i3 = b[loc + 2]; /* init value */
		if (i3 < 0) {
			i3 = 256 + i3;
		}
		int i4 = b[loc + 3]; /* init value */
		if (i4 < 0) {
			i4 = 256 + i4;
		}

		i4 = 16777216 * i4 + 65536 * i3 + 256 * i2 + i1;
		return i4;
	}

	/**
	 * Little-endian assembly of 8 bytes; the top byte can set the sign bit.
	 */
	static long Byte2Long(int loc, byte[] b) {
		long jj = 0;
		int shift = 0;

		for (int i = 0; i < 8; i++) {

			long kk = b[loc + i]; /* init value */

			if (kk < 0) { /* this byte is neg if kk>127 */
				kk = 256L + kk; /* return unsigned byte */
			}

			kk = (kk << shift); /* shift to respective byte */

			jj += kk; /* add to total */
			shift += 8;
		}

		return jj;
	}

	/**
	 * Reads an 8-byte real stored with 16-bit words swapped and an excess-128 exponent, and
	 * rebuilds it as an IEEE double; the sign is carried separately and applied at the end.
	 */
	static double Byte2Dbl(int loc, byte[] b) {
		double xx;

		/*
		transfer 8 bytes in backwards, changes endianness
		convert to long int, mask IEEE double into pieces
		pack  values into long int, re-convert to IEEE double
		 */
		byte[] by = new byte[8];
		// Reverses the 8 bytes, then the swaps below exchange each byte pair, so the net effect is
		// that 16-bit words are reversed while byte order inside each word is kept.
		for (int i = 0; i < 8; i++) {
			by[7 - i] = b[loc + i];

		}

		byte bt = by[0];
		by[0] = by[1];
		by[1] = bt;
		bt = by[2];
		by[2] = by[3];
		by[3] = bt;
		bt = by[4];
		by[4] = by[5];
		by[5] = bt;
		bt = by[6];
		by[6] = by[7];
		by[7] = bt;

		long bits = Byte2Long(0, by);

		boolean minus = by[7] < 0;

		bits &= 0x7fffffffffffffffL; /* mask out sign bit */
		// The source exponent is 8 bits starting at bit 55; subtracting 128 and adding 1022 moves
		// it from the stored bias to the IEEE bias.
		long lexp = bits >> 55; /* shift value to right */
		lexp &= 0x000000000000000ffL; /* extract exponent bits */
		lexp -= 128; /* subtract bias (real exponent) */
		lexp += 1022; /* add IEEE bias */
		lexp &= 0x7ff;

		lexp <<= 52;
		bits &= 0x007fffffffffffffL; /* mask out sign and exponent bits */

		// The source mantissa has 55 bits, three more than IEEE holds, so the lowest three bits
		// are dropped.
		bits >>= 3; /* move mantissa into IEEE position */
		bits &= 0x000fffffffffffffL; /* extract mantissa bits */
		bits |= lexp;

		int shift = 0;
		for (int i = 0; i < 8; i++) {
			by[i] = (byte) ((bits >> shift) & 0x00ff);
			shift += 8;
		}

		bits = Byte2Long(0, by);

		xx = Double.longBitsToDouble(bits);

		if (minus) {
			xx = -xx;
		}

		return xx;
	}

	static int ChStrLen(int loc, byte[] b) {
		return Byte2Short(loc, b);
	}

	static String ChStr2String(int loc, int len, byte[] b) {
		StringBuffer sb = new StringBuffer(len);

		for (int i = loc; i < loc + len; i++) {
			// Each byte is widened with sign extension, so bytes 0x80 to 0xFF become chars in the
			// range U+FF80 to U+FFFF, not Latin-1.
			sb.append((char) b[i]);
		}
		return sb.toString();
	}

	static String ChStr2StringMu(int loc, int len, byte[] b) {
		StringBuffer sb = new StringBuffer(len);

		// Byte 0xB5 is mapped to Greek small mu (U+03BC); every other byte is widened as in
		// ChStr2String.
		byte mu = (byte) 0xb5;
		char Umu = 0x3bc;

		for (int i = loc; i < loc + len; i++) {
			if (b[i] == mu) {
				sb.append(Umu);
			}
			else {
				sb.append((char) b[i]);
			}
		}
		return sb.toString();
	}

	static double DtoI(double D, int I) {
		double X = 1;

		if (I == 0) {
			X = 1;
		}
		else if (I > 0) {
			for (int i = I; i > 0; i--) {
				X *= D;
			}
		}
		else if (I < 0) {
			for (int i = I; i < 0; i++) {
				X /= D;
			}
		}
		return X;
	}

	// ****************************************************************
	// **
	// ** method that retrieve portions of the run info
	// **
	// ****************************************************************
	/**
	@return MuSR_RunHeader of requested run
	@exception MuSR_Exception if the info does not exist
	*/

	public MuSR_RunHeader getRunHdr(String fileName) throws MuSR_Exception {
		System.out.println("MuSR_Server:545");
		run = getRun(fileName);
		System.out.println("MuSR_Server:547");
		return run.runHdr;
	}

	/**
	@return MuSR_Scaler, of requested run
	@exception MuSR_Exception if the info does not exist
	*/
	public MuSR_Scaler getScaler(String[] args) throws MuSR_Exception {
		run = getRun(args[0]); // args[0] is filename
		// Scaler, ind-var and hist numbers are 1-based on input; an out-of-range value throws
		// ArrayIndexOutOfBoundsException and not MuSR_Exception.
		int jSclr = (Long.valueOf(args[1]).intValue()) - 1; // args[1] is scaler number
		return run.sclr[jSclr];
	}

	/**
	@return MuSR_IndVar, of requested run
	@exception MuSR_Exception if the info does not exist
	*/

	public MuSR_IndVar getIndVar(String[] args) throws MuSR_Exception {
		run = getRun(args[0]);
		int jIndVar = (Long.valueOf(args[1]).intValue()) - 1; // args[1] is ind var number
		return run.indv[jIndVar];
	}

	/**
	@return MuSR_Histogram, of requested run
	@exception MuSR_Exception if the info does not exist
	*/

	public MuSR_Histogram getHist(String[] args) throws MuSR_Exception {
		run = getRun(args[0]);
		int jHist = (Long.valueOf(args[1]).intValue()) - 1; // args[1] is hist number
		return run.hist[jHist];
	}

	/**
	@return MuSR_HistHdr
	@exception MuSR_Exception if the info does not exist
	*/

	public MuSR_HistHdr getHistHdr(String[] args) throws MuSR_Exception {
		run = getRun(args[0]);
		MuSR_HistHdr hstHdr = new MuSR_HistHdr();
		int jHist = (Long.valueOf(args[1]).intValue()) - 1; // args[1] is hist number
		hstHdr = run.hist[jHist].getHdr();
		return hstHdr;
	}

	// --------------------

	public MuSR_Headers getHeaders(String fileName) {
		MuSR_Headers Hdrs = new MuSR_Headers();

		try
		{
			// A failed load is only printed; the method then carries on with whatever 'run' holds,
			// which may be a partly filled run.
			run = getRun(fileName);
		}
		catch (MuSR_Exception e)
		{
			System.out.println("getHeaders error: " + e);
		}
		Hdrs.runHdr = run.runHdr;

		MuSR_Scaler[] scl = new MuSR_Scaler[run.runHdr.nSclrs];
		for (int i = 0; i < run.runHdr.nSclrs; i++) {
			scl[i] = run.sclr[i];
		}

		Hdrs.sclr = scl;

		MuSR_HistHdr[] hHdr = new MuSR_HistHdr[run.runHdr.nHists];
		for (int i = 0; i < run.runHdr.nHists; i++) {
			hHdr[i] = run.hist[i].getHdr();
		}
		Hdrs.histHdr = hHdr;

		return Hdrs;
	}

	// ****************************************************************
	// **
	// ** method that retrieves, packs, and converts counts
	// ** and time info into scientific type units and packages
	// ** for graphing
	// **
	// ****************************************************************
	// --------------------
	public MuSR_TDiHist getHistogram(MuSR_TDhistRequest reqInfo, MUDSpectrumFrame mudSpectrumFrame, Date sessionDate,
			Frame parent) {
		MuSR_TDiHist iH = new MuSR_TDiHist();
		String fnm = "";
		try
		{
			// with no year and run given, area holds the file name itself
			if ((reqInfo.year == 0) && (reqInfo.run == 0)) {
				fnm = reqInfo.area;
			}
			else {
				// convert run number argument to filename (ex: 031047.msr)
				fnm = reqInfo.run + ".msr";
				// Zero-pads the run number to six digits, so 31047 becomes "031047.msr".
				if (reqInfo.run < 100000) {
					fnm = "0" + fnm;
				}
				if (reqInfo.run < 10000) {
					fnm = "0" + fnm;
				}
				if (reqInfo.run < 1000) {
					fnm = "0" + fnm;
				}
				if (reqInfo.run < 100) {
					fnm = "0" + fnm;
				}
				if (reqInfo.run < 10) {
					fnm = "0" + fnm;
				}

				// construct fully qualified pathname
				fnm = filebase + "/" + reqInfo.area.toLowerCase() + "/" + reqInfo.year + "/" + fnm;
			}
			run = getRun(fnm);

			iH.runNumber = run.runHdr.runNumber;
			/* use reqInfo.number as array index to specify Nth hist */
			if (reqInfo.number < 0) {
				reqInfo.number = 0;
			}
			// Clamps the hist index into range; with no histograms it becomes -1 and the indexing
			// below throws, which the catch at the end reports.
			if (reqInfo.number >= run.runHdr.nHists) {
				reqInfo.number = run.runHdr.nHists - 1;
			}

			iH.histNumber = reqInfo.number + 1; /* Nth hist (1,2,3..) */

			/*
			title holds the run number and title,
			plus the hist number and hist title
			*/
			iH.title = iH.runNumber + ": " + run.runHdr.title + " [H" + run.hist[reqInfo.number].histNumber + ": \"" + run.hist[reqInfo.number].title + "\"]";
			iH.label = run.hist[reqInfo.number].title;

			if (reqInfo.firstBin >= run.hist[reqInfo.number].bin.length) {
				reqInfo.firstBin = 0;
			}
			if (reqInfo.lastBin >= run.hist[reqInfo.number].bin.length) {
				reqInfo.lastBin = run.hist[reqInfo.number].bin.length - 1;
			}

			if (run.runHdr.fmtID == 0x02010000) { /* MuD_FMT_TRI_TD: set defaults */
				if (reqInfo.firstBin < 0) {
					reqInfo.firstBin = 0;
				}

				if (reqInfo.lastBin < 0) {
					reqInfo.lastBin = run.hist[reqInfo.number].goodBin2 - 1;
				}
			}
			else if (run.runHdr.fmtID == 0x02020000) { /* MuD_FMT_TRI_TI: set defaults */
				// For TI data, a request of 0..0 means the whole histogram.
				if ((reqInfo.firstBin == 0) && (reqInfo.lastBin == 0)) {
					reqInfo.firstBin = 0;
					reqInfo.lastBin = run.hist[reqInfo.number].nBins - 1;
				}

				if (reqInfo.firstBin < 0) {
					reqInfo.firstBin = 0;
				}

				if (reqInfo.lastBin < 0) {
					reqInfo.lastBin = run.hist[reqInfo.number].nBins - 1;
				}
			}

			if (reqInfo.lastBin < reqInfo.firstBin) {
				reqInfo.lastBin = reqInfo.firstBin;
			}
			iH.nBins = reqInfo.lastBin - reqInfo.firstBin + 1;

			if (reqInfo.packing <= 0) {
				if (iH.nBins <= 256) {
					reqInfo.packing = 1;
				}
				else {
					// Auto packing aims at about 256 output bins: 1000 bins give (int)(3.906+0.5)
					// = 4.
					reqInfo.packing = (int) (1.0 * iH.nBins / 256.0 + 0.5);
				}
			}

			if (reqInfo.packing > 1) {
				iH.nBins = (int) (1.0 * iH.nBins / reqInfo.packing);
				int j2t = reqInfo.firstBin + (reqInfo.packing * iH.nBins);
				if (j2t > reqInfo.lastBin) {
					// Drops packed bins that would run past lastBin; the integer division happens
					// before 0.998 is added.
					iH.nBins -= (int) (0.998 + (j2t - reqInfo.lastBin) / reqInfo.packing);
				}
			}

			/* calc new bkgd per bin (if present) */
			/* nb: bkgd is given by bins: bkgd1thru bkgd2]
			t=0 is given by bin=1, t=1 is bin=2 ...
			*/
			iH.bkgdPerBin = 0.0d;
			if (run.runHdr.fmtID == 0x02010000 && run.hist[reqInfo.number].bkgd1 > 0) { /* MuD_FMT_TRI_TD */
				int Nb = 0;
				// bkgd1 and bkgd2 are 1-based bin numbers, so they are shifted by one to index
				// bin[]; 0 means no background bins are set, and the background stays 0.
				for (int i = run.hist[reqInfo.number].bkgd1 - 1; i <= run.hist[reqInfo.number].bkgd2 - 1; i++) {
					Nb += run.hist[reqInfo.number].bin[i];
				}
				iH.bkgdPerBin = run.hist[reqInfo.number].bkgd2 - run.hist[reqInfo.number].bkgd1 + 1.0;
				iH.bkgdPerBin = (double) Nb / iH.bkgdPerBin;
				// The per-bin background is scaled to match a packed bin of 'packing' raw bins.
				iH.bkgdPerBin *= (double) reqInfo.packing; /* bkgd input may be packed */
			}

			iH.nsPerBin = reqInfo.packing * run.hist[reqInfo.number].nsPerBin;

			// Time is measured from t0; firstBin is already 0-based (bin - 1), and half a packed
			// width is added to put the time at the bin centre.
			iH.t1_ns = reqInfo.firstBin * run.hist[reqInfo.number].nsPerBin;
			iH.t1_ns -= run.hist[reqInfo.number].t0_ns;
			iH.t1_ns += (0.5 * iH.nsPerBin); /* time = bin time (center) */

			iH.t2_ns = (iH.nBins - 1) * iH.nsPerBin;
			iH.t2_ns = iH.t1_ns + iH.t2_ns;

			// packing
			int ip = 0;
			// One extra slot is needed because pbin[jp] is zeroed after the last full packed bin
			// as well.
			int[] pbin = new int[iH.nBins + 1];

			iH.nEvents = 0;
			int jp = 0;
			int jr = reqInfo.firstBin;
			ip = 0;
			pbin[jp] = 0;
			while ((jp < iH.nBins) && (jr <= reqInfo.lastBin)) {
				pbin[jp] += run.hist[reqInfo.number].bin[jr];

				ip++;
				if (ip >= reqInfo.packing) {
					iH.nEvents += pbin[jp];
					ip = 0;
					jp++;
					pbin[jp] = 0;
				}
				jr++;

				// pbin is an int array, so Double.isNaN on it is never true and this alert cannot
				// fire; the loop ends only on the bin or packed-bin limits.
				if (Double.isNaN(pbin[jp])) {
					((GUI) parent).popAlertDialog("Warning: ", "one of your histograms contains NaN values, this may cause "
							+ "the Spectrum to load improperly", "");
					break;
				}
			}
			iH.packing = reqInfo.packing;
			iH.nnn = new PoissonDataColumn("N", iH.title, "Counts per Packed Bin", iH.nBins, pbin, sessionDate);
			if (mudSpectrumFrame.displayChoice.getSelectedItem().equals("(default)")) {
				if (mudSpectrumFrame.spectrumChoice.getSelectedItem().equals(new String("Raw Histogram(s)"))
						|| mudSpectrumFrame.spectrumChoice.getSelectedItem().equals(new String("Early Bins")) ||
						mudSpectrumFrame.spectrumChoice.getSelectedItem().equals(new String("Late Bins"))) {
					iH.xxx = new LinearColumn("BIN", "Bin", "Bin Number", reqInfo.firstBin + 1, reqInfo.packing, iH.nBins, sessionDate);
				}
				else if (iH.t2_ns < 1000) {
					iH.xxx = new LinearColumn("T", "Time", "ns", iH.t1_ns, iH.nsPerBin, iH.nBins, sessionDate);
				}
				else {
					iH.xxx = new LinearColumn("T", "Time", "\u00b5s", (iH.t1_ns * 0.001), (iH.nsPerBin * 0.001),
							iH.nBins, sessionDate);
				}
			}
			else if (mudSpectrumFrame.displayChoice.getSelectedItem().equals(new String("Time [\u00b5s]"))) {
				iH.xxx = new LinearColumn("T", "Time", "\u00b5s", (iH.t1_ns * 0.001), (iH.nsPerBin * 0.001), iH.nBins,
						sessionDate);
			}
			else if (mudSpectrumFrame.displayChoice.getSelectedItem().equals(new String("Time [ns]"))) {
				iH.xxx = new LinearColumn("T", "Time", "ns", iH.t1_ns, iH.nsPerBin, iH.nBins, sessionDate);
			}
			else if (mudSpectrumFrame.displayChoice.getSelectedItem().equals(new String("bin #"))) {
				iH.xxx = new LinearColumn("BIN", "Bin", "Bin Number", reqInfo.firstBin + 1, reqInfo.packing, iH.nBins,
						sessionDate);
			}
		}
		catch (Exception e)
		{
			System.out.println("iHistPack error for " + fnm + " H#" + (reqInfo.number + 1) + "(" + (reqInfo.firstBin + 1) + "," + (reqInfo.lastBin + 1) + ")/" + reqInfo.packing);
			e.printStackTrace();
		}

		return iH;
	}
}
