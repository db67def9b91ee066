/*
 * Stand-in for CPU of the Sina video player (com.sina.sinavideo.coreplayer.splayer), which no
 * registry serves: the processor features the player's decoder can use, as bits, read from the
 * ABIs the device supports.
 */
package com.sina.sinavideo.coreplayer.splayer;

import android.os.Build;

public final class CPU {

    private static final int FEATURE_ARM_V5 = 0x2;
    private static final int FEATURE_ARM_V6 = 0x4;
    private static final int FEATURE_ARM_VFP = 0x8;
    private static final int FEATURE_ARM_V7A = 0x10;
    private static final int FEATURE_X86 = 0x20;
    private static final int FEATURE_ARM_64 = 0x40;

    private CPU() {
    }

    public static int getFeature() {
        int feature = 0;
        for (String abi : Build.SUPPORTED_ABIS) {
            if (abi.startsWith("arm64")) {
                feature |= FEATURE_ARM_64;
            } else if (abi.equals("armeabi-v7a")) {
                feature |= FEATURE_ARM_V7A | FEATURE_ARM_VFP | FEATURE_ARM_V6 | FEATURE_ARM_V5;
            } else if (abi.equals("armeabi")) {
                feature |= FEATURE_ARM_V5;
            } else if (abi.startsWith("x86")) {
                feature |= FEATURE_X86;
            }
        }
        return feature;
    }
}
