/*
 * Reuses MaleScrollListener's behaviour unchanged under a second type.
 */
package com.talvavia.ivy.moudle.profile.superexposure;

/**
 * The women's grid holds its avatar loads back the same way.
 */
class FemaleScrollListener extends MaleScrollListener {

    FemaleScrollListener(SuperExposureFragment fragment) {
        super(fragment);
    }
}
