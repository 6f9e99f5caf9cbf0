package com.facebook.ads.redexgen.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;

import java.util.ArrayList;
import java.util.Arrays;

public final class ContextMethodChecker implements ProbeTask {
    private static byte[] encodedStrings;
    public final ContextHolder holder;

    /**
     * Checks, method by method, that the held context still uses the declarations of
     * {@link Context} or {@link ContextWrapper}, and records the result for each one.
     * Stops at the first method declared elsewhere.
     */
    @Override
    @SuppressLint("CatchGeneralException")
    public final void run() {
        // Nothing is checked or recorded while the holder reports itself disabled.
        if (!ContextHolder.isEnabled(this.holder)) {
            return;
        }
        boolean declaredByContext = true;
        // Each replaceAll takes its first argument as a regular expression and runs on the
        // previous call's output, so the order of these calls matters.
        String methodList = decode(29, 56, 43).replaceAll(decode(21, 1, 69), decode(16, 4, 80))
                .replaceAll(decode(6, 1, 125), decode(12, 1, 64)).replaceAll(decode(0, 1, 121), decode(4, 2, 40))
                .replaceAll(decode(20, 1, 12), decode(15, 1, 1))
                .replaceAll(decode(2, 1, 44), decode(7, 4, 72)).replaceAll(decode(11, 1, 68), decode(14, 1, 54))
                .replaceAll(decode(13, 1, 58), decode(1, 1, 32));
        // split also takes a regular expression. The list is wrapped in an ArrayList so it can be
        // resized, unlike the fixed-size view from Arrays.asList.
        ArrayList<String> methods = new ArrayList<>(Arrays.asList(methodList.split(decode(3, 1, 120))));
        for (int index = 0; index < methods.size(); index++) {
            try {
                // getMethod finds only public methods with no parameters, including inherited
                // ones. A missing method or a null context throws here and ends up in the catch
                // below.
                String declaringClass = ContextHolder.getContext(this.holder).getClass().getMethod(methods.get(index)).getDeclaringClass().getName();
                if (!declaringClass.equals(Context.class.getName())) {
                    declaredByContext = declaringClass.equals(ContextWrapper.class.getName());
                } else {
                    declaredByContext = true;
                }
            } catch (Throwable th) {
                // The previous result is recorded again when the lookup fails.
                ErrorReporter.report(th);
            }
            // Written once per method checked. The loop returns after this line for the first
            // method declared by any other class, so that failure is recorded too.
            this.holder.putFlag(decode(22, 7, 102), declaredByContext);
            if (!declaredByContext) {
                return;
            }
        }
    }

    static {
        initEncodedStrings();
    }

    public ContextMethodChecker(ContextHolder contextHolder) {
        this.holder = contextHolder;
    }

    // Decodes a slice of the encoded string table.
    private static String decode(int offset, int length, int key) {
        // The table is copied, so decoding never changes encodedStrings and repeated calls with
        // the same slice give the same result.
        byte[] bytes = Arrays.copyOfRange(encodedStrings, offset, offset + length);
        int index = 0;
        int state = 2;
        while (true) {
            switch (state) {
                case 2:
                    state = index < bytes.length ? 3 : 4;
                    break;
                case 3:
                    // Every byte is XORed with the same mask, key ^ 15, so applying it twice
                    // restores the input.
                    bytes[index] = (byte) (bytes[index] ^ key ^ 15);
                    index++;
                    state = 2;
                    break;
                case 4:
                    return new String(bytes);
                default:
                    break;
            }
        }
    }

    private static void initEncodedStrings() {
        encodedStrings = new byte[]{48, 64, 121, 91, 64, 66, 39, 51, 34, 63, 51, 19, 44, 108, 92, 111, 47, 47, 51, 54, 78, 27, 10, 6, 7, 54, 0, 7, 29, 98, 80, 116, 105, 113, 79, 105, 98, 106, 105, 73, 65, 8, 98, 80, 102, 105, 87, 65, 103, 125, 74, 126, 8, 98, 80, 101, 117, 113, 105, 80, 77, 125, 74, 103, 125, 74, 126, 8, 98, 80, 103, 125, 74, 80, 124, 74, 80, 118, 124, 87, 125, 72, 82, 124, 86};
    }
}
