/*
 * Copies one file's bytes to another path using plain streams, which creates the destination file
 * or overwrites one that exists.
 */
package com.dormerex.statussaver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Download {

    /**
     * The destination is opened only after the source opens, so an unreadable source leaves dst
     * untouched.
     */
    public static void copy(File src,File dst) throws IOException {
        // src file cannot open or does not exist
        InputStream in = new FileInputStream(src);

        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                byte[] buf = new byte[1024];
                int len;
                // Reads in 1024-byte chunks until read returns -1; for example, a 2500-byte file
                // is written as 1024, 1024 and then 452 bytes.
                while ((len = in.read(buf)) > 0)
                {
                    out.write(buf, 0, len);
                }
            }
            catch (Throwable e){
                // close quietly and rethrow the original failure
                try {out.close();} catch (Throwable ignore){}
                throw e;
            }
            out.close();
        }
        catch (Throwable e){
            try {in.close();} catch (Throwable ignore){}
            throw e;
        }
        in.close();
    }
}
