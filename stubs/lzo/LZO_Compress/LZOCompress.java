/*
 * Stand-in for the LZO compressor library that the SDK links as LZO_Compress.LZOCompress. This
 * replacement hands the work on to org.anarres.lzo:lzo-core (LZO1X-1).
 */
package LZO_Compress;

import org.anarres.lzo.LzoAlgorithm;
import org.anarres.lzo.LzoCompressor;
import org.anarres.lzo.LzoLibrary;
import org.anarres.lzo.lzo_uintp;

public class LZOCompress {

    /**
     * Compresses the first inLen bytes of in into out and sets outLen[0] to the compressed length.
     * work is the caller's scratch space; lzo-core keeps its own.
     */
    public void lzoCompressData(byte[] in, int inLen, byte[] out, int[] outLen, byte[] work) {
        LzoCompressor compressor = LzoLibrary.getInstance().newCompressor(LzoAlgorithm.LZO1X, null);
        lzo_uintp compressedLength = new lzo_uintp();
        compressor.compress(in, 0, inLen, out, 0, compressedLength);
        outLen[0] = compressedLength.value;
    }
}
