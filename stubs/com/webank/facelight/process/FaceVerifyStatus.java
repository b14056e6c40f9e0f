package com.webank.facelight.process;

/** Stand-in for the WeBank face SDK's verification modes (not served). */
public class FaceVerifyStatus {
    public enum Mode {
        GRADE
    }
}
