/*
 * Finds an image's orientation or type by asking a list of header parsers in order and returning
 * the first known answer, with -1 standing for an unknown orientation and UNKNOWN for an unknown
 * type. Each entry point wraps a file descriptor, a stream or a byte buffer in a small reader, and
 * c or g runs that reader over the parsers. After every parser, each reader returns its source to
 * the starting point, so the next parser sees the same bytes from the beginning.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public abstract class a_2 {
    /**
     * For a file descriptor, each parser gets a fresh buffered stream over it. The descriptor is
     * rewound before opening and again after closing, so the next parser and the caller both start
     * at offset zero.
     */
    public static int a(List list, final ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, final ArrayPool arrayPool) throws IOException {
        return c(list, new f_2() {
            @Override
            public int a(ImageHeaderParser imageHeaderParser) throws IOException {
                InputStream inputStream = null;
                int orientation;
                try {
                    inputStream = new RecyclableBufferedInputStream(new FileInputStream(parcelFileDescriptorRewinder.rewindAndGet().getFileDescriptor()), arrayPool);
                    orientation = imageHeaderParser.getOrientation(inputStream, arrayPool);
                } catch (Throwable th) {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                        }
                    }
                    parcelFileDescriptorRewinder.rewindAndGet();
                    throw th;
                }
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
                parcelFileDescriptorRewinder.rewindAndGet();
                return orientation;
            }
        });
    }

    public static int b(List list, InputStream inputStream, final ArrayPool arrayPool) throws IOException {
        // A null stream yields -1 without consulting any parser.
        if (inputStream == null) {
            return -1;
        }
        // A stream that cannot mark is wrapped in a pooled buffered stream so that reset works.
        InputStream bufferedStream = !inputStream.markSupported() ? new RecyclableBufferedInputStream(inputStream, arrayPool) : inputStream;
        // 5 MB read limit, so every parser can reset to the start
        bufferedStream.mark(5242880);
        return c(list, new f_2() {
            @Override
            public int a(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    int orientation = imageHeaderParser.getOrientation(bufferedStream, arrayPool);
                    return orientation;
                } finally {
                    // Resetting in finally returns the stream to the mark even when a parser
                    // throws, and that exception also ends the search.
                    bufferedStream.reset();
                }
            }
        });
    }

    private static int c(List list, f_2 orientationReader) throws IOException {
        // Parsers are tried in list order and the first result other than -1 wins. With parsers
        // returning -1 and then 6, the result is 6; an empty list, or one where all return -1,
        // gives -1.
        int size = list.size();
        for (int i = 0; i < size; i++) {
            int parse = orientationReader.a((ImageHeaderParser) list.get(i));
            if (parse != -1) {
                return parse;
            }
        }
        return -1;
    }

    /**
     * Same descriptor handling as a, but reads the image type.
     */
    public static ImageHeaderParser.ImageType d(List list, final ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, final ArrayPool arrayPool) throws IOException {
        return g(list, new g_2() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser imageHeaderParser) throws IOException {
                InputStream inputStream = null;
                ImageHeaderParser.ImageType type;
                try {
                    inputStream = new RecyclableBufferedInputStream(new FileInputStream(parcelFileDescriptorRewinder.rewindAndGet().getFileDescriptor()), arrayPool);
                    type = imageHeaderParser.getType(inputStream);
                } catch (Throwable th) {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                        }
                    }
                    parcelFileDescriptorRewinder.rewindAndGet();
                    throw th;
                }
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
                parcelFileDescriptorRewinder.rewindAndGet();
                return type;
            }
        });
    }

    public static ImageHeaderParser.ImageType e(List list, InputStream inputStream, final ArrayPool arrayPool) throws IOException {
        // A null stream is UNKNOWN without consulting any parser.
        if (inputStream == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        InputStream bufferedStream = !inputStream.markSupported() ? new RecyclableBufferedInputStream(inputStream, arrayPool) : inputStream;
        // 5 MB read limit, so every parser can reset to the start
        bufferedStream.mark(5242880);
        return g(list, new g_2() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    ImageHeaderParser.ImageType type = imageHeaderParser.getType(bufferedStream);
                    return type;
                } finally {
                    bufferedStream.reset();
                }
            }
        });
    }

    /**
     * Like the stream variants, the buffer position is restored after each parser.
     */
    public static ImageHeaderParser.ImageType f(List list, final ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        // The starting position is saved so each parser reads from it, however far the previous
        // one advanced.
        final int startPosition = byteBuffer.position();
        return g(list, new g_2() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.getType(byteBuffer);
                } finally {
                    byteBuffer.position(startPosition);
                }
            }
        });
    }

    private static ImageHeaderParser.ImageType g(List list, g_2 typeReader) throws IOException {
        // Same search as c, with UNKNOWN as the not-found value; an exception from any parser
        // stops the loop and reaches the caller.
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser.ImageType parse = typeReader.a((ImageHeaderParser) list.get(i));
            if (parse != ImageHeaderParser.ImageType.UNKNOWN) {
                return parse;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    // Reads the orientation with a single parser, -1 if unknown
    private interface f_2 {
        int a(ImageHeaderParser imageHeaderParser) throws IOException;
    }

    // Reads the image type with a single parser
    private interface g_2 {
        ImageHeaderParser.ImageType a(ImageHeaderParser imageHeaderParser) throws IOException;
    }
}
