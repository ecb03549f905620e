package com.talvario.sdk;

import ma.b_2;

public interface FeConfigFactory {
    /**
     * The logs flag is the only input to building the config.
     */
    b_2 create(boolean logs);
}
