/*
 * Subclass of ZXing's FinderPatternFinder that adds no detection behaviour of its own. Its
 * constructor only passes the image and the point callback to the superclass, and the class also
 * holds a shared zero-length FinderPatternInfo array constant.
 */
package qr.finder;

import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.detector.FinderPatternFinder;
import com.google.zxing.qrcode.detector.FinderPatternInfo;

public final class FinderPatternCache extends FinderPatternFinder {
    public FinderPatternCache(BitMatrix image, ResultPointCallback resultPointCallback) {
        super(image, resultPointCallback);
    }

    public static final FinderPatternInfo[] EMPTY = new FinderPatternInfo[0];
}
